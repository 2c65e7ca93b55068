package com.melbevia;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Also true for the text "null", as a null value turned into a string reads. */
    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s) || "null".equals(s);
    }
}
