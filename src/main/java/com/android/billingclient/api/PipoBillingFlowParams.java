package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

/**
 * Holds one purchase request. All fields are set by PipoBillingFlowParamsBuilder.build() and are
 * only read afterwards.
 */
public class PipoBillingFlowParams extends BillingFlowParams {

    private SkuDetails skuDetails;

    private String oldSku;

    private String accountId;

    private boolean vrPurchaseFlow;

    @ProrationMode
    private int  replaceSkusProrationMode = ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY;
    private String    developerId;

    public String getDevelopPayload() {
        return developPayload;
    }

    private String developPayload;

    @Override
    public  String getSku() {
        // Returns null when no SkuDetails was set, instead of throwing.
        return skuDetails ==null ?null:skuDetails.getSku();
    }

    /**
     * Returns the {@link BillingClient.SkuType}.
     */
    @Override
    public String getSkuType() {
        // Follows the same null rule as getSku().
        return skuDetails ==null ?null:skuDetails.getType();
    }

    /**
     * Returns the {@link SkuDetails} of the product being bought.
     */
    @Override
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Deprecated
    @Override
    public ArrayList<String> getOldSkus() {
        // Always builds a new one-element list. When oldSku is null, that single element is null.
        return new ArrayList<String>(Arrays.asList(oldSku));
    }

    @Override
    public String getOldSku() {
        return oldSku;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean getVrPurchaseFlow() {
        return vrPurchaseFlow;
    }

    @Override
    @ProrationMode
    public int getReplaceSkusProrationMode() {
        return replaceSkusProrationMode;
    }

    /**
     * Returns true if any extra parameters are set.
     */
    @Override
    boolean hasExtraParams() {
        // Only these four fields count. skuDetails, oldSku and developPayload never make this
        // true.
        return vrPurchaseFlow
                || accountId != null
                || developerId != null
                || replaceSkusProrationMode != ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY;
    }

    /**
     *  @return developer id for purchase
     */
    @Override
    public String getDeveloperId() {
        return developerId;
    }

    /**
     * This builder can be used to construct an instance of {@link PipoBillingFlowParams}.
     */
    public static class PipoBillingFlowParamsBuilder   {
        private SkuDetails skuDetails;
        private String oldSku;
        private String accountId;
        private boolean vrPurchaseFlow;

        @ProrationMode
        private int  replaceSkusProrationMode = ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY;
        private String    developerId;

        private String developPayload;


        /**
         * @param skuDetails details of the product to be bought.
         * @return This builder to accept further method calls.
         */
        public PipoBillingFlowParamsBuilder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Parses the product details from a JSON string.
         * @param skuDetailsJson JSON string describing the product.
         * @return This builder to accept further method calls.
         */
        private PipoBillingFlowParamsBuilder parseSkuDetails(String skuDetailsJson) {
            // On a JSON error, skuDetails keeps its previous value. The caller sees an unchecked
            // RuntimeException instead of the checked JSONException.
            try {
                skuDetails = new SkuDetails(skuDetailsJson);
            } catch (JSONException e) {
                throw new RuntimeException("Incorrect skuDetails JSON object!");
            }
            return this;
        }


        /**
         * Old SKUs for the purposes of subscription upgrade/downgrade. Only the first one is kept.
         *
         * @param oldSkus subscription(s) to be replaced by the subscription being bought.
         * @return This builder to accept further method calls.
         * @deprecated Use {@link #setOldSku} instead.
         */
        @Deprecated
        public  PipoBillingFlowParamsBuilder setOldSkus(ArrayList<String> oldSkus) {
            // A null or empty list leaves the earlier oldSku in place. Any elements after the
            // first are dropped.
            if (oldSkus != null && oldSkus.size() >0) {
                oldSku = oldSkus.get(0);
            }
            return this;
        }

        /**
         * SKU for the purposes of subscription upgrade/downgrade.
         *
         * @param oldSku subscription to be replaced by the subscription being bought.
         * @return This builder to accept further method calls.
         */
        public  PipoBillingFlowParamsBuilder setOldSku(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        /**
         * Old SKU for the purposes of subscription upgrade/downgrade. If this method is called
         * multiple times, the last one shall take place.
         *
         * @param oldSku subscription to be replaced by the subscription being bought.
         * @return This builder to accept further method calls.
         * @deprecated Use {@link #setOldSku(String)} instead.
         */
        @Deprecated
        public  PipoBillingFlowParamsBuilder addOldSku(String oldSku) {
            // Has the same effect as setOldSku. There is a single field, so each call overwrites
            // the previous one.
            this.oldSku = oldSku;
            return this;
        }

        /**
         * Replace SKU's proration mode.
         *
         * @param replaceSkusProrationMode Mode of proration during subscription
         *         upgrade/downgrade.
         * @return This builder to accept further method calls.
         */
        public  PipoBillingFlowParamsBuilder setReplaceSkusProrationMode(
                @ProrationMode int replaceSkusProrationMode) {
            this.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        /**
         * An optional obfuscated string that is uniquely associated with the user's account in your app.
         *
         * @param obfuscatedAccountId An obfuscated account Id string.
         * @return This builder to accept further method calls.
         */
        public  PipoBillingFlowParamsBuilder setAccountId(String obfuscatedAccountId) {
            this.accountId = obfuscatedAccountId;
            return this;
        }

        /**
         * @param vrPurchaseFlowEnabled If the purchase flow is for VR.
         * @return This builder to accept further method calls.
         */
        public  PipoBillingFlowParamsBuilder setVrPurchaseFlow(boolean vrPurchaseFlowEnabled) {
            this.vrPurchaseFlow = vrPurchaseFlowEnabled;
            return this;
        }

        /**
         * Set the developer ID which is associated with this payment request.
         *
         * @param developerId An developer ID string.
         * @return This builder to accept further method calls.
         */
        public  PipoBillingFlowParamsBuilder setDeveloperId(String developerId) {
            this.developerId = developerId;
            return this;
        }

        public  PipoBillingFlowParamsBuilder setDevelopPayload(String developPayload) {
            this.developPayload = developPayload;
            return this;
        }


        /**
         * Constructs an instance of {@link PipoBillingFlowParams}.
         */
        public  PipoBillingFlowParams build() {
            // Each call yields a new instance, so later builder changes do not reach params
            // already built. The SkuDetails object itself is shared, not copied.
            PipoBillingFlowParams pipoBillingFlowParams = new PipoBillingFlowParams();

            pipoBillingFlowParams.skuDetails = this.skuDetails;
            pipoBillingFlowParams.oldSku = this.oldSku;
            pipoBillingFlowParams.accountId = this.accountId;
            pipoBillingFlowParams.vrPurchaseFlow = this.vrPurchaseFlow;
            pipoBillingFlowParams.replaceSkusProrationMode = this.replaceSkusProrationMode;
            pipoBillingFlowParams.developerId = this.developerId;
            pipoBillingFlowParams.developPayload = this.developPayload;

            return pipoBillingFlowParams;
        }
    }
}
