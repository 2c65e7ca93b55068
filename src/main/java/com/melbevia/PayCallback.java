/*
 * Gets either the typed result of a pay call or an error code and message.
 */
package com.melbevia;

public interface PayCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
