package com.bytedance.ttgame.framework.module.applog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.deviceregister.DeviceRegisterManager;

/** The app's identity as the SDK's requests and logs carry it. */
public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    /** The URL with the app's common parameters: app id, channel, device, OS and app version. */
    public String addCommonParams(String url, boolean isLogUrl) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        SdkCoreData core = SdkCoreData.getInstance();
        SdkConfig config = core.getConfig();
        if (config != null) {
            builder.appendQueryParameter("aid", config.appId).appendQueryParameter("channel", config.channel);
        }
        builder.appendQueryParameter("device_id", getServerDeviceId())
                .appendQueryParameter("install_id", DeviceRegisterManager.getInstallId())
                .appendQueryParameter("os", "android")
                .appendQueryParameter("os_version", Build.VERSION.RELEASE);
        Context context = core.getAppContext();
        if (context != null) {
            builder.appendQueryParameter("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                builder.appendQueryParameter("version_name", info.versionName)
                        .appendQueryParameter("version_code", String.valueOf(info.versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build().toString();
    }

    public String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    /** The channel the app was installed through (the installing store); null when there is none. */
    public String getPangoLinkChannel(Context context) {
        return context == null ? null
                : context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
