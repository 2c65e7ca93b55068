/*
 * Runs each account job after login through BytedHelper and checks the saved-account history and
 * the messages the engine receives. Most tests first create a visitor account with autoLoginNoUI,
 * which leaves one entry in the history. UI flows start LoginActivity with an intent. opened()
 * takes that intent and builds the activity as the OS would, and page() reads the fragment
 * currently shown in its navigation host. History calls are asynchronous, so history() and
 * awaitHistory() poll Rocket until the expected count appears. Static state (the held user info
 * and LoginConfig.config) is reset around every test.
 */
package com.renmevia.bytedImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdkserver.ServerRule.await;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.sdk.module.account.login.ui.BindGuestFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.switchaccount.ui.SwitchAccountFragment;
import com.melbevia.AccountInfoHolder;
import com.melbevia.LoginAccountRepository;
import com.melbevia.LoginConfig;
import com.melbevia.SharedPrefsUtils;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.ServerRule;

/** The account jobs after login, called through BytedHelper as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final BytedHelper byted = BytedHelper.getInstance();
    private GameActivity game;
    private LoginActivity login;

    @Before
    public void startGame() {
        // Clearing both the messages and the held user info means each test starts logged out and
        // sees only its own messages.
        UnityPlayer.messages.clear();
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        LoginConfig.config.googlePlatFormId = "g1";
    }

    @After
    public void resetConfig() {
        // LoginConfig.config is static, so the googlePlatFormId set in startGame would otherwise
        // leak into other test classes.
        LoginConfig.config = new LoginConfig();
    }

    private static boolean received(String message) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains("u1main.OnAndroidMessage(" + message + ")");
        }
    }

    /** The screen the SDK started, as the OS would open it. */
    private LoginActivity opened() throws Exception {
        // Peek waits without consuming. The get on the next line then removes the intent, so a
        // later call to opened() waits for a newer screen.
        assertTrue(await(() -> shadowOf(game).peekNextStartedActivity() != null));
        Intent intent = shadowOf(game).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        return login;
    }

    private Fragment page() {
        // The pages live in the nav host's child fragment manager under the same id, so the lookup
        // runs twice: first the host, then its current child.
        Fragment host = login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    private static List<ExtraData> history() throws Exception {
        AtomicReference<List<ExtraData>> history = new AtomicReference<>();
        // onFailed leaves the reference null, so a failed query ends as a timed-out await rather
        // than an empty list.
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            public void onSuccess(List<ExtraData> accounts) {
                history.set(accounts);
            }

            public void onFailed(List<ExtraData> accounts) {
            }
        });
        assertTrue(await(() -> history.get() != null));
        return history.get();
    }

    private static void awaitHistory(int size) throws Exception {
        // Polls up to 100 times with 20 ms sleeps, about two seconds plus each query's own wait,
        // then asserts. A count that never arrives fails with the last size seen.
        for (int i = 0; i < 100 && history().size() != size; i++) {
            Thread.sleep(20);
        }
        assertEquals(size, history().size());
    }

    /** A visitor account, logged in and saved on the device (autoLoginNoUI without history). */
    private long visitor() throws Exception {
        byted.autoLoginNoUI();
        assertTrue(await(() -> received("bytedGlobalAutoLoginNoUISuccess")));
        awaitHistory(1);
        // Cleared so that checks made after this helper see only messages from later calls.
        UnityPlayer.messages.clear();
        return byted.getUserId();
    }

    @Test
    public void autoLoginNoUIWithAndWithoutHistory() throws Exception {
        // With no saved account, auto login without UI is not offered. After visitor() it is
        // offered once the held user info is dropped, and it restores the same user id.
        assertFalse(byted.isCanAutoLoginNoUI());
        long userId = visitor();
        assertTrue(byted.getUserIsGuest());
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        assertTrue(byted.isCanAutoLoginNoUI());
        byted.autoLoginNoUI();
        assertTrue(await(() -> received("bytedGlobalAutoLoginNoUISuccess")));
        assertEquals(userId, byted.getUserId());
        assertEquals(userId, DexUtil.getData("LoginUID"));
        assertTrue(byted.isLogin());
    }

    @Test
    public void savedAccountLogsInAgainWithoutATap() throws Exception {
        long userId = visitor();
        byted.login();
        // Opening the screen is enough. The saved account logs in with no tap and the screen
        // closes itself.
        opened();
        assertTrue(await(() -> received("SdkLoginSuccess")));
        assertEquals(userId, DexUtil.getData("LoginUID"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginNoUIAsVisitor() throws Exception {
        byted.loginNoUI(1);
        opened();
        assertTrue(await(() -> received("bytedGlobalLoginNoUISuccess")));
        assertEquals(1, byted.getUserLoginWay());
        awaitHistory(1);
        assertEquals(byted.getUserId(), history().get(0).userId);
    }

    @Test
    public void switchAccountPicksASavedAccount() throws Exception {
        long guest = visitor();
        byted.loginNoUI(5);
        opened();
        assertTrue(await(() -> received("bytedGlobalLoginNoUISuccess")));
        assertEquals(5, byted.getUserLoginWay());
        // Two entries now: the visitor and the account that logged in with way 5.
        awaitHistory(2);

        byted.switchAccount();
        // The logout message arrives right away, without awaiting, before the switch screen is
        // opened.
        assertTrue(received("SdkLogoutSuccess"));
        assertFalse(byted.isLogin());
        opened();
        assertTrue(await(() -> page() instanceof SwitchAccountFragment));
        RecyclerView list = login.findViewById(R.id.rv_history_account);
        // Newest first: child 0 is the way-5 account with the "recent" label, child 1 is the older
        // guest, and child 2 is the add-new row. Tapping child 1 therefore has to restore the
        // guest id.
        assertTrue(await(() -> list.getChildCount() == 3)); // two accounts, newest first, and "add new"
        assertEquals(login.getString(R.string.gsdk_account_recent), ((TextView) list.getChildAt(0).findViewById(R.id.tv_recently)).getText());
        list.getChildAt(1).performClick();
        assertTrue(await(() -> byted.getUserInfo() != null && byted.getUserInfo().data != null));
        assertEquals(guest, byted.getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void switchAccountNoUILogsTheSavedAccountInAgain() throws Exception {
        long userId = visitor();
        Object before = byted.getUserInfo();
        byted.switchAccountNoUI();
        assertFalse(byted.isLogin());
        // The user info must be a different object from before, which proves a fresh login of the
        // same user rather than the old state kept in place.
        assertTrue(await(() -> byted.isLogin() && byted.getUserInfo() != before));
        assertEquals(userId, byted.getUserId());
    }

    @Test
    public void switchPageDeletesAndAddsNew() throws Exception {
        visitor();
        byted.switchAccount();
        opened();
        assertTrue(await(() -> login.findViewById(R.id.rv_history_account) != null));
        RecyclerView list = login.findViewById(R.id.rv_history_account);
        // One saved account plus the add-new row. After the delete only the add-new row stays, at
        // index 0, and the history is empty.
        assertTrue(await(() -> list.getChildCount() == 2));
        list.getChildAt(0).findViewById(R.id.img_delete_account).performClick();
        assertTrue(await(() -> list.getChildCount() == 1));
        awaitHistory(0);

        list.getChildAt(0).findViewById(R.id.btn_add_new).performClick();
        // Back from the main login page must return to the switch page rather than close the
        // screen.
        assertTrue(await(() -> page() instanceof LoginMainFragment && login.findViewById(R.id.img_back) != null));
        login.findViewById(R.id.img_back).performClick();
        assertTrue(await(() -> page() instanceof SwitchAccountFragment));
    }

    @Test
    public void historyAndDelete() throws Exception {
        long userId = visitor();
        byted.getHistoryAccount();
        assertTrue(await(() -> received("bytedGlobalGetHistoryAccountSuccess")));
        assertEquals(userId, history().get(0).userId);
        byted.deleteHistoryAccount();
        assertTrue(await(() -> received("bytedGlobalDeleteHistoryAccountSuccess")));
        awaitHistory(0);
        // The second delete has nothing left to remove, so it reports failure.
        byted.deleteHistoryAccount();
        assertTrue(await(() -> received("bytedGlobalDeleteHistoryAccountFail")));
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        visitor();
        byted.logout();
        assertTrue(await(() -> received("SdkLogoutSuccess") && received("bytedGlobalGetHistoryAccountSuccess")));
        assertFalse(byted.isLogin());
        // After logout, auto login without UI is no longer offered.
        assertFalse(byted.isCanAutoLoginNoUI());
    }

    @Test
    public void bindUserBindsTheGuest() throws Exception {
        visitor();
        assertFalse(byted.getUserIsBound());
        byted.bindUser();
        opened();
        assertTrue(await(() -> page() instanceof BindGuestFragment && login.findViewById(R.id.btn_confirm) != null));
        login.findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> received("bytedGlobalBindUserSuccess")));
        assertTrue(byted.getUserIsBound());
    }

    @Test
    public void authBindNoUIConnectsThePlatform() throws Exception {
        long userId = visitor();
        byted.authBindNoUI(5);
        opened();
        assertTrue(await(() -> received("bytedGlobalAutoBindNoUISuccess")));
        assertTrue(login.isFinishing());
        // The bound flag on the visitor's own entry shows that the platform was connected to that
        // account.
        awaitHistory(2); // the platform's own account and the connected one
        assertTrue(history().stream().anyMatch(a -> a.userId == userId && a.bound));
    }

    @Test
    public void authBindNoUIFailsWithoutASavedAccount() throws Exception {
        byted.authBindNoUI(5);
        opened();
        // With no saved visitor there is nothing to bind, yet the screen still closes after
        // reporting failure.
        assertTrue(await(() -> received("bytedGlobalAutoBindNoUIFail")));
        assertTrue(login.isFinishing());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void tokenErrorDeletesTheSavedAccount() throws Exception {
        UserInfoData stale = new UserInfoData();
        stale.userId = 999;
        // A saved account whose token the server never issued, with auto login switched on, so
        // that login tries it at once.
        stale.token = "never-issued";
        stale.userType = 1;
        new LoginAccountRepository().saveLoginAccount(stale);
        awaitHistory(1);
        SharedPrefsUtils.setSharedPreferences("is_auto_login", true, game);
        byted.login();
        opened();
        assertTrue(await(() -> page() instanceof LoginMainFragment));
        // The server rejects the token, so the entry is removed from history and the main login
        // page is shown instead of a success.
        awaitHistory(0);
        assertFalse(received("SdkLoginSuccess"));
    }

    @Test
    public void boundDeviceVisitorLoginIsMatchedToTheSavedAccount() throws Exception {
        long userId = visitor();
        byted.authBindNoUI(5);
        opened();
        assertTrue(await(() -> received("bytedGlobalAutoBindNoUISuccess")));
        byted.loginNoUI(1); // -1007: the device's account is bound; it is found in the history
        opened();
        assertTrue(await(() -> received("bytedGlobalLoginNoUISuccess")));
        assertEquals(userId, byted.getUserId());
        assertEquals(5, byted.getUserLoginWay());
    }

    @Test
    public void eachFlowAnswersOnlyItsOwnCallback() throws Exception {
        byted.login();
        // Takes the login screen's intent without opening it, so the login flow stays pending
        // while loginNoUI runs and answers only its own callback.
        Intent screen = shadowOf(game).getNextStartedActivity();
        byted.loginNoUI(1);
        opened();
        assertTrue(await(() -> received("bytedGlobalLoginNoUISuccess")));
        assertFalse(received("SdkLoginSuccess"));
        login = Robolectric.buildActivity(LoginActivity.class, screen).setup().get(); // the saved account logs in
        assertTrue(await(() -> received("SdkLoginSuccess")));
    }
}
