package com.melbevia;

/**
 * The bridge module every web page registers for its own WebView (WebViewFragment). It has no
 * method of its own: the page's methods come from the other modules.
 */
public class WebBridgeModule {
}
