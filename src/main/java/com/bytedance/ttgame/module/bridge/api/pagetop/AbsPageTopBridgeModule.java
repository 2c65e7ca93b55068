/*
 * Base for the "setTitle" bridge method. Subclasses implement the method itself, while the
 * callback passed to setBridgePageTopCallback is kept in a protected field that they forward the
 * title to.
 */
package com.bytedance.ttgame.module.bridge.api.pagetop;

import com.melbevia.BridgeContextParam;
import com.melbevia.BridgeMethod;
import com.melbevia.BridgeParam;
import com.melbevia.BridgeContext;

public abstract class AbsPageTopBridgeModule {
    protected IBridgePageTopCallback mBridgePageTopCallback;

    @BridgeMethod("setTitle")
    public abstract void setTitle(@BridgeContextParam BridgeContext bridgeContext, @BridgeParam("title") String title);

    public void setBridgePageTopCallback(IBridgePageTopCallback bridgePageTopCallback) {
        this.mBridgePageTopCallback = bridgePageTopCallback;
    }
}
