/*
 * Contract for platform-specific bridge checks: getting a page's identification from a bridge
 * context, deciding whether that identification passes the check, and sending a named event with
 * JSON data.
 */
package com.bytedance.ttgame.module.bridge.api.utils;

import com.melbevia.BridgeContext;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface BridgePlatformHandler {
    @Nullable
    <T> T getPageIdentification(BridgeContext bridgeContext);

    boolean isSafeIdentification(BridgeContext bridgeContext);

    boolean sendEvent(BridgeContext bridgeContext, String eventName, JSONObject data);
}
