/*
 * Reports an account switch as a logout, a success or a failure, and each method may receive a
 * null result.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.support.annotation.Nullable;

public interface ISwitchCallback<T> {
    void onLogout(@Nullable T result);

    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}
