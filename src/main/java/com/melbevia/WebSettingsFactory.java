/*
 * Each call returns a new lambda that turns on only these two flags on the WebView it is given.
 * Every other setting is left as it was.
 */
package com.melbevia;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.IAgentWebSettings;

/** The settings a web page is loaded with: JavaScript (for the bridge) and DOM storage on. */
public final class WebSettingsFactory {
    private WebSettingsFactory() {
    }

    public static IAgentWebSettings generateWebSettings() {
        return webView -> {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        };
    }
}
