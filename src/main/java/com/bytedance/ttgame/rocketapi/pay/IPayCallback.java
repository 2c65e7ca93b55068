/*
 * Reports a purchase's outcome through one of two methods, and either one may receive a null
 * result.
 */
package com.bytedance.ttgame.rocketapi.pay;

import android.support.annotation.Nullable;

public interface IPayCallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}
