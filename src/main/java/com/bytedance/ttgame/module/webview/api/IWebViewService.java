/*
 * Opens a page by url and title, optionally with extra intent keys for the page.
 */
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.os.Bundle;

/** The in-game web page. */
public interface IWebViewService {
    void showWebView(Context context, String url, String title);

    void showWebView(Context context, String url, String title, Bundle extras);
}
