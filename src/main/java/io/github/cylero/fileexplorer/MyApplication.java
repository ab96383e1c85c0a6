/*
 * Calls Logger.init once per process, before any activity is created.
 */
package io.github.cylero.fileexplorer;

import android.app.Application;

import common.util.log.Logger;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init();
    }
}
