/*
 * Builds the common request parameters from SdkConfig, the device register ids, the OS and the
 * package info, and adds them to URLs as query pairs. Config and context come from SdkCoreData.
 * Without a config the aid and channel keys are left out, and without a context the package and
 * version keys are left out.
 */
package com.bytedance.ttgame.framework.module.applog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's identity as the SDK's requests and logs carry it. */
public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    /** The URL with the app's common parameters added to its query. */
    public String addCommonParams(String url, boolean isLogUrl) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : getCommonParams(SdkCoreData.getInstance().getAppContext()).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /** App id, channel, device and install ids, OS, package and app version. */
    public Map<String, String> getCommonParams(Context context) {
        // LinkedHashMap keeps insertion order, which is the order the pairs appear in URLs.
        Map<String, String> params = new LinkedHashMap<>();
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        if (config != null) {
            params.put("aid", config.appId);
            params.put("channel", config.channel);
        }
        params.put("device_id", getServerDeviceId());
        params.put("install_id", DeviceRegisterManager.getInstallId());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        if (context != null) {
            params.put("package", context.getPackageName());
            // A failed package lookup is only printed and drops the two version keys; package
            // stays.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.put("version_name", info.versionName);
                params.put("version_code", String.valueOf(info.versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    /** The channel the app was installed through (the installing store); null when there is none. */
    public String getPangoLinkChannel(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, for example for a
        // sideloaded app.
        return context == null ? null
                : context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
