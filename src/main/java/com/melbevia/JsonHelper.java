/*
 * Static helpers put long, float and String values into a JSONObject, printing the stack trace of
 * any JSONException instead of throwing it. generateFinalExtra wraps an optional object under the
 * key "extra".
 */
package com.melbevia;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Integer status codes: 0 means success, 1 failure and 2 cancel; no code in this class reads
     * them.
     */
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_SUCCESS = 0;

    public static void add(JSONObject result, String key, long content) {
        try {
            result.put(key, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject result, String key, float content) {
        // Widened through its decimal text, so 0.1f is stored as 0.1, not 0.10000000149011612.
        double doubleContent = Double.parseDouble(Float.toString(content));
        try {
            result.put(key, doubleContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject result, String key, String content) {
        try {
            result.put(key, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a new object, which stays empty when extra is null.
     */
    public static JSONObject generateFinalExtra(JSONObject extra) {
        JSONObject result = new JSONObject();
        if (extra != null) {
            try {
                result.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
