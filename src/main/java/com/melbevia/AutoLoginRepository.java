/*
 * Builds a network-only request that logs a saved account in again, sending its user id, user type
 * and saved token to the account host, and returns the answer as LiveData.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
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
 * Logs a saved account in again with the token the server gave it (auto_login).
 */
public class AutoLoginRepository {
    /**
     * One Retrofit API per repository instance, for the same host that LoginAccountRepository
     * uses.
     */
    private final AccountApi accountApi = ServiceManager.get().getService(IRetrofitService.class)
            .createNewRetrofit(LoginAccountRepository.ACCOUNT_HOST).create(AccountApi.class);

    public LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData account) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The three values come straight from the saved account; a null token is put into
                // the HashMap as a null value.
                Map<String, Object> params = new HashMap<>();
                params.put("user_id", account.userId);
                params.put("user_type", account.userType);
                params.put("token", account.token);
                // The first argument is always true here, as it is in the bind call.
                return accountApi.secondLogin(true, params);
            }
        }.asLiveData();
    }
}
