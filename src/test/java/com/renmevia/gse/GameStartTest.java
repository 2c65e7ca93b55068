/*
 * Robolectric tests that drive GameActivity through its lifecycle and check what reaches the
 * engine by reading the static list UnityPlayer.messages, where each entry has the form
 * u1main.OnAndroidMessage(name). The engine helper builds expected lists in that same form. The
 * lifecycle test never clears the shared list, so it locates its own run by the last
 * onApplicationAttachBaseContext entry. The data test clears the list first and then checks both
 * the messages and the DexUtil data store.
 */
package com.renmevia.gse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.renmevia.DexDataExchangeInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Game start and lifecycle relay, data exchange with the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * Wraps each name, so engine("a", "b") gives [u1main.OnAndroidMessage(a),
     * u1main.OnAndroidMessage(b)].
     */
    private static List<String> engine(String... msgs) {
        List<String> lines = new ArrayList<>();
        for (String m : msgs) {
            lines.add("u1main.OnAndroidMessage(" + m + ")");
        }
        return lines;
    }

    @Test
    public void startAndEveryLifecycleCallbackReachTheEngine() {
        // The Application started before the test; its messages are the last ones recorded so far.
        ActivityController<GameActivity> app = Robolectric.buildActivity(GameActivity.class).setup();
        // These three calls come after resume, so their messages must sit between onResumeActivity
        // and onPauseActivity.
        app.newIntent(new Intent("x")).configurationChange(new Configuration()).windowFocusChanged(false);
        // restart runs onRestart and then onStart again, which is why onStartActivity is expected
        // twice.
        app.pause().stop().restart().destroy();
        ShadowLooper.idleMainLooper();
        List<String> all = UnityPlayer.messages;
        // If the Application message were missing, lastIndexOf would give -1 and subList would
        // throw before the assertion.
        List<String> run = new ArrayList<>(all.subList(all.lastIndexOf("u1main.OnAndroidMessage(onApplicationAttachBaseContext)"), all.size()));
        run.removeIf(m -> !m.startsWith("u1main.OnAndroidMessage(on")); // the plugins' own messages come in between
        assertEquals(engine("onApplicationAttachBaseContext", "onCreateApplication", "onCreateActivity",
                "onStartActivity", "onResumeActivity", "onNewIntent", "onConfigurationChanged", "onWindowFocusChanged",
                "onPauseActivity", "onStopActivity", "onRestartActivity", "onStartActivity", "onDestroyActivity"), run);
    }

    @Test
    public void lowMemoryIsReportedOnce() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.onLowMemory();
        // The two asserts require checkLowMemory to report true once and then clear the flag it
        // reads.
        assertTrue(AndroidUtil.checkLowMemory());
        assertFalse(AndroidUtil.checkLowMemory());
    }

    @Test
    public void dataAndMessagesFromAnyThreadReachTheEngineOnTheUiThread() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Cleared after setup, so only what the thread below sends is counted.
        UnityPlayer.messages.clear();
        final DexDataExchangeInterface exchange = DexUtil.getDataExchange();
        Thread sdk = new Thread(() -> {
            exchange.setData("SdkLoginFailData", "no network");
            exchange.setData("SdkLoginFailData", null);
            exchange.setData("LoginUID", "42");
            exchange.onMessage("SdkLoginFail");
        });
        sdk.start();
        sdk.join();
        // Right after join nothing has arrived yet, so onMessage must post to the main looper
        // rather than call the engine on the calling thread.
        assertTrue(UnityPlayer.messages.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(engine("SdkLoginFail"), UnityPlayer.messages);
        // The later setData with null replaced "no network", so getData gives null.
        assertNull(DexUtil.getData("SdkLoginFailData"));
        assertEquals("42", exchange.getData("LoginUID"));
        exchange.clearData();
        // clearData empties what DexUtil.getData reads, so the exchange and DexUtil share one
        // store.
        assertNull(DexUtil.getData("LoginUID"));
    }
}
