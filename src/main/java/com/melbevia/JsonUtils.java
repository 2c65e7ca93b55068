/*
 * One shared Gson parses text into the given class; null or empty text also gives null rather than
 * an object.
 */
package com.melbevia;

import com.google.gson.Gson;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Null when the text is not JSON of that shape. */
    public static <T> T deserialize(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
