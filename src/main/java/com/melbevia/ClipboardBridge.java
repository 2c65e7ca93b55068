/*
 * Lets a caller that passes identification copy text to the clipboard through one bridge method.
 * The method checks identification first. It then writes the content through ClipboardUtils when
 * an activity and non-empty text are both present, and reports the outcome as code 1 or 0. Once
 * identification passes, that code always sits inside a success result.
 */
package com.melbevia;

import android.app.Activity;

import com.bytedance.ttgame.module.bridge.api.utils.BridgePlatformHandler;
import com.bytedance.ttgame.module.bridge.api.utils.JSBridgePlatformHandler;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardBridge extends BaseBridgeModule {
    private static final String TAG = "arh";

    protected ClipboardBridge(@NotNull BridgePlatformHandler handler) {
        super(handler);
    }

    public ClipboardBridge() {
        this(JSBridgePlatformHandler.INSTANCE);
    }

    @BridgeMethod(value = "setClipboardData", sync = "SYNC")
    @NotNull
    public BridgeResult setClipboardDataBridge(@BridgeContextParam BridgeContext bridgeContext,
                                               @BridgeParam("content") String content,
                                               @BridgeParam(BridgeConstants.ALL_PARAMS) JSONObject params) {
        if(!JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext)) {
            return BridgeResults.createNoPrivilegeEmptyDataResult(BridgeConstants.MESSAGE_NO_PRIVILEGE);
        }

        boolean status = false;
        JSONObject res = new JSONObject();
        // A RuntimeException while copying is swallowed and leaves status false. A failed copy
        // therefore still returns success, with code 0.
        try {
            // The clipboard label is always empty; only the text carries content.
            String label = "";
            Activity activity = bridgeContext.getActivity();
            // Empty or missing content is not treated as an error: nothing is copied and the code
            // stays 0.
            if (activity != null && !StringUtils.isEmpty(content)) {
                ClipboardUtils.setText(activity, label, content);
                status = true;
            }
        } catch (RuntimeException e) {

        }
        try {
            res.put(BridgeConstants.KEY_CODE, status ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.createSuccessResult(res, BridgeConstants.MESSAGE_SUCCESS);
    }
}
