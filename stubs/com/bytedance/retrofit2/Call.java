/* Stand-in for the maker's retrofit fork (not on any registry): a request that can be run once,
   blocking (execute) or with a callback on the main thread (enqueue). */
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    Request request();
}
