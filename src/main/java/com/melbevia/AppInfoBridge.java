/*
 * Exposes synchronous bridge methods that web content can call to read device and app details,
 * send analytics events, register and read A/B experiments, and fetch secure request headers. Each
 * handler builds a JSONObject and wraps it in a BridgeResult, either through BridgeResults or
 * directly through BridgeResult.Companion. getAppInfo checks isSafeIdentification first and
 * returns a no-privilege result when it fails; otherwise it delegates to fillAppInfo. sendLogV3
 * passes the whole parameter object to reportEvent, which parses a nested JSON string and hands it
 * to EventTracker. The experiment and header calls go straight to services looked up from
 * ServiceManager.
 */
package com.melbevia;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.bridge.api.utils.BridgePlatformHandler;
import com.bytedance.ttgame.module.bridge.api.utils.JSBridgePlatformHandler;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoBridge extends BaseBridgeModule {
    private static final String TAG = "arg";

    /**
     * Lets a subclass supply its own BridgePlatformHandler; the public no-argument constructor
     * passes JSBridgePlatformHandler.INSTANCE.
     */
    protected AppInfoBridge(@NotNull BridgePlatformHandler handler) {
        super(handler);
    }

    public AppInfoBridge() {
        this(JSBridgePlatformHandler.INSTANCE);
    }

    @BridgeMethod(value = "getAppInfo", privilege = "public", sync = "SYNC")
    @NotNull
    public BridgeResult getAppInfo(@BridgeContextParam BridgeContext bridgeContext) {
        // Runs before any data is gathered, so a caller that fails identification gets a
        // no-privilege result with empty data and fillAppInfo never runs.
        if(!JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext)) {
            return BridgeResults.createNoPrivilegeEmptyDataResult(BridgeConstants.MESSAGE_NO_PRIVILEGE);
        }
        JSONObject appInfo = new JSONObject();
        try {
            // Any exception from fillAppInfo is caught here, including a JSONException from the
            // fields it writes outside its own try. The caller then gets an error result with an
            // empty data object.
            fillAppInfo(bridgeContext, appInfo, JSBridgePlatformHandler.INSTANCE.isSafeIdentification(bridgeContext), bridgeContext.getActivity());
            return BridgeResults.createSuccessDataResult(appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BridgeResults.createErrorEmptyDataResult("get app info error");
    }

    /**
     * The response code is 1 when reportEvent returns true and 0 otherwise. Only an exception
     * while building the response leads to the error result, which still carries the partly filled
     * object.
     */
    @BridgeMethod(value = "sendLogV3", sync = "SYNC")
    public BridgeResult sendLogV3(@BridgeContextParam BridgeContext bridgeContext, @BridgeParam(BridgeConstants.ALL_PARAMS) JSONObject jsonObject) {
        JSONObject res = new JSONObject();
        try {
            if (reportEvent(bridgeContext.getActivity(), jsonObject)) {
                res.put("code",  1);
            } else {
                res.put("code", 0);
            }
        } catch (Exception e) {
            return BridgeResult.Companion.createErrorResult(BridgeConstants.MESSAGE_ERROR, res);
        }
        return BridgeResult.Companion.createSuccessResult(res, BridgeConstants.MESSAGE_SUCCESS);
    }

    /**
     * Only a String defaultValue is forwarded as the fallback value. Any other type, such as a
     * number, a boolean or null, is replaced by an empty string.
     */
    @BridgeMethod(value = "registerExperiments", sync = "SYNC")
    public BridgeResult registerExperiments(@BridgeParam("key") String key,
                                            @BridgeParam("owner") String owner,
                                            @BridgeParam("desc") String desc,
                                            @BridgeParam("defaultValue") Object defaultValue) {
        String postBack = "";
        if (defaultValue instanceof String) {
            postBack = (String) defaultValue;
        }

        // The arguments are passed in the order key, desc, owner, postBack, which differs from the
        // order of the bridge parameters.
        ServiceManager.get().getService(IABTestService.class).registerExperiment(key, desc, owner, postBack);
        return BridgeResults.createSuccessDataResult(new JSONObject());
    }

    @BridgeMethod(value = "getExperimentValue", sync = "SYNC")
    public BridgeResult getExperimentValue(@BridgeParam("key") String key, @BridgeParam("exposure") String exposure) {
        // The service's value for key is stored under "result". A JSONException from the put is
        // only printed, so the caller still gets a success result.
        String value = ServiceManager.get().getService(IABTestService.class).getExperimentValue(key);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResults.createSuccessDataResult(jsonObject);
    }

    @BridgeMethod(value = "trackHeader", sync = "SYNC")
    public BridgeResult trackHeader() {
        // The header string from ISecureService is returned unchanged under "data" inside a
        // success result.
        String res = ServiceManager.get().getService(ISecureService.class).getSecureHeaders();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResults.createSuccessDataResult(jsonObject);
    }

    /**
     * Writes its fields in two stages. The OS, locale, model and channel fields sit inside a try
     * that swallows exceptions, so a failure there still lets the remaining keys be written. The
     * later fields run outside that try, so an exception from them propagates to getAppInfo.
     */
    protected void fillAppInfo(BridgeContext bridgeContext, JSONObject appInfo, boolean isSafe, Context context) throws Exception {
        try {
            String osVersion = Build.VERSION.RELEASE;
            // Caps the release string at ten characters. For example, a release of "14.0.0-beta-1"
            // becomes "14.0.0-bet".
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            appInfo.put("os_version", osVersion);
            // Joins language and country with a hyphen, for example "en-US". When no country is
            // set, the value ends in a bare hyphen, such as "en-".
            appInfo.put("sdk_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            appInfo.put("app_region", Locale.getDefault().getCountry());
            appInfo.put("device_type", Build.MODEL);
            // Channel is written only when an activity is available. An empty link channel falls
            // back to the core config's channel, or to "bsdk" when no config is loaded.
            if (bridgeContext != null && bridgeContext.getActivity() != null) {
                String channel = AppLogContext.getInstance().getPangoLinkChannel(bridgeContext.getActivity());
                if (TextUtils.isEmpty(channel)) {
                    if (SdkCoreData.getInstance().getConfig() == null) {
                        channel = "bsdk";
                    } else {
                        channel = SdkCoreData.getInstance().getConfig().channel;
                    }
                }
                appInfo.put("channel", channel);
            }
        } catch (Exception e) {
        }
        // platform is always the string "0". install_id and iid carry the same
        // DeviceRegisterManager value, and open_id and openudid carry the same unique id.
        appInfo.put("platform", "0");
        appInfo.put("install_id", DeviceRegisterManager.getInstallId());
        // req_id is the current wall-clock time in milliseconds, as a string. Two calls within the
        // same millisecond therefore share an id.
        appInfo.put("req_id", String.valueOf(System.currentTimeMillis()));
        appInfo.put("open_id", GameSdkConfig.getUniqueId());
        appInfo.put("openudid", GameSdkConfig.getUniqueId());
        appInfo.put("version_name", AppInfoUtil.getAppVersionName(SdkCoreData.getInstance().getAppContext()));
        appInfo.put("language", Locale.getDefault().getLanguage());
        appInfo.put("device_id", DeviceRegisterManager.getDeviceId());
        appInfo.put("iid", DeviceRegisterManager.getInstallId());
        appInfo.put("device_platform", "android");
        appInfo.put("access_token", GameSdkConfig.getAccessToken());
        if (BuildFlavorUtil.isI18nFlavor()) {
            appInfo.put("gsdk_version", BridgeBuildConfig.VERSION_NAME);
        } else {
            appInfo.put("gsdk_version", BridgeBuildConfig.VERSION_NAME);
        }
        // When no core config is loaded, channel_op and aid are left out entirely rather than
        // written as null.
        if (SdkCoreData.getInstance().getConfig() != null) {
            appInfo.put("channel_op", SdkCoreData.getInstance().getConfig().getChannelOp());
        }
        if (SdkCoreData.getInstance().getConfig() != null) {
            appInfo.put("aid", SdkCoreData.getInstance().getConfig().appId);
        }
        // user_type and userid_b appear only when BridgeService holds user info.
        BsdkUserInfo bsdkUserInfo = BridgeService.Companion.getBsdkUserInfo();
        if (bsdkUserInfo != null) {
            appInfo.put("userid_b", bsdkUserInfo.getUserId());
            appInfo.put("user_type", bsdkUserInfo.getUserType());
        }
    }

    /**
     * Returns false for a null context, or when the "params" string is not valid JSON. When
     * "params" is missing or empty, no event is sent, yet the method still returns true. For
     * example, {"event":"x"} yields true with nothing tracked.
     */
    private boolean reportEvent(Context context, JSONObject params) {
        if (context == null) {
            return false;
        }
        String event = params.optString("event");
        String eventParam = params.optString("params");
        if (!TextUtils.isEmpty(eventParam)) {
            try {
                JSONObject eventParams = new JSONObject(eventParam);
                EventTracker.onEventV3(event, eventParams);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
