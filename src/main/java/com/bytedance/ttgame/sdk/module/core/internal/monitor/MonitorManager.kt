/*
 * Passes the log type and the log, which may be null, straight to the tracker, with no checks or
 * buffering.
 */
package com.bytedance.ttgame.sdk.module.core.internal.monitor

import com.melbevia.EventTracker
import org.json.JSONObject

/** The app's monitor: common logs go to the record under "app_monitor". */
object MonitorManager {
    @JvmStatic
    fun monitorCommonLog(logType: String, log: JSONObject?) {
        EventTracker.record(EventTracker.APP_MONITOR, logType, log)
    }
}
