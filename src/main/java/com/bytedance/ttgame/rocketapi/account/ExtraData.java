/*
 * Plain carrier for one account as handed to the game: public fields filled by Rocket's
 * toExtraData from the SDK's user record and read through getters.
 */
package com.bytedance.ttgame.rocketapi.account;

/** An account as the game sees it. */
public class ExtraData {
    public int userType;
    /**
     * Derived by Rocket's mapping: true only when userType is 1.
     */
    public boolean guest;
    /**
     * Filled from the cloud config at conversion time, so it is the same for every account
     * converted then.
     */
    public int identityType;
    public String channel;
    /**
     * channelId holds the user's sdkOpenId, while channel comes from the SDK settings.
     */
    public String channelId;
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    /**
     * Decides bindUser's outcome: a bind flow succeeds only when this is true.
     */
    public boolean bound;
    public long loginTime;
    public boolean hasPwd;
    public String mobile;
    public long ttUserId;

    public int getUserType() {
        return userType;
    }

    public boolean isGuest() {
        return guest;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public boolean isBound() {
        return bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public long getTtUserId() {
        return ttUserId;
    }
}
