/*
 * Robolectric tests for the plugin registered as herog, driven through SDKManager and OrderInfo
 * and checked through engine messages and DexUtil data. start sets up GameActivity, fetches the
 * plugin from DexPluginsHelper and drains the startup messages, so each test sees only its own.
 * unpaid resets SDKManager's static paid flag after every test, so a paid state cannot carry into
 * the next test. engineGot runs the main looper, returns every queued message joined by newlines
 * and clears the list.
 */
package com.renmevia.herogImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hero.global.OrderInfo;
import com.hero.global.SDKManager;
import com.renmevia.gse.DexPluginsHelper;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HerogHelperTest {
    private HerogHelper hero;

    @Before
    public void start() {
        Robolectric.buildActivity(GameActivity.class).setup();
        hero = (HerogHelper) DexPluginsHelper.getPlugin("herog");
        engineGot();
    }

    @After
    public void unpaid() {
        SDKManager.setPaid(false);
    }

    private static String engineGot() {
        // Messages reach the list only when the main looper runs, so it must run before the list
        // is read.
        ShadowLooper.idleMainLooper();
        String all = String.join("\n", UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return all;
    }

    @Test
    public void loginAndPay() {
        hero.login();
        assertTrue(engineGot().contains("(SdkLoginSuccess)"));
        assertNotNull(DexUtil.getData("LoginUID"));
        assertNotNull(DexUtil.getData("LoginToken"));

        // Without setPaid(true) the purchase fails and its reason is stored under SdkMsg.
        hero.pay(new OrderInfo("gem"));
        assertTrue(engineGot().contains("(SdkPurchaseFail)"));
        assertNotNull(DexUtil.getData("SdkMsg"));

        SDKManager.setPaid(true);
        hero.pay(new OrderInfo("gem"));
        assertTrue(engineGot().contains("(SdkPurchaseSuccess)"));
        // The order id ends with the product id that was given to OrderInfo.
        assertTrue(((String) DexUtil.getData("OrderID")).endsWith("gem"));
    }

    @Test
    public void resultStatesReachTheEngine() {
        // assertEquals compares against a boxed Integer, so the login type must be stored as an
        // Integer 3, not as a string.
        hero.silenceLogin(3);
        engineGot();
        assertEquals(3, DexUtil.getData("LoginUserType"));
        // Switching account sends a logout followed by a login, and the new type 5 replaces 3.
        hero.switchAccount(5);
        String switched = engineGot();
        assertTrue(switched, switched.contains("(SdkLogoutSuccess)") && switched.contains("(SdkLoginSuccess)"));
        assertEquals(5, DexUtil.getData("LoginUserType"));

        // the signed-in type is bound already: state -2, then the bound types
        hero.startBind(5);
        assertTrue(engineGot().contains("(SdkBindAccFail)"));
        // Type 7 is not bound yet, so binding succeeds, and the bind-state query then lists 7.
        hero.startBind(7);
        assertTrue(engineGot().contains("(SdkBindAccSuccess)"));
        hero.getBindState();
        assertTrue(engineGot().contains("(SdkBindStateQuery)"));
        assertTrue(((String) DexUtil.getData("SdkBindStateQueryData")).contains("7"));

        hero.logout();
        assertTrue(engineGot().contains("(SdkLogoutSuccess)"));
        // After logout the bind-state query fails.
        hero.getBindState();
        assertTrue(engineGot().contains("(SdkBindStateQueryFail)"));
    }
}
