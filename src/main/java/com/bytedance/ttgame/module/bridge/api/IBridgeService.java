/*
 * Declares the JS bridge module's operations: start-up, whitelist lookup and fetch, URL checks,
 * and passing a bridge URL along with its WebView.
 */
package com.bytedance.ttgame.module.bridge.api;

import android.webkit.WebView;

/** The JS bridge module: its start, the whitelist of safe domains, and bridge URLs. */
public interface IBridgeService {
    void init();

    boolean hasWhiteList();

    boolean isSafeDomain(String url);

    /** Fetches the whitelist; quiet: failures are not reported to monitoring. */
    void getWhiteList(boolean quiet);

    boolean canHandleUrl(String url);

    boolean delegateMessage(WebView webView, String url);
}
