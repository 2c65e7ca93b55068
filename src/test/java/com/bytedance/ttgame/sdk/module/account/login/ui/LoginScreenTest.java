/*
 * Walks the login screen as a user would. The game calls BytedHelper.login(), GameActivity starts
 * LoginActivity, and the test builds it and clicks buttons, dialogs and navigation pages. Success
 * is judged by the SdkLoginSuccess message sent to Unity, the user held by AccountInfoHolder, and
 * the uid and token in the DexUtil data exchange. LoginConfig's sort and platform ids decide which
 * platform buttons show, and the cloud config decides whether the visitor button shows.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdkserver.ServerRule.await;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMoreFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.ProtocolFragment;
import com.melbevia.AccountInfoHolder;
import com.melbevia.CloudConfigManager;
import com.melbevia.LoginConfig;
import com.renmevia.bytedImpl.BytedHelper;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.AccountRoutes;
import sdkserver.ServerRule;

/** The login screen as the game opens it with login() and the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Rule
    public ServerRule server = new ServerRule();

    private GameActivity game;
    private LoginActivity login;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Both are static, so they are reset here so that messages and platform settings from
        // earlier tests do not leak in.
        UnityPlayer.messages.clear();
        LoginConfig.config = new LoginConfig();
    }

    /** The game calls login(): the login screen opens. */
    private void openLogin() throws Exception {
        BytedHelper.getInstance().login();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login layout fills in after setup, so the test waits for the visitor button before
        // any click.
        assertTrue(await(() -> login.findViewById(R.id.btn_fast_game) != null));
    }

    private static boolean received(String message) {
        synchronized (UnityPlayer.messages) {
            // The check reads under the list's monitor and needs the whole call text to match
            // exactly, including the "u1main.OnAndroidMessage(" wrapper.
            return UnityPlayer.messages.contains("u1main.OnAndroidMessage(" + message + ")");
        }
    }

    /** The game got SdkLoginSuccess with the data of the user the SDK now holds. */
    private void assertLoggedIn(int userType) throws Exception {
        assertTrue(await(() -> received("SdkLoginSuccess")));
        TTUserInfo user = AccountInfoHolder.getInstance().getTTUserInfo();
        // Beyond the message, the held user must have the expected type. Its uid and token must
        // match what DexUtil exchanges, and the login screen must be finishing.
        assertEquals(userType, user.userType);
        assertEquals(user.userId, DexUtil.getData("LoginUID"));
        assertEquals(user.token, DexUtil.getData("LoginToken"));
        assertTrue(BytedHelper.getInstance().isLogin());
        assertTrue(login.isFinishing());
    }

    /** The user ticks or unticks the consent box (its state is kept from earlier logins). */
    private void consent(boolean agree) {
        ((CheckBox) login.findViewById(R.id.cb_agree_protocol)).setChecked(agree);
    }

    private Fragment page() {
        // Two nested managers both use the my_nav_host_fragment id: the outer fragment's child
        // manager holds the page currently shown.
        return login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    private static List<String> buttons(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out count, so callers wait for the expected row
        // count first.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_login_type)).getText().toString());
        }
        return names;
    }

    @Test
    public void visitorLogin() throws Exception {
        openLogin();
        consent(true);
        login.findViewById(R.id.btn_fast_game).performClick();
        // Visitor login first asks for confirmation in an AlertDialog. The positive button
        // proceeds, and the user type must then be 1.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertLoggedIn(1);
    }

    @Test
    public void withoutConsentTheProtocolPageOpens() throws Exception {
        openLogin();
        consent(false);
        login.findViewById(R.id.btn_fast_game).performClick();
        // Without consent, the visitor button opens the protocol page instead of logging in. That
        // page loads the default user-protocol URL.
        assertTrue(await(() -> page() instanceof ProtocolFragment));
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) login.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(0);
        assertEquals(login.getString(R.string.gsdk_account_default_user_pro), shadowOf(web).getLastLoadedUrl());
        login.findViewById(R.id.btn_agree).performClick();
        // Agreeing returns to the login page with the consent box ticked, so the wait first needs
        // the box to exist again.
        assertTrue(await(() -> login.findViewById(R.id.cb_agree_protocol) != null && ((CheckBox) login.findViewById(R.id.cb_agree_protocol)).isChecked()));
    }

    @Test
    public void configuredPlatformLogsIn() throws Exception {
        // Only google is in the sort, and it has a platform id, so one Google button appears and
        // logging in gives user type 5.
        LoginConfig.config.sort = Arrays.asList("google");
        LoginConfig.config.googlePlatFormId = "g1";
        openLogin();
        consent(true);
        RecyclerView list = login.findViewById(R.id.rv_login);
        assertEquals(Arrays.asList("Google"), buttons(list));
        list.getChildAt(0).performClick();
        assertLoggedIn(5);
    }

    @Test
    public void unconfiguredPlatformShowsTheFailure() throws Exception {
        openLogin();
        consent(true);
        RecyclerView list = login.findViewById(R.id.rv_login);
        // The default config lists Facebook, Google and Line, none with a platform id. Tapping the
        // first shows the authorization-failure toast, sends no success message, and keeps the
        // screen open.
        assertEquals(Arrays.asList("Facebook", "Google", "Line"), buttons(list));
        list.getChildAt(0).performClick();
        assertEquals(login.getString(R.string.gsdk_account_authorization_ailure), ShadowToast.getTextOfLatestToast());
        assertFalse(received("SdkLoginSuccess"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void morePageShowsTheRest() throws Exception {
        // Five configured platforms show the first three plus a More button; the remaining two
        // appear on the more page.
        LoginConfig.config.sort = Arrays.asList("google", "facebook", "line", "twitter", "vk");
        LoginConfig.config.googlePlatFormId = LoginConfig.config.facebookPlatFormId = LoginConfig.config.linePlatFormId = "1";
        LoginConfig.config.twitterPlatFormId = LoginConfig.config.vkPlatFormId = "1";
        openLogin();
        consent(false);
        RecyclerView list = login.findViewById(R.id.rv_login);
        assertEquals(Arrays.asList("Google", "Facebook", "Line", "More"), buttons(list));
        list.getChildAt(3).performClick();
        assertTrue(await(() -> page() instanceof LoginMoreFragment && login.findViewById(R.id.rv_login_more) != null));
        // The more page lays out its rows after navigation, so the test waits until both are
        // present.
        assertTrue(await(() -> ((RecyclerView) login.findViewById(R.id.rv_login_more)).getChildCount() == 2));
        assertEquals(Arrays.asList("Twitter", "VK"), buttons(login.findViewById(R.id.rv_login_more)));
        // Agree on the protocol page is kept: Twitter then logs in
        ((RecyclerView) login.findViewById(R.id.rv_login_more)).getChildAt(0).performClick();
        // Consent was refused earlier, so tapping Twitter goes to the protocol page first.
        assertTrue(await(() -> page() instanceof ProtocolFragment));
        login.findViewById(R.id.btn_agree).performClick();
        // After agreeing, navigation returns to the more page, and the second tap on Twitter logs
        // in with user type 7.
        assertTrue(await(() -> page() instanceof LoginMoreFragment && login.findViewById(R.id.rv_login_more) != null
                && ((RecyclerView) login.findViewById(R.id.rv_login_more)).getChildCount() == 2));
        ((RecyclerView) login.findViewById(R.id.rv_login_more)).getChildAt(0).performClick();
        assertLoggedIn(7);
    }

    @Test
    public void cloudConfigHidesTheVisitorButton() throws Exception {
        // With display_visitor false, the visitor button is GONE. The finally block restores the
        // default config and waits until the button would show again.
        AccountRoutes.cloudConfig.put("display_visitor", false);
        try {
            CloudConfigManager.getInstance().loadCloudInfo();
            assertTrue(await(() -> !CloudConfigManager.getInstance().isShowVisitorLogin()));
            openLogin();
            assertEquals(View.GONE, login.findViewById(R.id.btn_fast_game).getVisibility());
        } finally {
            AccountRoutes.resetCloudConfig();
            CloudConfigManager.getInstance().loadCloudInfo();
            await(() -> CloudConfigManager.getInstance().isShowVisitorLogin());
        }
    }
}
