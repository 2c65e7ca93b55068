/* Stand-in for the attribution SDK: true lets the SDK open a deferred deep link itself. */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
