/*
 * Builds monitoring events for login, binding, password and account-connection outcomes and sends
 * each one to two monitoring back ends. A call builds a category with status 0 for success or 1
 * for failure, an optional metric holding the duration, and an extra object with device id, user
 * id and fields specific to the flow. reportMonitor wraps that extra under an "extra" key before
 * forwarding it. Failures report the same payload under both the _all and the matching _error
 * service name, while successes report only under _all. Each method then writes a debug line under
 * the gsdk_login tag and forwards the unwrapped extra to the common debug log.
 */
package com.melbevia;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 登录相关监控上报
 */
public class LoginMonitorReporter {

    /**
     * Timber tag shared by every debug line this class writes, kept apart from the monitor service
     * names.
     */
    private static final String LOG_TAG = "gsdk_login";

    // Metric Keys
    private static final String DEBUG_MONITOR_NAME = "game_debug_monitor";
    /**
     * Metric key under which metricObject stores the elapsed duration; the units are whatever the
     * callers pass.
     */
    public static final String DURATION = "duration";

    // Category Keys
    public static final String STATUS = "status";

    // Extra Keys
    public static final String EXTRA = "extra";
    /**
     * Keys for fields inside the extra payload; ERROR_CODE holds an int or a string depending on
     * whether failExtraObject or failExtraObjectByCode built the object.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String NEXT_ACTION = "next_action";
    public static final String LOGIN_ERROR = "login_error";
    public static final String BSDK_FAIL = "bsdk_fail";
    public static final String CHECK_FAIL = "check_fail";
    public static final String AUTHCODE_FAIL = "authcode_fail";
    public static final String PASSPORT_FAIL = "passport_fail";
    public static final String SWITCH_ACCOUNT_FAIL = "switch_account_fail";
    public static final String PASSPORT_REGISTER_LOGIN_FAIL = "passport_register_login_fail";
    public static final String PHONECODE_FAIL = "phonecode_fail";
    public static final String PHONE_CHCEK_UNUSABLE_FAIL = "phone_check_unusable_fail";
    public static final String PHONE_GET_AVALIABLR_FAIL = "phone_getAvalible_fail";
    public static final String VERIFY_ORIGIN_PHONE_FAIL = "verify_origin_phone_fail";
    public static final String PHONE_VERFIY_PASSWORD_FAIL = "phone_verify_password_fail";
    public static final String FAIL_PATH = "fail_path";
    public static final String DEVICE_ID = "device_id";
    public static final String LOGIN_WAY = "login_way";

    public static final String BIND_WAY = "bind_way";

    public static final String CONNECT_TYPE = "connect_type";

    /**
     * 游客登录验证监控
     */
    public static final String VISITOR_LOGIN_BSDK_STATUS_ALL = "visitor_login_bsdk_status_all";
    /**
     * Each monitored flow has an _all name, reported on both success and failure with status 0 or
     * 1, and an _error name reported only on failure, so _all receives every outcome and _error
     * only the failures.
     */
    public static final String VISITOR_LOGIN_BSDK_STATUS_ERROR = "visitor_login_bsdk_status_error";


    /**
     * 自动登录验证监控
     */
    public static final String AUTO_LOGIN_BSDK_STATUS_ALL = "auto_login_bsdk_status_all";
    public static final String AUTO_LOGIN_BSDK_STATUS_ERROR = "auto_login_bsdk_status_error";

    /**
     * 授权登录验证监控
     */
    public static final String AUTH_LOGIN_BSDK_STATUS_ALL = "auth_login_bsdk_status_all";
    public static final String AUTH_LOGIN_BSDK_STATUS_ERROR = "auth_login_bsdk_status_error";

    /**
     * 授权拉起登录
     */
    public static final String AUTH_LOGIN = "auth_login";

    /**
     * 切换账号登录
     */
    public static final String SWITCH_LOGIN = "switch_login";


    /**
     * 授权绑定账号验证监控
     */
    public static final String AUTH_BIND_BSDK_STATUS_ALL = "auth_bind_bsdk_status_all";
    public static final String AUTH_BIND_BSDK_STATUS_ERROR = "auth_bind_bsdk_status_error";


    /**
     * 平台号码登录验证监控
     */
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ALL = "phone_code_login_bsdk_status_all";
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ERROR = "phone_code_login_bsdk_status_error";


    /**
     * 平台号码密码登录验证监控
     */
    public static final String PHONE_PASSWORD_LOGIN_BSDK_STATUS_ALL = "phone_password_login_bsdk_status_all";
    public static final String PHONE_PASSWORD_LOGIN_BSDK_STATUS_ERROR = "phone_password_login_bsdk_status_error";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD_STATUS_ALL = "change_password_status_all";
    public static final String CHANGE_PASSWORD_STATUS_ERROR = "change_password_status_error";

    /**
     * 设置密码
     */
    public static final String SET_PASSWORD_STATUS_ALL = "set_password_status_all";
    public static final String SET_PASSWORD_STATUS_ERROR = "set_password_status_error";

    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_STATUS_ALL = "bind_phone_status_all";
    public static final String BIND_PHONE_STATUS_ERROR = "bind_phone_status_error";

    /**
     * 上次登录账号
     */
    public static final String LAST_ACCOUNT_STATUS_ALL = "last_account_status_all";
    public static final String LAST_ACCOUNT_STATUS_ERROR = "last_account_status_error";
    /**
     * Extra key set by the bind methods: a true changeBind argument is stored as 0 and false as 1.
     */
    public static final String CHANGE_BIND = "change_bind";

    /**
     * 账号关联
     */
    public static final String CONNECT_ACCOUNT_STATUS_ALL = "connect_account_status_all";
    public static final String CONNECT_ACCOUNT_STATUS_ERROR = "connect_account_status_error";

    /**
     * 游客登录失败监控
     *
     * @param errorCode
     * @param errorMsg
     * @param nextAction
     */
    public static void  visitorLoginFailMonitor(int errorCode, String errorMsg, String nextAction) {
        // Declared outside the try so the common log call below still receives whatever was built;
        // if building throws before assignment, extra stays null and is passed as null.
        JSONObject extra = null;
        try {
            // An empty failPath makes failExtraObject omit fail_path, so visitor failures never
            // carry that key.
            extra = failExtraObject(errorCode, errorMsg, "");
            // next_action is added only when non-empty, so the key is absent rather than blank.
            if (!TextUtils.isEmpty(nextAction)) {
                extra.put(NEXT_ACTION, nextAction);
            }
            // The same extra object goes to both service names with status 1 and a null metric, as
            // failures record no duration.
            reportMonitor(VISITOR_LOGIN_BSDK_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(VISITOR_LOGIN_BSDK_STATUS_ERROR, categoryObject(1), null, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg;
        // The error message is left out of the log line when empty; for example, code 5 with a
        // null message logs only "visitor bsdk login fail code = 5".
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "visitor bsdk login fail code = " + errorCode;
        } else {
            msg = "visitor bsdk login fail code = " + errorCode + ", errorMsg = " + errorMsg;
        }

        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(extra);
    }

    /**
     * 游客登录成功监控
     *
     * @param userId
     */
    public static void visitorLoginSuccessMonitor(long userId, long duration) {
        // Success reports only the _all name with status 0; a negative duration leaves the metric
        // object empty because metricObject skips it.
        reportMonitor(VISITOR_LOGIN_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), successExtraObject(userId));
        String msg = "vistor bsdk login success uid = " + String.valueOf(userId) + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        // A second successExtraObject call builds a fresh object for the common log, looking up
        // the device id again.
        sendMonitorCommonLog(successExtraObject(userId));
    }

    /**
     * 自动登录失败监控
     *
     * @param errorCode
     * @param errorMsg
     */
    public static void autoLoginFailMonitor(int errorCode, String errorMsg, long userId, String type,
                                            String failPath) {
        JSONObject extra = null;
        try {
            // fail_path is kept only when non-empty; login_way and user_id are then added on top
            // of the shared error and device fields.
            extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put(LOGIN_WAY, type);
            extra.put("user_id", userId);

            reportMonitor(AUTO_LOGIN_BSDK_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(AUTO_LOGIN_BSDK_STATUS_ERROR, categoryObject(1), null, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "auto login fail code = " + errorCode + ", type = " + type + ", failPath = " + failPath;
        } else {
            msg = "auto login fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", type = " + type +
                    ", failPath = " + failPath + " ";
        }

        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(extra);
    }

    /**
     * 自动登录成功监控
     *
     * @param userId
     */
    public static void autoLoginSuccessMonitor(Long userId, String type, long duration) {
        // userId is a boxed Long here, so a null value reaches loginExtraObject unchanged and
        // prints as "null" in the log line.
        reportMonitor(AUTO_LOGIN_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), loginExtraObject(userId, type));
        String msg = "auto login success uid = " + userId + ", type = " + type + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        // Unlike the other methods, the common log here goes only to SdkMonitorManager rather than
        // through sendMonitorCommonLog, so MonitorManager does not receive this entry.
        SdkMonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_NAME, loginExtraObject(userId, type));
    }


    /**
     * 授权拉起登录失败监控
     *
     * @param errorCode
     * @param errorMsg
     */
    public static void authLoginFailMonitor(String errorCode, String errorMsg, String type,
                                            String failPath) {
        JSONObject extra = null;
        try {
            // Error codes arrive as strings on this path, so failExtraObjectByCode stores
            // error_code as a string rather than an int.
            extra = failExtraObjectByCode(errorCode, errorMsg, failPath);
            extra.put(LOGIN_WAY, type);

            reportMonitor(AUTH_LOGIN_BSDK_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(AUTH_LOGIN_BSDK_STATUS_ERROR, categoryObject(1), null, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "auth login fail code = " + errorCode + ", type = " + type + ", failPath = " + failPath;
        } else {
            msg = "auth login fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", type = " + type +
                    ", failPath = " + failPath + " ";
        }

        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(extra);
    }

    /**
     * 授权拉起登录成功监控
     *
     * @param userId
     */
    public static void authLoginSuccessMonitor(Long userId, String type, long duration) {
        // loginExtraObject adds login_way next to device id and user id, so the type travels with
        // both the report and the common log.
        reportMonitor(AUTH_LOGIN_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), loginExtraObject(userId, type));
        String msg = "auth login success uid = " + userId + ", type = " + type + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(loginExtraObject(userId, type));
    }

    /**
     * 授权拉起绑定成功
     *
     * @param userId
     * @param type
     * @param changeBind
     * @param duration
     */
    public static void authBindSuccessMonitor(Long userId, String type, boolean changeBind, long duration) {
        JSONObject extra = null;
        try {
            // Starts from device id and user id, then adds change_bind and bind_way; the whole
            // build sits in the try, so an exception skips the report but the debug line is still
            // written.
            extra = successExtraObject(userId);
            if (changeBind) {
                extra.put(CHANGE_BIND, 0);
            } else {
                extra.put(CHANGE_BIND, 1);
            }
            extra.put(BIND_WAY, type);

            reportMonitor(AUTH_BIND_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String msg = "auth bind success uid = " + userId + ", bindtype = " + type + ", changebind = " + changeBind + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(extra);
    }

    /**
     * 授权拉起登录绑定失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public static void  authBindFailMonitor(int errorCode, String errorMsg, String failPath, long userId, String type,
                                            boolean changeBind) {

        JSONObject extra = null;
        try {
            // The failure extra gets user_id, change_bind and bind_way on top of the error fields,
            // then goes to both bind service names.
            extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put("user_id", userId);
            if (changeBind) {
                extra.put(CHANGE_BIND, 0);
            } else {
                extra.put(CHANGE_BIND, 1);
            }
            extra.put(BIND_WAY, type);

            reportMonitor(AUTH_BIND_BSDK_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(AUTH_BIND_BSDK_STATUS_ERROR, categoryObject(1), null, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "auth bind fail code = " + errorCode + ", bindtype = " + type + ", failPath = " + failPath + ", changebind = " + changeBind;
        } else {
            msg = "auth bind fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", bindtype = " + type + ", failPath = " + failPath + ", changebind = " + changeBind;
        }

        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(extra);
    }

    /**
     * 平台手机号登录失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public static void phoneCodeLoginFailMonitor(String errorCode, String errorMsg, String failPath) {
        // failExtraObjectByCode is called three times here, so each report and the common log
        // receive separately built objects, each with its own device id lookup.
        reportMonitor(PHONE_CODE_LOGIN_BSDK_STATUS_ALL, categoryObject(1), null, failExtraObjectByCode(errorCode, errorMsg, failPath));
        reportMonitor(PHONE_CODE_LOGIN_BSDK_STATUS_ERROR, categoryObject(1), null, failExtraObjectByCode(errorCode, errorMsg, failPath));
        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "phone code login fail code = " + errorCode + ", failPath = " + failPath;
        } else {
            msg = "phone code login fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", failPath = " + failPath + " ";
        }
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(failExtraObjectByCode(errorCode, errorMsg, failPath));
    }

    /**
     * 平台手机号登录成功
     *
     * @param userId
     */
    public static void phoneCodeLoginSuccessMonitor(long userId, long duration) {
        reportMonitor(PHONE_CODE_LOGIN_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), successExtraObject(userId));
        String msg = "phone code login success userId = " + String.valueOf(userId) + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(successExtraObject(userId));
    }


    /**
     * 平台密码登录失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public static void phonePasswordLoginFailMonitor(String errorCode, String errorMsg, String failPath) {
        // Same three-build pattern as the phone code path, under the password service names.
        reportMonitor(PHONE_PASSWORD_LOGIN_BSDK_STATUS_ALL, categoryObject(1), null, failExtraObjectByCode(errorCode, errorMsg, failPath));
        reportMonitor(PHONE_PASSWORD_LOGIN_BSDK_STATUS_ERROR, categoryObject(1), null, failExtraObjectByCode(errorCode, errorMsg, failPath));
        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = "phone password login fail code = " + errorCode + ", failPath = " + failPath;
        } else {
            msg = "phone password login fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", failPath = " + failPath + " ";
        }
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(failExtraObjectByCode(errorCode, errorMsg, failPath));
    }

    /**
     * 平台密码登录成功
     *
     * @param userId
     */
    public static void phonePasswordLoginSuccessMonitor(long userId, long duration) {
        reportMonitor(PHONE_PASSWORD_LOGIN_BSDK_STATUS_ALL, categoryObject(0), metricObject(duration), successExtraObject(userId));
        String msg = "phone password login success userId = " + String.valueOf(userId) + ", duration = " + String.valueOf(duration);
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(successExtraObject(userId));
    }

    /**
     * 设置密码成功监控
     *
     * @param userId
     */
    public static void setPasswordSuccessMonitor(long userId, long duration) {
        // Only the user id is logged; the duration goes solely into the metric.
        reportMonitor(SET_PASSWORD_STATUS_ALL, categoryObject(0), metricObject(duration), successExtraObject(userId));
        String msg = "set password success userId=" + userId;
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(successExtraObject(userId));
    }

    /**
     * 设置密码失败监控
     *
     * @param errorCode
     * @param errorMsg
     * @param failPath
     */
    public static void setPasswordFailMonitor(long userId, int errorCode, String errorMsg, String failPath) {
        try {
            // Here the log line and common log sit inside the try together with the report, so an
            // exception while adding user_id skips reporting and logging alike; errorMsg is
            // printed even when empty.
            JSONObject extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put("user_id", userId);
            reportMonitor(SET_PASSWORD_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(SET_PASSWORD_STATUS_ERROR, categoryObject(1), null, extra);

            String msg = "set password fail userId=" + userId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",failPath:" + failPath;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码成功监控
     *
     * @param userId
     * @param duration
     */
    public static void changePasswordSuccessMonitor(long userId, long duration) {
        reportMonitor(CHANGE_PASSWORD_STATUS_ALL, categoryObject(0), metricObject(duration), successExtraObject(userId));
        String msg = "change password success userId=" + userId;
        Timber.tag(LOG_TAG).d(msg);
        sendMonitorCommonLog(successExtraObject(userId));
    }

    /**
     * 修改密码失败监控
     *
     * @param userId
     * @param errorCode
     * @param errorMsg
     * @param failPath
     */
    public static void changePasswordFailMonitor(long userId, int errorCode, String errorMsg, String failPath) {
        try {
            // Same structure as setPasswordFailMonitor, reported under the change-password service
            // names.
            JSONObject extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put("user_id", userId);
            reportMonitor(CHANGE_PASSWORD_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(CHANGE_PASSWORD_STATUS_ERROR, categoryObject(1), null, extra);

            String msg = "change password fail userId=" + userId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",failPath:" + failPath;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号成功监控
     *
     * @param userId
     * @param duration
     */
    public static void bindPhoneSuccessMonitor(long userId, boolean changeBind, long duration) {
        try {
            // change_bind is added only to the reported extra; the common log below gets a fresh
            // successExtraObject without that key.
            JSONObject extra = successExtraObject(userId);
            if (changeBind) {
                extra.put(CHANGE_BIND, 0);
            } else {
                extra.put(CHANGE_BIND, 1);
            }
            reportMonitor(BIND_PHONE_STATUS_ALL, categoryObject(0), metricObject(duration), extra);
            String msg = "bind phone success userId=" + userId;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(successExtraObject(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号失败监控
     *
     * @param userId
     * @param errorCode
     * @param errorMsg
     * @param failPath
     */
    public static void bindPhoneFailMonitor(long userId, boolean changeBind, int errorCode, String errorMsg, String failPath) {
        try {
            JSONObject extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put("user_id", userId);
            if (changeBind) {
                extra.put(CHANGE_BIND, 0);
            } else {
                extra.put(CHANGE_BIND, 1);
            }
            reportMonitor(BIND_PHONE_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(BIND_PHONE_STATUS_ERROR, categoryObject(1), null, extra);

            // The log labels changeBind as isBind, though it is the same flag that sets
            // change_bind.
            String msg = "bind phone fail userId=" + userId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",failPath:"
                    + failPath + ",isBind:" + changeBind;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上次登录账号登录成功监控
     *
     * @param userId
     * @param type
     * @param duration
     */
    public static void lastAccountSuccessMonitor(long userId, String type, long duration) {
        try {
            JSONObject extra = successExtraObject(userId);
            // login_way is added so both the report and the common log record the type passed for
            // the previous account.
            extra.put(LOGIN_WAY, type);

            reportMonitor(LAST_ACCOUNT_STATUS_ALL, categoryObject(0), metricObject(duration), extra);
            String msg = "last account login success userId=" + userId;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上次登录账号登录失败监控
     *
     * @param userId
     * @param errorCode
     * @param errorMsg
     * @param failPath
     */
    public static void lastAccountFailMonitor(long userId, int errorCode, String errorMsg, String failPath) {
        try {
            JSONObject extra = failExtraObject(errorCode, errorMsg, failPath);
            extra.put("user_id", userId);

            reportMonitor(LAST_ACCOUNT_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(LAST_ACCOUNT_STATUS_ERROR, categoryObject(1), null, extra);

            String msg = "last account login fail userId=" + userId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",failPath:" + failPath;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号关联失败监控
     */
    public static void connectAccountFailMonitor(long userId, long toUserId, int errorCode, String errorMsg, int type) {
        try {
            // No fail path is recorded for connections; the extra carries both user ids and the
            // connect type as an int.
            JSONObject extra = failExtraObject(errorCode, errorMsg, "");
            extra.put("user_id", userId);
            extra.put("to_user_id", toUserId);
            extra.put(CONNECT_TYPE, type);

            reportMonitor(CONNECT_ACCOUNT_STATUS_ALL, categoryObject(1), null, extra);
            reportMonitor(CONNECT_ACCOUNT_STATUS_ERROR, categoryObject(1), null, extra);

            String msg = "connect account fail userId=" + userId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号关联成功监控
     */
    public static void connectAccountSuccessMonitor(long userId, long toUserId, int type, long duration) {
        try {
            // to_user_id and connect_type are added to the success extra, and that same object is
            // both reported and sent to the common log.
            JSONObject extra = successExtraObject(userId);
            extra.put("to_user_id", toUserId);
            extra.put(CONNECT_TYPE, type);

            reportMonitor(CONNECT_ACCOUNT_STATUS_ALL, categoryObject(0), metricObject(duration), extra);
            String msg = "connect account success userId=" + userId +",toUserId:" + toUserId;
            Timber.tag(LOG_TAG).d(msg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty object for a negative duration, so -1 yields {} while 1200 yields
     * {"duration":1200}; zero is kept.
     */
    public static JSONObject metricObject(long duration) {
        JSONObject metric = new JSONObject();
        if (duration >= 0) {
            try {
                metric.put(DURATION, duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return metric;
    }

    /**
     * Wraps the status flag as {"status":s}; callers pass 0 for success and 1 for failure.
     */
    public static JSONObject categoryObject(int status) {
        JSONObject category = new JSONObject();

        try {
            category.put(STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * The device id is read from the app log context at call time; any exception, not only a JSON
     * one, is caught, which can leave the object empty or partly filled.
     */
    public static JSONObject successExtraObject(long userId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());
            extra.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Same as successExtraObject plus login_way, but takes a boxed Long user id.
     */
    private static JSONObject loginExtraObject(Long userId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());
            jsonObject.put("user_id", userId);
            jsonObject.put(LOGIN_WAY, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * String-code counterpart of failExtraObject; the two differ only in the type stored for
     * error_code.
     */
    private static JSONObject failExtraObjectByCode(String errorCode, String errorMsg, String failPath) {
        JSONObject customExtra = new JSONObject();
        try {
            customExtra.put(ERROR_CODE, errorCode);
            customExtra.put(ERROR_MSG, errorMsg);
            customExtra.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());

            if (!TextUtils.isEmpty(failPath)) {
                customExtra.put(FAIL_PATH, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customExtra;
    }

    /**
     * Builds error_code, error_msg and device_id, plus fail_path only when non-empty; for code 3,
     * message "x" and path "" the result has three keys.
     */
    public static JSONObject failExtraObject(int errorCode, String errorMsg, String failPath) {
        JSONObject customExtra = new JSONObject();
        try {
            customExtra.put(ERROR_CODE, errorCode);
            customExtra.put(ERROR_MSG, errorMsg);
            customExtra.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());

            if (!TextUtils.isEmpty(failPath)) {
                customExtra.put(FAIL_PATH, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customExtra;
    }

    /**
     * Nests the caller's extra one level deeper as {"extra": extra} and sends the same category,
     * metric and wrapper to EventMonitor and then to SdkMonitorManager; a null metric is passed
     * through as null.
     */
    public static void reportMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject internalExtra = new JSONObject();
        try {
            internalExtra.put(EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventMonitor.monitorEvent(serviceName, category, metric, internalExtra);
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, internalExtra);
    }

    /**
     * Sends the unwrapped object, without the "extra" nesting, to both common-log sinks under the
     * debug monitor name.
     */
    public static void sendMonitorCommonLog(JSONObject jsonObject) {
        MonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_NAME, jsonObject);
        SdkMonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_NAME, jsonObject);
    }
}
