/*
 * Forwards DexDataExchangeInterface calls to DexUtil's shared key/value store and passes messages
 * to Unity's "u1main" object as "OnAndroidMessage". When DexUtil holds an activity, the message is
 * posted to its UI thread; otherwise it is sent at once on the caller's thread.
 */
package com.renmevia.gse;

import android.util.Log;

import com.renmevia.DexDataExchangeInterface;
import com.unity3d.player.UnityPlayer;

public class DexDataExchange implements DexDataExchangeInterface {
    private final String TAG = "DexDataExchange";

    DexDataExchange(){

    }

    @Override
    public void clearData() {
        DexUtil.clearData();
    }

    @Override
    public void setData(String key, Object value) {
        DexUtil.setData(key, value);
    }

    @Override
    public Object getData(String key) {
        return DexUtil.getData(key);
    }

    @Override
    public void onMessage(final String param) {
        if (DexUtil.getActivityContext() == null)
        {
            Log.i(TAG, "DexDataExchangeInterface.onMessage " + param + ", activity context is null.");
            UnityPlayer.UnitySendMessage("u1main", "OnAndroidMessage", param);
            return;
        }

        // runOnUiThread runs the message immediately if the caller is already on the UI thread and
        // queues it otherwise.
        DexUtil.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("u1main", "OnAndroidMessage", param);
            }
        });
    }
}
