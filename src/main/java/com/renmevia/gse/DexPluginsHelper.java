/*
 * Fans the host app's lifecycle events out to a set of plugin helpers and reports each event back
 * through a data-exchange callback. init must run first: it stores the DexDataExchangeInterface,
 * gets the helper map keyed by plugin type, and initialises every helper with the same exchange.
 * Each lifecycle method calls the matching hook on every helper in map order, then sends the
 * event's name as a message. onCreateApplication and onCreateActivity cache the Application and
 * Activity in static fields, and the later activity hooks pass that cached Activity to the
 * helpers. The constants at the end name SDK outcome messages and their data keys.
 */
package com.renmevia.gse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.renmevia.DexDataExchangeInterface;
import com.renmevia.DexPluginHelperInterface;

import java.util.HashMap;
import java.util.Map;

public class DexPluginsHelper {
    /**
     * Set only by onCreateApplication and kept for the life of the process.
     */
    static private Application mainApp;
    /**
     * Set only by onCreateActivity; every later activity hook passes this value, so it stays null
     * until that call has happened.
     */
    static private Activity mainActivity;
    /**
     * Target of sendMessage; it stays null until init runs, so every lifecycle method depends on
     * init having been called first.
     */
    static private DexDataExchangeInterface dataExchange;
    /**
     * Starts empty, so the hooks loop over nothing if they run before init; init replaces the map.
     */
    private static Map<String, DexPluginHelperInterface> pluginHelpers = new HashMap<>();

    public static void init(DexDataExchangeInterface _dataExchange) {
        dataExchange = _dataExchange;

        // The map is read back through DexUtil.getCallRet right after this call, so the two calls
        // stay paired.
        DexUtil.callStaticMethod("com.renmevia.FlavorConfig", "createPluginMap");
        // The result is cast without a check; the entries are only used through the
        // DexPluginHelperInterface methods.
        pluginHelpers = (Map<String, DexPluginHelperInterface>)DexUtil.getCallRet();
        if (pluginHelpers != null) {
            // Each helper gets the same exchange object before any lifecycle hook reaches it.
            for(DexPluginHelperInterface helper : pluginHelpers.values()) {
                helper.init(_dataExchange);
            }
        }
        else {
            // A null result falls back to an empty map, so getPlugin returns null and every hook
            // does nothing except send its message.
            pluginHelpers = new HashMap<>();
        }
    }

    public static void sendMessage(String msg) {
        // Every lifecycle method ends here after all helpers have run, so the exchange hears of an
        // event only once every plugin has handled it.
        dataExchange.onMessage(msg);
    }
    public static DexPluginHelperInterface getPlugin(String pluginType) {
        // Returns null when no helper is registered for the given type.
        return pluginHelpers.get(pluginType);
    }

    public static void onCreateApplication(Application _mainApp) {
        // Cached before the loop so that helpers can reach it as soon as their hook is called.
        mainApp = _mainApp;
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onCreateApplication(mainApp);
        }
        sendMessage("onCreateApplication");
    }
    
    public static void onApplicationAttachBaseContext(Context context) {
        // The context is passed through but not stored.
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onApplicationAttachBaseContext(context);
        }
        sendMessage("onApplicationAttachBaseContext");
    }
    
    public static void onCreateActivity(Activity _mainActivity) {
        // Cached before the helpers run; the start, restart, pause, resume, stop and destroy hooks
        // reuse it.
        mainActivity = _mainActivity;
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onCreateActivity(mainActivity);
        }
        sendMessage("onCreateActivity");
    }

    public static void onStartActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            // Passes the cached Activity rather than taking one as an argument.
            helper.onStartActivity(mainActivity);
        }
        sendMessage("onStartActivity");
    }
    
    public static void onRestartActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onRestartActivity(mainActivity);
        }
        sendMessage("onRestartActivity");
    }

    public static void onPauseActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onPauseActivity(mainActivity);
        }
        sendMessage("onPauseActivity");
    }

    public static void onResumeActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onResumeActivity(mainActivity);
        }
        sendMessage("onResumeActivity");
    }

    public static void onStopActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onStopActivity(mainActivity);
        }
        sendMessage("onStopActivity");
    }

    public static void onDestroyActivity() {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            // The cached Activity is not cleared afterwards, so later hooks still receive the
            // destroyed instance.
            helper.onDestroyActivity(mainActivity);
        }
        sendMessage("onDestroyActivity");
    }
    
    public static void onNewIntent(Intent intent) {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onNewIntent(intent);
        }
        sendMessage("onNewIntent");
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            // The request and result codes and the Intent go to every helper unchanged; each
            // helper must ignore the codes it did not start.
            helper.onActivityResult(requestCode, resultCode, data);
        }
        sendMessage("onActivityResult");
    }
    
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        sendMessage("onRequestPermissionsResult");
    }

    public static void onConfigurationChanged(Configuration config) {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onConfigurationChanged(config);
        }
        sendMessage("onConfigurationChanged");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (DexPluginHelperInterface helper: pluginHelpers.values()) {
            helper.onWindowFocusChanged(hasFocus);
        }
        sendMessage("onWindowFocusChanged");
    }
    
    public static String avoidNullStr(String val) {
        // Returns any non-null value unchanged, an empty one included.
        return val == null ? "" : val;
    }
    
    /**
     * Most MSG_ names have a DATA_ partner below whose value is the same text with Data appended;
     * the exit and consume messages have none.
     */
    public static final String MSG_SDK_INIT_SUCCESS = "SdkInitSuccess";
    public static final String MSG_SDK_INIT_FAIL = "SdkInitFail";
    public static final String MSG_SDK_EXIT = "SdkExit";

    public static final String MSG_SDK_ACCOUNT_INIT_SUCCESS = "SdkAccountInitSuccess";
    public static final String MSG_SDK_ACCOUNT_INIT_FAIL = "SdkAccountInitFail";
    public static final String MSG_SDK_PAYMENT_INIT_SUCCESS = "SdkPaymentInitSuccess";
    public static final String MSG_SDK_PAYMENT_INIT_FAIL = "SdkPaymentInitFail";

    public static final String MSG_SDK_LOGIN_SUCCESS = "SdkLoginSuccess";
    public static final String MSG_SDK_LOGIN_FAIL = "SdkLoginFail";
    public static final String MSG_SDK_LOGIN_CANCEL = "SdkLoginCancel";
    public static final String MSG_SDK_LOGOUT_SUCCESS = "SdkLogoutSuccess";
    public static final String MSG_SDK_LOGOUT_FAIL = "SdkLogoutFail";

    public static final String MSG_SDK_QUERYPROD_SUCCESS = "SdkQueryProdSuccess";
    public static final String MSG_SDK_QUERYPROD_FAIL = "SdkQueryProdFail";
    public static final String MSG_SDK_PURCHASE_SUCCESS = "SdkPurchaseSuccess";
    public static final String MSG_SDK_PURCHASE_FAIL = "SdkPurchaseFail";
    public static final String MSG_SDK_PURCHASE_CANCEL = "SdkPurchaseCancel";
    public static final String MSG_SDK_MULTI_PURCHASES_SUCCESS = "SdkMultiPurchasesSuccess";
    public static final String MSG_SDK_CONSUME_SUCCESS = "SdkConsumeSuccess";
    public static final String MSG_SDK_CONSUME_FAIL = "SdkConsumeFail";

    /**
     * Each value is its MSG_ counterpart's text followed by Data.
     */
    public static final String DATA_SDK_INIT_SUCCESS = "SdkInitSuccessData";
    public static final String DATA_SDK_INIT_FAIL = "SdkInitFailData";

    public static final String DATA_SDK_ACCOUNT_INIT_SUCCESS = "SdkAccountInitSuccessData";
    public static final String DATA_SDK_ACCOUNT_INIT_FAIL = "SdkAccountInitFailData";
    public static final String DATA_SDK_PAYMENT_INIT_SUCCESS = "SdkPaymentInitSuccessData";
    public static final String DATA_SDK_PAYMENT_INIT_FAIL = "SdkPaymentInitFailData";

    public static final String DATA_SDK_LOGIN_SUCCESS = "SdkLoginSuccessData";
    public static final String DATA_SDK_LOGIN_FAIL = "SdkLoginFailData";
    public static final String DATA_SDK_LOGIN_CANCEL = "SdkLoginCancelData";
    public static final String DATA_SDK_LOGOUT_SUCCESS = "SdkLogoutSuccessData";
    public static final String DATA_SDK_LOGOUT_FAIL = "SdkLogoutFailData";

    public static final String DATA_SDK_QUERYPROD_SUCCESS = "SdkQueryProdSuccessData";
    public static final String DATA_SDK_QUERYPROD_FAIL = "SdkQueryProdFailData";
    public static final String DATA_SDK_PURCHASE_SUCCESS = "SdkPurchaseSuccessData";
    public static final String DATA_SDK_PURCHASE_FAIL = "SdkPurchaseFailData";
    public static final String DATA_SDK_PURCHASE_CANCEL = "SdkPurchaseCancelData";
    public static final String DATA_SDK_MULTI_PURCHASES_SUCCESS = "SdkMultiPurchasesSuccessData";
}
