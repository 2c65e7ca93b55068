/*
 * Connects a BridgeContext to its WebView: it reads the page URL, checks that URL through
 * DomainUtil and sends events to the page through JsEventSender. When the context is not a
 * WebViewTarget or has no web view, lookups give null and checks or sends give false.
 */
package com.bytedance.ttgame.module.bridge.api.utils

import android.text.TextUtils
import com.melbevia.BridgeContext
import com.melbevia.JsEventSender
import com.melbevia.WebViewTarget
import org.json.JSONObject

object JSBridgePlatformHandler : BridgePlatformHandler {
    override fun isSafeIdentification(bridgeContext: BridgeContext?): Boolean {
        val pageIdentification = getPageIdentification<String>(bridgeContext)
        // A null or empty URL is rejected without calling DomainUtil.
        return if (!TextUtils.isEmpty(pageIdentification)) {
            DomainUtil.isSafeDomain(pageIdentification)
        } else false
    }

    override fun <T:Any?> getPageIdentification(bridgeContext: BridgeContext?): T? {
        if (bridgeContext is WebViewTarget) {
            val webView = bridgeContext.webView
            if (webView != null) {
                return webView.url as? T
            }
        }
        return null
    }

    override fun sendEvent(bridgeContext: BridgeContext?, event: String, params: JSONObject): Boolean {
        if (bridgeContext is WebViewTarget) {
            val webView = bridgeContext.webView
            if (webView != null) {
                return JsEventSender.sendEvent(event, params, webView)
            }
        }
        return false
    }
}
