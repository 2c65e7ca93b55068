/*
 * Two static helpers, d and i, each write the same line to both outputs.
 */
package com.melbevia;

import android.util.Log;

/** Logs to Logcat and to the pay SDK's log listener. */
public final class PayLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        PipoLogManager.getInstance().log(tag, msg);
    }

    /**
     * The text is built with String.format in the default locale before either output gets it, so
     * both see the same line.
     */
    public static void i(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        Log.i(tag, msg);
        PipoLogManager.getInstance().log(tag, msg);
    }
}
