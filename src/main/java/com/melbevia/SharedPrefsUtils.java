/*
 * Wraps one SharedPreferences file opened in private mode. Booleans are read and written directly,
 * and string lists are stored as the text of a JSON array under their key.
 */
package com.melbevia;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The SDK's flags and lists, kept in one private preferences file. */
public final class SharedPrefsUtils {
    private static final String FILE = "gsdk_shared_prefs";

    private SharedPrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored list, or null when none was ever stored under the key. */
    public static List<String> getSharedPreferenceList(String key, Context context) {
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // Text that does not parse as a JSON array falls to the catch and returns null, the
            // same as a missing key.
            JSONArray array = new JSONArray(stored);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setSharedPreferenceList(String key, List<String> list, Context context) {
        // new JSONArray(list) copies the elements in order; for example, the list a, b is stored
        // as the text ["a","b"].
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
