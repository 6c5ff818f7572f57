/*
 * Keeps a static reference to the Application, set in onCreate, so getInstance returns null until
 * that has run.
 */
package com.fennoto.android.lockscreen;

import android.app.Application;

public class App extends Application {

    private static App instance;

    public static App getInstance(){
        return instance;
    }

    public void setInstance(App app){
        instance = app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setInstance(this);
    }
}
