/*
 * Runs one purchase at a time through BillingClient. executeNewPay stores the request and activity
 * as pending and queries the product. The query callback launches the purchase flow.
 * onPurchasesUpdated matches each purchase to the pending request by order id and sends its token
 * to PipoTokenUploader. Every end reaches the PipoObserver, and finish clears the pending state
 * when a pay ends before any upload.
 */
package com.melbevia;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PipoBillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the purchases of one PipoPay: store product details, the store's purchase flow, then the
 * receipt check of each purchase (PipoTokenUploader); every end goes to the PipoObserver.
 */
public class PipoPayManager implements PurchasesUpdatedListener {
    private static final String TAG = "{PipoPay}";

    private final PipoPay pipoPay;
    private final BillingClient billingClient;
    /**
     * Product details cached by sku from every query answer and never cleared, so a product seen
     * once stays known.
     */
    private final Map<String, SkuDetails> skuDetails = new ConcurrentHashMap<>();
    private PipoPayRequest pending;
    /**
     * Non-null only until the purchase flow launches, so a second query answer cannot launch the
     * flow again for the same pay.
     */
    private Activity pendingActivity;

    public PipoPayManager(PipoPay pipoPay) {
        this.pipoPay = pipoPay;
        HttpClientFacade.setPipoHttpClient(pipoPay.getPipoHttpClient());
        PipoLogManager.getInstance().setLogListener(pipoPay.getPipoLogger());
        // This manager is the purchases listener, so every purchase the store reports, whether for
        // a pay or for none, arrives in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(pipoPay.getContext()).setListener(this).build();
    }

    public void executeNewPay(Activity activity, PipoPayRequest request) {
        PayLogger.d(TAG, "new pay: " + request.getProductId() + ", order " + request.getOrderId());
        pending = request;
        pendingActivity = activity;
        queryProductDetails(Collections.singletonList(request.getProductId()));
    }

    /** Asks the store for the products; a pending pay starts its purchase flow once its product is known. */
    public void queryProductDetails(List<String> skus) {
        billingClient.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (list != null) {
                    for (SkuDetails details : list) {
                        skuDetails.put(details.getSku(), details);
                    }
                }
                PipoPayRequest request = pending;
                // A query with no pending pay, or an answer that comes after the flow already
                // launched, only fills the cache.
                if (request == null || pendingActivity == null) {
                    return;
                }
                SkuDetails details = skuDetails.get(request.getProductId());
                if (details == null) {
                    // The store said OK but the product is absent, so the pay ends with -1. A
                    // store error keeps its own code: for example, SERVICE_UNAVAILABLE is passed
                    // on as that code.
                    finish(request, billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? -1
                            : billingResult.getResponseCode(), "product not found in the store: " + request.getProductId());
                    return;
                }
                Activity activity = pendingActivity;
                pendingActivity = null;
                PipoBillingFlowParams params = new PipoBillingFlowParams.PipoBillingFlowParamsBuilder()
                        .setSkuDetails(details)
                        .setAccountId(request.getUserId())
                        .setDevelopPayload(request.getOrderId())
                        .build();
                BillingResult launched = billingClient.launchBillingFlow(activity, params);
                // On OK the outcome comes later through onPurchasesUpdated; any other code ends
                // the pay at once.
                if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    finish(request, launched.getResponseCode(), launched.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A failed or empty update, a user cancel included, ends the pending pay with the store's
        // code; with no pay pending it is dropped.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (pending != null) {
                finish(pending, billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
            return;
        }
        for (Purchase purchase : purchases) {
            PipoPayRequest request = pending;
            // Only the first purchase carrying the pending order id takes the pending request,
            // because the match clears pending. Any other purchase gets a request built from the
            // purchase itself, with no user id.
            if (request == null || !request.getOrderId().equals(purchase.getDeveloperPayload())) {
                // Delivered outside this pay: its own request, from the purchase.
                request = new PipoPayRequest(purchase.getSku(), purchase.getDeveloperPayload(), null);
            } else {
                pending = null;
            }
            // Nothing is reported here; the observer hears about a purchase only after its token
            // upload ends.
            uploadToken(request, purchase);
        }
    }

    private void uploadToken(final PipoPayRequest request, Purchase purchase) {
        TokenInfo tokenInfo = new TokenInfo(request.getOrderId(), purchase.getSku(), purchase.getPurchaseToken());
        new PipoTokenUploader(pipoPay.getIapKey(), tokenInfo, new PayCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity result) {
                // A successful upload always reports code 0, with the server's message.
                notifyObserver(request, 0, result.message);
            }

            @Override
            public void onFailed(int code, String msg) {
                notifyObserver(request, code, msg);
            }
        }).execute();
    }

    private void finish(PipoPayRequest request, int code, String message) {
        pending = null;
        pendingActivity = null;
        notifyObserver(request, code, message);
    }

    private void notifyObserver(PipoPayRequest request, int code, String message) {
        PayLogger.i(TAG, "pay result: order %s, code %d, %s", request.getOrderId(), code, message);
        // The observer is read at each result, so one set later still receives it; with none set,
        // the result is only logged.
        PipoObserver observer = pipoPay.getPipoObserver();
        if (observer != null) {
            observer.onPayResult(request, code, message);
        }
    }

    public void release() {
        billingClient.endConnection();
        pending = null;
        pendingActivity = null;
    }
}
