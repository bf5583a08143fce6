// Stand-in for Firebase Storage's StorageReference: one gs://bucket/path object, downloadable into a
// local file.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final Uri storageUri;
    private final FirebaseStorage storage;

    StorageReference(Uri storageUri, FirebaseStorage storage) {
        this.storageUri = storageUri;
        this.storage = storage;
    }

    /** starts downloading the object into destinationFile on a background thread */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(this, destinationFile);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    @Override
    public String toString() {
        return storageUri.toString();
    }

    Uri getStorageUri() {
        return storageUri;
    }
}
