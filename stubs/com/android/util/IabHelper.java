/* Stand-in for the in-app billing helper (the store's IAB v3 sample): unpaid unless a test calls setPaid(true); answers on the main thread. */
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static volatile boolean paid = false;
    /** The store account's owned purchases by order id. */
    private static final Map<String, Purchase> owned = Collections.synchronizedMap(new LinkedHashMap<String, Purchase>());
    private static int orderCount = 0;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** For tests only: lets billing answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The key is ignored, so no purchase is signature-checked; the sample helper verifies each
     * purchase with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Binds to no service and may run again; the sample helper throws IllegalStateException when
     * already set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = paid ? ok("Setup successful.") : unavailable();
        main.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void disposeWhenFinished() {
    }

    /**
     * Needs no earlier setup; the sample helper throws IllegalStateException before setup is done.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) {
        final IabResult result = paid ? ok("Inventory refresh successful.") : unavailable();
        final Inventory inventory = paid ? new Inventory(new ArrayList<>(owned.values()),
                querySkuDetails && moreItemSkus != null ? moreItemSkus : new ArrayList<String>()) : null;
        main.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Answers the listener straight away; the sample helper opens the store screen, answers from
     * handleActivityResult and throws if another async operation runs.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase = null;
        if (paid) {
            synchronized (owned) {
                purchase = new Purchase("GPA.stand-in." + (++orderCount), sku, extraData);
                owned.put(purchase.getOrderId(), purchase);
            }
        }
        final IabResult result = paid ? ok("Success") : unavailable();
        final Purchase bought = purchase;
        main.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, bought);
            }
        });
    }

    /** No store screen is opened, so there is no activity result to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result = consume(purchase);
        main.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        final List<IabResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        main.post(new Runnable() {
            public void run() {
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    private static IabResult consume(Purchase purchase) {
        if (!paid) {
            return unavailable();
        }
        return owned.remove(purchase.getOrderId()) != null ? ok("Successful consume of sku")
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getOrderId());
    }

    private static IabResult ok(String message) {
        return new IabResult(BILLING_RESPONSE_RESULT_OK, message);
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }
}
