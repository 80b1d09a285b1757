/*
 * Keeps the application context in a static field once onCreate has run, so getAppContext returns
 * null before the application is created.
 */
package com.example.lin_sir.ibookpa.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none at hand, such as NetworkUtil.
 */
public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
