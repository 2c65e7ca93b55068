package com.melbevia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event record: app events (onEventV3), service and monitor events and crash reports,
 * each kept in memory as {"kind", "name", "params", "time"} and logged.
 */
public final class EventTracker {
    public static final String EVENT = "event";
    public static final String SERVICE = "service";
    public static final String MONITOR = "monitor";
    public static final String APP_MONITOR = "app_monitor";
    public static final String CRASH = "crash";
    private static final List<JSONObject> records = new ArrayList<>();

    private EventTracker() {
    }

    public static void onEventV3(String event, JSONObject params) {
        record(EVENT, event, params);
    }

    public static synchronized void record(String kind, String name, JSONObject params) {
        try {
            JSONObject entry = new JSONObject().put("kind", kind).put("name", name)
                    .put("params", params).put("time", System.currentTimeMillis());
            records.add(entry);
            Log.i("EventTracker", entry.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The records of one kind, oldest first. */
    public static synchronized List<JSONObject> getRecords(String kind) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject entry : records) {
            if (kind.equals(entry.optString("kind"))) {
                result.add(entry);
            }
        }
        return result;
    }
}
