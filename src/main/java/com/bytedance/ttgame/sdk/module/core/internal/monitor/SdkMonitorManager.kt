/*
 * Forwards to the tracker's monitor channel; monitorEvent first packs its three objects under
 * fixed keys.
 */
package com.bytedance.ttgame.sdk.module.core.internal.monitor

import com.melbevia.EventTracker
import org.json.JSONObject

/** The SDK's monitor: service events and common logs go to the record under "monitor". */
object SdkMonitorManager {
    @JvmStatic
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        // JSONObject.put with a null value removes the key, so a null metric leaves only category
        // and extra.
        EventTracker.record(EventTracker.MONITOR, serviceName, JSONObject()
                .put("category", category).put("metric", metric).put("extra", extra))
    }

    @JvmStatic
    fun monitorCommonLog(logType: String, log: JSONObject?) {
        EventTracker.record(EventTracker.MONITOR, logType, log)
    }
}
