/*
 * Checks Google sign-in and billing through the plugin that GameActivity registers under the name
 * "google". start() launches the activity with the stub IabHelper paid or not. Because
 * GoogleHelper is a singleton, it first ends the activity left from an earlier test. engineGot()
 * drains the main looper, returns everything the engine received since its last call and clears
 * the list, so each assertion sees only the messages of the steps just before it. The test expects
 * billing calls to return a status code: -1 for no billing, 1 for idle, 2 for querying, 3 for
 * purchasing and 4 for consuming.
 */
package com.renmevia.googleImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.util.IabHelper;
import com.android.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.renmevia.gse.DexPluginsHelper;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleHelperTest {
    /** Starts the app as the OS does, with billing paid or not, and returns the plugin as the engine gets it. */
    private GoogleHelper start(boolean paid) {
        IabHelper.setPaid(paid);
        // Ends the previous test's activity so the singleton attaches to the new one instead of
        // the old.
        GoogleHelper.getInstance().onDestroyActivity(null); // end an earlier test's activity
        UnityPlayer.messages.clear();
        Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Taken from the plugin registry rather than getInstance, to match how the engine reaches
        // it.
        return (GoogleHelper) DexPluginsHelper.getPlugin("google");
    }

    private static String engineGot() {
        ShadowLooper.idleMainLooper();
        String all = String.join("\n", UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return all;
    }

    @After
    public void unpaid() {
        IabHelper.setPaid(false);
        GoogleHelper.getInstance().onDestroyActivity(null);
    }

    @Test
    public void signInIsRefused() {
        GoogleHelper google = start(false);
        engineGot();
        // In this environment sign-in is refused. Login returns 0 and reports failure with no
        // data, while the logout and revoke failures that follow do carry data.
        assertEquals(0, google.login(false));
        assertTrue(engineGot().contains("OnAndroidMessage(SdkLoginFail)"));
        assertNull(DexUtil.getData("SdkLoginFailData"));
        assertFalse(google.isLogined());

        google.logout();
        google.revokeAccess();
        String got = engineGot();
        assertTrue(got, got.contains("(SdkLogoutFail)") && got.contains("(MSG_GOOGLE_REVOKE_ACCESS_FAIL)"));
        assertNotNull(DexUtil.getData("SdkLogoutFailData"));
    }

    @Test
    public void connectPendingAtDestroyIsStartedByTheNextActivity() {
        start(false).login(false); // the activity goes while its connect is pending
        GoogleHelper google = start(false);
        engineGot();
        google.login(false);
        assertTrue(engineGot().contains("(SdkLoginFail)"));
    }

    @Test
    public void resolvedConnectionProblemConnectsAgain() {
        GoogleHelper google = start(false);
        Activity activity = DexUtil.getActivityContext();
        google.login(false);
        google.onConnectionFailed(new ConnectionResult(4) { // the store asks the user to sign in
            @Override
            public boolean hasResolution() {
                return true;
            }

            @Override
            public void startResolutionForResult(Activity activity, int requestCode) {
                activity.startActivityForResult(new Intent("resolve"), requestCode);
            }
        });
        engineGot();
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        // A RESULT_OK from the resolution makes the helper connect again, and that new connect is
        // refused in turn.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        assertTrue(engineGot().contains("(SdkLoginFail)"));
        assertNull(DexUtil.getData("SdkLoginFailData")); // the new connect's refusal, not a sign-in result
    }

    @Test
    public void unpaidBillingStartsNothing() {
        GoogleHelper google = start(false);
        String got = engineGot();
        // Account setup succeeds even when billing is unpaid. From then on every billing call
        // returns -1 and nothing starts.
        assertTrue(got, got.contains("(SdkAccountInitSuccess)") && got.contains("(SdkPaymentInitFail)"));
        google.regProductID("gem");
        assertEquals(-1, google.querySkus());
        assertEquals(-1, google.purchase("gem", "order-1"));
        assertEquals(-1, google.consumePurchase("order-1"));
        assertEquals(-1, google.getIabStatus());
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumed() {
        GoogleHelper google = start(true);
        assertTrue(engineGot().contains("(SdkPaymentInitSuccess)"));
        google.regProductID("gem");
        assertEquals(2, google.querySkus());
        assertTrue(engineGot().contains("(SdkQueryProdSuccess)"));
        assertNotNull(google.getSkuDetail("gem"));

        assertEquals(3, google.purchase("gem", "order-1"));
        assertTrue(engineGot().contains("(SdkPurchaseSuccess)"));
        Purchase purchase = (Purchase) DexUtil.getData("SdkPurchaseSuccessData");
        // The purchase passed to the engine is the very object the helper keeps as owned.
        // Consuming it removes it.
        assertSame(purchase, google.getOwnedPurchase(purchase.getOrderId()));

        assertEquals(4, google.consumePurchase(purchase.getOrderId()));
        assertTrue(engineGot().contains("(SdkConsumeSuccess)"));
        assertNull(google.getOwnedPurchase(purchase.getOrderId()));
    }

    @Test
    public void iabStatusCodes() {
        GoogleHelper google = start(true);
        assertEquals(1, google.getIabStatus());
        // Returns 1 because no details were queried for "unknown", so no purchase starts.
        assertEquals(1, google.purchase("unknown", "order-2")); // no details queried: nothing starts
        google.regProductID("coin");
        assertEquals(2, google.querySkus());
        // A purchase attempted during a query returns the busy status 2, and a query attempted
        // during a purchase returns 3.
        assertEquals(2, google.purchase("coin", "order-2")); // busy querying
        engineGot();
        assertEquals(3, google.purchase("coin", "order-2"));
        assertEquals(3, google.querySkus()); // busy purchasing
        engineGot();

        // owned purchases are all consumed at once, and a new query finds none of them
        google.purchase("coin", "order-3");
        engineGot();
        // Consumes every owned purchase at once. The query after it returns an empty list of
        // multiple purchases.
        assertEquals(4, google.consumeAllPurchases());
        engineGot();
        google.regProductID("coin");
        google.querySkus();
        engineGot();
        assertTrue(((List<?>) DexUtil.getData("SdkMultiPurchasesSuccessData")).isEmpty());

        // billing lost after setup: the query fails, and billing is idle again
        IabHelper.setPaid(false);
        google.regProductID("coin");
        assertEquals(2, google.querySkus());
        assertTrue(engineGot().contains("(SdkQueryProdFail)"));
        assertEquals(1, google.getIabStatus());
    }
}
