/*
 * The main FragmentActivity. It hosts a UnityPlayer as its content view and passes each lifecycle
 * and system callback on to the player, DexPluginsHelper and AndroidUtil.
 */
package com.renmevia.gse;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renmevia.gssdk.SdkHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher activity: checks the patch, starts the host utilities and the engine view, and
 * relays every lifecycle callback to the plugins.
 */
public class GameActivity extends FragmentActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, so anything started below can already read this activity through
        // DexUtil.getActivityContext.
        DexUtil.setActivityContext(this);
        ResUpdatorLogic.OnGameStart(this);
        // ResUpdatorLogic runs before the player exists. The player is built before AndroidUtil
        // and SdkHelper start, and becomes the content view only after them.
        mUnityPlayer = new UnityPlayer(this);
        AndroidUtil.init(this);
        SdkHelper.init(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Plugins hear of onCreate last, once the player is the content view and has focus.
        DexPluginsHelper.onCreateActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start, restart and stop reach only the plugins; the player follows resume and pause
        // instead.
        DexPluginsHelper.onStartActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DexPluginsHelper.onRestartActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes after super.onResume and pauses after super.onPause, in both cases
        // before the plugins are told.
        mUnityPlayer.resume();
        DexPluginsHelper.onResumeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        DexPluginsHelper.onPauseActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DexPluginsHelper.onStopActivity();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse: the plugins first, then the player's quit, then the
        // framework's onDestroy.
        DexPluginsHelper.onDestroyActivity();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the activity's intent, so a later getIntent returns this one, not the
        // launch intent.
        setIntent(intent);
        DexPluginsHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DexPluginsHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DexPluginsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndroidUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for changes the manifest lets this activity handle itself; the player and
        // the plugins both get the new configuration.
        mUnityPlayer.configurationChanged(newConfig);
        DexPluginsHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        DexPluginsHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
        // Low memory reaches the player and AndroidUtil, not the plugins.
        AndroidUtil.onLowMemory();
    }
}
