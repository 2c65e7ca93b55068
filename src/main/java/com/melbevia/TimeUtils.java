/*
 * Time helpers; integer division truncates, so 12999 ms gives "12".
 */
package com.melbevia;

public final class TimeUtils {
    /** The current time in seconds since the epoch. */
    public static String getCurrentTimes() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
