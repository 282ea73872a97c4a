/*
 * Empty Application subclass; its onCreate only calls the superclass and adds no app-wide setup.
 */
package com.renrotor.statussaver.application;

import android.app.Application;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
