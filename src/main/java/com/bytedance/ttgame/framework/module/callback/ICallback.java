/*
 * Two-way result callback; both outcomes may carry a nullable result.
 */
package com.bytedance.ttgame.framework.module.callback;

import android.support.annotation.Nullable;

public interface ICallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}
