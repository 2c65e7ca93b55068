/*
 * Declares one callback that receives the new page title text.
 */
package com.bytedance.ttgame.module.bridge.api.pagetop;

/** The page's title bar, as the setTitle bridge method changes it. */
public interface IBridgePageTopCallback {
    void setTitle(String title);
}
