/*
 * What a bridge method receives to find its page's activity and to answer asynchronous calls.
 */
package com.melbevia;

import android.app.Activity;

/** One call from a page: the page's activity, and the way back to the page. */
public interface BridgeContext {
    Activity getActivity();

    /** Sends the answer to the calling page. */
    void callback(BridgeResult result);
}
