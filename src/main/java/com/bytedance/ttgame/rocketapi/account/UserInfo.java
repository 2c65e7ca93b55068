/*
 * Holds a token and extra data, both fixed by the constructor; nothing is checked, so either one
 * may be null.
 */
package com.bytedance.ttgame.rocketapi.account;

/** A logged-in user: the session token and the account's data. */
public class UserInfo {
    private final String token;
    private final ExtraData extraData;

    public UserInfo(String token, ExtraData extraData) {
        this.token = token;
        this.extraData = extraData;
    }

    public String getToken() {
        return token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }
}
