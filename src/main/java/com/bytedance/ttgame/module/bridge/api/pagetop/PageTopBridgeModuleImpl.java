/*
 * Handles the "setTitle" bridge call by checking the caller, passing the title to the page-top
 * callback, and answering through the bridge context's callback.
 */
package com.bytedance.ttgame.module.bridge.api.pagetop;

import com.bytedance.ttgame.module.bridge.api.utils.JSBridgePlatformHandler;
import com.melbevia.BridgeResult;
import com.melbevia.BridgeContext;

import org.json.JSONObject;

public abstract class PageTopBridgeModuleImpl extends AbsPageTopBridgeModule {
    @Override
    public void setTitle(BridgeContext bridgeContext, String title) {
        // A null context gets no reply at all, since there is nothing to call back.
        if (bridgeContext != null) {
            if (!JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext)) {
                bridgeContext.callback(BridgeResult.Companion.createNoPrivilegeResult());
                return;
            }
            if (this.mBridgePageTopCallback != null) {
                this.mBridgePageTopCallback.setTitle(title);
                bridgeContext.callback(BridgeResult.Companion.createSuccessResult(new JSONObject(), "success"));
                return;
            }
            // Reached when no page-top callback has been set, so the page gets an error reply
            // instead of no reply.
            bridgeContext.callback(BridgeResult.Companion.createErrorResult("BrowserJsCallback is null", new JSONObject()));
        }
    }
}
