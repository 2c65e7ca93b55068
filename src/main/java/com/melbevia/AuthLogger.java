/*
 * Routes authorization logging through Timber and optional toasts. d and e log at debug or error
 * level and fall back to the shared tag when given none. onSuccess and onError each log under a
 * separate fixed tag and also toast the message through the context kept by init.
 */
package com.melbevia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import timber.log.Timber;

public class AuthLogger {
    private static final String TAG = "account-platform";

    /**
     * Stays null until init is called. Until then, toast() does nothing because showToast() returns
     * early.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        if (tag == null) {
            tag = TAG;
        }
        Timber.tag(tag).d(msg);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        if (tag == null) {
            tag = TAG;
        }
        Timber.tag(tag).e(msg);
    }

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showToast(context, msg);
    }

    private static void toast(String msg) {
        showToast(appContext, msg);
    }

    private static void log(String msg) {
        Timber.tag("AuthorizeFramework").d(msg);
    }

    /**
     * Flattens every bundle entry into key=value pairs, each followed by a comma, so keys a=1 and
     * b=2 give "a=1,b=2,"; a null bundle throws at keySet.
     */
    public static void onSuccess(Bundle bundle) {
        StringBuilder strBuilder = new StringBuilder();
        for (String key : bundle.keySet()) {
            strBuilder.append(key + "=" + bundle.get(key) + ",");
        }
        String msg = strBuilder.toString();

        toast(msg);
        log(msg);
    }

    public static void onError(String msg) {
        toast("error " + msg);
        log(msg);
    }
}
