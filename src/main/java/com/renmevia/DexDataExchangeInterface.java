/*
 * Defines a message and key-value contract. Event names are passed to onMessage, while payloads
 * are stored under matching DATA keys through setData, read with getData and removed with
 * clearData. Each DATA key is its message name with Data appended, so a receiver can derive the
 * payload key from the message it got. MSG_SDK_EXIT and the two consume messages have no DATA key.
 */
package com.renmevia;

public interface DexDataExchangeInterface {

    /**
     * Constants from here through MSG_SDK_EXIT are message names for onMessage.
     */
    final public static String MSG_SDK_INIT_SUCCESS = "SdkInitSuccess";
    final public static String MSG_SDK_INIT_FAIL = "SdkInitFail";
    final public static String MSG_SDK_ACCOUNT_INIT_SUCCESS = "SdkAccountInitSuccess";
    final public static String MSG_SDK_ACCOUNT_INIT_FAIL = "SdkAccountInitFail";
    final public static String MSG_SDK_PAYMENT_INIT_SUCCESS = "SdkPaymentInitSuccess";
    final public static String MSG_SDK_PAYMENT_INIT_FAIL = "SdkPaymentInitFail";
    final public static String MSG_SDK_LOGIN_SUCCESS = "SdkLoginSuccess";
    final public static String MSG_SDK_LOGIN_CANCEL = "SdkLoginCancel";
    final public static String MSG_SDK_LOGIN_FAIL = "SdkLoginFail";
    final public static String MSG_SDK_LOGOUT_SUCCESS = "SdkLogoutSuccess";
    final public static String MSG_SDK_LOGOUT_FAIL = "SdkLogoutFail";
    final public static String MSG_SDK_QUERYPROD_SUCCESS = "SdkQueryProdSuccess";
    final public static String MSG_SDK_QUERYPROD_FAIL = "SdkQueryProdFail";
    final public static String MSG_SDK_PURCHASE_SUCCESS = "SdkPurchaseSuccess";
    final public static String MSG_SDK_PURCHASE_FAIL = "SdkPurchaseFail";
    final public static String MSG_SDK_PURCHASE_CANCEL = "SdkPurchaseCancel";
    final public static String MSG_SDK_CONSUME_SUCCESS = "SdkConsumeSuccess";
    final public static String MSG_SDK_CONSUME_FAIL = "SdkConsumeFail";
    final public static String MSG_SDK_EXIT = "SdkExit";

    /**
     * Keys for setData and getData; for example, SdkLoginSuccess pairs with SdkLoginSuccessData.
     */
    final public static String DATA_SDK_INIT_SUCCESS = "SdkInitSuccessData";
    final public static String DATA_SDK_INIT_FAIL = "SdkInitFailData";
    final public static String DATA_SDK_ACCOUNT_INIT_SUCCESS = "SdkAccountInitSuccessData";
    final public static String DATA_SDK_ACCOUNT_INIT_FAIL = "SdkAccountInitFailData";
    final public static String DATA_SDK_PAYMENT_INIT_SUCCESS = "SdkPaymentInitSuccessData";
    final public static String DATA_SDK_PAYMENT_INIT_FAIL = "SdkPaymentInitFailData";
    final public static String DATA_SDK_LOGIN_SUCCESS = "SdkLoginSuccessData";
    final public static String DATA_SDK_LOGIN_CANCEL = "SdkLoginCancelData";
    final public static String DATA_SDK_LOGIN_FAIL = "SdkLoginFailData";
    final public static String DATA_SDK_LOGOUT_SUCCESS = "SdkLogoutSuccessData";
    final public static String DATA_SDK_LOGOUT_FAIL = "SdkLogoutFailData";
    final public static String DATA_SDK_QUERYPROD_SUCCESS = "SdkQueryProdSuccessData";
    final public static String DATA_SDK_QUERYPROD_FAIL = "SdkQueryProdFailData";
    final public static String DATA_SDK_PURCHASE_SUCCESS = "SdkPurchaseSuccessData";
    final public static String DATA_SDK_PURCHASE_FAIL = "SdkPurchaseFailData";
    final public static String DATA_SDK_PURCHASE_CANCEL = "SdkPurchaseCancelData";
    /**
     * The multi-purchase DATA key and its message are declared together here and follow the same
     * naming rule.
     */
    final public static String DATA_SDK_MULTI_PURCHASES_SUCCESS = "SdkMultiPurchasesSuccessData";
    final public static String MSG_SDK_MULTI_PURCHASES_SUCCESS = "SdkMultiPurchasesSuccess";

    public void clearData();
    public void setData(String key, Object value);
    public Object getData(String key);
    /**
     * Carries only the name; any payload is fetched separately with getData using the paired DATA
     * key.
     */
    public void onMessage(String msg);
}
