/*
 * Static holder that forwards GET and POST calls to one shared HttpClient. setPipoHttpClient must
 * run before get or post, because both call the stored client directly.
 */
package com.melbevia;

import java.util.Map;

public final class HttpClientFacade {
    private static HttpClient client;

    public static void setPipoHttpClient(HttpClient client) {
        HttpClientFacade.client = client;
    }

    public static void get(String url, HttpCallback httpCallback) {
        client.get(url, httpCallback);
    }

    public static void post(String url, Map<String, String> parameters, HttpCallback httpCallback) {
        client.post(url, parameters, httpCallback);
    }
}
