/* Stand-in for the attribution SDK: its settings; the stand-in uses only the attribution listener. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel level) {
    }

    public void setSendInBackground(boolean send) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    /**
     * Ignored, so no deferred deep link reaches the listener; the SDK calls it when attribution
     * carries one.
     */
    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }
}
