/*
 * Declares gallery for subclasses as SYNC, so the BridgeResult it returns is what the page
 * receives. It is bound to the whole params object and keeps the default protected privilege.
 */
package com.melbevia;

import org.json.JSONObject;

/** Declares the gallery bridge method: params {"images": [url...], "index": n}. */
public abstract class BaseGalleryBridge {
    @BridgeMethod(value = "gallery", sync = BridgeMethod.SYNC)
    public abstract BridgeResult gallery(@BridgeContextParam BridgeContext bridgeContext,
                                         @BridgeParam(BridgeConstants.ALL_PARAMS) JSONObject params);
}
