/*
 * Declares three page lifecycle bridge methods. Their bodies are empty, so calls to them are
 * accepted and do nothing.
 */
package com.melbevia;

public class PageStateListener {

    @BridgeMethod(value = "onPageStateChange")
    public void onPageStateChange(@BridgeContextParam BridgeContext bridgeContext) {
    }

    @BridgeMethod(value = "onPageVisible")
    public void onPageVisible(@BridgeContextParam BridgeContext bridgeContext) {

    }

    @BridgeMethod(value = "onPageInvisible")
    public void onPageInvisible(@BridgeContextParam BridgeContext bridgeContext) {

    }
}
