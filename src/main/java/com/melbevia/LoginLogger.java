/*
 * Builds login and real-name analytics events as JSON and sends each one through the SdkCoreData
 * singleton's sendLog under a fixed event name. The int userType overloads turn the type into a
 * channel name through LoginPlatformUtils and then pass it to the String overloads. A
 * JSONException is caught and printed. In most methods sendLog sits inside the try, so a failed
 * put skips the event. The logout and real-name events send a null payload.
 */
package com.melbevia;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogger {
	/**
	 * A type with no PlatformType, such as 1, is logged as "guest". A mapped type uses its
	 * platform name, so 5 gives PlatformType.Google.getPlatformName().
	 */
	public static void sendLogin(int userType) {
		String name = LoginPlatformUtils.getPlatformByUserType(userType) != null
				? LoginPlatformUtils.getPlatformNameByUserType(userType) : "guest";
		sendLogin(name);
	}

	public static void sendLogin(String name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login_way", name);
			SdkCoreData.getInstance().sendLog("login", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报登录UI展示
	 */
	public static void sendLoginShow(int isFastLogin) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The flag is stored as a string, so 1 becomes "1".
			jsonObject.put("is_fast_login", String.valueOf(isFastLogin));
			SdkCoreData.getInstance().sendLog("login_show", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上报登录弹窗展开页（第三方登录渠道UI展示）
	 */
	public static void sendLoginMoreClick(int isFastLogin) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("is_fast_login", String.valueOf(isFastLogin));
			SdkCoreData.getInstance().sendLog("login_more_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报登录
	 */
	public static void sendLogin(int userType, int isFastLogin) {
		// Resolves the name in the same way as sendLogin(int), then adds the fast-login flag to
		// the same "login" event.
		String name = LoginPlatformUtils.getPlatformByUserType(userType) != null
				? LoginPlatformUtils.getPlatformNameByUserType(userType) : "guest";
		sendLogin(name, isFastLogin);
	}

	public static void sendLogin(String name, int isFastLogin) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login_way", name);
			jsonObject.put("is_fast_login", String.valueOf(isFastLogin));
			// This send is inside the try, so if either put throws, the event is never sent.
			SdkCoreData.getInstance().sendLog("login", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报各登录方式的按钮点击
	 */
	public static void sendLoginClick(int userType) {
		// Unmapped types are reported as "guest" clicks under the "login_way_click" event.
		String name = LoginPlatformUtils.getPlatformByUserType(userType) != null
				? LoginPlatformUtils.getPlatformNameByUserType(userType) : "guest";
		sendLoginClick(name);
	}

	public static void sendLoginClick(String name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login_way", name);
			SdkCoreData.getInstance().sendLog("login_way_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendLoginFail(String message, int userType, int code, String errorMsg) {
		// This lookup has no null check because getPlatformNameByUserType already returns "guest"
		// for unmapped types.
		String name = LoginPlatformUtils.getPlatformNameByUserType(userType);
		JSONObject jsonObject = new JSONObject();
		try {
			// user_id is always sent as an empty string in this event.
			jsonObject.put("user_id", "");
			jsonObject.put("login_way", name);
			jsonObject.put("error_code", String.valueOf(code));
			jsonObject.put("error_msg", errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This send comes after the catch, so the event still goes out if a put threw, carrying
		// only the fields added before the failure.
		SdkCoreData.getInstance().sendLog("login_fail", jsonObject);
	}
	public static void sendLoginOut() {
		// No payload is sent; the event name is the whole record.
		SdkCoreData.getInstance().sendLog("logout", null);
	}

	/**
	 * 上报实名制展示
	 */
	public static void sendLRealNameShow() {
		SdkCoreData.getInstance().sendLog("real_name_verify_show", null);
	}

	/**
	 * 上报实名制开始
	 */
	public static void sendLRealNameStart() {
		SdkCoreData.getInstance().sendLog("real_name_verify_start", null);
	}

	/**
	 * 上报实名制成功
	 */
	public static void sendLRealNameSuccess() {
		SdkCoreData.getInstance().sendLog("real_name_verify_success", null);
	}
}
