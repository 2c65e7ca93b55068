/*
 * Declares the attribution service; init receives the loaded SdkConfig, whose token, secret id and
 * info fields come from the adjust_* keys.
 */
package com.bytedance.ttgame.module.adjust.api;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

/** Attribution: install, opened links, events. */
public interface IAdjustService {
    void init(Context context, SdkConfig config);

    void setPushToken(String pushToken, Context context);

    void appWillOpenUrl(Uri uri, Context context);

    void onEventWithAdjust(String type, String name, JSONObject params);

    String getAdid();
}
