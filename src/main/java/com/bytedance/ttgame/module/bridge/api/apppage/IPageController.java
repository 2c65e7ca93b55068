/*
 * Declares the two page actions a bridge module calls: close and open a URL.
 */
package com.bytedance.ttgame.module.bridge.api.apppage;

/** The page that AppPageBridgeModule closes, or opens another page from. */
public interface IPageController {
    boolean doClose();

    void openUrl(String url, String title);
}
