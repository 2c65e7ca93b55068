/*
 * Being Serializable lets accounts travel in Bundles. With no equals override, lists match an
 * account only by identity. A new instance has zero ids, false flags and null strings.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import java.io.Serializable;

/** An account as the server sends it and as the table user_info keeps it (JSON names: snake_case). */
public class UserInfoData implements Serializable {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    public boolean isVerified;
    public int userType;
    public boolean isPay;
    public boolean isBound;
    public long loginTime;
    public boolean hasPwd;
    public String mobile;
    public String sdkOpenId;
    public long ttUserId;
    public String email;
}
