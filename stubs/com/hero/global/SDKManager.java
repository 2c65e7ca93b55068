/* Stand-in for the Hero sign-in and billing SDK: in-memory accounts per sign-in type; pay unpaid unless a test calls setPaid(true). */
package com.hero.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKManager {
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_FAILED = -2;
    private static final int USER_TYPE_GUEST = 0;

    private static final Config config = new Config();
    /** The account each sign-in type opens: uid by user type. */
    private static final Map<Integer, String> accounts = new HashMap<>();
    private static String currentUid;
    private static int lastUserType = USER_TYPE_GUEST;
    private static volatile boolean paid = false;
    private static int orderCount = 0;

    /** For tests only: lets pay answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static Config getConfig() {
        return config;
    }

    public static void init(Activity activity, Config config) {
    }

    public static void startLogin(Activity activity, OnResultListener listener) {
        startLogin(activity, lastUserType, listener);
    }

    public static synchronized void startLogin(Activity activity, int userType, OnResultListener listener) {
        String uid = accounts.get(userType);
        if (uid == null) {
            uid = Integer.toHexString((config.gameId + "/" + userType).hashCode());
            accounts.put(userType, uid);
        }
        currentUid = uid;
        lastUserType = userType;
        answer(listener, new Intent().putExtra("state", STATE_SUCCESS).putExtra("uid", uid)
                .putExtra("token", UUID.randomUUID().toString()).putExtra("userType", userType));
    }

    public static synchronized void startBind(Activity activity, int userType, OnResultListener listener) {
        if (currentUid == null || accounts.containsKey(userType)) {
            answer(listener, failed(currentUid == null ? "not logged in" : "user type " + userType + " already bound"));
            return;
        }
        accounts.put(userType, currentUid);
        answer(listener, new Intent().putExtra("state", STATE_SUCCESS).putExtra("userType", userType));
    }

    public static synchronized void loginOut(Activity activity) {
        currentUid = null;
    }

    public static void switchAccount(Activity activity, int userType, OnResultListener listener) {
        loginOut(activity);
        startLogin(activity, userType, listener);
    }

    /** bindState: the user types bound to the signed-in account, comma-separated. */
    public static synchronized void getBindState(Activity activity, OnResultListener listener) {
        if (currentUid == null) {
            answer(listener, failed("not logged in"));
            return;
        }
        StringBuilder bindState = new StringBuilder();
        for (Map.Entry<Integer, String> account : accounts.entrySet()) {
            if (account.getValue().equals(currentUid)) {
                bindState.append(bindState.length() > 0 ? "," : "").append(account.getKey());
            }
        }
        answer(listener, new Intent().putExtra("state", STATE_SUCCESS).putExtra("bindState", bindState.toString()));
    }

    public static synchronized void startPay(Activity activity, OrderInfo orderInfo, OnResultListener listener) {
        answer(listener, paid ? new Intent().putExtra("state", STATE_SUCCESS)
                .putExtra("order", "hg-" + (++orderCount) + "-" + orderInfo.getGoodsId())
                : failed("payment unavailable: no billing on this device"));
    }

    /** The profile of a known account (uid, nickName), or null. */
    public static synchronized JSONObject getUserInfo(String uid) {
        if (!accounts.containsValue(uid)) {
            return null;
        }
        try {
            return new JSONObject().put("uid", uid).put("nickName", "Player-" + uid);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Intent failed(String msg) {
        return new Intent().putExtra("state", STATE_FAILED).putExtra("msg", msg);
    }

    private static void answer(final OnResultListener listener, final Intent result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
