/*
 * Bundles a service's category, metric and extra objects into one params object and records it
 * through EventTracker. A null argument leaves its key out, and a JSON failure is printed and
 * dropped.
 */
package com.melbevia;

import org.json.JSONException;
import org.json.JSONObject;

/** Service events (category, metric, extra) go to the event record under "service". */
public final class EventMonitor {
    private EventMonitor() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        try {
            EventTracker.record(EventTracker.SERVICE, serviceName,
                    new JSONObject().put("category", category).put("metric", metric).put("extra", extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
