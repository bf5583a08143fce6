// Stand-in for Firebase Storage's NetworkRequest: one HTTP request for a gs://bucket/path object,
// sent with HttpURLConnection to the storage server named by the system property
// "firebase.storage.url" (default http://127.0.0.1:8766) in Firebase's REST form
// <base>/v0/b/<bucket>/o/<url-encoded path>?<query parameters>.
package com.google.firebase.storage.network;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NetworkRequest {

    public static final String STORAGE_URL_PROPERTY = "firebase.storage.url";
    public static final String DEFAULT_STORAGE_URL = "http://127.0.0.1:8766";

    private final Uri gsUri;
    private final FirebaseApp app;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private HttpURLConnection connection;
    private int resultCode;
    private InputStream stream;
    private Exception exception;

    public NetworkRequest(Uri gsUri, FirebaseApp app) {
        this.gsUri = gsUri;
        this.app = app;
    }

    /** the HTTP method */
    protected abstract String getAction();

    /** the query string without "?", or null for none */
    protected String getQueryParameters() throws UnsupportedEncodingException {
        return null;
    }

    public final void setCustomHeader(String name, String value) {
        headers.put(name, value);
    }

    /** joins keys[i]=values[i] with "&", URL-encoding both when asked */
    protected static String getPostDataString(List<String> keys, List<String> values, boolean encode)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                result.append('&');
            }
            result.append(encode ? URLEncoder.encode(keys.get(i), "UTF-8") : keys.get(i))
                    .append('=')
                    .append(encode ? URLEncoder.encode(values.get(i), "UTF-8") : values.get(i));
        }
        return result.toString();
    }

    public String getURL() throws UnsupportedEncodingException {
        String base = System.getProperty(STORAGE_URL_PROPERTY, DEFAULT_STORAGE_URL);
        String path = gsUri.getPath() == null ? "" : gsUri.getPath().replaceFirst("^/+", "");
        String url = base.replaceFirst("/+$", "") + "/v0/b/" + gsUri.getAuthority() + "/o/" + Uri.encode(path);
        String query = getQueryParameters();
        return query == null || query.isEmpty() ? url : url + "?" + query;
    }

    /**
     * Sends the request. Afterwards getStream() gives the response body; getException() is set when
     * the server could not be reached or answered with a status other than 2xx.
     */
    public void performRequest() {
        String url = null;
        try {
            url = getURL();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(getAction());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            resultCode = connection.getResponseCode();
            if (isResultSuccess()) {
                stream = connection.getInputStream();
            } else {
                exception = new IOException("The server answered HTTP " + resultCode + " "
                        + connection.getResponseMessage() + " for " + gsUri + " (" + url + ")");
            }
        } catch (IOException e) {
            exception = new IOException("Request for " + gsUri + " (" + url + ") failed: " + e.getMessage(), e);
        }
    }

    public void performRequestEnd() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public boolean isResultSuccess() {
        return resultCode >= 200 && resultCode < 300;
    }

    /** the response's Content-Length, -1 when the server did not say */
    public long getResultingContentLength() {
        return connection != null ? connection.getContentLengthLong() : -1;
    }

    public int getResultCode() {
        return resultCode;
    }

    public InputStream getStream() {
        return stream;
    }

    public Exception getException() {
        return exception;
    }
}
