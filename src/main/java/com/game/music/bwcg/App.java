package com.game.music.bwcg;

import android.content.Context;

import app.di.BaseApplication;
import app.init.AppInitializer;

/**
 * The application: builds the app component, then sets up storage and analytics pre-init.
 */
public class App extends BaseApplication {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppInitializer.getInstance().initSdks(this);
    }
}
