/*
 * Makes the bind call through a Retrofit client for the account host and exposes it as a
 * network-only LiveData, with no database step.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public class AccountManagementRepositoryImpl implements AccountManagementRepository {
    /**
     * Built once per repository instance from the shared Retrofit service and pointed at the same
     * host that LoginAccountRepository uses.
     */
    private final AccountManagementApi api = ServiceManager.get().getService(IRetrofitService.class)
            .createNewRetrofit(LoginAccountRepository.ACCOUNT_HOST).create(AccountManagementApi.class);

    @Override
    public LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The caller's map is passed to the API unchanged, and the first argument is
                // always true.
                return api.bindOrChangeBind(true, params);
            }
        }.asLiveData();
    }
}
