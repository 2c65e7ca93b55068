/*
 * Connects the Adjust attribution library to the SDK. init builds an AdjustConfig from the
 * SdkConfig token and app-secret fields, starts Adjust through Adjust.onCreate, registers activity
 * lifecycle callbacks on the application, and then forwards the Firebase push token. Attribution
 * updates copy the Adjust device id into GameSdkConfig. The remaining methods pass push tokens,
 * deep links and custom events straight to Adjust, and read its adid back.
 */
package com.bytedance.ttgame.module.adjust;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.firebase.iid.FirebaseInstanceId;

import g.optional.adjust.AdjustLifecycleCallbacks;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import timber.log.Timber;

public class AdjustService implements IAdjustService {
    @Override
    public void init(@NotNull Context context, @NotNull SdkConfig config) {
        // The flag is read by reflection; if the debug class or method can't be found or invoked,
        // the exception is logged and the flag stays false, so the production environment is used.
        boolean isDebugAdjust = false;
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.debug.impl.kit.debugflag.util.DebugSwitchInfo");
            Method m = clazz.getMethod("isAdjustFlagOpen", new Class[]{Context.class});
            isDebugAdjust = ((Boolean) m.invoke(null, new Object[]{context})).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk_adjust").e(e);
        }
        String enviroment = isDebugAdjust ? "sandbox" : "production";
        AdjustConfig adjconfig = new AdjustConfig(context, config.adjustToken, enviroment);
        adjconfig.setLogLevel(LogLevel.VERBOSE);
        adjconfig.setSendInBackground(true);
        // Each attribution change copies its adid into GameSdkConfig.
        adjconfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                GameSdkConfig.setAdid(adjustAttribution.adid);
            }
        });
        // Returning false tells Adjust not to launch a received deferred deep link itself.
        adjconfig.setOnDeeplinkResponseListener(uri -> false);
        adjconfig.setAppSecret(config.secretId, config.info1, config.info2, config.info3, config.info4);
        Adjust.onCreate(adjconfig);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Runs after Adjust.onCreate, so the token fetched asynchronously here is handed to an
        // Adjust instance that is already configured.
        getFirebaseToken(context);
    }

    @Override
    public void setPushToken(@NotNull String pushToken, @NotNull Context context) {
        Adjust.setPushToken(pushToken, context);
    }

    /**
     * A failed task or a null result is dropped without calling Adjust, so any push token set
     * earlier stays as it was.
     */
    private void getFirebaseToken(final Context context) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            if (task.getResult() != null) {
                Adjust.setPushToken(task.getResult().getToken(), context);
            }
        });
    }

    @Override
    public void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context) {
        Adjust.appWillOpenUrl(uri, context);
    }

    @Override
    public void onEventWithAdjust(@Nullable String type, @Nullable String name, @Nullable JSONObject params) {
        String key;
        try {
            AdjustEvent adjustEvent = new AdjustEvent(name);
            if (params != null) {
                Iterator<String> paramkeys = params.keys();
                while (paramkeys.hasNext()) {
                    key = String.valueOf(paramkeys.next());
                    adjustEvent.addPartnerParameter(key, String.valueOf(params.get(key)));
                }
            }
            Adjust.trackEvent(adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NotNull
    public String getAdid() {
        return Adjust.getAdid();
    }
}
