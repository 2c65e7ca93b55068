/*
 * Rewrites the launch record for an activity start before the wrapped handler processes it, and
 * lets every other message fall through untouched. handleMessage looks up the launch message code
 * once, by reflection on the wrapped handler, and for a matching message calls
 * handleLaunchActivity and then dispatches the message to the wrapped handler itself.
 * handleLaunchActivity reads the record's intent extras and takes one of two paths. If an embedded
 * target intent is present, it copies only that intent's component. Otherwise it copies a target
 * ActivityInfo's fields over the record's own.
 */
package com.renmevia.gse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;

public class DexActivityThreadCallback implements Handler.Callback {

    private static final String TAG = "ActivityThreadCallback";
    /**
     * The handler whose messages pass through this callback; it also runs launch messages directly
     * after they are rewritten.
     */
    private Handler mBase;
    /**
     * Stays at -1 until the reflective lookup succeeds, so no launch rewriting happens before
     * that.
     */
    private int LAUNCH_ACTIVITY = -1;
    private boolean constantsInited = false;

    public DexActivityThreadCallback(Handler base) {
        mBase = base;
    }

    /**
     * Retried on every message until it succeeds, because a failed lookup leaves constantsInited
     * false.
     */
    private void initConstants() {
        if (constantsInited) return;

        try {
            // getDeclaredField searches only the runtime class of mBase, not its superclasses; a
            // missing field throws and is only logged.
            Field f = mBase.getClass().getDeclaredField("LAUNCH_ACTIVITY");
            f.setAccessible(true);
            LAUNCH_ACTIVITY = (int) f.get(mBase);
            constantsInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage begin " + msg);

        if (!constantsInited) {
            initConstants();
        }

        try {
            // The launch message is dispatched here and then reported as handled, so the record is
            // rewritten before the wrapped handler creates the activity.
            if (msg.what == LAUNCH_ACTIVITY) {
                //处理目标intent
                handleLaunchActivity(msg);
                //交给系统处理
                mBase.handleMessage(msg);
                // Returning true stops Handler from dispatching the message a second time, since
                // mBase has already handled it.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are rethrown only for launch messages, so a broken launch surfaces instead
            // of being silently dropped; for other codes the try block does nothing that can
            // throw.
            if (msg.what == LAUNCH_ACTIVITY) throw e;
        }
        Log.d(TAG, "handleMessage end " + msg);
        // False makes Handler fall back to its own handleMessage for every message this callback
        // did not consume.
        return false;
    }

    //把Intent中的组件还原回来
    private void handleLaunchActivity(Message msg) {
        // For a launch message this is the framework's launch record, whose private fields are
        // read and written by name below.
        final Object r = msg.obj;

        try {
            Field intentField = r.getClass().getDeclaredField("intent");
            if (intentField == null) return;

            intentField.setAccessible(true);
            Intent intent = (Intent) intentField.get(r);
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) {
                Log.d(TAG, "handleLaunchActivity. no extras");
                return;
            }
            Log.d(TAG, "handleLaunchActivity. extras = " + extras);

            // The extras may hold parcelled objects whose classes come from this loader; without
            // it, unparcelling the target values could fail to resolve them.
            extras.setClassLoader(getClass().getClassLoader());

            // First path: only the component is replaced, and the record's ActivityInfo is left as
            // it was.
            Intent targetIntent = extras.getParcelable("extra_target_intent");
            if (targetIntent != null) {
                //用目标intent中的组件替换当前组件
                intent.setComponent(targetIntent.getComponent());
                return;
            }

            //从代理activity换回来
            ActivityInfo targetInfo = extras.getParcelable("EXTRA_TARGET_ACTIVITY_INFO");
            if (targetInfo == null) {
                Log.d(TAG, "handleLaunchActivity. no targetInfo");
                return;
            }

            Log.d(TAG, "handleLaunchActivity. targetInfo = " + targetInfo);

            //找到Activity，重置其信息
            Field activityInfoField = r.getClass().getDeclaredField("activityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(r);
            Log.d(TAG, "handleLaunchActivity. activityInfo = " + activityInfo);

            // The intent now names the target class, so the activity that is created matches the
            // copied info.
            intent.setClassName(targetInfo.packageName, targetInfo.name);

            Log.d(TAG, "handleLaunchActivity. change packageName: " + activityInfo.packageName + " to " + targetInfo.packageName);
            activityInfo.packageName = targetInfo.packageName;
            Log.d(TAG, "handleLaunchActivity. change targetActivity: " + activityInfo.targetActivity + " to " + targetInfo.targetActivity);
            activityInfo.targetActivity = targetInfo.targetActivity;
            Log.d(TAG, "handleLaunchActivity. change theme: " + activityInfo.theme + " to " + targetInfo.theme);
            activityInfo.theme = targetInfo.theme;
            Log.d(TAG, "handleLaunchActivity. change screenOrientation: " + activityInfo.screenOrientation + " to " + targetInfo.screenOrientation);
            activityInfo.screenOrientation = targetInfo.screenOrientation;
            Log.d(TAG, "handleLaunchActivity. change configChanges: " + activityInfo.configChanges + " to " + targetInfo.configChanges);
            activityInfo.configChanges = targetInfo.configChanges;
            // documentLaunchMode and persistableMode exist only from API 21, hence the version
            // guards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d(TAG, "handleLaunchActivity. change documentLaunchMode: " + activityInfo.documentLaunchMode + " to " + targetInfo.documentLaunchMode);
                activityInfo.documentLaunchMode = targetInfo.documentLaunchMode;
            }
            Log.d(TAG, "handleLaunchActivity. change flags: " + activityInfo.flags + " to " + targetInfo.flags);
            activityInfo.flags = targetInfo.flags;
            Log.d(TAG, "handleLaunchActivity. change targetActivity: " + activityInfo.targetActivity + " to " + targetInfo.targetActivity);
            activityInfo.targetActivity = targetInfo.targetActivity;
            Log.d(TAG, "handleLaunchActivity. change permission: " + activityInfo.permission + " to " + targetInfo.permission);
            activityInfo.permission = targetInfo.permission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d(TAG, "handleLaunchActivity. change persistableMode: " + activityInfo.persistableMode + " to " + targetInfo.persistableMode);
                activityInfo.persistableMode = targetInfo.persistableMode;
            }
            Log.d(TAG, "handleLaunchActivity. change softInputMode: " + activityInfo.softInputMode + " to " + targetInfo.softInputMode);
            //编辑框输入模式
            activityInfo.softInputMode = targetInfo.softInputMode;

            Log.d(TAG, "handleLaunchActivity. change icon: " + activityInfo.icon + " to " + targetInfo.icon);
            activityInfo.icon = targetInfo.icon;
            Log.d(TAG, "handleLaunchActivity. change labelRes: " + activityInfo.labelRes + " to " + targetInfo.labelRes);
            activityInfo.labelRes = targetInfo.labelRes;
            Log.d(TAG, "handleLaunchActivity. change nonLocalizedLabel: " + activityInfo.nonLocalizedLabel + " to " + targetInfo.nonLocalizedLabel);
            activityInfo.nonLocalizedLabel = targetInfo.nonLocalizedLabel;
            Log.d(TAG, "handleLaunchActivity. change logo: " + activityInfo.logo + " to " + targetInfo.logo);
            activityInfo.logo = targetInfo.logo;

            // The ActivityInfo was already changed in place, so this writes the same object back
            // into the record.
            activityInfoField.set(r, activityInfo);

            // Read only for the log line below; if the field is absent the exception is caught and
            // logged like any other.
            Field overrideConfigField = r.getClass().getDeclaredField("overrideConfig");
            overrideConfigField.setAccessible(true);
            Configuration overrideConfig = (Configuration) overrideConfigField.get(r);
            Log.d(TAG, "handleLaunchActivity. overrideConfig = " + overrideConfig);
        } catch (Exception e) {
            // Any reflection failure stops the copy at that point, so fields changed before it
            // keep their new values and the launch continues.
            e.printStackTrace();
        } finally {
            Log.d(TAG, "handleLaunchActivity end " + msg);
        }
    }
}
