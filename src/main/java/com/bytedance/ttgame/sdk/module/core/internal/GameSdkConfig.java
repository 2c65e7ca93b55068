package com.bytedance.ttgame.sdk.module.core.internal;

/** Values of the running session: the logged-in user's token and id, the attribution id. */
public final class GameSdkConfig {
    private static volatile String accessToken;
    private static volatile String uniqueId;
    private static volatile String adid;

    private GameSdkConfig() {
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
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
