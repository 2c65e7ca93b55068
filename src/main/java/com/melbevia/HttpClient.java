/*
 * The asynchronous HTTP calls, each answered through an HttpCallback.
 */
package com.melbevia;

import java.util.Map;

public interface HttpClient {
    void get(String url, HttpCallback callback);

    void post(String url, Map<String, String> params, HttpCallback callback);
}
