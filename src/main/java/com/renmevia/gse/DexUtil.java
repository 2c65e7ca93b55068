/*
 * Static shared state. setData, getData and clearData use one map guarded by its own lock, and
 * activityContext is volatile so that other threads read the newest activity. createInstance and
 * callStaticMethod resolve classes by name through reflection and log failures instead of throwing
 * them.
 */
package com.renmevia.gse;

import android.app.Activity;
import android.util.Log;

import com.renmevia.DexDataExchangeInterface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's shared state: the data store the engine reads, the single data exchange, the main
 * activity, and the reflective calls the plugin registry uses. No dex is loaded at runtime in this
 * app, so every class comes from the APK itself.
 */
public class DexUtil {
    private static final String TAG = "DexUtil";
    /**
     * Values are stored as given; a stored null reads back the same as a missing key.
     */
    private static final Map<String, Object> dataStore = new HashMap<>();
    private static final DexDataExchangeInterface dataExchange = new DexDataExchange();
    private static volatile Activity activityContext;
    /**
     * One slot for all callers: each callStaticMethod overwrites it, so getCallRet returns only
     * the latest call's result.
     */
    private static Object callRet;

    public static DexDataExchangeInterface getDataExchange() {
        return dataExchange;
    }

    public static void setData(String key, Object value) {
        synchronized (dataStore) {
            dataStore.put(key, value);
        }
    }

    public static Object getData(String key) {
        synchronized (dataStore) {
            return dataStore.get(key);
        }
    }

    public static void clearData() {
        synchronized (dataStore) {
            dataStore.clear();
        }
    }

    public static Activity getActivityContext() {
        return activityContext;
    }

    public static void setActivityContext(Activity activity) {
        activityContext = activity;
    }

    /** A class that came from a dex loaded at runtime, or null: this app loads none. */
    public static Class<?> getClassFromLoadedDex(String className) {
        return null;
    }

    public static Object createInstance(String className) {
        try {
            // Needs an accessible no-argument constructor. A missing class, an inaccessible
            // constructor or a constructor that throws all end in null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "createInstance " + className, e);
            return null;
        }
    }

    /** Calls a static method with no arguments; its result is kept for getCallRet, null on failure. */
    public static void callStaticMethod(String className, String methodName) {
        try {
            // getMethod finds public methods only, inherited ones included. invoke with a null
            // target works only for a static method; otherwise it throws, and callRet becomes
            // null. A void method also leaves null.
            Method method = Class.forName(className).getMethod(methodName);
            callRet = method.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "callStaticMethod " + className + "." + methodName, e);
            callRet = null;
        }
    }

    public static Object getCallRet() {
        return callRet;
    }
}
