/*
 * Reads the token from the account holder on every call rather than caching it. The two ids live
 * in volatile statics, so a value set on one thread is seen by readers on any other. Both ids stay
 * null until their setters run.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.melbevia.AccountInfoHolder;

/** Values of the running session: the logged-in user's token and id, the attribution id. */
public final class GameSdkConfig {
    private static volatile String uniqueId;
    private static volatile String adid;

    private GameSdkConfig() {
    }

    /** The token of the logged-in user; null while no one is logged in. */
    public static String getAccessToken() {
        TTUserInfo user = AccountInfoHolder.getInstance().getTTUserInfo();
        return user == null ? null : user.token;
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    public static void setUniqueId(String id) {
        uniqueId = id;
    }

    public static String getAdid() {
        return adid;
    }

    public static void setAdid(String id) {
        adid = id;
    }
}
