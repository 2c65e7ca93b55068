/*
 * webView is nullable, so a bridge call may arrive with no WebView.
 */
package com.melbevia

import android.webkit.WebView

/** A bridge call that comes from a WebView. */
interface WebViewTarget {
    val webView: WebView?
}
