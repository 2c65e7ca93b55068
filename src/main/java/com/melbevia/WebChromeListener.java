/*
 * Relays two things from a WebChromeClient: the load progress and the page's title.
 */
package com.melbevia;

import android.webkit.WebView;

/** What the page's chrome client reports to the web page screen. */
public interface WebChromeListener {
    void onProgressChanged(int newProgress);

    void updateTitle(WebView webView, String title);
}
