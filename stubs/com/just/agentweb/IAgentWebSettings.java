/* Stand-in for the AgentWeb web-view wrapper: settings it applies to its WebView before loading. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
