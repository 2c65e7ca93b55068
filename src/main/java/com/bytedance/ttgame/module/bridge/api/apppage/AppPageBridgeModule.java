/*
 * JS bridge handlers that let a web page close the current page or open another one. Both handlers
 * first check the caller with JSBridgePlatformHandler and return a no-privilege result when that
 * check fails. The page controller is held through a weak reference, so the module doesn't keep it
 * alive; when the controller is gone, closing falls back to finishing the activity.
 */
package com.bytedance.ttgame.module.bridge.api.apppage;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.bridge.api.utils.JSBridgePlatformHandler;
import com.melbevia.BridgeContextParam;
import com.melbevia.BridgeMethod;
import com.melbevia.BridgeParam;
import com.melbevia.BridgeResult;
import com.melbevia.BridgeContext;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPageBridgeModule {
    private WeakReference<IPageController> mPageControllerRef;

    public AppPageBridgeModule(IPageController pageController) {
        this.mPageControllerRef = new WeakReference<>(pageController);
    }

    /**
     * Success is returned only when closePage acted; a null activity and an activity that is
     * already finishing both get the "context is null" error.
     */
    @BridgeMethod(privilege = "public", sync = "SYNC", value = "close")
    @NotNull
    public BridgeResult close(@BridgeContextParam BridgeContext bridgeContext) {
        if (!JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext)) {
            return BridgeResult.Companion.createNoPrivilegeResult();
        }
        if (closePage(bridgeContext.getActivity())) {
            return BridgeResult.Companion.createSuccessResult(new JSONObject(), "success");
        }
        return BridgeResult.Companion.createErrorResult("context is null", new JSONObject());
    }

    /**
     * Once the caller passes the check, the reply always carries code 1, whether or not a page was
     * opened, because the private open catches its own failures.
     */
    @BridgeMethod(privilege = "protected", sync = "SYNC", value = "open")
    @NotNull
    public BridgeResult open(@BridgeContextParam BridgeContext bridgeContext, @BridgeParam("__all_params__") JSONObject data) {
        if (!JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext)) {
            return BridgeResult.Companion.createNoPrivilegeResult();
        }
        open(data, bridgeContext.getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.createSuccessResult(jsonObject, "success");
    }

    private boolean closePage(Activity activity) {
        IPageController pageController;
        boolean closed;
        if (activity == null) {
            return false;
        }
        pageController = this.mPageControllerRef.get();
        // Only a live activity is closed: through the controller's doClose if the controller still
        // exists, otherwise by finishing the activity directly.
        if (!activity.isFinishing()) {
            if (pageController != null) {
                pageController.doClose();
            } else {
                activity.finish();
            }
            closed = true;
        } else {
            closed = false;
        }
        return closed;
    }

    /**
     * Reads "url" and "title" from data through optString, so a missing key gives an empty string.
     * Nothing happens unless context is an Activity that isn't finishing. Any exception raised
     * here is caught and ignored.
     */
    private void open(JSONObject data, Context context) {
        try {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) {
                return;
            }
            IPageController pageController = this.mPageControllerRef.get();
            if (!activity.isFinishing()) {
                pageController.openUrl(data.optString("url"), data.optString("title"));
            }
        } catch (Exception e) {
        }
    }
}
