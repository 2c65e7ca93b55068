/*
 * Links the most recent saved account to a third-party platform account. connectThirdPartyAccount
 * maps the login type to a PlatformType, fetches the history accounts, authorizes that platform,
 * and then sends a bind request with the connect type and the first history entry's user id and
 * type. Once the account service is found, each result posts a LoginStatusEvent with type 8 on the
 * default EventBus and finishes the activity. On bind success the new user is stored, saved and
 * passed to updateHeaders; failures pass null to updateHeaders and post an error result. Bind
 * results and history failures also go to LoginMonitorReporter, but authorization failures do not.
 */
package com.melbevia;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.SdkEngine;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.login.ConnectApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方账号关联
 */
public class ThirdPartyConnector {
    /**
     * Parameter key for the connect type in the bind request.
     */
    public static final String CONNECT_TYPE = "connect_type";

    public ThirdPartyConnector() {
    }

    /**
     * 关联三方账号
     */
    public void connectThirdPartyAccount(Activity activity, int loginType) {
        // Captured before the history lookup, so the reported duration covers the lookup, the
        // user's authorization and the bind request.
        long requestTime = System.currentTimeMillis();
        PlatformType platformType = LoginPlatformUtils.getPlatformByUserType(loginType);
        // Without the account service, the method returns without posting any event or finishing
        // the activity.
        ITTAccountService accountService = SdkEngine.getInstance().getComponent(ITTAccountService.class);
        if (accountService == null) {
            return;
        }

        //获取历史账号数据
        accountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDatas) {
                // Only the first entry is linked. Without one the connect fails.
                if (userInfoDatas != null && userInfoDatas.size() > 0) {
                    UserInfoData userInfoData = userInfoDatas.get(0);
                    //系统授权
                    AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platformType, new LoginPlatformButton.AuthListener() {
                        //授权成功
                        @Override
                        public void onSuccess(UserInfoResponse userInfoResponse) {

                            // A new Retrofit client is built for each bind request, against a
                            // fixed base URL.
                            ConnectApi accountApi = ServiceManager.get().getService(IRetrofitService.class)
                                    .createNewRetrofit("https://sdk-api.example/").create(ConnectApi.class);
                            // enqueue runs the request asynchronously, and the results arrive in
                            // the callbacks below.
                            accountApi.bindConnect(true, buildConnectParams(loginType, userInfoData)).enqueue(new Callback<UserInfoResponse>() {
                                @Override
                                public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> ssResponse) {
                                    //连接结果
                                    if (ssResponse != null && ssResponse.body() != null && ssResponse.isSuccessful()) {
                                        UserInfoData newUserInfoData = ssResponse.body().data;
                                        if (ssResponse.body().isSuccess()) {
                                            //标志更新为非游客入口
                                            SharedPrefsUtils.setSharedPreferences("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
                                            //保存新的账号信息
                                            AccountInfoHolder.getInstance().setTTUserInfo(AccountInfoHolder.getInstance().adapt(newUserInfoData));
                                            //保存账号信息
                                            new LoginAccountRepository().saveLoginAccount(newUserInfoData);
                                            new UserInfoConverter().updateHeaders(newUserInfoData);
                                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(ssResponse.body()), 8);
                                            //通知登录结果
                                            EventBus.getDefault().post(loginStatusEvent);
                                            // The event is posted before the activity is finished.
                                            finishActivity(activity);
                                            if (newUserInfoData != null) {
                                                long endTime = System.currentTimeMillis();
                                                // Reports the history user id and the new user id
                                                // with the elapsed milliseconds; skipped when the
                                                // response carries no user data.
                                                LoginMonitorReporter.connectAccountSuccessMonitor(userInfoData.userId,newUserInfoData.userId, loginType, endTime - requestTime);
                                            }
                                        } else {
                                            //后台关联失败
                                            reportConnectResponseError(activity, ssResponse.body());
                                            if (newUserInfoData != null) {
                                                // Skipped when the failure response has no user
                                                // data, so such failures leave no monitor entry.
                                                LoginMonitorReporter.connectAccountFailMonitor(userInfoData.userId,newUserInfoData.userId, ssResponse.body().code, ssResponse.body().message, loginType);
                                            }
                                        }
                                    } else {
                                        //后台非2xx
                                        reportConnectResponseError(activity, ssResponse.body());
                                        // New user id 0 is reported, with the HTTP code and the
                                        // response's string form as the message.
                                        if (ssResponse != null)
                                            LoginMonitorReporter.connectAccountFailMonitor(userInfoData.userId,0, ssResponse.code(), ssResponse.toString(), loginType);
                                    }
                                }

                                @Override
                                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                                    //请求异常
                                    reportConnectError(activity, -3000, t != null ? t.getMessage() : "");
                                    // A null throwable gives an empty message; -3000 marks a
                                    // transport failure.
                                    LoginMonitorReporter.connectAccountFailMonitor(userInfoData.userId,0, -3000, t != null ? t.getMessage() : "", loginType);
                                }
                            });
                        }

                        //授权失败
                        @Override
                        public void onFailed(int code, String message) {
                            //授权错误
                            reportConnectError(activity, code, message);
                        }
                    });
                } else {
                    // Shares -16001 with a failed history lookup and differs only in the message;
                    // nothing is sent to the monitor here.
                    reportConnectError(activity, -16001, "no saved account to connect");
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDatas) {
                //获取历史账号失败
                reportConnectError(activity, -16001, "gethistory account error");
                LoginMonitorReporter.connectAccountFailMonitor(0,0, -16001, "gethistory account error", loginType);
            }
        });
    }

    /**
     * Values are Long, so the int connect type and user type are widened. For example, connect
     * type 5 with user 42 of type 1 gives {connect_type=5, user_id=42, user_type=1}; a null entry
     * leaves only connect_type.
     */
    private HashMap<String, Long> buildConnectParams(int connectType, UserInfoData userInfoData) {
        HashMap<String, Long> params = new HashMap<>();
        params.put(CONNECT_TYPE, (long) connectType);
        if (userInfoData != null) {
            params.put("user_id", userInfoData.userId);
            params.put("user_type", (long) userInfoData.userType);
        }

        return params;
    }

    private void finishActivity(Activity activity) {
        // Skips an activity that is already finishing, so repeated reports finish it once.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    /**
     * Unlike the login manager's error helpers, this leaves AccountInfoHolder and the auto-login
     * pref alone and only passes null to updateHeaders.
     */
    private void reportConnectError(Activity activity, int code, String errorMsg) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(new UserInfoConverter().errorData(code, errorMsg),8);
        EventBus.getDefault().post(loginStatusEvent);
        finishActivity(activity);
    }

    /**
     * Converts the server response, so its code and message reach subscribers instead of a built
     * errorData.
     */
    private void reportConnectResponseError(Activity activity, UserInfoResponse response) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(response),8);
        EventBus.getDefault().post(loginStatusEvent);
        finishActivity(activity);
    }
}
