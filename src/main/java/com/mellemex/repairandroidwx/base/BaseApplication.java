/*
 * Runs AppInitializer.init_ibraries once when the app process starts, after Application's own
 * onCreate.
 */
package com.mellemex.repairandroidwx.base;

import android.app.Application;

import com.mellemex.repairandroidwx.f.AppInitializer;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init_ibraries(this);
    }
}
