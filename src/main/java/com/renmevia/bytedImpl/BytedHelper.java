/*
 * Connects a host app to the Rocket SDK for init, accounts, payments, events, web views and role
 * lists. The host calls init to hand over a data exchange, then forwards application and activity
 * lifecycle calls, which start the SDK and capture the context and activity that later requests
 * need. Game code then calls the account, payment and service methods. Their asynchronous
 * callbacks report results through DexUtil.getDataExchange(): they store values with setData first
 * and then send a named message with onMessage. Account callbacks also replace the shared
 * userInfo, which the getUser* getters read.
 */
package com.renmevia.bytedImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.renmevia.DexDataExchangeInterface;
import com.renmevia.DexPluginHelperInterface;
import com.renmevia.gse.DexUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance. Its account state lives partly in instance fields and
 * partly in statics.
 */
public class BytedHelper implements DexPluginHelperInterface {

    /**
     * Key in the DEVICESYN preferences file under which getHeroGID keeps its UUID string.
     */
    private static final String PREFS_DEVICE_ID = "device_id"; //设备号
    /**
     * Name of the private SharedPreferences file that getHeroGID reads and writes.
     */
    private static final String DEVICESYN        = "devicesyn";
    /**
     * Created when the class loads. No constructor is declared, so the implicit public one can
     * still make other instances; those would share the static activity but not userInfo or
     * mainContext.
     */
    private static BytedHelper s_inst        = new BytedHelper();
    /**
     * Null until onCreateActivity runs. Login, switch, bind, pay, upgrade and getHeroGID all pass
     * or use it.
     */
    private static Activity    mainActivity  = null;
    /**
     * Written by the login, loginNoUI and autoLoginNoUI success callbacks with the extra data's
     * user id.
     */
    private static long sdkOpenID = 0;

    private static final    String TAG = "BytedHelper";

    /**
     * Stored by init; the callbacks in this class report through DexUtil.getDataExchange()
     * instead.
     */
    private DexDataExchangeInterface dataExchange = null;
    private Application mainApplication = null;
    /**
     * Set from the application context first, then overwritten with the activity by
     * onCreateActivity. From then on, device id, basic data, web views and language changes all
     * run against the activity.
     */
    private Context mainContext = null;
    /**
     * Starts as an empty result, so the message and code getters can be read before any account
     * callback has stored a result.
     */
    private UserInfoResult userInfo = new UserInfoResult();

    public static BytedHelper getInstance() {
        return s_inst;
    }

    @Override
    public void init(DexDataExchangeInterface dataExchange){
        this.dataExchange = dataExchange;
    }
    /**
     * Arguments are passed to reportCrash in a different order: postException("t", "d", "d2")
     * reports ("d", "t", "d2").
     */
    public static void postException(String title,String detail,String detail2){
        Rocket.getInstance().getComponent(ICrashService.class).reportCrash(detail,title,detail2);
    };

    @Override
    public void onCreateApplication(Object app){
        // An object that is not an Application throws ClassCastException here. A null passes the
        // cast and skips all SDK setup.
        mainApplication = (Application)app;
        if (mainApplication != null){
            Log.i(TAG, "onCreateApplication RocketCn init");
            // Initialization completes asynchronously. Both outcomes send only a message
            // (SdkInitSuccess or SdkInitFail) and no data, and the failure text is only logged.
            Rocket.getInstance().init(mainApplication, new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    Log.i(TAG,"onCreateApplication push init onSuccess");
                    DexUtil.getDataExchange().onMessage("SdkInitSuccess");
                }

                @Override
                public void onFailed(String errmsg) {
                    Log.e(TAG,"onCreateApplication push init onFailed");
                    DexUtil.getDataExchange().onMessage("SdkInitFail");
                }
            });

            // Handles payment results delivered outside a pay() call. A success only logs the
            // product id, and a failure is ignored, so nothing reaches the host.
            Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
                @Override
                public void onFailed(@Nullable RocketPayResult rocketPayResult) {}

                @Override
                public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                    if (rocketPayResult != null) {
                        Log.d("TAG", "补单成功：" + rocketPayResult.getGameProductId());
                    }
                }
            });

        }
    }

    @Override
    public void onApplicationAttachBaseContext(Object ctx){
        // Replaced by the activity once onCreateActivity runs.
        mainContext = (Context)ctx;
    }

    @Override
    public void onCreateActivity(Object act){
        // The casts run before the null check, so a non-Activity object throws here.
        mainContext = (Context)act;
        mainActivity = (Activity)act;
        if (mainActivity!=null){
            // The data Uri of the intent that started the activity, which may be null, is handed
            // to the SDK so it can handle a link that opened the app.
            Uri uri = mainActivity.getIntent().getData();
            Rocket.getInstance().appWillOpenUrl(uri,mainContext);
        }
    }

    /**
     * This and the following lifecycle hooks have empty bodies, so the SDK receives no destroy,
     * pause, resume, permission or activity-result events from here.
     */
    @Override
    public void onDestroyActivity(Object act){

    }

    @Override
    public void onStartActivity(Object act){

    }

    @Override
    public void onResumeActivity(Object act){

    }

    @Override
    public void onPauseActivity(Object act){

    }

    @Override
    public void onStopActivity(Object act){

    }

    @Override
    public  void onRestartActivity(Object act){

    }

    @Override
    public void  onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults){

    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Object data){

    }

    @Override
    public   void  onConfigurationChanged(Object config){

    }

    @Override
    public  void onWindowFocusChanged(boolean hasFocus){

    }

    @Override
    public void onNewIntent(Object intent){

    }

    public void directDestorySDK(){

    }

    public void getLocationInfo(){

    }



    /**
     * Returns the stored object itself. Any later account callback replaces it, so a reference
     * kept by the caller can go stale.
     */
    public UserInfoResult getUserInfo(){
        return userInfo;
    }
    /**
     * Reads the message of whichever result an account callback stored last.
     */
    public String getUserInfoMsg(){
        return userInfo.message;
    }
    public int  getUserInfoCode(){
        return userInfo.code;
    }


    /**
     * The getters from here on assume userInfo.data and its extra data exist, as set by a
     * successful account callback.
     */
    public int getUserLoginWay(){
        // Evaluates the same chain twice, once for the log and once for the result.
        Log.i(TAG,"userInfo.data.getExtraData().getUserType() = " + userInfo.data.getExtraData().getUserType());
        return userInfo.data.getExtraData().getUserType();
    }

    public boolean getUserIsGuest(){
        Log.i(TAG,"userInfo.data.getExtraData().isGuest() = " + userInfo.data.getExtraData().isGuest());
        return userInfo.data.getExtraData().isGuest();

    }

    public int getUserIdentityType(){
        Log.i(TAG,"userInfo.data.getExtraData().getIdentityType() = " + userInfo.data.getExtraData().getIdentityType());
        return  userInfo.data.getExtraData().getIdentityType();
    }

    /**
     * This and the following getters each return a single field of the stored result's extra data.
     */
    public  String getUserChannel(){
        return userInfo.data.getExtraData().getChannel();
    }

    public String getUserChannelId(){
        return userInfo.data.getExtraData().getChannelId();
    }

    /**
     * Also supplies the id that switchAccountNoUI and deleteHistoryAccount send to the SDK.
     */
    public  long  getUserId(){
        return userInfo.data.getExtraData().getUserId();
    }

    public  String getUserNickname(){
        return userInfo.data.getExtraData().getNickname();
    }

    public  String getUserAvatarUrl(){
        return userInfo.data.getExtraData().getAvatarUrl();
    }

    public  String getUserToken(){
        return userInfo.data.getExtraData().getToken();
    }

    public  boolean getUserIsBound(){
        return userInfo.data.getExtraData().isBound();
    }

    public  long getUserLoginTime(){
        return userInfo.data.getExtraData().getLoginTime();
    }

    public boolean   getUserHasPwd(){
        return  userInfo.data.getExtraData().isHasPwd();
    }

    public String getUserMobile(){
        return  userInfo.data.getExtraData().getMobile();
    }

    public long getUserTtUserId(){
        return  userInfo.data.getExtraData().getTtUserId();
    }




    /**
     * Only the context is checked, but mainActivity is the value passed to the SDK.
     */
    public void  login(){
        if (mainContext == null) {
            Log.e(TAG,"Rocket login: mainContext is null ");
            return;
        }
        Rocket.getInstance().login(mainActivity, new IAccountCallback<UserInfoResult>(){
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Log.i(TAG, "onSuccess: ");
                // The Login* values and the user are set before SdkLoginSuccess so the receiver can
                // read them, and call the getUser* getters, while handling the message.
                DexUtil.getDataExchange().setData("LoginCID",userInfoResult.data.getExtraData().getChannelId());
                DexUtil.getDataExchange().setData("LoginUID",userInfoResult.data.getExtraData().getUserId());
                DexUtil.getDataExchange().setData("LoginName",userInfoResult.data.getExtraData().getNickname());
                // The token is taken from data itself, while getUserToken reads the token inside
                // the extra data.
                DexUtil.getDataExchange().setData("LoginToken",userInfoResult.data.getToken());
                sdkOpenID = userInfoResult.data.getExtraData().getUserId();
                BytedHelper.this.userInfo = userInfoResult;
                DexUtil.getDataExchange().onMessage("SdkLoginSuccess");

            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                // The failure data is the result's message, or null when no result arrived.
                DexUtil.getDataExchange().setData("SdkLoginFailData",userInfoResult == null ? null : userInfoResult.message);
                DexUtil.getDataExchange().onMessage("SdkLoginFail");
            }

        });
    }

    /**
     * Asks the SDK directly rather than reading userInfo; logout() leaves userInfo unchanged, so
     * the two can disagree.
     */
    public  boolean isLogin(){
        return Rocket.getInstance().isLogin();
    }


    /**
     * Gives the host no messages on success. The new user is only stored in userInfo, and the
     * Login* data is not refreshed.
     */
    public  void switchAccount(){
        Rocket.getInstance().switchLogin(mainActivity, new ISwitchCallback<UserInfoResult>(){
            // Only a logout result with code 0 sends SdkLogoutSuccess and replaces userInfo; a
            // null result or another code is ignored.
            @Override
            public void onLogout(@Nullable UserInfoResult userInfoResult) {
                if (userInfoResult !=null){
                    if (userInfoResult.code == 0){
                        DexUtil.getDataExchange().onMessage("SdkLogoutSuccess");
                        BytedHelper.this.userInfo = userInfoResult;
                    }
                }

            }

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                BytedHelper.this.userInfo = userInfoResult;
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {

            }

        });
    }

    /**
     * Success replaces userInfo before sending the message; failure sends only its message and
     * stores nothing.
     */
    public  void bindUser(){
        Rocket.getInstance().bindUser(mainActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                BytedHelper.this.userInfo = userInfoResult;
                DexUtil.getDataExchange().onMessage("bytedGlobalBindUserSuccess");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("bytedGlobalBindUserFail");
            }
        });
    }

    /**
     * loginWay is passed to the SDK unchanged. A success stores the same Login* values and
     * sdkOpenID as login but sends its own message name.
     */
    public void loginNoUI(int loginWay){
        Rocket.getInstance().loginNoUI(mainActivity, loginWay, new IAccountCallback<UserInfoResult>(){
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().setData("LoginCID",userInfoResult.data.getExtraData().getChannelId());
                DexUtil.getDataExchange().setData("LoginUID",userInfoResult.data.getExtraData().getUserId());
                DexUtil.getDataExchange().setData("LoginName",userInfoResult.data.getExtraData().getNickname());
                DexUtil.getDataExchange().setData("LoginToken",userInfoResult.data.getToken());
                sdkOpenID = userInfoResult.data.getExtraData().getUserId();
                BytedHelper.this.userInfo = userInfoResult;
                DexUtil.getDataExchange().onMessage("bytedGlobalLoginNoUISuccess");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("bytedGlobalLoginNoUIFail");
            }

        });
    }

    /**
     * Any result from this switch reaches the host only through userInfo; no message is sent for
     * logout, success or failure.
     */
    public void  switchAccountNoUI(){
        // Uses the user id of the currently stored userInfo, so a prior login is required.
        Rocket.getInstance().switchAccountNoUI(getUserId(), new ISwitchCallback<UserInfoResult>(){
            @Override
            public void onLogout(@Nullable UserInfoResult userInfoResult) {
                if (mainContext != null && !mainActivity.isFinishing()) {
                    if (userInfoResult != null) {
                        int code = userInfoResult.code;
                    }
                }

            }

            // Replaces userInfo without updating the Login* data or sdkOpenID.
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                BytedHelper.this.userInfo = userInfoResult;
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {

            }
        });
    }

    public boolean isCanAutoLoginNoUI(){
        return Rocket.getInstance().isCanAutoLoginNoUI();
    }

    /**
     * Unlike the other login paths, no activity is passed. A success stores the same Login* values
     * and sdkOpenID as login.
     */
    public void autoLoginNoUI(){
        Rocket.getInstance().autoLoginNoUI(new IAccountCallback<UserInfoResult>(){
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().setData("LoginCID",userInfoResult.data.getExtraData().getChannelId());
                DexUtil.getDataExchange().setData("LoginUID",userInfoResult.data.getExtraData().getUserId());
                DexUtil.getDataExchange().setData("LoginName",userInfoResult.data.getExtraData().getNickname());
                DexUtil.getDataExchange().setData("LoginToken",userInfoResult.data.getToken());
                sdkOpenID = userInfoResult.data.getExtraData().getUserId();
                BytedHelper.this.userInfo = userInfoResult;
                DexUtil.getDataExchange().onMessage("bytedGlobalAutoLoginNoUISuccess");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("bytedGlobalAutoLoginNoUIFail");
            }
        });
    }

    /**
     * Neither outcome touches userInfo, so the getters keep returning the pre-bind data until
     * another account call stores a result.
     */
    public void authBindNoUI(int authType){
        Rocket.getInstance().authBindNoUI(mainActivity, authType, new IAccountCallback<UserInfoResult>(){

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("bytedGlobalAutoBindNoUISuccess");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("bytedGlobalAutoBindNoUIFail");
            }

        });
    }

    /**
     * Starts two independent requests, a logout and a history fetch. Nothing here orders their
     * callbacks, so the host can get the history message before SdkLogoutSuccess.
     */
    public void logout(){
        Rocket.getInstance().logout(mainActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                DexUtil.getDataExchange().onMessage("SdkLogoutSuccess");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {

            }
        });
        // The account list is discarded; the host only learns whether the fetch succeeded.
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(@Nullable List<ExtraData> extraDataList) {
                DexUtil.getDataExchange().onMessage("bytedGlobalGetHistoryAccountSuccess");
            }

            @Override
            public void onFailed(@Nullable List<ExtraData> extraDataList) {
                DexUtil.getDataExchange().onMessage("bytedGlobalGetHistoryAccountFail");
            }
        });
    }

    /**
     * Like the fetch inside logout, it passes on only a success or failure message, never the
     * list.
     */
    public void getHistoryAccount(){
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(@Nullable List<ExtraData> extraDataList) {
                DexUtil.getDataExchange().onMessage("bytedGlobalGetHistoryAccountSuccess");
            }

            @Override
            public void onFailed(@Nullable List<ExtraData> extraDataList) {
                DexUtil.getDataExchange().onMessage("bytedGlobalGetHistoryAccountFail");
            }
        });
    }

    /**
     * Removes the entry of the currently stored user. The Boolean result is ignored; only the
     * callback that fires decides the message.
     */
    public void deleteHistoryAccount(){
        Rocket.getInstance().deleteHistoryAccount(getUserId(), new IAccountCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean aBoolean) {
                DexUtil.getDataExchange().onMessage("bytedGlobalDeleteHistoryAccountSuccess");
            }

            @Override
            public void onFailed(@Nullable Boolean aBoolean) {
                DexUtil.getDataExchange().onMessage("bytedGlobalDeleteHistoryAccountFail");
            }
        });
    }

    /**
     * params must be the text of a JSON object. For example, "{\"level\":3}" is forwarded, while
     * "[1]" or "" throws JSONException, which is logged, and the event is dropped.
     */
    public void onEvent(String event ,String params){
        Log.i(TAG," event = " + event + " params = " +params );
        try {
            JSONObject jsonparams = new JSONObject(params);
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(event, jsonparams);
        }catch (JSONException e) {
            Log.e(TAG,"[CANT FIX STRING TO JSON]"+params);
            e.printStackTrace();
        }
    }

    /**
     * Static twin of onEvent with the same parsing rules, callable without the instance.
     */
    public static void PostEventForCSharp(String key,String value){
        Log.i(TAG," event = " + key + " params = " +value );
        try {
            JSONObject jsonparams = new JSONObject(value);
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(key, jsonparams);
        }catch (JSONException e) {
            Log.e(TAG,"[CANT FIX STRING TO JSON]"+value);
            e.printStackTrace();
        }
    }

    /**
     * Uses mainContext, so it must be called after onApplicationAttachBaseContext or
     * onCreateActivity has set it.
     */
    public  String getDeviceID(){
        return  Rocket.getInstance().getDeviceID(mainContext);
    }

    public Map<String,String> getBasicData(){
        return Rocket.getInstance().getComponent(IRocketApi.class).getBasicData(mainContext);
    }


    /**
     * The first call computes the id and persists it; later calls parse the stored string, so the
     * same value comes back until the preferences are cleared. It needs mainActivity to be set.
     */
    public String getHeroGID(){
        SharedPreferences prefs = mainActivity.getSharedPreferences(DEVICESYN, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        UUID uuid;

        if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            uuid = UUID.fromString(id);

        } else {

            final String androidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Use the Android ID unless it's missing or the known broken value,
            // in which case fall back on a random UUID which we store to a prefs file
            try {
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    // A name-based UUID from the id's bytes, so the same ANDROID_ID always yields
                    // the same result, even if the preference is lost.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    uuid = UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On this path nothing is written, so the next call tries the derivation again.
                return "error";
            }

            // Write the value out to the prefs file
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
            Log.i(TAG,"getHeroGDeviceID " + uuid);
        }
        return uuid.toString();
    }


    public void pay(RocketPayInfo params){

        // Logs every field of the order at error level before the request.
        Log.e(TAG, "Currency = " + params.getCurrency() + " , ExtraInfo = " + params.getExtraInfo() + " , ProductId = " + params.getProductId() + " , RoleId = " + params.getRoleId() + " , RoleLevel = " +params.getRoleLevel() + " , RoleVipLevel = " + params.getRoleVipLevel() + " , RoleName = " + params.getRoleName() + " , ServerId = " + params.getServerId() + " , SdkOpenId = " + params.getSdkOpenId());
        Rocket.getInstance().pay(mainActivity, params, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                Log.i(TAG, "onSuccess: " + rocketPayResult.toString());
                // The game order id is stored before SdkPurchaseSuccess so the receiver can read
                // it while handling the message.
                DexUtil.getDataExchange().setData("SdkPurchaseSuccessData",rocketPayResult.getGameOrderId());
                DexUtil.getDataExchange().onMessage("SdkPurchaseSuccess");
            }
            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                // Without a result the failure is still sent, with no code and no message.
                if (rocketPayResult == null) {
                    DexUtil.getDataExchange().setData("SdkPurchaseFailCode",null);
                    DexUtil.getDataExchange().setData("SdkPurchaseFailData",null);
                    DexUtil.getDataExchange().onMessage("SdkPurchaseFail");
                    return;
                }
                Log.e(TAG, "onFailed: " + rocketPayResult.toString() + " , SdkCode = " + rocketPayResult.getSdkCode() + " , SdkMessage = " + rocketPayResult.getSdkMessage());
                // Code and message are stored before SdkPurchaseFail is sent, matching the null
                // branch above, where both are null.
                DexUtil.getDataExchange().setData("SdkPurchaseFailCode",rocketPayResult.getSdkCode());
                DexUtil.getDataExchange().setData("SdkPurchaseFailData",rocketPayResult.getSdkMessage());
                DexUtil.getDataExchange().onMessage("SdkPurchaseFail");
                Log.e("byted","pay onFailed" + rocketPayResult.getSdkMessage());
            }
        });
    }

    /**
     * After onCreateActivity, mainContext is the activity, so the page opens from it.
     */
    public void showWebView(String url, String title){
        Rocket.getInstance().getComponent(IWebViewService.class).showWebView(mainContext,url,title);
    }

    public void showWebViewWithBundle(String url, String title, String fromSource){
        Bundle bundle = new Bundle();
        // The source is passed to the web view under the from_source key.
        bundle.putString("from_source",fromSource);
        Rocket.getInstance().getComponent(IWebViewService.class).showWebView(mainContext,url,title,bundle);
    }

    /**
     * The language type is passed through without checking.
     */
    public void changeLanguage(int languageType) {
        Rocket.getInstance().changeLanguage(mainContext, languageType);
    }

    public void tryForceUpgrade() {
        // Requires onCreateActivity to have run, since mainActivity is passed as is.
        Rocket.getInstance().getComponent(IUpgradeService.class).tryForceUpgrade(mainActivity);
    }

    public  void getRoleList(String accessToken){
        // The access token is passed as given.
        Rocket.getInstance().getComponent(IGameInfoService.class).getRoleList(accessToken, new IGameInfoService.GetGameInfoCallback<RoleList>() {

            @Override
            public void onSuccess(RoleList roleList) {
                Log.d("getRoleList",roleList.toString());
                // The role list is stored under roleList before getRoleListSuccess; a failure only
                // logs the error message and sends getRoleListFail.
                DexUtil.getDataExchange().setData("roleList",roleList.getRoleList());
                DexUtil.getDataExchange().onMessage("getRoleListSuccess");

            }

            @Override
            public void onFail(GameInfoError error) {
                Log.d("getRoleList",error.getMessage());
                DexUtil.getDataExchange().onMessage("getRoleListFail");
            }
        });
    }
}
