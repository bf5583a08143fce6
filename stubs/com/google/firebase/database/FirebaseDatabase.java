// Stand-in for Firebase Realtime Database's FirebaseDatabase: the database whose JSON is read over
// HTTP from the server named by the system property "firebase.database.url"
// (default http://127.0.0.1:8767), by GET <url>/<path>.json.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static final String DATABASE_URL_PROPERTY = "firebase.database.url";
    public static final String DEFAULT_DATABASE_URL = "http://127.0.0.1:8767";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** the root of the database */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    String getUrl() {
        return System.getProperty(DATABASE_URL_PROPERTY, DEFAULT_DATABASE_URL).replaceFirst("/+$", "");
    }
}
