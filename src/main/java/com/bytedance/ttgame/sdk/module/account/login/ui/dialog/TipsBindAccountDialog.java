/*
 * Wraps one alert that routes its two buttons to the callback: the negative button calls onBind
 * and the positive one calls onEnter. The private constructor builds the alert once, and create is
 * the only way to reach it. showDialog just shows that instance, so it can be shown again.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import game_sdk.packers.rocket_sdk.R;

/**
 * Shown after a visitor login: suggests binding the visitor account, or enters the game.
 */
public class TipsBindAccountDialog {
    private final AlertDialog dialog;

    private TipsBindAccountDialog(FragmentActivity activity, Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gsdk_account_tips_bind_title)
                .setMessage(R.string.gsdk_account_tips_bind_content)
                .setCancelable(false)
                .setNegativeButton(R.string.gsdk_account_tips_bind, (d, which) -> callback.onBind())
                .setPositiveButton(R.string.gsdk_account_tips_enter, (d, which) -> callback.onEnter())
                .create();
    }

    public static TipsBindAccountDialog create(FragmentActivity activity, Callback callback) {
        return new TipsBindAccountDialog(activity, callback);
    }

    public void showDialog() {
        dialog.show();
    }

    public interface Callback {
        void onBind();

        void onEnter();
    }
}
