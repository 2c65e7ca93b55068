/*
 * Provides the shared executors the SDK hands work to: RetrofitService runs requests on networkIO
 * and returns answers through mainThread, which posts to the main looper.
 */
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's threads: one for the database, a few for the network, and the main thread. */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * One thread runs disk tasks one at a time, in submission order.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor(AppExecutors::daemon);
    /**
     * At most three requests run at once; further ones wait in the pool's queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3, AppExecutors::daemon);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainThread = mainHandler::post;

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /**
     * All pool threads are named gsdk-io and are daemons, so they do not keep the JVM alive.
     */
    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "gsdk-io");
        t.setDaemon(true);
        return t;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
