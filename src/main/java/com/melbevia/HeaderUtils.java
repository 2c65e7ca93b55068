/*
 * Keeps one shared set of user headers. updateCustomHeaders replaces the whole set under the class
 * lock, and getCustomHeaders returns a read-only copy, so a caller's map never changes under it.
 */
package com.melbevia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers that tell the SDK's server which user is logged in and through which platform; cleared
 * (user 0) on logout or a failed login.
 */
public class HeaderUtils {
    private static final Map<String, String> customHeaders = new LinkedHashMap<>();

    public static synchronized void updateCustomHeaders(long userId, String platformName) {
        customHeaders.clear();
        // A user id of 0 leaves the map empty, so no user headers are sent.
        if (userId != 0) {
            customHeaders.put("X-Gsdk-User-Id", String.valueOf(userId));
            customHeaders.put("X-Gsdk-Platform", platformName);
        }
    }

    public static synchronized Map<String, String> getCustomHeaders() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customHeaders));
    }
}
