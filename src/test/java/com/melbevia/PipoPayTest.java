/*
 * Drives a purchase end to end through BytedHelper.pay, then checks PipoPay's own rules using a
 * recording HTTP client. The purchase test copies the order ids in PayRoutes.orders before each
 * pay and diffs them afterwards to find the order that pay created. It reads the outcome through
 * UnityPlayer.messages and DexUtil data. BillingClient's paid flag is static, so the test switches
 * it on part way and the @After method switches it off again. The PipoPay tests build their own
 * instance and assert on the shared seen list.
 */
package com.melbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.renmevia.bytedImpl.BytedHelper;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdkserver.PayRoutes;
import sdkserver.ServerRule;

/** Pay through BytedHelper as the engine calls it, then the pay SDK's rules. */
@RunWith(RobolectricTestRunner.class)
public class PipoPayTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Collects, in order, the recorder's requests and the callback or log lines of the PipoPay
     * tests.
     */
    private final List<String> seen = new ArrayList<>();

    /** An HTTP client that records each request and sends none. */
    private final HttpClient recorder = new HttpClient() {
        public void get(String url, HttpCallback callback) {
            seen.add("GET " + url);
        }

        public void post(String url, Map<String, String> params, HttpCallback callback) {
            seen.add("POST " + url);
        }
    };

    /**
     * The paid flag is static and outlives the test, so it is cleared here and later tests start
     * with an unpaid store.
     */
    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    /**
     * Reads while holding the list's lock, so the check does not race with messages added on other
     * threads. The text must match the engine call exactly, for example
     * u1main.OnAndroidMessage(SdkPurchaseFail).
     */
    private static boolean received(String message) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains("u1main.OnAndroidMessage(" + message + ")");
        }
    }

    @Test
    public void payCreatesOrderThenFailsUnpaidOrSucceedsPaid() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        RocketPayInfo info = new RocketPayInfo();
        info.productId = "gem_60";
        info.roleId = "r1";
        info.serverId = "s1";
        info.currency = "USD";
        // A copy of the current order ids, so the set difference below leaves only the order this
        // pay creates.
        Set<String> orders = new HashSet<>(PayRoutes.orders.keySet());
        UnityPlayer.messages.clear();
        BytedHelper.getInstance().pay(info);
        assertTrue(ServerRule.await(() -> received("SdkPurchaseFail")));
        assertEquals(1, DexUtil.getData("SdkPurchaseFailCode"));
        assertEquals("Purchase not paid.", DexUtil.getData("SdkPurchaseFailData"));
        Set<String> created = new HashSet<>(PayRoutes.orders.keySet());
        created.removeAll(orders);
        // Exactly one new order must exist. It carries the role id, and it has no paid field
        // because the unpaid store refused the purchase.
        assertEquals(1, created.size());
        String unpaidOrder = created.iterator().next();
        assertEquals("r1", PayRoutes.orders.get(unpaidOrder).getString("role_id"));
        assertFalse(PayRoutes.orders.get(unpaidOrder).has("paid"));

        // With the store paid, the same product info yields a second order whose id comes back as
        // the success data.
        BillingClient.setPaid(true);
        UnityPlayer.messages.clear();
        BytedHelper.getInstance().pay(info);
        assertTrue(ServerRule.await(() -> received("SdkPurchaseSuccess")));
        String paidOrder = (String) DexUtil.getData("SdkPurchaseSuccessData");
        assertTrue(PayRoutes.orders.get(paidOrder).getBoolean("paid")); // receipt checked on the server

        // the store delivers the unpaid order's purchase later, outside pay: the extra-pay callback logs it
        BillingClient.deliverPurchase("gem_60", unpaidOrder);
        assertTrue(ServerRule.await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("补单成功：gem_60"))));
        assertTrue(PayRoutes.orders.get(unpaidOrder).getBoolean("paid"));
    }

    @Test
    public void emptyIapKeyIsRejected() {
        // Both null and the empty string must be refused. The AssertionError is not an
        // IllegalArgumentException, so it escapes the catch and fails the test if build succeeds.
        for (String key : new String[]{null, ""}) {
            try {
                PipoPay.newBuilder(RuntimeEnvironment.getApplication()).iapKey(key).build();
                throw new AssertionError("built without an iap key");
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().contains("iapKey is empty"));
            }
        }
    }

    @Test
    public void missingTokenInfoFailsWith205WithoutRequest() {
        PipoPay pay = PipoPay.newBuilder(RuntimeEnvironment.getApplication()).iapKey("k").pipoHttpClient(recorder).build();
        // Null token info must fail with 205 before any request is made, so seen holds only that
        // line and no GET or POST from recorder.
        new PipoTokenUploader("m1", null, new PayCallback<ResponseEntity>() {
            public void onSuccess(ResponseEntity result) {
                seen.add("success");
            }

            public void onFailed(int code, String msg) {
                seen.add(code + " " + msg);
            }
        }).execute();
        pay.release();
        assertEquals(Collections.singletonList("205 tokeninfo is empty."), seen);
    }

    @Test
    public void releasedPayDoesNothing() {
        PipoPay pay = PipoPay.newBuilder(RuntimeEnvironment.getApplication()).iapKey("k").pipoHttpClient(recorder)
                .pipoObserver((request, code, message) -> seen.add("result " + code))
                .pipoLog((tag, message) -> seen.add("log " + message)).build();
        // Released first: the later pay, the logger call and the drained main looper must reach
        // neither the observer, the log hook nor the HTTP client.
        pay.release();
        pay.newPay(Robolectric.buildActivity(Activity.class).setup().get(), new PipoPayRequest("gem_60", "o1", "u1"));
        PayLogger.d("{PipoPay}", "after release");
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), seen);
    }
}
