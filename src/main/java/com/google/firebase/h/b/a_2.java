package com.google.firebase.h.b;

import android.net.Uri;

import com.google.firebase.c_2;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

public class a_2 extends b_2 {
	public a_2(Uri uri, c_2 app, long offset) {
		super(uri, app);
		
		// A nonzero offset requests bytes from there to the end, e.g. 100 sends "bytes=100-"; zero
		// sends no Range header.
		if (offset != 0) {
            super.a("Range", "bytes=" + offset + "-");
        }
	}
	
	@Override
    protected String b() throws UnsupportedEncodingException {
        return a(Collections.singletonList("alt"),
                Collections.singletonList("media"), true);
    }
	
	@Override
    protected String a() {
        return "GET";
    }
}
