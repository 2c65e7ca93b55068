/* Stand-in for the store billing client's purchase parameters: the members PipoBillingFlowParams overrides. */
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * There is no newBuilder here, unlike the library, whose instances come from
 * BillingFlowParams.newBuilder().
 */
public abstract class BillingFlowParams {
    public @interface ProrationMode {
        int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY = 0;
    }

    public abstract String getSku();

    public abstract String getSkuType();

    public abstract SkuDetails getSkuDetails();

    public abstract ArrayList<String> getOldSkus();

    public abstract String getOldSku();

    public abstract String getAccountId();

    public abstract boolean getVrPurchaseFlow();

    public abstract int getReplaceSkusProrationMode();

    public abstract String getDeveloperId();

    abstract boolean hasExtraParams();
}
