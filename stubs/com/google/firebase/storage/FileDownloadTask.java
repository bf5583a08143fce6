// Stand-in for Firebase Storage's FileDownloadTask: downloads one object into a file on a background
// thread through the ranged GET request GetNetworkRequest (a transfer that breaks after
// some bytes is resumed from there with a Range header, a few times), and reports through a real
// play-services Task, whose listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.network.GetNetworkRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class FileDownloadTask {

    private static final int MAX_ATTEMPTS = 3;

    private final StorageReference reference;
    private final File destination;
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
        new Thread(this::download, "FileDownloadTask").start();
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    private void download() {
        long written = 0;
        for (int attempt = 1; ; attempt++) {
            GetNetworkRequest request = new GetNetworkRequest(reference.getStorageUri(), reference.getStorage().getApp(), written);
            try {
                request.performRequest();
                if (request.getException() != null) {
                    source.setException(request.getException());
                    return;
                }
                // only a 206 answers the Range header; a 200 carries the whole object again
                boolean append = written > 0 && request.getResultCode() == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    written = 0;
                }
                long start = written;
                try (InputStream in = request.getStream();
                     OutputStream out = new FileOutputStream(destination, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; written += n) {
                        out.write(buffer, 0, n);
                    }
                }
                long expected = request.getResultingContentLength();
                if (expected >= 0 && written - start < expected) {
                    throw new IOException("the connection closed after " + (written - start)
                            + " of " + expected + " bytes");
                }
                source.setResult(new TaskSnapshot());
                return;
            } catch (IOException e) {
                if (written == 0 || attempt == MAX_ATTEMPTS) {
                    source.setException(new IOException("Download of " + reference + " into "
                            + destination + " failed: " + e.getMessage(), e));
                    return;
                }
            } catch (RuntimeException e) {
                source.setException(e);
                return;
            } finally {
                request.performRequestEnd();
            }
        }
    }

    /** the state of a finished download */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
