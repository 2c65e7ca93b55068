/*
 * An immutable purchase record that PipoPayManager builds for PipoTokenUploader; toJsonString
 * turns it into one JSON object.
 */
package com.melbevia;

import org.json.JSONException;
import org.json.JSONObject;

/** What a receipt check needs of one purchase. */
public class TokenInfo {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;

    public TokenInfo(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    /** Every field, by its name. */
    public String toJsonString() throws IllegalAccessException, JSONException {
        // JSONObject.put removes a key whose value is null, so a purchase without an order id
        // yields only productId and purchaseToken.
        return new JSONObject().put("orderId", orderId).put("productId", productId)
                .put("purchaseToken", purchaseToken).toString();
    }
}
