// Stand-in for PRDownloader: downloads a URL into dirPath/fileName over HttpURLConnection on a
// small background executor, with the listener called on the main thread. shutDown ends the
// executor and drops the callbacks of downloads still under way.
package com.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {

    private static ExecutorService executor;

    private PRDownloader() {
    }

    public static synchronized void initialize(Context context) {
        executor();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static synchronized void shutDown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    static synchronized ExecutorService executor() {
        if (executor == null)
            executor = Executors.newFixedThreadPool(2);
        return executor;
    }
}
