/*
 * Keeps the running Application in a static field from onCreate, for getInstance to return.
 */
package com.telroria.app;

import android.app.Application;

public class Telroria extends Application {
    public static Telroria sApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static Telroria getInstance() {
        return sApplication;
    }
}
