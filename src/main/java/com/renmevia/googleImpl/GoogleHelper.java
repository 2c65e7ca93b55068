/*
 * Connects a host app's plugin lifecycle to Google sign-in and in-app billing, and reports most
 * outcomes back as named messages through a data-exchange object. onCreateActivity builds the
 * GoogleApiClient and the IabHelper. login, querySkus, purchase and consume calls start
 * asynchronous work, and the listener methods implemented here finish it, update shared state and
 * call setData before onMessage. One lock-guarded status int serializes billing work: each start
 * method proceeds only from IDLE, and each finishing callback sets IDLE again. Product IDs move
 * from a pending list into a SKU-detail map after a query; purchases stay in an owned map keyed by
 * order ID until consumed.
 */
package com.renmevia.googleImpl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.android.util.SkuDetails;
import com.renmevia.DexDataExchangeInterface;
import com.renmevia.DexPluginHelperInterface;
import com.renmevia.gse.AndroidUtil;
import com.renmevia.u1.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 使用Google API的接口类
 */
public class GoogleHelper implements DexPluginHelperInterface, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnConsumeFinishedListener, IabHelper.OnConsumeMultiFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Data key and message names that handleRevokeResult passes to the data exchange for revoke
     * outcomes.
     */
    public static final String DATA_GOOGLE_REVOKE_ACCESS_FAIL = "DATA_GOOGLE_REVOKE_ACCESS_FAIL";
    public static final String MSG_GOOGLE_REVOKE_ACCESS_FAIL = "MSG_GOOGLE_REVOKE_ACCESS_FAIL";
    public static final String MSG_GOOGLE_REVOKE_ACCESS_SUCCESS = "MSG_GOOGLE_REVOKE_ACCESS_SUCCESS";

    // debug时使用的标签
    private static final String TAG = "GoogleHelper";

    // 静态单例
    private static GoogleHelper s_inst = new GoogleHelper();

    // 当前的activity
    private Activity mainActivity = null;

    // Google登录使用的唯一标识
    private final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult handles this request code exactly like RC_SIGN_IN.
     */
    private final int RC_PICK_ACCOUNT = 9002;

    // 内购使用的唯一标识
    private final int RC_PAYMENT = 9003;
    /**
     * Passed as the request code to the Play services error dialog in setupAuth.
     */
    private final int RC_RESOLVE_AUTH = 9004;
    /**
     * Request code for startResolutionForResult in onConnectionFailed; onActivityResult either
     * reconnects or reports a login failure for it.
     */
    private final int RC_RESOLVE_CONNECT = 9005;

    // IAB接口的状态列表
    private final int IABSTATUS_UNAVAILABLE = -1;
    /**
     * Billing status values, also returned by getIabStatus and the start methods. NOT_INITED is
     * the only state from which setupIab proceeds, and disposeIab sets it again.
     */
    private final int IABSTATUS_NOT_INITED = 0;
    /**
     * The only state from which startQuerySkus, startPurchase and startConsume begin work.
     */
    private final int IABSTATUS_IDLE = 1;
    /**
     * Each busy state is set by its start method and set back to IDLE by the matching finish
     * callback.
     */
    private final int IABSTATUS_QUERYING = 2;
    private final int IABSTATUS_PURCHASING = 3;
    private final int IABSTATUS_CONSUMING = 4;

    // Google登录使用的客户端对象
    private GoogleApiClient mGoogleApiClient = null;
    // 内购使用的助手对象
    private IabHelper mIabHelper = null;

    // 是否正在连接中
    private boolean mIsConnecting = false;
    // 是否正在处理连接中发生的问题
    private boolean mIsResolvingConnect = false;
    // 是否需要登录（连接成功后自动继续登录）
    private boolean mMarkLogin = false;
    /**
     * Keeps the silence flag of a login that had to wait for a connection, so onConnected can call
     * login again with the same mode.
     */
    private boolean mMarkSilence = false;
    // 判断是否是登陆状态
    private boolean mIsLogined = false;
    /**
     * Set once a sign-in request is issued and cleared by handleSignInResult; while it is true,
     * login returns without starting another request.
     */
    private boolean mIsLogining = false;

    // 登录成功后的账户对象
    private GoogleSignInAccount mAccount = null;
    // IAB接口状态
    private int mIabStatus = IABSTATUS_NOT_INITED;
    /**
     * Guards mIabStatus. startQuerySkus takes it before mSkuToQueryLock, and no code takes the two
     * in the opposite order.
     */
    private static Lock mIabStatusLock = new ReentrantLock();

    // 所有从平台读取到的商品列表
    private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    // 需要从平台读取的商品编号等待列表
    private ArrayList<String> mSkuToQuery = new ArrayList<String>();
    // 读取多种商品编号等待列表使用的锁
    private static Lock mSkuToQueryLock = new ReentrantLock();
    // 从平台读取到的商品列表的锁
    private static Lock mSkuMapLock = new ReentrantLock();

    //玩家已经完成的购买订单的字典列表
    private Map<String, Purchase> mOwnedMap = new HashMap<String, Purchase>();
    // 已经完成的购买订单字典的锁
    private static Lock mOwnedMapLock = new ReentrantLock();


    /**
     * Receives every setData/onMessage call. Null until init runs, and the callbacks use it
     * without a null check, so init must come first.
     */
    private DexDataExchangeInterface dataExchange = null;

    /**
     * Asynchronous billing callbacks and the silent sign-in callback are sent to s_inst. The locks
     * are static, so every instance shares them.
     */
    public GoogleHelper() {
    }

    /// 获取单例
    public static DexPluginHelperInterface getInstance() {
        debugLog("GoogleHelper.getInstance s_inst = " + s_inst);
        return s_inst;
    }

    // 设置数据交换接口

    public void  init(DexDataExchangeInterface de) {
        // Must be set before any Google or billing callback fires.
        dataExchange = de;
    }

    // GoogleApi的接口
    /// 获取是否已经初始化
    public boolean isGoogleApiInited() {
        // True only after setupAuth has built the client. It is false if Play services were
        // unavailable and after disposeAuth.
        return mGoogleApiClient != null;
    }

    /// 获取是否已经连接
    public boolean isGoogleApiConnected() {return mGoogleApiClient != null && mGoogleApiClient.isConnected();}

    /// 获取是否已经登陆
    public boolean isLogined() {
        return mIsLogined;
    }

    /// 获取当前的登陆账户
    public GoogleSignInAccount  getAccount() {
        return mAccount;
    }

    /// 连接
    public int connectGoogleApi() {
        // Returns 1 when already connected and 0 otherwise. mIsConnecting blocks a second connect
        // until onConnected, onConnectionFailed or disconnectGoogleApi clears it. The client built
        // by setupAuth must exist.
        if (!isGoogleApiConnected()) {
            if (!mIsConnecting) {
                // Optional sign-in mode connects without forcing sign-in; login handles sign-in
                // separately.
                mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
                mIsConnecting = true;
                // Clearing this lets onConnectionFailed start a fresh resolution for this attempt.
                mIsResolvingConnect = false;
            }
            return 0;
        }
        return 1;
    }

    /// 断开连接
    public int disconnectGoogleApi() {
        // Returns 1 and does nothing unless connected or connecting, and 0 after disconnecting
        // (which also stops a pending connect).
        if (!isGoogleApiConnected() && !mIsConnecting) {
            return 1;
        }
        mGoogleApiClient.disconnect();
        mIsConnecting = false;
        mIsResolvingConnect = false;
        return 0;
    }

    /// 启动登陆流程
    public int login(boolean silence) {
        // Set before the early returns, so a login deferred for a connection resumes from
        // onConnected.
        mMarkLogin = true;
        if (mIsLogining) {
            Log.i(TAG, "login(). logging in.");
            return 0;
        }

        // When not connected, this only records the mode and starts connecting. onConnected then
        // calls login(mMarkSilence) again.
        if (!isGoogleApiConnected()) {
            Log.e(TAG, "login(). not connected");
            mMarkSilence = silence;
            connectGoogleApi();
            return 0;
        }

        try {
            debugLog("login(). silence = " + silence);
            if (silence) {
                // Silent sign-in tries without UI. If it fails, the callback falls back to the
                // interactive sign-in intent, whose result comes back through onActivityResult
                // with RC_SIGN_IN.
                PendingResult<GoogleSignInResult>  result = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
                result.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                        if (!googleSignInResult.isSuccess()) {
                            Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                            debugLog("login(). " + intent);
                            mainActivity.startActivityForResult(intent, RC_SIGN_IN);
                            return;
                        }
                        s_inst.handleSignInResult(googleSignInResult);
                    }
                });
            } else {
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                mainActivity.startActivityForResult(intent, RC_SIGN_IN);
            }
            // Reached only if the request was issued without an exception, so a throw leaves login
            // free to retry.
            mIsLogining = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Every path returns 0; callers learn the outcome from the SdkLoginSuccess or SdkLoginFail
        // message.
        return 0;
    }

    /// 启动登出流程
    public void logout() {
        debugLog("logout().");

        // Sign out from google
        PendingResult<Status> result =  Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                s_inst.handleSignOutResult(status);
            }
        });
        mMarkLogin = false;
    }

    public void revokeAccess(){
        // The outcome goes to handleRevokeResult, which uses the MSG_/DATA_ constants above.
        PendingResult<Status> result = Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
        result.setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        s_inst.handleRevokeResult(status);
                    }
                });
    }

    // IAB接口

    /// 获取IAB接口当前的状态
    public int getIabStatus() {
        // Read under the lock so the value matches what the start methods see.
        mIabStatusLock.lock();
        int ret = mIabStatus;
        mIabStatusLock.unlock();
        return ret;
    }

    /// 登记一个需要从平台查询的商品编号
    public void regProductID(String productID) {
        // Duplicate IDs are ignored. The list is emptied only by a successful inventory query.
        debugLog("regProductID(" + productID + ").");
        mSkuToQueryLock.lock();
        if (!mSkuToQuery.contains(productID)) {
            mSkuToQuery.add(productID);
        }
        mSkuToQueryLock.unlock();
    }

    /// 向平台查询等待列表中的商品
    public int querySkus() {
        // An empty pending list returns the current status without querying. The list lock is
        // released before startQuerySkus, which takes the status lock first and then the list
        // lock, so the order stays the same. startQuerySkus also checks for an empty list again.
        debugLog("querySkus().");
        int ret = IABSTATUS_UNAVAILABLE;
        mSkuToQueryLock.lock();
        if (!mSkuToQuery.isEmpty()) {
            mSkuToQueryLock.unlock();
            ret = startQuerySkus();
        } else {
            mSkuToQueryLock.unlock();
            ret = getIabStatus();
        }

        return ret;
    }

    /// 获取某一个商品的信息
    public SkuDetails getSkuDetail(String productID) {
        // Null until a successful inventory query has stored details for this ID.
        SkuDetails ret = null;
        mSkuMapLock.lock();
        ret = mSkuMap.get(productID);
        mSkuMapLock.unlock();
        return ret;
    }

    /// 使用一个商品Id来启动购买
    public int purchase(String productId, String orderID) {
        // Only an ID already in the SKU map can be bought. Otherwise nothing starts and the
        // current status is returned; for example, with a query running it returns 2 (QUERYING).
        debugLog("purchase(" + productId + ", " + orderID + ")");
        int ret = IABSTATUS_UNAVAILABLE;
        mSkuMapLock.lock();
        if (mSkuMap.containsKey(productId)) {
            mSkuMapLock.unlock();
            ret = startPurchase(productId, orderID);
        } else {
            mSkuMapLock.unlock();
            Log.e(TAG, "payForProduct(" + productId + ", " + orderID + "). no sku found");
            ret = getIabStatus();
        }
        return ret;
    }

    /// 根据订单Id获取一个已有的购买记录
    public Purchase getOwnedPurchase(String orderID) {
        // Keys are Purchase.getOrderId() values stored by the inventory and purchase callbacks.
        debugLog("getOwnedPurchase(" + orderID + ")");
        Purchase ret = null;
        mOwnedMapLock.lock();
        if (mOwnedMap.containsKey(orderID)) {
            ret = mOwnedMap.get(orderID);
        } else {
            Log.e(TAG, "getOwnedPurchase " + orderID + " not exist.");
        }
        mOwnedMapLock.unlock();
        return ret;
    }

    /// 把订单设置回未购买堆
    public int consumePurchase(String orderID) {
        // The entry stays in the map until onConsumeFinished removes it. The return value is
        // CONSUMING if the consume started, otherwise the unchanged status.
        debugLog("consumePurchase(" + orderID + ")");
        int ret = 0;
        mOwnedMapLock.lock();
        if (mOwnedMap.containsKey(orderID)) {
            Purchase purchase = mOwnedMap.get(orderID);
            mOwnedMapLock.unlock();
            ret = startConsume(purchase);
        } else {
            mOwnedMapLock.unlock();
            Log.e(TAG, "consumePurchase(" + orderID + "). no purchase found");
            ret = getIabStatus();
        }
        return ret;
    }

    /// 把当前所有的序列记录设置回未购买堆
    public int consumeAllPurchases() {
        // Copies the values so the list given to consumeAsync does not depend on the map after the
        // lock is released. An empty map still goes through startConsume with an empty list.
        debugLog("consumeAllPurchases()");
        mOwnedMapLock.lock();
        List<Purchase> purchases = new ArrayList<Purchase>(mOwnedMap.values());
        mOwnedMapLock.unlock();
        return startConsume(purchases);
    }

    // DexPluginHelperInterface接口
    /// DexPluginHelperInterface.onCreateApplication的实现
    public void onCreateApplication(Object application) {

    }

    /// DexPluginHelperInterface.onApplicationAttachBaseContext的实现
    public void onApplicationAttachBaseContext(Object base) {

    }

    /// DexPluginHelperInterface.onCreateActivity的实现
    public void onCreateActivity(Object activity) {
        Log.i(TAG, "onCreateActivity " + activity);
        // setupAuth and setupIab both rely on this activity, so it is assigned first.
        mainActivity = (Activity)activity;
        setupAuth(mainActivity);
        setupIab();
    }

    /// DexPluginHelperInterface.onStartActivity的实现
    public void onStartActivity(Object activity) {

    }

    /// DexPluginHelperInterface.onRestartActivity的实现
    public void onRestartActivity(Object activity) {

    }

    /// DexPluginHelperInterface.onPauseActivity的实现
    public void onPauseActivity(Object activity) {

    }

    /// DexPluginHelperInterface.onResumeActivity的实现
    public void onResumeActivity(Object activity) {

    }

    /// DexPluginHelperInterface.onStopActivity的实现
    public void onStopActivity(Object activity) {

    }

    /// DexPluginHelperInterface.onDestroyActivity的实现
    public void onDestroyActivity(Object activity) {
        // disposeIab sets the status back to NOT_INITED, so a later onCreateActivity can set
        // billing up again.
        debugLog("onDestroyActivity");
        disposeAuth();
        disposeIab();
    }

    /// DexPluginHelperInterface.onNewIntent的实现
    public void onNewIntent(Object intent) {

    }

    /// DexPluginHelperInterface.onActivityResult的实现
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        Log.i(TAG, "onActivityResult. requestCode = " + requestCode + " resultCode = " + resultCode);
        // Sign-in, payment and connection-resolution results are routed by request code; other
        // codes are ignored.
        Intent intent = (Intent) data;
        if (requestCode == RC_SIGN_IN || requestCode == RC_PICK_ACCOUNT) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        } else if (requestCode == RC_PAYMENT) {
            // Passed to the helper so it can finish the purchase flow started in startPurchase,
            // which ends in onIabPurchaseFinished.
            if (mIabHelper != null) mIabHelper.handleActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == RC_RESOLVE_CONNECT) {
            // The user has resolved the connection problem: connect again. A cancelled resolution
            // fails the login.
            if (resultCode == Activity.RESULT_OK) {
                connectGoogleApi();
            } else {
                // A null result makes handleSignInResult take its failure branch with null status
                // data.
                handleSignInResult(null);
            }
        }
    }

    /// DexPluginHelperInterface.onRequestPermissionsResult的实现
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /// DexPluginHelperInterface.onConfigurationChanged的实现
    public void onConfigurationChanged(Object config) {

    }

    /// DexPluginHelperInterface.onWindowFocusChanged的实现
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    // IabHelper.OnIabSetupFinishedListener接口
    /// IabHelper.OnIabSetupFinishedListener.onIabSetupFinished的实现
    public void onIabSetupFinished(IabResult result) {
        Log.i(TAG, "onIabSetupFinished. result = " + result.toString());
        // Failure sets UNAVAILABLE, which blocks every start method until disposeIab and setupIab
        // run again.
        if (result.isSuccess()) {
            mIabStatusLock.lock();
            mIabStatus = IABSTATUS_IDLE;
            mIabStatusLock.unlock();
            sendMessageWithData("SdkPaymentInitSuccess", "SdkPaymentInitSuccessData", result.getMessage());
        } else {
            mIabStatusLock.lock();
            mIabStatus = IABSTATUS_UNAVAILABLE;
            mIabStatusLock.unlock();
            sendMessageWithData("SdkPaymentInitFail", "SdkPaymentInitFailData", result.getMessage());
        }

    }

    // IabHelper.QueryInventoryFinishedListener接口
    /// IabHelper.QueryInventoryFinishedListener.onQueryInventoryFinished的实现
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // Continues when there is an inventory or the query failed. A success that came with a
        // null inventory is only logged, and the status stays QUERYING.
        if (null != inv || result.isFailure()) {
            Log.i(TAG, "onQueryInventoryFinished. result = " + result.toString() + " inv = " + inv);
            mIabStatusLock.lock();
            // Set back to IDLE before the results are processed, so the receivers of the messages
            // below can start new work.
            mIabStatus = IABSTATUS_IDLE;
            mIabStatusLock.unlock();
            if (result.isSuccess()) {
                List<Purchase> purchaseList = inv.getAllPurchases();
                mOwnedMapLock.lock();
                // Merges owned purchases by order ID. Existing entries are replaced, and none are
                // removed here.
                for (Purchase purchase : purchaseList) {
                    mOwnedMap.put(purchase.getOrderId(), purchase);
                }

                Log.i(TAG, "onQueryInventoryFinished. mOwnedMap = [" + mOwnedMap.size() +"]" + mOwnedMap.toString());

                // Delivered later on the UI thread, so the lock held here does not cover the
                // receiver.
                sendMessageWithData("SdkMultiPurchasesSuccess", "SdkMultiPurchasesSuccessData", purchaseList);
                mOwnedMapLock.unlock();

                // SKU map lock before pending-list lock; this is the only place that holds both.
                mSkuMapLock.lock();
                mSkuToQueryLock.lock();
                for (String sku : mSkuToQuery) {
                    // IDs that come back without details are still removed from the pending list
                    // by clear() below.
                    SkuDetails skuDetail = inv.getSkuDetails(sku);
                    if (skuDetail != null) {
                        mSkuMap.put(sku, skuDetail);
                    }
                }
                mSkuToQuery.clear();
                mSkuToQueryLock.unlock();
                sendMessageWithData("SdkQueryProdSuccess", "SdkQueryProdSuccessData", inv);
                mSkuMapLock.unlock();
            } else {
                Log.e(TAG, "Failed to query inventory: " + result.getMessage());
                sendMessageWithData("SdkQueryProdFail", "SdkQueryProdFailData", result.getMessage());
            }
        } else {
            Log.i(TAG, "onQueryInventoryFinished. result = " + result.toString());
        }
    }

    // IabHelper.OnIabPurchaseFinishedListener接口
    /// IabHelper.OnIabPurchaseFinishedListener.onIabPurchaseFinished的实现
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (null != purchase) {
            Log.i(TAG, "onIabPurchaseFinished. result = " + result.toString() + " purchase = " + purchase.toString());
        } else {
            Log.i(TAG, "onIabPurchaseFinished. result = " + result.toString());
        }

        mIabStatusLock.lock();
        mIabStatus = IABSTATUS_IDLE;
        mIabStatusLock.unlock();
        // A failure with response 7 is not treated as an error and falls through to the purchase
        // checks below.
        if (result.isFailure() && result.getResponse() != 7) {// 7表示商品已经拥有
            Log.e(TAG, "Error purchasing: " + result.getMessage());
            sendMessageWithData("SdkPurchaseFail", "SdkPurchaseFailData", result.getMessage());
        } else if (null == purchase) {
            Log.e(TAG, "Error purchasing: purchase is null");
            sendMessageWithData("SdkPurchaseFail", "SdkPurchaseFailData", result.getMessage());
        } else {
            Log.i(TAG, "Success purchased");
            mOwnedMapLock.lock();
            // Recorded so getOwnedPurchase and consumePurchase can find it by order ID.
            mOwnedMap.put(purchase.getOrderId(), purchase);
            mOwnedMapLock.unlock();
            sendMessageWithData("SdkPurchaseSuccess", "SdkPurchaseSuccessData", purchase);
        }
    }

    // IabHelper.OnConsumeFinishedListener接口
    ///IabHelper.OnConsumeFinishedListener.onConsumeFinished的实现
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (null != purchase) {
            Log.i(TAG, "onConsumeFinished. result = " + result.toString() + " purchase = " + purchase.toString());
        } else {
            Log.i(TAG, "onConsumeFinished. result = " + result.toString());
        }

        if (null != purchase) {
            mOwnedMapLock.lock();
            // Removed whatever the result. A later successful inventory query adds back any
            // purchase it still returns.
            mOwnedMap.remove(purchase.getOrderId());
            mOwnedMapLock.unlock();
        }

        mIabStatusLock.lock();
        mIabStatus = IABSTATUS_IDLE;
        mIabStatusLock.unlock();
        // Response 0 counts as success. These messages are sent directly on the callback's thread,
        // with no data, and not through sendMessageWithData.
        if (result.getResponse() == 0) {
            dataExchange.onMessage("SdkConsumeSuccess");
        } else {
            dataExchange.onMessage("SdkConsumeFail");
        }
    }

    // IabHelper.OnConsumeMultiFinishedListener接口
    ///IabHelper.OnConsumeMultiFinishedListener的实现
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
        // All listed purchases are removed and the status returns to IDLE. The per-item results
        // are only logged, and no message is sent.
        Log.i(TAG, "onConsumeMultiFinished. purchases = " + purchases.toString() + " results = " + results.toString());
        mOwnedMapLock.lock();
        for (Purchase purchase : purchases)
        {
            mOwnedMap.remove(purchase.getOrderId());
        }
        mOwnedMapLock.unlock();

        mIabStatusLock.lock();
        mIabStatus = IABSTATUS_IDLE;
        mIabStatusLock.unlock();
    }

    // GoogleApiClient.ConnectionCallbacks 接口
    /// GoogleApiClient.ConnectionCallbacks.onConnected的实现
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "onConnected. ");
        // Connection succeeded, so the connect and resolve flags are cleared before a pending
        // login is replayed.
        mIsConnecting = false;
        mIsResolvingConnect = false;
        try {
            if (mMarkLogin) {
                login(mMarkSilence);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// GoogleApiClient.ConnectionCallbacks.onConnectionSuspended的实现
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "onConnectionSuspended. " + cause);
    }

    // GoogleApiClient.OnConnectionFailedListener 接口
    /// GoogleApiClient.OnConnectionFailedListener.onConnectionFailed实现
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i(TAG, "onConnectionFailed. connectionResult = " + result.toString());

        // Failures that arrive while no connect is in progress, including those after a resolution
        // has started, are only logged.
        if (!mIsConnecting) {
            Log.i(TAG, "onConnectionFailed. not connecting");
        } else if (mIsResolvingConnect) {
            Log.i(TAG, "onConnectionFailed. resolving");
        } else if (result.hasResolution()) {
            try {
                // Starts the system resolution UI. Its result comes back as RC_RESOLVE_CONNECT,
                // and mIsResolvingConnect stops a second resolution meanwhile.
                result.startResolutionForResult(mainActivity, RC_RESOLVE_CONNECT);
                mIsConnecting = false;
                mIsResolvingConnect = true;
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, it reconnects directly; mIsConnecting
                // stays true.
                mGoogleApiClient.connect();
            }
        } else {
            int gsaStatusCode = result.getErrorCode();
            // The dialog uses RC_SIGN_IN, so any activity result from it goes through the sign-in
            // result path.
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(mainActivity, gsaStatusCode, RC_SIGN_IN);
            if(null != errorDialog) {
                errorDialog.show();
            }
            mIsConnecting = false;
            mIsResolvingConnect = false;
            // Login failure is reported with null data, unlike handleSignInResult, which passes a
            // Status.
            dataExchange.setData("SdkLoginFailData", null);
            dataExchange.onMessage("SdkLoginFail");
        }
    }

    // 内部辅助函数
    /// Debug时打印消息使用的辅助函数
    private static void debugLog(String logContent){

        // Logs at info level on every call; nothing here checks for a debug build.
        Log.i(TAG, logContent);
    }

    /// 初始化Google Api对象的函数
    private void setupAuth(Activity activity) {

        Log.i(TAG, "setupAuth. activity = " + activity);
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        int gpsAvailable = gaa.isGooglePlayServicesAvailable(activity);
        // Without Play services, an error dialog is shown and cancelling it exits the activity.
        // The client stays null, and no account-init message is sent.
        if (gpsAvailable != ConnectionResult.SUCCESS) {
            Log.e(TAG, "setupAuth. googlePlayServiceAvailable = " + gpsAvailable);

            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(mainActivity, gpsAvailable, RC_RESOLVE_AUTH, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    AndroidUtil.exitActivity();
                }
            });
            if(null != errorDialog) {
                errorDialog.show();
            }
        } else {
            String serverClientId = activity.getString(R.string.server_client_id);
            debugLog("setupAuth. serverClientId = " + serverClientId);
            String suffix = ".apps.googleusercontent.com";
            // The check only warns through the log and a toast; the client is still built with
            // this ID.
            if (!serverClientId.trim().endsWith(suffix)) {
                String message = "Invalid server client ID in strings.xml, must end with " + suffix;
                Log.e(TAG, message);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            debugLog("setupAuth. suffix = " + suffix);

            Games.GamesOptions gameOption = Games.GamesOptions.builder().setShowConnectingPopup(true).build();
            // Asks for an ID token for the server client ID, the email, and the games extension
            // with its connecting popup.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestIdToken(serverClientId)
                    .requestEmail()
                    .addExtension(gameOption)
                    .build();
            debugLog("setupAuth. googleSignInOptions = " + googleSignInOptions);
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Games.API)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            debugLog("setupAuth. mGoogleApiClient = " + mGoogleApiClient);
            // Reports account setup by message; connecting is left to connectGoogleApi or login.
            if(null != mGoogleApiClient) {
                sendMessageWithData("SdkAccountInitSuccess", "SdkAccountInitSuccessData", null);
            } else {
                sendMessageWithData("SdkAccountInitFail", "SdkAccountInitFailData", null);
            }
        }

    }

    /**
     * Disconnects before unregistering and clearing the client, because disconnectGoogleApi uses
     * the client. Afterwards isGoogleApiInited is false until setupAuth runs again.
     */
    private void disposeAuth(){
        Log.i(TAG, "disposeAuth. ");
        if (null != mGoogleApiClient) {
            disconnectGoogleApi();
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient = null;
        }
    }

    /**
     * Runs only from NOT_INITED, so a second onCreateActivity without onDestroyActivity just logs.
     * The status stays NOT_INITED until onIabSetupFinished sets IDLE or UNAVAILABLE.
     */
    private void setupIab() {
        mIabStatusLock.lock();
        if (mIabStatus != IABSTATUS_NOT_INITED) {
            Log.e(TAG, "setupIab(). status fault: " + mIabStatus);
            mIabStatusLock.unlock();
            return;
        }
        mIabStatusLock.unlock();

        debugLog("setupIab(). begin");
        if (mIabHelper == null) {
            // Built with the base64 public key from the app resources. An existing helper is
            // reused.
            mIabHelper = new IabHelper(mainActivity, mainActivity.getString(R.string.base64_encoded_public_key));
            mIabHelper.enableDebugLogging(true);
            debugLog("setupIab(). new IabHelper");
        }

        if (mIabHelper != null) {
            mIabHelper.startSetup(s_inst);
            debugLog("setupIab(). setup IabHelper");
        }
        debugLog("setupIab(). end");
    }

    /**
     * Holds the status lock for the whole teardown. If billing was never set up, it logs and
     * returns.
     */
    private void disposeIab(){
        mIabStatusLock.lock();
        if (mIabStatus == IABSTATUS_NOT_INITED) {
            Log.e(TAG, "disposeIab(). status fault: " + mIabStatus);
            mIabStatusLock.unlock();
            return;
        }
        debugLog("disposeIab(). begin");
        if (null != mIabHelper) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
            // Reset only when a helper existed, which lets setupIab run again.
            mIabStatus = IABSTATUS_NOT_INITED;
            Log.i(TAG, "disposeIab. disposed");
        }
        debugLog("disposeIab(). end");
        mIabStatusLock.unlock();
    }

    /// 请求执行登录的结果
    private void handleSignInResult(GoogleSignInResult signInResult) {
        // Succeeds only with a non-null, successful result that includes an account.
        // onActivityResult passes null for a cancelled resolution.
        if (signInResult != null && signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
            mAccount = signInResult.getSignInAccount();
            debugLog("handleSignInResult(). success." + mAccount.getDisplayName());
            // Data is set before the message, so the receiver can read it while handling the
            // message.
            dataExchange.setData("SdkLoginSuccessData", mAccount);

            debugLog("handleSignInResult(). DisplayName =." + mAccount.getDisplayName());
            debugLog("handleSignInResult(). Email =." + mAccount.getEmail());
            debugLog("handleSignInResult(). UserIdToken present =." + (mAccount.getIdToken() != null));
            debugLog("handleSignInResult(). ServerAuthCode present =." + (mAccount.getServerAuthCode() != null));

            dataExchange.onMessage("SdkLoginSuccess");
            mIsLogined = true;
        } else {
            Status status = signInResult != null ? signInResult.getStatus() : null;
            Log.e(TAG, "handleSignInResult(): failed " + status);
            dataExchange.setData("SdkLoginFailData", status);
            dataExchange.onMessage("SdkLoginFail");
            // Clearing the mark stops a later onConnected from starting another login.
            mMarkLogin = false;
        }
        // Cleared on both paths, so login may start a new request.
        mIsLogining = false;
    }

    private void handleSignOutResult(Status status) {
        // Only mIsLogined changes on success; mAccount keeps the last signed-in account.
        if (status.isSuccess()) {
            debugLog("handleSignOutResult(). success");
            dataExchange.onMessage("SdkLogoutSuccess");
            mIsLogined = false;
        } else {
            Log.e(TAG, "handleSignOutResult(). failed " + status);
            dataExchange.setData("SdkLogoutFailData", status.getStatus());
            dataExchange.onMessage("SdkLogoutFail");
        }
    }

    private void handleRevokeResult(Status status) {
        // Same pattern as sign-out, but it uses the public revoke message and data constants.
        if (status.isSuccess()) {
            debugLog("handleRevokeResult(). success");
            dataExchange.onMessage(MSG_GOOGLE_REVOKE_ACCESS_SUCCESS);
            mIsLogined = false;
        } else {
            Log.e(TAG, "handleRevokeResult(). failed " + status);
            dataExchange.setData(DATA_GOOGLE_REVOKE_ACCESS_FAIL, status.getStatus());
            dataExchange.onMessage(MSG_GOOGLE_REVOKE_ACCESS_FAIL);
        }
    }

    /**
     * Locks status, then the pending list. Returns QUERYING when a query started, IDLE when the
     * list is empty, or the unchanged busy or unavailable state.
     */
    private int startQuerySkus() {
        debugLog("startQuerySkus(). begin");
        int ret = 0;
        mIabStatusLock.lock();
        debugLog("startQuerySkus(). locked status " + mIabStatus);
        try {
            if (mIabStatus == IABSTATUS_IDLE) {
                // Set before the list check and set back to IDLE if there is nothing to query.
                mIabStatus = IABSTATUS_QUERYING;
                mSkuToQueryLock.lock();
                debugLog("startQuerySkus(). locked query list");
                if (mSkuToQuery.isEmpty()) {
                    Log.e(TAG, "startQuerySkus(). query list is empty");
                    mIabStatus = IABSTATUS_IDLE;
                } else {
                    // Passes a copy, so later regProductID calls do not change the list given to
                    // the helper. The result comes back to onQueryInventoryFinished.
                    mIabHelper.queryInventoryAsync(true, new ArrayList<String>(mSkuToQuery), null, s_inst);
                    debugLog("startQuerySkus(). query started");
                }
                mSkuToQueryLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read under the lock, so the return value matches the state this call left.
        ret = mIabStatus;
        debugLog("startQuerySkus(). get ret " + ret);
        mIabStatusLock.unlock();
        debugLog("startQuerySkus(). end");

        return ret;
    }

    /**
     * Starts the purchase flow only from IDLE, and passes orderId as the flow's last argument. The
     * result comes back through onActivityResult with RC_PAYMENT.
     */
    private int startPurchase(String productId, String orderId) {
        debugLog("startPurchase(). begin");
        int ret = 0;
        mIabStatusLock.lock();
        debugLog("startPurchase(). locked status " + mIabStatus);
        try {
            if (mIabStatus == IABSTATUS_IDLE) {
                mIabStatus = IABSTATUS_PURCHASING;
                mIabHelper.launchPurchaseFlow(mainActivity, productId, RC_PAYMENT, s_inst, orderId);
                debugLog("startPurchase(). purchase started");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ret = mIabStatus;
        debugLog("startPurchase(). get ret " + ret);
        mIabStatusLock.unlock();
        debugLog("startPurchase(). end");

        return ret;
    }

    /**
     * The batch form ends in onConsumeMultiFinished, which clears the owned entries and sends no
     * message.
     */
    private int startConsume(List<Purchase> purchases) {
        debugLog("startConsume(). begin");
        int ret = 0;
        mIabStatusLock.lock();
        debugLog("startConsume(). locked status " + mIabStatus);
        try {
            if (mIabStatus == IABSTATUS_IDLE) {
                mIabStatus = IABSTATUS_CONSUMING;
                mIabHelper.consumeAsync(purchases, s_inst);
                debugLog("startConsume(). consume started");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ret = mIabStatus;
        debugLog("startConsume(). get ret " + ret);
        mIabStatusLock.unlock();
        debugLog("startConsume(). end");
        return ret;
    }

    /**
     * The single form ends in onConsumeFinished, which sends SdkConsumeSuccess or SdkConsumeFail.
     */
    private int startConsume(final Purchase purchase) {
        debugLog("startConsume(). begin " + purchase);
        int ret = 0;
        mIabStatusLock.lock();
        debugLog("startConsume(). locked status " + mIabStatus);
        try {
            if (mIabStatus == IABSTATUS_IDLE) {
                mIabStatus = IABSTATUS_CONSUMING;
                mIabHelper.consumeAsync(purchase, s_inst);
                debugLog("startConsume(). consume started");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ret = mIabStatus;
        debugLog("startConsume(). get ret " + ret);
        mIabStatusLock.unlock();
        debugLog("startConsume(). end");
        return ret;
    }

    private void sendMessageWithData(final String msg, final String key, final Object value) {
        // Posts to the UI thread so setData and onMessage run together and in order there. The
        // caller may return before delivery, and mainActivity must be set.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                debugLog("sendMessageWithData("+msg+", "+key+", "+String.valueOf(value)+")");
                dataExchange.setData(key, value);
                dataExchange.onMessage(msg);
            }
        });
    }
}
