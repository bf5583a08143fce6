// Stand-in for Firebase Storage's FirebaseStorage: hands out references to gs://bucket/path objects,
// which are downloaded over HTTP from the server named by "firebase.storage.url" (see NetworkRequest).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    /** throws IllegalStateException when the default FirebaseApp is not initialized */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance());
    }

    /** refuses (IllegalArgumentException) anything that is not gs://bucket/path */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = fullUrl == null ? null : Uri.parse(fullUrl);
        if (uri == null || !"gs".equalsIgnoreCase(uri.getScheme())
                || uri.getAuthority() == null || uri.getAuthority().isEmpty()
                || uri.getPath() == null || uri.getPath().replace("/", "").isEmpty()) {
            throw new IllegalArgumentException("The storage Uri must be of the form gs://bucket/path: " + fullUrl);
        }
        return new StorageReference(uri, this);
    }

    public FirebaseApp getApp() {
        return app;
    }
}
