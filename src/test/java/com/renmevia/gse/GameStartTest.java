package com.renmevia.gse;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void startRelaysTheLifecycleToTheEngine() {
        Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        String all = String.join("\n", UnityPlayer.messages);
        assertTrue(all, all.contains("OnAndroidMessage(onCreateApplication)"));
        assertTrue(all, all.contains("OnAndroidMessage(onCreateActivity)"));
        assertTrue(all, all.contains("OnAndroidMessage(onResumeActivity)"));
    }
}
