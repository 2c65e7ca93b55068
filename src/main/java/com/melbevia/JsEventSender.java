/*
 * Wraps an event name and its params into one JSON object and passes it to
 * BridgeRegistry.sendToPage for the given WebView.
 */
package com.melbevia;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends native events to a page, through the bridge's receiver (see BridgeRegistry). */
public final class JsEventSender {
    private JsEventSender() {
    }

    /** True once the event {"event", "params"} is handed to the WebView. */
    public static boolean sendEvent(String event, JSONObject params, WebView webView) {
        try {
            BridgeRegistry.INSTANCE.sendToPage(webView, new JSONObject().put("event", event).put("params", params));
            return true;
        } catch (JSONException e) {
            // Only a failure to build the JSON gives false; an exception thrown by sendToPage is
            // not caught here.
            return false;
        }
    }
}
