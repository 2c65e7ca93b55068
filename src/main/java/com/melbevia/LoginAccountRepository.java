/*
 * Wraps the account API for logins. visitorLogin and authLogin each return a LiveData fed by a
 * network-only call whose request is built in createCall. saveLoginAccount writes an account to
 * the local account database on the disk executor. The API client is created once per repository
 * from the ServiceManager's retrofit service, so that service has to be registered before a
 * repository is made.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logins that create or find an account on the server (visitor, third-party platform), and the
 * history of accounts logged in on this device.
 */
public class LoginAccountRepository {
    static final String ACCOUNT_HOST = "https://gsdk.example/";

    private final AccountApi accountApi = ServiceManager.get().getService(IRetrofitService.class)
            .createNewRetrofit(ACCOUNT_HOST).create(AccountApi.class);

    /** The visitor account of this device (the server knows the device from the common parameters). */
    public LiveData<Resource<UserInfoResponse>> visitorLogin() {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                Map<String, Integer> params = new HashMap<>();
                params.put("user_type", 1);
                return accountApi.visitorLogin(true, params);
            }
        }.asLiveData();
    }

    /** The account of a third-party platform user, from the bundle its sign-in gave. */
    public LiveData<Resource<UserInfoResponse>> authLogin(Bundle platformData, int userType) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                Map<String, String> params = new HashMap<>();
                // Every bundle entry is sent as text through String.valueOf, so a null value goes
                // as the string "null". The bundle is read when createCall runs, not when
                // authLogin is called.
                for (String key : platformData.keySet()) {
                    params.put(key, String.valueOf(platformData.get(key)));
                }
                // This is put after the copy, so it overrides any user_type key the bundle
                // carried.
                params.put("user_type", String.valueOf(userType));
                return accountApi.authLogin(true, params);
            }
        }.asLiveData();
    }

    /** Keeps the account in the history (off the main thread); null is ignored. */
    public void saveLoginAccount(UserInfoData account) {
        if (account == null) {
            return;
        }
        // The insert runs on the disk I/O executor, so the caller does not wait on the database.
        AppExecutors.getInstance().diskIO().execute(() ->
                AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao().insertUserInfo(account));
    }
}
