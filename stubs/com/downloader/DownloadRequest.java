// Stand-in for PRDownloader's DownloadRequest: start runs the download on PRDownloader's
// executor, writing to a temporary file renamed to dirPath/fileName when complete.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download and returns its id; the listener hears the end on the main thread. */
    public int start(final OnDownloadListener listener) {
        final ExecutorService executor = PRDownloader.executor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Error error = fetch();
                if (Thread.currentThread().isInterrupted())
                    return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // PRDownloader.shutDown since the start cancels the callback.
                        if (executor.isShutdown())
                            return;
                        if (error == null)
                            listener.onDownloadComplete();
                        else
                            listener.onError(error);
                    }
                });
            }
        });
        // Ids here come from a running counter, so two requests for the same url, directory and
        // file name get different ids. PRDownloader derives the id from those three values
        // instead, so such requests get the same id there.
        return NEXT_ID.getAndIncrement();
    }

    /** Null when the file was written (or the download was cancelled), otherwise the failure. */
    private Error fetch() {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                int status = http.getResponseCode();
                if (status >= 400)
                    return new Error(url, status, http.getResponseMessage(), null);
            }
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        out.close();
                        temp.delete();
                        return null;
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(dir, fileName);
            if ((file.exists() && !file.delete()) || !temp.renameTo(file))
                throw new IOException("cannot write " + file);
            return null;
        } catch (Exception e) {
            temp.delete();
            return new Error(url, 0, null, e);
        } finally {
            if (connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).disconnect();
        }
    }
}
