/*
 * Starts ByteWebActivity with the page's url, title and any extra keys as intent extras for
 * WebViewFragment to read. The companion holds the key names and exposes the bridge's shared user
 * info holder.
 */
package com.bytedance.ttgame.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.melbevia.BsdkUserInfo

/** Opens a web page: ByteWebActivity with the extras WebViewFragment reads. */
class WebViewService : IWebViewService {
    override fun showWebView(context: Context, url: String?, title: String?) {
        showWebView(context, url, title, null)
    }

    override fun showWebView(context: Context, url: String?, title: String?, extras: Bundle?) {
        val intent = Intent(context, ByteWebActivity::class.java)
        // Extras go in first, so a url or title key inside them is overwritten by the explicit
        // arguments, even when those are null.
        extras?.let { intent.putExtras(it) }
        intent.putExtra(BYTE_URL, url)
        intent.putExtra(BYTE_TITLE, title)
        // before the game's activity exists the context is the application
        if (context !is Activity) {
            // A non-activity context can only start an activity in a new task; without this flag
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        const val BYTE_URL = "url"
        const val BYTE_TITLE = "title"
        /** The key BytedHelper.showWebViewWithBundle puts the source under. */
        const val BYTE_FROM_SOURCE = "from_source"
        /** Set on a page opened by the bridge's open method: it shows the second back button. */
        const val BYTE_OPEN_BRIDGE_INTERNAL = "open_bridge_internal"

        /** The same holder as BridgeService's, which the bridge's getAppInfo reads. */
        val bsdkUserInfo: BsdkUserInfo?
            get() = BridgeService.bsdkUserInfo
    }
}
