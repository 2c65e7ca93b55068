/*
 * Static entry points for account components: a shared account manager from AccountManagerImpl, a
 * Context-bound settings instance, and new BDAccountApiImpl and PlatformApiImpl objects per call,
 * with both platform methods building PlatformApiImpl under different interface types.
 */
package com.melbevia;

import android.content.Context;

public class AccountApiFactory {

    public static AccountManager instance() {
        return AccountManagerImpl.instance();
    }

    public static AccountApi createBDAccountApi(Context context) {
        return new BDAccountApiImpl(context);
    }

    public static Settings getSettingsInstance(Context context) {
        return SettingsProvider.getInstance(context);
    }

    @Deprecated
    public static LegacyPlatformApi createBDAccountPlatformAPI(Context context) {
        return new PlatformApiImpl(context);
    }

    public static PlatformApi createPlatformAPI(Context context) {
    	return new PlatformApiImpl(context);
    }
}
