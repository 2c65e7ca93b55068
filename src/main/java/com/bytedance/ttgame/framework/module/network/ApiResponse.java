/*
 * Carries one HTTP answer from RetrofitService. isSuccessful checks only the HTTP code, 200 to
 * 299, so the -1 used for a failed send counts as failure.
 */
package com.bytedance.ttgame.framework.module.network;

/** One server answer: the HTTP code, and the parsed body on success or the error message. */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(int code, T body, String errorMessage) {
        this.code = code;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
