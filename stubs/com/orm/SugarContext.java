// Stand-in for Sugar ORM's SugarContext: opens the app's SQLite database file that every
// SugarRecord is kept in. BaseApplication calls init in onCreate; init again starts over on the
// new context's database (as each Robolectric test does with its own application).
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SugarContext {

    private static final String DATABASE_NAME = "sugar.db";

    private static SQLiteOpenHelper helper;

    private SugarContext() {
    }

    public static synchronized void init(Context context) {
        terminate();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Tables are made on first use (SugarTable), so the helper itself has nothing to create.
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void terminate() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (helper == null)
            throw new IllegalStateException("SugarContext.init(context) has not been called");
        return helper.getWritableDatabase();
    }
}
