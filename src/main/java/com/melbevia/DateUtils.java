/*
 * Formats a millisecond timestamp as the locale's medium date, in the device's default time zone;
 * the time of day is dropped.
 */
package com.melbevia;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The date of a time in milliseconds, as year, month and day in the locale's medium form. */
    public static String getYMDByLocale(long timeMillis, Locale locale) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date(timeMillis));
    }
}
