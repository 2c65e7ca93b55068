/*
 * A Service that does nothing itself. START_NOT_STICKY keeps the system from restarting it after
 * it is killed, and a null binder means clients cannot bind to it.
 */
package com.renmevia.gse;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Host for services of a plugin APK ("extra_target_intent"). No plugin APK is loaded in this app,
 * so none is ever running here.
 */
public class DexProxyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Stops the plugin service the intent names: 1 if one was running, else 0. */
    public static int stopDexService(Intent target) {
        return 0;
    }
}
