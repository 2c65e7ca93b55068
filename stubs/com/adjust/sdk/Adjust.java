/* Stand-in for the attribution SDK (not served here; an ad-measurement service): it sends
   nothing. After onCreate it gives this install an attribution id and reports it to the
   config's listener on the main thread, and it keeps the events and opened links it is handed,
   so the app's attribution calls can be seen. */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<Uri> openedUrls = new ArrayList<>();
    static AdjustConfig config;
    static String adid;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // Made locally here, while the SDK gets the adid from its server after the first session.
        adid = UUID.randomUUID().toString().replace("-", "");
        if (config.attributionListener != null) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = adid;
            new Handler(Looper.getMainLooper()).post(() -> config.attributionListener.onAttributionChanged(attribution));
        }
    }

    /**
     * Does nothing here; the SDK uses onResume and onPause to track sessions.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }

    public static synchronized void appWillOpenUrl(Uri uri, Context context) {
        if (uri != null) {
            openedUrls.add(uri);
        }
    }

    public static void setPushToken(String token, Context context) {
    }

    /** Null until onCreate. */
    public static String getAdid() {
        return adid;
    }
}
