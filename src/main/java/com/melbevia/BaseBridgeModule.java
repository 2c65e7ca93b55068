/*
 * Gives bridge modules a shared, final BridgePlatformHandler that subclasses use for page checks
 * and for sending events.
 */
package com.melbevia;

import com.bytedance.ttgame.module.bridge.api.utils.BridgePlatformHandler;

/** A bridge module with the platform hooks it checks pages and sends events with. */
public class BaseBridgeModule {
    protected final BridgePlatformHandler platformHandler;

    public BaseBridgeModule(BridgePlatformHandler platformHandler) {
        this.platformHandler = platformHandler;
    }
}
