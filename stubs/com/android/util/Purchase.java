/* Stand-in for the in-app billing helper's purchase record (the store's IAB v3 sample helper). */
package com.android.util;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String developerPayload;

    /**
     * No signature or getSku here; the sample helper's Purchase parses the store's JSON.
     */
    Purchase(String orderId, String sku, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", sku=" + sku + ", payload=" + developerPayload + "}";
    }
}
