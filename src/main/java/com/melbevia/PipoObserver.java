/*
 * The callback that PipoPayManager's notifyObserver calls once for each purchase that ends,
 * whether at the store step or at the receipt upload.
 */
package com.melbevia;

/**
 * Receives the end of each purchase: the request of a newPay call, or one made from a purchase that
 * the store delivered outside any newPay call. Code 0 is success.
 */
public interface PipoObserver {
    void onPayResult(PipoPayRequest request, int code, String message);
}
