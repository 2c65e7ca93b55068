/*
 * Reports an account call's outcome through one of two methods, and either one may receive a null
 * result.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.support.annotation.Nullable;

public interface IAccountCallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}
