/*
 * Gives static access to SharedPreferences files, keyed by file name and cached after the first
 * open. initSpManager must run first; without a context every put or get throws
 * IllegalArgumentException. put and get pick the typed SharedPreferences method from the runtime
 * type of the value or of the default.
 */
package com.melbevia;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpManager {
    private static Context context;
    private static final Map<String, SharedPreferences> spCache = new HashMap<>();

    public static void initSpManager(Context context) {
        SpManager.context = context;
    }

    private SpManager() {
    }

    private static SharedPreferences getPreferences(String fileName) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        SharedPreferences sharedPreferences = spCache.get(fileName);
        if (sharedPreferences == null) {
            // Each file is opened once in private mode, and later calls reuse the same instance
            // from spCache.
            sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            spCache.put(fileName, sharedPreferences);
        }
        return sharedPreferences;
    }

    public static <T> void put(@NonNull String fileName, String key, T value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        // A null key writes nothing but still applies the empty edit.
        if (key == null) {
            editor.apply();
            return;
        }
        // Only Integer, Long, Boolean, Float, Set and String values are stored. A null value or
        // any other type, such as a Double, leaves the editor empty.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            //noinspection unchecked
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static <T> T get(@NonNull String fileName, @NonNull String key, @NonNull T defaultValue) {
        SharedPreferences sharedPreferences = getPreferences(fileName);
        Object result;
        try {
            Class<?> clazz = defaultValue.getClass();
            // Integer, Float, Long, Boolean and String must match exactly, while any Set
            // implementation passes the isAssignableFrom check.
            if (clazz == String.class) {
                result = sharedPreferences.getString(key, (String) defaultValue);
            } else if (clazz == Integer.class) {
                result = sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (clazz == Float.class) {
                result = sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if (clazz == Long.class) {
                result = sharedPreferences.getLong(key, (Long) defaultValue);
            } else if (clazz == Boolean.class) {
                result = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (Set.class.isAssignableFrom(clazz)) {
                //noinspection unchecked
                result = sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
            } else {
                // AssertionError is an Error, not an Exception, so the catch below does not take
                // it. An unsupported default such as 1.0d therefore reaches the caller.
                throw new AssertionError();
            }
            //noinspection unchecked
            return (T) result;
        } catch (Exception exception) {
            // A type mismatch throws ClassCastException inside SharedPreferences, for example
            // reading with default 0 a key stored as a String. It lands here, and the default is
            // returned.
            exception.printStackTrace();
        }
        return defaultValue;
    }
}
