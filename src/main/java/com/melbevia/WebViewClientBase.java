/*
 * Routes bridge URLs to IBridgeService instead of loading them.
 */
package com.melbevia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.bridge.api.IBridgeService;

/** The page's WebViewClient: a bridge URL (see BridgeRegistry) is a call for IBridgeService, not a page. */
public class WebViewClientBase extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The service is looked up on every navigation. When none is registered, each URL takes
        // WebViewClient's default handling.
        IBridgeService bridgeService = ServiceManager.get().getService(IBridgeService.class);
        if (bridgeService != null && bridgeService.canHandleUrl(url)) {
            // The service's return value decides the load: true stops the WebView from loading the
            // URL.
            return bridgeService.delegateMessage(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
