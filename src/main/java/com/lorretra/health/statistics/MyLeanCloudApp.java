/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.lorretra.health.statistics;

import android.app.Application;

/**
 * LeanCloud的Application类
 */
public class MyLeanCloudApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
