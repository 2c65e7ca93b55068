/*
 * Maps the two token error codes to one local message from the app's resources, and shows the
 * network error toast. Both need the app context from SdkCoreData and give no message or toast
 * without it.
 */
package com.melbevia;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import game_sdk.packers.rocket_sdk.R;

/**
 * Login error codes the SDK explains itself, with a local message, instead of the server's.
 */
public class LoginErrorUtils {
    /** The token of a saved account is unknown to the server. */
    public static final int TOKEN_INVALID = -1004;
    /** The token of a saved account was replaced by a newer login. */
    public static final int TOKEN_EXPIRED = -1005;

    public static boolean isTokenError(int code) {
        return code == TOKEN_INVALID || code == TOKEN_EXPIRED;
    }

    public static boolean isNeedShowLocalMsg(int code) {
        // This depends on the app context: with no context, even a token error returns false and
        // the server's message is used.
        return getErrMsgByCode(code) != null;
    }

    /** The local message of the code, or null when the server's message is to be shown. */
    public static String getErrMsgByCode(int code) {
        Context context = SdkCoreData.getInstance().getAppContext();
        return isTokenError(code) && context != null ? context.getString(R.string.gsdk_account_token_error) : null;
    }

    /**
     * Shows nothing when the app context is not set.
     */
    public static void showNetworkErrorToast() {
        Context context = SdkCoreData.getInstance().getAppContext();
        if (context != null) {
            ToastUtils.showToast(context, context.getString(R.string.gsdk_account_network_error));
        }
    }
}
