/* Stand-in for the maker's logging utility (not on any registry): debug lines to android.util.Log. */
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** True when debug lines are logged (log level of tag "Logger" at DEBUG or below). */
    public static boolean debug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
