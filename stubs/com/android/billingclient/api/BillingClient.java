/* Stand-in for the store billing client: unpaid (a purchase flow ends USER_CANCELED, no purchase) unless a test calls setPaid(true) or deliverPurchase; answers on the main thread. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static volatile boolean paid = false;
    /** The store's paid purchases by purchase token. */
    private static final Map<String, Purchase> purchases = new ConcurrentHashMap<>();
    /** The listeners of the clients not yet ended. */
    private static final List<PurchasesUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        listeners.add(listener);
    }

    /** For tests only: lets purchase flows answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: a paid purchase that the store delivers outside any purchase flow, to every open client. */
    public static void deliverPurchase(String sku, String developerPayload) {
        List<Purchase> bought = Collections.singletonList(newPurchase(sku, developerPayload));
        for (PurchasesUpdatedListener each : listeners) {
            each.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
        }
    }

    /** The store's record of a paid purchase, as a receipt check asks for it; null for any other token. */
    public static Purchase findPurchase(String purchaseToken) {
        return purchaseToken == null ? null : purchases.get(purchaseToken);
    }

    private static Purchase newPurchase(String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        Purchase purchase = new Purchase(sku, token, developerPayload);
        purchases.put(token, purchase);
        return purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            // Every requested sku gets details with only its id and type, even unknown ones; the
            // library answers only for products the store has.
            for (String sku : skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", skuType).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Opens no store screen: the answer goes to the client's listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String payload = params instanceof PipoBillingFlowParams ? ((PipoBillingFlowParams) params).getDevelopPayload() : null;
        final BillingResult result = paid ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not paid.");
        final List<Purchase> bought = paid ? Collections.singletonList(newPurchase(params.getSku(), payload)) : null;
        main.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Only stops deliverPurchase reaching this client; its other calls still answer, while the
     * library's ended client answers SERVICE_DISCONNECTED.
     */
    public void endConnection() {
        listeners.remove(listener);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener; the library's build throws IllegalArgumentException when no
         * listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
