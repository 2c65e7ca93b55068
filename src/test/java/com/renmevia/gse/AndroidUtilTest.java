/*
 * Calls the device utilities, dialogs, permission requests and restart that the engine uses on
 * AndroidUtil and SdkHelper, against Robolectric shadows. Each test launches GameActivity, drains
 * the main looper and clears the engine messages, so assertEngineGot compares only what that test
 * produced, as an exact ordered list. Device values are planted through shadows before they are
 * read. Static caches, such as the network-info flag, are reset by reflection so earlier tests
 * cannot leak values.
 */
package com.renmevia.gse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.renmevia.gssdk.SdkHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.TimeZone;

/** What the engine calls on AndroidUtil and SdkHelper: device info, utilities, dialogs, permissions, restart. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private GameActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UnityPlayer.messages.clear();
    }

    /**
     * Drains the main looper before comparing. With no arguments it asserts that the engine
     * received nothing.
     */
    private static void assertEngineGot(String... msgs) {
        ShadowLooper.idleMainLooper();
        String[] lines = new String[msgs.length];
        for (int i = 0; i < msgs.length; i++) {
            lines[i] = "u1main.OnAndroidMessage(" + msgs[i] + ")";
        }
        assertEquals(Arrays.asList(lines), UnityPlayer.messages);
    }

    @Test
    public void deviceInfoComesFromTheDevice() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setBSSID("02:1a:11:f0:00:01");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The flag is reset so SdkHelper reads the network info planted above instead of values
        // cached by an earlier test.
        ReflectionHelpers.setStaticField(SdkHelper.class, "mNetworkInfoInited", false);
        assertEquals(1, SdkHelper.getNetworkType());
        assertEquals("192.168.1.20", SdkHelper.getIpAddress());
        assertEquals("02:1a:11:f0:00:01", SdkHelper.getMacAddress());

        assertEquals("com.renmevia.u1", SdkHelper.getBundleID());
        assertTrue(SdkHelper.getScreenWidth() > 0 && SdkHelper.getScreenHeight() > 0);
        String udid = SdkHelper.getUDID();
        assertEquals(36, udid.length());
        // A 36-character UUID string. generateUDID must return the same id as getUDID even when
        // given other arguments.
        assertEquals(udid, SdkHelper.generateUDID(42, "ab"));
        assertEquals(1, AndroidUtil.getVersionCode());
        assertTrue(AndroidUtil.getSystemMemoryMB() > 0);
        // 256 available blocks of 4096 bytes each make 1,048,576 bytes, which is reported as 1.0
        // MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 512, 256); // 4 KB blocks
        assertEquals(1.0f, AndroidUtil.getAvailableStorageSpaceMB(), 0f);
        assertTrue(AndroidUtil.getAppUsedMemoryMB() > 0);

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            // Half hours are truncated toward zero: +5:30 gives 5 and -3:30 gives -3, not -4.
            assertEquals(5, SdkHelper.getTimezoneRawOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
            assertEquals(-3, SdkHelper.getTimezoneRawOffset());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void utilitiesActOnTheDevice() {
        AndroidUtil.openUrlInBrowser("https://example.org/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());

        AndroidUtil.screenKeepBright(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AndroidUtil.screenKeepBright(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AndroidUtil.deviceVibrate();
        assertArrayEquals(new long[] {50, 500}, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        AndroidUtil.HideNavigationBar(activity);
        // Hiding the navigation bar must leave exactly this combination of visibility flags on the
        // decor view.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());

        File dir = new File(activity.getFilesDir(), "cache/a/b");
        AndroidUtil.createFolder(dir.getPath());
        assertTrue(dir.isDirectory());
        File top = new File(activity.getFilesDir(), "cache");
        // Deleting the top folder removes the nested folders inside it first, and returns true.
        assertTrue(AndroidUtil.deleteDir(top.getPath()));
        assertFalse(top.exists());
    }

    @Test
    public void dialogButtonTapSendsItsMessage() {
        AndroidUtil.showAlertDialogWithMsg("T", "M", "OK", "No", "A", "B");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEngineGot("A");
    }

    @Test
    public void dialogButtonWithoutMessageSendsNothingAndEmptyDialogIsNotShown() {
        // An empty message for a button means that tapping it sends nothing. A second dialog shows
        // that the other button still sends its own message.
        AndroidUtil.showAlertDialogWithMsg("T", "M", "OK", "No", "", "B");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEngineGot();
        AndroidUtil.showAlertDialogWithMsg("T", "M", "OK", "No", "", "B");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEngineGot("B");
        Dialog last = ShadowDialog.getLatestDialog();
        // A null title and message must show no dialog, so the latest dialog stays the one from
        // before.
        AndroidUtil.showAlertDialogWithMsg(null, null, "OK", "No", "A", "B");
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionRequestResultIsRelayedWithNameAndResult() {
        // Returns 0 when a request is started. After the grant further down it returns 1, meaning
        // the permission is already held.
        assertEquals(0, AndroidUtil.requestPermission(STORAGE, "t", "c", "OK", "No"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial is relayed as two messages, with the permission name and the result stored as
        // data.
        assertEngineGot("onRequestPermissionsResult", "MSG_REQUEST_PERMISSION_FINISH");
        assertEquals(STORAGE, DexUtil.getData("DATA_REQUEST_PERMISSION_NAME"));
        assertEquals(PackageManager.PERMISSION_DENIED, DexUtil.getData("DATA_REQUEST_PERMISSION_RESULT"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertEquals(1, AndroidUtil.requestPermission(STORAGE, "t", "c", "OK", "No"));
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        assertEquals(0, AndroidUtil.requestPermission(STORAGE, "Storage", "Needed", "OK", "No"));
        // When a rationale is due, a dialog comes first and no request is made until OK is tapped.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void storageGateOpensThisAppsSettings() {
        AndroidUtil.checkPermission();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        ((android.support.v7.app.AlertDialog) gate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.renmevia.u1"), settings.getData());
    }

    @Test
    public void restartAppHandsOverToKillSelfServiceWhichRelaunches() {
        // Hands the package name and the 2000 ms delay to KillSelfService, then finishes the
        // activity.
        AndroidUtil.restartAPP(2000);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(KillSelfService.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.renmevia.u1", intent.getStringExtra("PackageName"));
        assertEquals(2000L, intent.getLongExtra("Delayed", 0));
        assertTrue(activity.isFinishing());

        ServiceController<KillSelfService> service = Robolectric.buildService(KillSelfService.class, intent).create().startCommand(0, 1);
        // At 1999 ms nothing has launched yet. The extra millisecond reaches exactly 2000, and the
        // relaunch then starts GameActivity in a new task and stops the service.
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
