/*
 * Relaunches a package after a pause: each start command posts a runnable to the service's handler
 * that looks up the package's launch intent, starts it when one exists, and then stops the
 * service.
 */
package com.renmevia.gse;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Restarts the app: runs in its own process, waits "Delayed" ms after the game's activity
 * finished, then launches the package named by "PackageName" again.
 */
public class KillSelfService extends Service {
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String packageName = intent.getStringExtra("PackageName");
        // A missing "Delayed" extra gives 0, so the relaunch runs as soon as the handler's looper
        // is free.
        long delayed = intent.getLongExtra("Delayed", 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    // A service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                }
                stopSelf();
            }
        }, delayed);
        // Not sticky: if the process dies before the runnable fires, the system does not recreate
        // the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
