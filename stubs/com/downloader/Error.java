// Stand-in for PRDownloader's Error: why a download failed, an HTTP status of 400 or more (server
// error) or an IOException (connection error); toString tells what failed.
package com.downloader;

public class Error {

    private final String url;
    private final int responseCode;
    private final String message;
    private final Exception exception;

    Error(String url, int responseCode, String message, Exception exception) {
        this.url = url;
        this.responseCode = responseCode;
        this.message = message;
        this.exception = exception;
    }

    public boolean isServerError() {
        return responseCode >= 400;
    }

    public boolean isConnectionError() {
        return exception instanceof java.io.IOException;
    }

    @Override
    public String toString() {
        if (isServerError())
            return "Server error " + responseCode + (message != null ? " " + message : "") + " for " + url;
        if (isConnectionError())
            return "Connection error for " + url + ": " + exception;
        return "Download failed for " + url + ": " + exception;
    }
}
