/*
 * Keeps one eager instance, which must be initialised once with any Context. init stores the
 * application context, then loads the settings, then starts the preference store and device
 * registration with that context. Both getters return null until init has run.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.melbevia.EventTracker;
import com.melbevia.SpManager;
import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;

import java.io.IOException;

/** The SDK's process-wide data: the application context and the settings. */
public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private Context appContext;
    private SdkConfig config;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and reads the settings; throws when they cannot be read. */
    public void init(Context context) throws IOException {
        // Taking the application context first means every later step, and the database holder
        // that reads it, use a context that outlives activities.
        appContext = context.getApplicationContext();
        // If loading throws, the context stays set, but config remains null and the two later
        // steps do not run.
        config = SdkConfig.load(appContext);
        SpManager.initSpManager(appContext);
        DeviceRegisterManager.init(appContext);
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    /** Records an SDK event with its parameters (which may be null). */
    public void sendLog(String event, JSONObject params) {
        EventTracker.onEventV3(event, params);
    }
}
