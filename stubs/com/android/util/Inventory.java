/* Stand-in for the in-app billing helper's inventory (the store's IAB v3 sample helper). */
package com.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final List<Purchase> purchases;

    /**
     * Keeps repeated skus; the sample helper's inventory keys purchases by sku, one each.
     */
    Inventory(List<Purchase> purchases, List<String> skus) {
        this.purchases = new ArrayList<>(purchases);
        for (String sku : skus) {
            skuMap.put(sku, new SkuDetails(sku));
        }
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    @Override
    public String toString() {
        return "Inventory{skus=" + skuMap.keySet() + ", purchases=" + purchases + "}";
    }
}
