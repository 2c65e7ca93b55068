/* Stand-in for the in-app billing helper's product details (the store's IAB v3 sample helper). */
package com.android.util;

/**
 * Holds only the sku; the sample helper's also has price and title.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + "}";
    }
}
