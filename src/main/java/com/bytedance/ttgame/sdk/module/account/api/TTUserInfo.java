/*
 * Holds public, mutable fields with getters for only two of them; a new instance has zero ids,
 * type 0, false flags and null strings.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/**
 * The logged-in user the SDK holds, as the game sees it.
 */
public class TTUserInfo {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    public int userType;
    public boolean isBound;
    public long loginTime;
    public boolean hasPwd;
    public String mobile;
    public String sdkOpenId;
    public long ttUserId;

    public int getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }
}
