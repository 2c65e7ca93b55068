/*
 * onFailed gets the status code, or -1 from DefaultPipoHttpClient when no status arrived.
 */
package com.melbevia;

public interface HttpCallback {
    void onResponse(String body);

    void onFailed(int code, String msg);
}
