/*
 * Carries a purchase request as public, mutable fields, each paired with a plain getter. Callers
 * may set fields directly and read them back either way. Nothing is checked, defaulted or tied
 * together, so any field may be null and the role and server values need not agree with one
 * another.
 */
package com.bytedance.ttgame.rocketapi.pay;

/** What the game asks to buy, and for which role. */
public class RocketPayInfo {
    public String currency;
    public String extraInfo;
    public String productId;
    public String roleId;
    public String roleLevel;
    public String roleVipLevel;
    public String roleName;
    public String serverId;
    public String sdkOpenId;

    public String getCurrency() {
        return currency;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }
}
