/* Stand-in for the maker's device-registration library (not on any registry): instead of a
   server-issued id, a random device id and install id made on first use and kept in the app's
   preferences. */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class DeviceRegisterManager {
    private static volatile String deviceId;
    private static volatile String installId;

    private DeviceRegisterManager() {
    }

    public static synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_register", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        installId = prefs.getString("install_id", null);
        if (deviceId == null || installId == null) {
            SecureRandom random = new SecureRandom();
            deviceId = String.valueOf(1_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000L);
            installId = String.valueOf(1_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000L);
            prefs.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        }
    }

    /** Null until init. */
    public static String getDeviceId() {
        return deviceId;
    }

    public static String getInstallId() {
        return installId;
    }
}
