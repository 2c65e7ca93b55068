/*
 * Passes the uid straight to the Hero SDK's user lookup and returns its profile object as it
 * comes.
 */
package com.renmevia.herogImpl;

import android.content.Context;

import com.hero.global.SDKManager;

import org.json.JSONObject;

/** Hero SDK lookups for HerogHelper. */
class SdkUtil {
    /** The profile of the Hero account with this uid (holds "nickName"), or null when the SDK does not know it. */
    static JSONObject getUserInfo(Context context, String uid) {
        return SDKManager.getUserInfo(uid);
    }
}
