// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the database; a single-value
// listener reads its JSON by GET <database url>/<path>.json on a background thread and is called on
// the main thread (a JSON null is a snapshot that does not exist; an unreachable server or an HTTP
// error status cancels the listener).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String url = FirebaseDatabase.getInstance().getUrl() + "/" + path + ".json";
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int status = connection.getResponseCode();
                    if (status < 200 || status >= 300) {
                        DatabaseError error = new DatabaseError("The database answered HTTP " + status + " "
                                + connection.getResponseMessage() + " for " + url);
                        mainThread.post(() -> listener.onCancelled(error));
                        return;
                    }
                    JsonElement value = JsonParser.parseString(read(connection.getInputStream()));
                    mainThread.post(() -> listener.onDataChange(new DataSnapshot(value)));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                DatabaseError error = new DatabaseError("Reading " + url + " failed: " + e.getMessage());
                mainThread.post(() -> listener.onCancelled(error));
            }
        }, "DatabaseReference").start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
