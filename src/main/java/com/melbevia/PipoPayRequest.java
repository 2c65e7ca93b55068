/*
 * An immutable value passed from executeNewPay through the purchase flow to the observer.
 * PipoPayManager also builds one from a purchase delivered outside a pay, leaving userId null.
 */
package com.melbevia;

/** One purchase: the store product, the SDK's order for it, and the buyer. */
public class PipoPayRequest {
    private final String productId;
    private final String orderId;
    private final String userId;

    public PipoPayRequest(String productId, String orderId, String userId) {
        this.productId = productId;
        this.orderId = orderId;
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }
}
