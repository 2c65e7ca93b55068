/*
 * Every event ends in record, which stamps it with the current time and writes it as one info line
 * to Logcat under the tag EventTracker. onEventV3 is record with the kind fixed to "event"; this
 * code keeps or sends nothing else.
 */
package com.melbevia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's event record: app events (onEventV3), service and monitor events and crash reports,
 * each logged as {"kind", "name", "params", "time"}.
 */
public final class EventTracker {
    public static final String EVENT = "event";
    public static final String SERVICE = "service";
    public static final String MONITOR = "monitor";
    public static final String APP_MONITOR = "app_monitor";
    public static final String CRASH = "crash";

    private EventTracker() {
    }

    public static void onEventV3(String event, JSONObject params) {
        record(EVENT, event, params);
    }

    /**
     * A null name or params drops that key from the logged entry, since putting null removes the
     * mapping.
     */
    public static void record(String kind, String name, JSONObject params) {
        try {
            JSONObject entry = new JSONObject().put("kind", kind).put("name", name)
                    .put("params", params).put("time", System.currentTimeMillis());
            Log.i("EventTracker", entry.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
