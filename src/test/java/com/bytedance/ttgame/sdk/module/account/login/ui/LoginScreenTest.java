package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sdkserver.ServerRule.await;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Rule
    public ServerRule server = new ServerRule();

    public final List<LoginStatusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(LoginStatusEvent event) {
        events.add(event);
    }

    @Test
    public void visitorLogin() throws Exception {
        EventBus.getDefault().register(this);
        com.bytedance.ttgame.rocketapi.Rocket.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication(), new com.bytedance.ttgame.rocketapi.callback.InitCallback() {
            public void onSuccess(com.bytedance.ttgame.rocketapi.callback.InitResult r) {}
            public void onFailed(String m) {}
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(await(() -> login.findViewById(R.id.btn_fast_game) != null));
        login.findViewById(R.id.cb_agree_protocol).performClick();
        login.findViewById(R.id.btn_fast_game).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals(0, events.get(0).result.code);
        assertTrue(login.isFinishing());
        EventBus.getDefault().unregister(this);
    }
}
