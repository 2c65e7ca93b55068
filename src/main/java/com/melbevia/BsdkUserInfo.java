/*
 * Immutable holder of a user's id and type: both are set once in the constructor and only read
 * back through the getters.
 */
package com.melbevia;

/** The B-side user of the page (user id and type), sent to whitelisted pages when set. */
public class BsdkUserInfo {
    private final String userId;
    private final String userType;

    public BsdkUserInfo(String userId, String userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }
}
