package com.melbevia;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import game_sdk.packers.rocket_sdk.R;

/**
 * Shows the remaining seconds on a captcha button and keeps it unclickable until the countdown
 * ends.
 */
public class CaptchaCountDownTimer extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                   is called.
     * @param countDownInterval The interval along the way to receive
     *                   {@link #onTick(long)} callbacks.
     */
    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Rounds to the nearest second. For example, 59500 ms shows "60s" and 1400 ms shows "1s".
        mTextView.setText(Math.round((double) millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_get_captcha_again));
        // Clicks are re-enabled only here. CountDownTimer.cancel() skips onFinish, so a cancelled
        // timer leaves the view unclickable.
        mTextView.setClickable(true);
    }
}
