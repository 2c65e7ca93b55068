/*
 * Lets SDK modules report a named event with JSON parameters and read the common app parameters.
 */
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** The game's events and the app's basic data. */
public interface IRocketApi {
    void onEvent(String event, JSONObject params);

    Map<String, String> getBasicData(Context context);
}
