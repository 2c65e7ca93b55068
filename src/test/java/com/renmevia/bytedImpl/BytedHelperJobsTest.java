/*
 * Calls the game's SDK jobs (init, events, crash reports, role lists, forced upgrade and language
 * change) through BytedHelper, the way the engine does. The activity starts from a deep-link VIEW
 * intent, which the attribution stub Adjust is expected to record. EventTracker writes each record
 * as JSON to the log under the tag "EventTracker". records() parses those lines back and filters
 * them by their kind field, so tests compare counts before and after a call. Server-backed results
 * are awaited through ServerRule, and CoreRoutes.minimumVersion is static and is always reset in a
 * finally block.
 */
package com.renmevia.bytedImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.melbevia.EventTracker;
import com.renmevia.gse.DexUtil;
import com.renmevia.gse.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sdkserver.CoreRoutes;
import sdkserver.ServerRule;

/** The SDK jobs of the game, called through BytedHelper as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class BytedHelperJobsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final BytedHelper byted = BytedHelper.getInstance();
    private GameActivity activity;

    @Before
    public void startGame() {
        // Cleared before launch so every message checked comes from this test's activity.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("u1://open?campaign=spring"))).setup().get();
    }

    private static boolean received(String message) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains("u1main.OnAndroidMessage(" + message + ")");
        }
    }

    /** EventTracker's logged records of one kind. */
    private static List<JSONObject> records(String kind) throws Exception {
        // Every line under the tag must be JSON: a line that is not makes the JSONObject
        // constructor throw and fails the calling test.
        List<JSONObject> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            JSONObject entry = new JSONObject(item.msg);
            if (kind.equals(entry.getString("kind"))) {
                records.add(entry);
            }
        }
        return records;
    }

    @Test
    public void initSendsSdkInitSuccess() throws Exception {
        byted.onCreateApplication(RuntimeEnvironment.getApplication());
        assertTrue(ServerRule.await(() -> received("SdkInitSuccess")));
        assertFalse(received("SdkInitFail"));
    }

    @Test
    public void eventsAreRecordedAndAttributedBadJsonDropped() throws Exception {
        assertTrue(Adjust.openedUrls.contains(Uri.parse("u1://open?campaign=spring")));
        // Counts taken before the calls, so the checks below do not depend on records left by
        // earlier work.
        int events = records(EventTracker.EVENT).size();
        int tracked = Adjust.trackedEvents.size();

        byted.onEvent("lvl", "{\"level\":3}");
        List<JSONObject> records = records(EventTracker.EVENT);
        JSONObject last = records.get(records.size() - 1);
        assertEquals("lvl", last.getString("name"));
        assertEquals(3, last.getJSONObject("params").getInt("level"));
        AdjustEvent attributed = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("lvl", attributed.eventToken);
        // Parameters reach the attribution event as strings: the JSON number 3 becomes "3".
        assertEquals("3", attributed.partnerParameters.get("level"));

        byted.onEvent("lvl", "x");
        // Invalid JSON is dropped in both places. Each count is only one above its starting value,
        // from the valid call alone.
        assertEquals(events + 1, records(EventTracker.EVENT).size());
        assertEquals(tracked + 1, Adjust.trackedEvents.size());
    }

    @Test
    public void postExceptionRecordsTheReport() throws Exception {
        BytedHelper.postException("NullReferenceException", "at Game.Update()", "frame 42");
        List<JSONObject> crashes = records(EventTracker.CRASH);
        JSONObject last = crashes.get(crashes.size() - 1);
        assertEquals("NullReferenceException", last.getString("name"));
        // The report's second and third arguments are stored under the params keys detail and
        // extra_detail.
        assertEquals("at Game.Update()", last.getJSONObject("params").getString("detail"));
        assertEquals("frame 42", last.getJSONObject("params").getString("extra_detail"));
    }

    @Test
    public void roleListFromTheServerOrFailure() throws Exception {
        byted.autoLoginNoUI();
        assertTrue(ServerRule.await(() -> received("bytedGlobalAutoLoginNoUISuccess")));
        RocketPayInfo info = new RocketPayInfo();
        info.productId = "gem_60";
        info.roleId = "r7";
        info.roleName = "Ash";
        info.roleLevel = "12";
        info.serverId = "s1";
        // Billing is unpaid, so this pay fails. It still leaves role r7 with the server, and that
        // role is the one entry the role list must return.
        byted.pay(info);
        assertTrue(ServerRule.await(() -> received("SdkPurchaseFail")));
        byted.getRoleList(byted.getUserToken());
        assertTrue(ServerRule.await(() -> received("getRoleListSuccess")));
        List<?> roles = (List<?>) DexUtil.getData("roleList");
        assertEquals(1, roles.size());
        assertEquals("Ash", ((Map<?, ?>) roles.get(0)).get("role_name"));
        assertEquals("12", ((Map<?, ?>) roles.get(0)).get("role_level"));

        // A token the server never issued must produce the failure message, not an empty list.
        byted.getRoleList("forged-token-0000");
        assertTrue(ServerRule.await(() -> received("getRoleListFail")));
    }

    @Test
    public void forceUpgradeOnlyWhenTheServerSaysAndLanguageChanges() throws Exception {
        CoreRoutes.minimumVersion = "1.0";
        byted.tryForceUpgrade();
        // No dialog can be awaited when none is expected. Instead the main looper is drained 50
        // times over about half a second, to give the version check time to finish before absence
        // is asserted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        CoreRoutes.minimumVersion = "1.0.0.10";
        try {
            byted.tryForceUpgrade();
            assertTrue(ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        } finally {
            // Reset even on failure, because the value is static and other tests rely on no
            // upgrade prompt.
            CoreRoutes.minimumVersion = "0";
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed. Its confirm button opens this package's store page.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.renmevia.u1"), shadowOf(activity).getNextStartedActivity().getData());

        Locale before = Locale.getDefault();
        try {
            // Language code 4 must switch both the default Locale and the activity's resource
            // configuration to Japanese. The default is restored afterwards because it is global
            // to the JVM.
            byted.changeLanguage(4);
            assertEquals("ja", Locale.getDefault().getLanguage());
            assertEquals("ja", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
