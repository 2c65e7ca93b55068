/* Stand-in for the store's result callback (play-services-base). */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
