/*
 * Shared message strings and keys for bridge results. ALL_PARAMS is the @BridgeParam name used
 * where a handler takes the whole parameter JSONObject, as sendLogV3 and setClipboardData do.
 */
package com.melbevia;

public class BridgeConstants {
    public final static String TOAST_ICON_TYPE_SUCCESS = "icon_success";
    public static final String TYPE_WEB = "web";
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_ERROR = "error";
    public static final String MESSAGE_NO_PRIVILEGE = "noPrivilege";
    public static final String KEY_CODE = "code";
    public static final String ALL_PARAMS = "__all_params__";
}
