/*
 * Merges attribution data received on app open into the map given at construction, stores the
 * merged map as JSON text under "deeplinkAttribution" through AppsFlyerLib.storeValue, then passes
 * it to AppsFlyerLib.notifyAttributionData. On failure it stores the current map and forwards the
 * message, but only when the static deepLinkListener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class DeepLinkAttributionListener implements t.c {

    private WeakReference contextRef;

    private AppsFlyerLib appsFlyerLib;

    private Map attributionData;

    /**
     * 构造函数。
     */
    DeepLinkAttributionListener(AppsFlyerLib lib, Map map, WeakReference weakReference) {
        super();
        this.appsFlyerLib = lib;
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    /**
     * 合并新的归因数据，保存后再通知。
     * @param data 新的归因数据
     */
    @Override
    public final void onAppOpenAttribution(Map<String, String> data) {
        // The constructor's map is changed in place and new values win on a shared key, e.g. {a=1}
        // merged with {a=2, b=3} becomes {a=2, b=3}.
        for (String key : data.keySet()) {
            attributionData.put(key, data.get(key));
        }
        saveAttributionData(attributionData);
        AppsFlyerLib.notifyAttributionData(attributionData);
    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
        // When no deepLinkListener is set, the failure is dropped and nothing is stored.
        if (AppsFlyerLib.deepLinkListener != null) {
            saveAttributionData(attributionData);
            AppsFlyerLib.deepLinkListener.onAttributionFailure(errorMessage);
        }
    }

    /**
     * 保存当前的归因数据。
     * @param data 归因数据
     */
    private void saveAttributionData(Map<String, String> data) {
        // The Context is held weakly; once it is collected, storing is skipped, while
        // onAppOpenAttribution still notifies.
        if (contextRef.get() != null) {
            JSONObject json = new JSONObject(data);
            AppsFlyerLib.storeValue((Context) contextRef.get(), "deeplinkAttribution", json.toString());
        }
    }
}
