/*
 * A singleton plugin helper links a host to SDKManager for login, account binding, account
 * switching, payment and bind-state queries. The host first calls init to hand over a
 * DexDataExchangeInterface, then onCreateActivity, which stores the Activity and configures and
 * starts the SDK from string resources. Each public action forwards to SDKManager with one of the
 * OnResultListener fields. Each listener reads an integer "state" extra from the result Intent and
 * reports to the host by setting data keys and then sending an event name through onMessage. Both
 * mainActivity and dataExchange start null, so that call order must hold before any action or
 * callback runs.
 */
package com.renmevia.herogImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renmevia.DexDataExchangeInterface;
import com.renmevia.DexPluginHelperInterface;
import com.renmevia.u1.R;
import com.hero.global.Config;
import com.hero.global.OnResultListener;
import com.hero.global.OrderInfo;
import com.hero.global.SDKManager;

import org.json.JSONObject;

public class HerogHelper implements DexPluginHelperInterface{
    private static final String TAG="HgHelper";
    /**
     * Set only by onCreateActivity; every SDK call passes it, so actions invoked before then have
     * no Activity.
     */
    private Activity mainActivity = null;
    /**
     * Set only by init; every listener reports through it.
     */
    private DexDataExchangeInterface dataExchange = null;

    /**
     * These three keys are used only by queryUserInfo.
     */
    private static final String DATA_NICKNAME = "DATA_NICKNAME";
    private static final String MSG_GET_NICKNAME_SUCCESS = "MSG_GET_NICKNAME_SUCCESS";
    private static final String MSG_GET_NICKNAME_FAIL = "MSG_GET_NICKNAME_FAIL";

    /**
     * Created eagerly at class load; getInstance returns this same object typed as the plugin
     * interface.
     */
    private static HerogHelper s_inst = new HerogHelper();

    public static DexPluginHelperInterface getInstance() {
        return s_inst;
    }

    public void initSDK(){

        // The product key is set below but left out of this log line.
        Log.i(TAG, "initSDK hg_game_id:" + mainActivity.getString(R.string.hg_game_id)
                + " hg_product_id:" + mainActivity.getString(R.string.hg_product_id)
                + " hg_project_id:" + mainActivity.getString(R.string.hg_project_id)
                + " urlServer:" + "https://hgsdk.0sdk.com/hgsdk/"
        );

        // 初始化配置
        Config config = SDKManager.getConfig();
        // Each value is read from a string resource of the current Activity, so this needs
        // mainActivity set, which onCreateActivity checks first.
        config.setGameId(mainActivity.getString(R.string.hg_game_id));
        config.setProductCode(mainActivity.getString(R.string.hg_product_id));
        config.setProductKey(mainActivity.getString(R.string.hg_product_key));
        config.setProjectId(mainActivity.getString(R.string.hg_project_id));
        config.setLog(true);
        config.setUrlServer(new String[]{"https://hgsdk.0sdk.com/hgsdk/"});
        // 配置Facebook的APPID
        config.putThirdExtra("FB_APP_ID",mainActivity.getString(R.string.facebook_app_id));

        // Called only after every config field above is filled in.
        SDKManager.init(mainActivity, config);
    }

    public void login(){
        Log.i(TAG, "login");
        // Without a userType argument; silenceLogin passes one, and both report through
        // onLoginListener, so the host sees the same events either way.
        SDKManager.startLogin(mainActivity, onLoginListener);
    }

    public void silenceLogin(int userType){
        Log.i(TAG, "silenceLogin " + userType);
        SDKManager.startLogin(mainActivity, userType, onLoginListener);

    }

    public void startBind(int userType){
        Log.i(TAG, "startBind " + userType);
        // The outcome comes back through onBindListener as SdkBindAccSuccess or SdkBindAccFail.
        SDKManager.startBind(mainActivity, userType, onBindListener);
    }

    public void logout(){
        Log.i(TAG, "logout");
        SDKManager.loginOut(mainActivity);
        // The logout event is sent as soon as loginOut returns, not from an SDK callback.
        dataExchange.onMessage("SdkLogoutSuccess");
    }

    public void switchAccount(int userType) {
        Log.i(TAG, "logout");
        SDKManager.switchAccount(mainActivity, userType, onSwitchListener);
        // SdkLogoutSuccess is sent at once. onSwitchListener then reports a successful switch as
        // SdkLoginSuccess with the new account's Login* values; other outcomes are only logged.
        dataExchange.onMessage("SdkLogoutSuccess");
    }

    public void getBindState(){
        // Answered through onGetBindListener with SdkBindStateQuery or SdkBindStateQueryFail.
        SDKManager.getBindState(mainActivity, onGetBindListener);
    }
    public void pay(OrderInfo sdkOrderInfo) {
        Log.d(TAG, "heroGHelper pay "+sdkOrderInfo.toString());
        Log.d(TAG, "heroGHelper pay GoodsId"+sdkOrderInfo.getGoodsId());
        // The outcome comes back through onPayListener, keyed on the "state" extra.
        SDKManager.startPay(mainActivity, sdkOrderInfo, onPayListener);
    }

    /**
     * A null Intent gives SdkLoginFail with a fixed SdkMsg. Otherwise state 0 sets LoginToken,
     * LoginUID and LoginUserType and sends SdkLoginSuccess, and -2 sends SdkLoginFail. Any other
     * value, including -1 when the extra is missing, sends SdkLoginCancel.
     */
    private OnResultListener onLoginListener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            Log.i(TAG, "onLoginListener.onResult");
            if (intent == null) {
                dataExchange.setData("SdkMsg","Cannot open login intent");
                dataExchange.onMessage("SdkLoginFail");
                return;
            }
            int state = intent.getIntExtra("state", -1);
            if (state == 0) {
                dataExchange.setData("LoginToken",intent.getStringExtra("token"));
                dataExchange.setData("LoginUID",intent.getStringExtra("uid"));
                // Stored as an int, with 0 when the extra is absent, while token and uid are
                // strings.
                dataExchange.setData("LoginUserType",intent.getIntExtra("userType", 0));
                dataExchange.onMessage("SdkLoginSuccess");
            } else if (state == -2) {
                dataExchange.setData("SdkMsg",intent.getStringExtra("msg"));
                dataExchange.onMessage("SdkLoginFail");
            } else {
                Log.i(TAG, "onLoginListener.onResult cancelled. " + state);
                dataExchange.setData("SdkMsg",intent.getStringExtra("msg"));
                dataExchange.onMessage("SdkLoginCancel");
            }
        }
    };

    /**
     * State 0 sets OrderID and sends SdkPurchaseSuccess. State 1 (pending) is only logged, so the
     * host gets no event for it. State -2 sends SdkPurchaseFail. Any other value, including -1 for
     * a missing extra, sends SdkPurchaseCancel with SdkMsg set.
     */
    private OnResultListener onPayListener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            String sdkMsg = null;
            int state = intent.getIntExtra("state", -1);
            Log.i(TAG, "onPayListener.onResult " + state);
            if (state == 0) {
                String orderID = intent.getStringExtra("order");
                dataExchange.setData("OrderID",orderID);
                dataExchange.onMessage("SdkPurchaseSuccess");
                Log.i(TAG, "onPayListener V_STATE_SUCCESS orderID = " + orderID);
            } else if (state == 1) {
                sdkMsg = intent.getStringExtra("msg");
                Log.i(TAG, "onPayListener V_STATE_PENDING sdkMsg = " + sdkMsg);
            } else if (state == -2) {
                sdkMsg = intent.getStringExtra("msg");
                dataExchange.setData("SdkMsg",sdkMsg);
                dataExchange.onMessage("SdkPurchaseFail");
                Log.i(TAG, "onPayListener V_STATE_FAILED sdkMsg = " + sdkMsg);
            } else {
                sdkMsg = intent.getStringExtra("msg");
                dataExchange.setData("SdkMsg",sdkMsg);
                dataExchange.onMessage("SdkPurchaseCancel");
                Log.i(TAG, "onPayListener " + state + " sdkMsg = " + sdkMsg);
            }
        }
    };

    /**
     * No data keys are set here, only events. A null Intent, or any state other than 0 and -1,
     * sends SdkBindAccFail. State -1, which is also the value when the extra is missing, is only
     * logged, so a cancel sends no event.
     */
    private OnResultListener onBindListener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            if (intent == null) {
                Log.i(TAG, "onBindAccountActivity 绑定失败");
                dataExchange.onMessage("SdkBindAccFail");
            } else {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    String msg = "[绑定成功]，userType:" + intent.getIntExtra("userType", 0);
                    Log.i(TAG, "onBindAccountActivity " + msg);
                    dataExchange.onMessage("SdkBindAccSuccess");
                } else if (state == -1) {
                    Log.i(TAG, "onBindAccountActivity 用户取消绑定");
                } else {
                    String msg = "[绑定失败]，code:" + state + " ，msg:" + intent.getStringExtra("msg");
                    Log.i(TAG, "onBindAccountActivity " + msg);
                    dataExchange.onMessage("SdkBindAccFail");
                }
            }
        }
    };

    private OnResultListener onSwitchListener= new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            if(intent == null){
                Log.i(TAG, "onSwitchAccountActivity 登录失败");
            }else{
                // Only success reaches dataExchange, as a login through onLoginListener; the other
                // branches only log.
                // State 2 is deliberately ignored.
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    int userType = intent.getIntExtra("userType", 0);
                    String msg = "[登录成功]"
                            + ", uid:" + intent.getStringExtra("uid")
                            + "，userType:" + userType;
                    Log.i(TAG, "onSwitchAccountActivity " + msg);
                    // The same Intent is handed on with state 0, so onLoginListener takes its
                    // success branch and sets the Login* values from this switch result.
                    onLoginListener.onResult(intent);
                } else if (state == 2) {
                    // 状态2不做处理
                } else if (state == -1) {
                    // A missing "state" extra also lands here, since it defaults to -1.
                    Log.i(TAG, "onSwitchAccountActivity 取消登录");
                } else {
                    String msg = "[登录失败]，code:" + state + "，msg:" + intent.getStringExtra("msg");
                    Log.i(TAG, "onSwitchAccountActivity " + msg);
                }
            }
        }
    };

    private OnResultListener onGetBindListener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            // The default here is -2, so a result without a state extra counts as a failed query.
            int state = intent.getIntExtra("state", -2);
            if (state == 0) {
                String msg = "[获取成功]"
                        + ", bindState:" + intent.getStringExtra("bindState");

                // The bindState extra is passed on as the string it arrives as, unparsed.
                dataExchange.setData("SdkBindStateQueryData",intent.getStringExtra("bindState"));
                dataExchange.onMessage("SdkBindStateQuery");
            } else {
                dataExchange.setData("SdkMsg",intent.getStringExtra("msg"));
                dataExchange.onMessage("SdkBindStateQueryFail");
            }
        }
    };

    /**
     * Runs SdkUtil.getUserInfo off the main thread, then reports on the main thread in
     * onPostExecute. Only a non-null result that has a "nickName" key gives DATA_NICKNAME and
     * MSG_GET_NICKNAME_SUCCESS. A null result, or one without that key, gives
     * MSG_GET_NICKNAME_FAIL.
     */
    private void queryUserInfo(String uid) {
        new AsyncTask<Object, Object, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Object... params) {
                // The argument order matches the execute call below: context first, then uid.
                return SdkUtil.getUserInfo((Context) params[0], (String) params[1]);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObj) {
                boolean getName = false;
                if (jsonObj != null) {
                    Log.d(TAG, "queryUserInfo result = " + jsonObj.toString());
                    if (jsonObj.has("nickName")) {
                        String nickName = jsonObj.optString("nickName", "");
                        dataExchange.setData(DATA_NICKNAME,nickName);
                        dataExchange.onMessage(MSG_GET_NICKNAME_SUCCESS);
                        getName = true;
                    }
                }
                if (!getName) {
                    dataExchange.onMessage(MSG_GET_NICKNAME_FAIL);
                }
            }
        }.execute(mainActivity.getBaseContext(), uid);
    }

    @Override
    public void init(DexDataExchangeInterface data) {
        // This must come before any SDK action, because every callback writes to dataExchange.
        dataExchange = data;
    }

    @Override
    public void onCreateApplication(Object application) {

    }

    @Override
    public void onApplicationAttachBaseContext(Object base) {

    }

    @Override
    public void onCreateActivity(Object activity) {
        Log.i(TAG, "onCreateActivity " + activity);
        // A non-Activity argument fails this cast. A null one passes the cast but skips initSDK,
        // leaving the SDK unconfigured.
        mainActivity =(Activity)activity;
        if (mainActivity !=null )
        {
            initSDK();
        }
    }
    /**
     * This and every hook below are empty, so no lifecycle events, activity results, permission
     * results or new Intents reach the SDK from this class.
     */
    @Override
    public void onStartActivity(Object activity) {

    }

    @Override
    public void onRestartActivity(Object activity) {

    }

    @Override
    public void onPauseActivity(Object activity) {

    }

    @Override
    public void onResumeActivity(Object activity) {

    }

    @Override
    public void onStopActivity(Object activity) {

    }

    @Override
    public void onDestroyActivity(Object activity) {

    }

    @Override
    public void onNewIntent(Object intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Object newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
