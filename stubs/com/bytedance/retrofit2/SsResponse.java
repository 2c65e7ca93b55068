/* Stand-in for the maker's retrofit fork: an HTTP answer with its parsed body (null unless 2xx). */
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    private final int code;
    private final T body;

    public SsResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    @Override
    public String toString() {
        return "SsResponse{code=" + code + ", body=" + body + "}";
    }
}
