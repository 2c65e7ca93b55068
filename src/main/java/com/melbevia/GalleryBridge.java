/*
 * Opens an image viewer from a list of URIs sent by a web caller. gallery checks for an activity,
 * then openGalleryFromParams builds the URI list from "images" or, failing that, "image_list" and
 * clamps the start index. launchGallery then hands both to IGalleryService from ServiceManager.
 * The outcome is code 1 when a viewer was launched and 0 otherwise, always inside a success result
 * once an activity exists.
 */
package com.melbevia;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.gallery.api.IGalleryService;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryBridge extends BaseGalleryBridge {
    private final static String TAG = "ari";

    @NotNull
    @Override
    public BridgeResult gallery(BridgeContext bridgeContext, JSONObject params) {
        JSONObject res = new JSONObject();
        Activity activity = bridgeContext.getActivity();
        // A missing activity is the only case here that yields an error result.
        if (activity == null) {
            return BridgeResult.Companion.createErrorResult("Activity is null", res);
        }
        try {
            if (openGalleryFromParams(activity, params)) {
                res.put("code", 1);
            } else {
                res.put("code", 0);
            }
        } catch (Exception e) {
        }
        return BridgeResult.Companion.createSuccessResult(res, BridgeConstants.MESSAGE_SUCCESS);
    }

    /**
     * Returns true only when at least one URI was collected and launchGallery was called. Any
     * exception while reading the arrays or launching is caught, logged in debug builds, and
     * turned into false.
     */
    private boolean openGalleryFromParams(Context context, JSONObject params) throws Exception {
        try {
            int index = params.optInt("index", 0);
            List<Uri> uriList = new ArrayList<>();
            JSONArray images = params.optJSONArray("images");
            if (images != null && images.length() > 0) {
                int len = images.length();
                for (int i = 0; i < len; i++) {
                    uriList.add(Uri.parse(images.getString(i)));
                }
            }
            // "image_list" is consulted only when "images" produced no URIs, that is, when it is
            // missing, not an array, or empty.
            if (uriList.isEmpty()) {
                images = params.optJSONArray("image_list");
                for (int i = 0; images != null && i < images.length(); i++) {
                    uriList.add(Uri.parse(images.getString(i)));
                }
            }
            // An out-of-range index falls back to 0. For example, index 5 with three URIs, or
            // index -1, opens the first image.
            if (index < 0 || index >= uriList.size()) {
                index = 0;
            }

            if (!uriList.isEmpty()) {
                launchGallery(context, uriList, index);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(TAG, "call gallery fail: " + e);
            }
        }
        return false;
    }

    /**
     * Ignores a null or empty list. The only caller here always passes a non-empty one.
     */
    private void launchGallery(Context context, List<Uri> images, int index) {
        if (images != null && !images.isEmpty()) {
        } else {
            return;
        }
        IGalleryService service = ServiceManager.get().getService(IGalleryService.class);
        service.gallery(context, images, index);
    }
}
