/*
 * Reports how init ended: a result on success, or an error message on failure.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface InitCallback {
    void onSuccess(InitResult initResult);

    void onFailed(String errmsg);
}
