/*
 * Describes a download request: an HTTP GET whose query asks for the object's media content,
 * optionally resuming from a byte offset through a Range header.
 */
package com.google.firebase.storage.network;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

public class GetNetworkRequest extends NetworkRequest {
	public GetNetworkRequest(Uri uri, FirebaseApp app, long offset) {
		super(uri, app);
		
		// A nonzero offset asks for bytes from that point to the end, e.g. offset 500 gives
		// "bytes=500-"; zero leaves the header off so the whole content is requested.
		if (offset != 0) {
            super.setCustomHeader("Range", "bytes=" + offset + "-");
        }
	}
	
	@Override
    protected String getQueryParameters() throws UnsupportedEncodingException {
        return getPostDataString(Collections.singletonList("alt"),
                Collections.singletonList("media"), true);
    }
	
	@Override
    protected String getAction() {
        return "GET";
    }
}
