/*
 * Logs in automatically with the most recent saved account, or as a visitor when none is saved,
 * and reports the result through the caller's ICallback. lasterAccountLogin asks the account
 * service for history accounts. The first entry goes to AutoLoginRepository.secondEnterGame; a
 * null or empty list goes to LoginAccountRepository.visitorLogin. Each path observes the returned
 * LiveData and removes its observer on the first SUCCESS or ERROR, ignoring LOADING. On success it
 * stores the user in AccountInfoHolder, saves the account, updates headers and sets the auto-login
 * and guest-entrance prefs. Failures go through the two report helpers, which clear that state and
 * turn auto-login off, and results are sent to LoginMonitorReporter.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.core.SdkEngine;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.List;

public class LastAccountLoginManager {
    private static LastAccountLoginManager instance;
    /**
     * visitorLoginManager serves the path with no history; autoLoginManager serves the path that
     * uses the saved account.
     */
    private LoginAccountRepository visitorLoginManager;
    private AutoLoginRepository autoLoginManager;

    public static LastAccountLoginManager getInstance() {
        if (instance == null) {
            synchronized (LastAccountLoginManager.class) {
                if (instance == null) {
                    instance = new LastAccountLoginManager();
                }
            }
        }
        return instance;
    }

    private LastAccountLoginManager() {
        visitorLoginManager = new LoginAccountRepository();
        autoLoginManager = new AutoLoginRepository();
    }

    /**
     * Asynchronous: it returns at once, and the callback fires later from a LiveData observer.
     */
    public void lasterAccountLogin(final ICallback<TTUserInfoResult> callback) {
        // Captured before the history lookup, so the durations reported later cover the whole
        // flow, lookup included, in milliseconds.
        long startTimeStamp = System.currentTimeMillis();
        ITTAccountService accountService = SdkEngine.getInstance().getComponent(ITTAccountService.class);
        // Without the account service component, the method returns without calling the callback
        // at all.
        if (accountService == null) {
            return;
        }

        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDatas) {
                // Only index 0 is tried; the other saved accounts are never attempted, even if
                // that login fails.
                if (userInfoDatas != null && userInfoDatas.size() > 0) {
                    //获取最后一次登录
                    UserInfoData userInfoData = userInfoDatas.get(0);
                    // A null first entry ends the flow with no callback and no monitor report.
                    if (userInfoData != null) {
                        //获取上一次登录成功的结果
                        LiveData<Resource<UserInfoResponse>> autoLoginLiveData = autoLoginManager.secondEnterGame(userInfoData);
                        // LiveData.observeForever must run on the main thread, so the history
                        // callback has to be delivered there.
                        autoLoginLiveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                                switch (resource.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        //接收Login中的最后一次登录的登录结果
                                        autoLoginLiveData.removeObserver(this);
                                        if (resource.data != null) {
                                            // isSuccess is the server's business result, separate
                                            // from the transport-level SUCCESS status handled
                                            // above.
                                            if (resource.data.isSuccess()) {
                                                UserInfoData userInfoData = resource.data.data;
                                                if (userInfoData != null) {
                                                    AccountInfoHolder.getInstance().setTTUserInfo(AccountInfoHolder.getInstance().adapt(userInfoData));
                                                    //标志更新为自动登录
                                                    SharedPrefsUtils.setSharedPreferences("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                                                    new LoginAccountRepository().saveLoginAccount(userInfoData);
                                                    new UserInfoConverter().updateHeaders(userInfoData);
                                                    // The caller is notified before the monitor call and
                                                    // before the guest-entrance pref is written, so a
                                                    // listener that reads that pref synchronously still
                                                    // sees the old value.
                                                    callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(resource.data));
                                                    long endTimeStamp = System.currentTimeMillis();

                                                    LoginMonitorReporter.lastAccountSuccessMonitor(userInfoData.userId, "auto_login", endTimeStamp - startTimeStamp);

                                                    //标志更新为游客入口
                                                    SharedPrefsUtils.setSharedPreferences("is_guest_entrance", true, SdkCoreData.getInstance().getAppContext());
                                                }
                                            } else {
                                                //自动登录失败
                                                reportLoginResponseError(callback, resource.data);
                                                // Prefers the user id in the failure response, and
                                                // falls back to the id of the history entry that was
                                                // tried.
                                                if (resource.data.data != null) {
                                                    LoginMonitorReporter.lastAccountFailMonitor(resource.data.data.userId, resource.data.code, resource.data.message, "auto_login");
                                                } else {
                                                    LoginMonitorReporter.lastAccountFailMonitor(userInfoData.userId, resource.data.code, resource.data.message, "auto_login");
                                                }
                                            }
                                        } else {
                                            //请求异常
                                            reportLoginResponseError(callback, new UserInfoResponse());
                                            // User id 0 with code -3000 marks a SUCCESS status
                                            // that carried no response body.
                                            LoginMonitorReporter.lastAccountFailMonitor(0, -3000, "response data is null", "auto_login");
                                        }
                                        break;
                                    case ERROR:
                                        //接收Login中的最后一次登录的登录结果
                                        autoLoginLiveData.removeObserver(this);
                                        // Transport error: the caller gets code -3000 with the
                                        // resource's message, and the history entry's id goes to
                                        // the monitor.
                                        reportLoginError(callback, -3000, resource.message);
                                        LoginMonitorReporter.lastAccountFailMonitor(userInfoData.userId, -3000, resource.message, "auto_login");
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    //游客登录
                    LiveData<Resource<UserInfoResponse>> visitorLoginLiveData = visitorLoginManager.visitorLogin();
                    visitorLoginLiveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                        @Override
                        public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    visitorLoginLiveData.removeObserver(this);
                                    if (resource.data != null) {
                                        UserInfoResponse response = resource.data;
                                        if (response != null) {
                                            //处理游客登录返回数据
                                            if (response.isSuccess()) {
                                                //标志更新为自动登录
                                                SharedPrefsUtils.setSharedPreferences("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                                                //保存数据
                                                new LoginAccountRepository().saveLoginAccount(response.data);
                                                // This path saves the account before setting
                                                // AccountInfoHolder, the reverse of the auto-login
                                                // order.
                                                AccountInfoHolder.getInstance().setTTUserInfo(AccountInfoHolder.getInstance().adapt(response.data));
                                                new UserInfoConverter().updateHeaders(response.data);
                                                callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(response));
                                                // finishLogin is called here after onSuccess but not
                                                // on the auto-login success path; its body is empty,
                                                // so the call does nothing.
                                                finishLogin(callback);
                                                long endTimeStamp = System.currentTimeMillis();

                                                // No success monitor is sent when the response has
                                                // no user data, even though the caller has already
                                                // been told of success.
                                                if (response.data != null) {
                                                    LoginMonitorReporter.lastAccountSuccessMonitor(response.data.userId, "visitor_login", endTimeStamp - startTimeStamp);
                                                }

                                                //标志更新为游客入口
                                                SharedPrefsUtils.setSharedPreferences("is_guest_entrance", true, SdkCoreData.getInstance().getAppContext());
                                            } else {
                                                //用户信息获取失败
                                                reportLoginResponseError(callback, response);
                                                if (response.data != null) {
                                                    LoginMonitorReporter.lastAccountFailMonitor(response.data.userId, response.code, response.message, "visitor_login");
                                                } else {
                                                    // Falls back to user id 0; resource.data is the same
                                                    // object as response at this point.
                                                    LoginMonitorReporter.lastAccountFailMonitor(0, resource.data.code, resource.data.message, "visitor_login");
                                                }
                                            }
                                        }
                                    } else {
                                        //请求异常
                                        reportLoginResponseError(callback, new UserInfoResponse());
                                        // The visitor path reports user id 0 on every failure
                                        // without user data, since no saved account is involved.
                                        LoginMonitorReporter.lastAccountFailMonitor(0, -3000, "response data is null", "visitor_login");
                                    }
                                    break;
                                case ERROR:
                                    visitorLoginLiveData.removeObserver(this);
                                    //请求异常
                                    reportLoginError(callback, -3000, resource.message);
                                    LoginMonitorReporter.lastAccountFailMonitor(0, -3000, resource.message, "visitor_login");
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDatas) {
                //获取历史账号失败
                reportLoginError(callback, -16001, "gethistory account error");
                // -16001 marks a failed history lookup; the list passed to onFailed is ignored.
                LoginMonitorReporter.lastAccountFailMonitor(0, -16001, "gethistory account error", "gethistory_account");
            }
        });
    }

    /**
     * Handles failures that have only a code and a message: it clears the held user, passes null
     * to updateHeaders, reports errorData to the caller, and turns auto-login off after the
     * callback.
     */
    private void reportLoginError(ICallback<TTUserInfoResult> callback, int code, String errorMsg) {
        //处理登录失败，通项整个登录过程结束
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        callback.onFailed(new UserInfoConverter().errorData(code, errorMsg));
        SharedPrefsUtils.setSharedPreferences("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
        finishLogin(callback);
    }

    /**
     * Same cleanup as reportLoginError, but it converts the server response so that its code and
     * message reach the caller; callers pass a blank UserInfoResponse when there is none.
     */
    private void reportLoginResponseError(ICallback<TTUserInfoResult> callback, UserInfoResponse response) {
        //处理登录失败，通项整个登录过程结束
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        //上报结果
        callback.onFailed(new UserInfoConverter().convertToTTUserInfo(response));
        //标志更新为非自动登录
        SharedPrefsUtils.setSharedPreferences("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
        finishLogin(callback);
    }

    /**
     * Empty hook reached from both report helpers and from visitor success; the auto-login success
     * path does not call it.
     */
    private void finishLogin(ICallback<TTUserInfoResult> callback) {

    }
}
