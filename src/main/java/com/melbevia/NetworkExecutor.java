/*
 * Both execute methods return the response as a string and may throw any Exception;
 * checkResponseException maps a throwable to an int.
 */
package com.melbevia;

import android.content.Context;

import java.util.Map;

/**
 * The requests the account SDK makes through its host.
 */
public interface NetworkExecutor {
    String executeGet(int flags, String url) throws Exception;

    String executePost(int flags, String url, Map<String, String> params) throws Exception;

    int checkResponseException(Context context, Throwable throwable);
}
