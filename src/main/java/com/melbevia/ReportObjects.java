/*
 * Builds small JSONObjects for reporting: a status category, an empty metric object, a wrapper
 * that nests a given object under "extra", and a failure detail object. Each helper catches and
 * prints put exceptions instead of throwing them.
 */
package com.melbevia;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportObjects {
    public static final String STATUS = "status";
    public static final String DURATION = "duration";
    public static final String EXTRA = "extra";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String SDK_OPNE_ID = "sdk_open_id";

    /**
     * Produces, for example, {"status":1} for a status of 1.
     */
    public static JSONObject categoryObject(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject metricObject() {
        return new JSONObject();
    }

    public static JSONObject extraObject(JSONObject extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * error_code and error_msg are always written. sdk_open_id is added only for a positive
     * openId, so 0 or a negative value leaves the key out. Returns null only if one of the puts
     * throws.
     */
    public static JSONObject failExtraObject(int errorCode, String errorMsg, String LogId, long openId) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(ERROR_CODE, errorCode);
            extraJson.put(ERROR_MSG, errorMsg);
            if(openId>0) {
                extraJson.put(SDK_OPNE_ID, openId);
            }
            return extraJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
