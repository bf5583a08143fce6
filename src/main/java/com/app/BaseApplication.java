package com.app;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.orm.SugarContext;

/**
 * Base of the app's Application: sets up the record store and Firebase before the app's own setup.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        FirebaseApp.initializeApp(this);
    }
}
