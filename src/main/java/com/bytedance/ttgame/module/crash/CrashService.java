/*
 * Turns each crash report into an event through EventTracker.record under the CRASH kind. The
 * title is the event name, and detail and extra_detail are JSON fields.
 */
package com.bytedance.ttgame.module.crash;

import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.melbevia.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/** Records each report in the SDK's event record under "crash", named by its title. */
public class CrashService implements ICrashService {
    @Override
    public void reportCrash(String detail, String title, String extraDetail) {
        try {
            // org.json drops a key whose value is null, so a null detail or extra detail is left
            // out of the event.
            EventTracker.record(EventTracker.CRASH, title,
                    new JSONObject().put("detail", detail).put("extra_detail", extraDetail));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
