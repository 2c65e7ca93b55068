/* Stand-in for the AgentWeb web-view wrapper: the views it created. */
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebCreator is an interface in AgentWeb; here it is a plain holder.
 */
public class WebCreator {
    private final FrameLayout webParentLayout;
    private final WebView webView;

    WebCreator(FrameLayout webParentLayout, WebView webView) {
        this.webParentLayout = webParentLayout;
        this.webView = webView;
    }

    public FrameLayout getWebParentLayout() {
        return webParentLayout;
    }

    public WebView getWebView() {
        return webView;
    }
}
