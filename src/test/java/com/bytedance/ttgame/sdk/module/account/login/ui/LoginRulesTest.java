/*
 * Checks two login rules under Robolectric against the in-process server. First, how LoginActivity
 * reacts to a failed login result posted into its LoginViewModel's LiveData. Second, how
 * CloudConfigManager's values follow the server's cloud config: defaults first, then overrides,
 * then the defaults restored.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdkserver.ServerRule.await;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.CloudConfigManager;
import com.melbevia.LoginErrorUtils;
import com.renmevia.bytedImpl.BytedHelper;
import com.renmevia.gse.GameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.AccountRoutes;
import sdkserver.ServerRule;

/** The rules the login screen rests on: error codes, tokens, cloud config. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Rule
    public ServerRule server = new ServerRule();
    private GameActivity game;

    @Before
    public void startGame() {
        // login() starts its screen from this activity, which the first test reads back with
        // getNextStartedActivity.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void failedLoginShowsTheServerMessageUnlessItIsATokenError() throws Exception {
        BytedHelper.getInstance().login();
        Intent started = shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        UserInfoResponse response = new UserInfoResponse();
        response.code = LoginErrorUtils.TOKEN_EXPIRED;
        response.message = "the token has expired";
        // The activity is resumed by setup(), so setValue on the main thread reaches its observer
        // at once, before the assertion.
        ViewModelProviders.of(login).get(LoginViewModel.class).getLoginLiveData().setValue(response);
        // A token-expired code shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same response object is posted again with another code, and this time the server's
        // message is shown.
        response.code = 1003;
        ViewModelProviders.of(login).get(LoginViewModel.class).getLoginLiveData().setValue(response);
        assertEquals("the token has expired", ShadowToast.getTextOfLatestToast());
        // A failed login neither closes the screen nor leaves the user logged in.
        assertFalse(login.isFinishing());
        assertFalse(BytedHelper.getInstance().isLogin());
    }

    @Test
    public void cloudConfigDefaultsAndOverrides() throws Exception {
        CloudConfigManager cloud = CloudConfigManager.getInstance();
        // loadCloudInfo is asynchronous, so values are read only after the request reports
        // success.
        cloud.loadCloudInfo();
        assertTrue(await(cloud::isCloudRequestSuccess));
        assertTrue(cloud.isShowVisitorLogin());
        assertFalse(cloud.protocolChecked());
        assertFalse(cloud.showLittleHelper());
        // With no protocol_url from the server, the user protocol URL falls back to the string
        // resource.
        String defaultPage = RuntimeEnvironment.getApplication().getString(R.string.gsdk_account_default_user_pro);
        assertEquals(defaultPage, cloud.userProtocolUrl());
        // AccountRoutes.cloudConfig is shared static state, so the finally block resets it,
        // reloads, and waits, letting later tests see the defaults again.
        AccountRoutes.cloudConfig.put("protocol_url", "http://terms.example/").put("protocol_check", true);
        try {
            cloud.loadCloudInfo();
            // The reload is asynchronous, so the test waits for the new protocol_check value
            // before reading the URL.
            assertTrue(await(() -> cloud.protocolChecked()));
            assertEquals("http://terms.example/", cloud.userProtocolUrl());
        } finally {
            AccountRoutes.resetCloudConfig();
            cloud.loadCloudInfo();
            await(() -> !cloud.protocolChecked());
        }
    }
}
