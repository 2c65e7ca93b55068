/*
 * Hooks the plugin registry into the application's lifecycle, handing it the base context while
 * attaching and the application object once it is created.
 */
package com.renmevia.gse;

import android.app.Application;
import android.content.Context;

/** The app's start: builds the plugin registry and relays the application's lifecycle to it. */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The registry is initialised with the data exchange first, so it exists before any
        // context is relayed to it.
        DexPluginsHelper.init(DexUtil.getDataExchange());
        DexPluginsHelper.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DexPluginsHelper.onCreateApplication(this);
    }
}
