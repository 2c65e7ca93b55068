/*
 * Sends the two network-only requests for binding an email address to the signed-in account. One
 * asks for a verification code to be sent to an address; the other submits that code. Both read
 * the current account token from AccountInfoHolder and return the result as LiveData of a
 * Resource.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.AssociatedMailboxApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public class MailboxRepositoryImpl implements MailboxRepository{
    private final IRetrofit retrofit = ServiceManager.get()
            .getService(IRetrofitService.class)
            .createNewRetrofit("https://account.service.example/");

    @Override
    public LiveData<Resource<UserInfoResponse>> sendEmailCode(final String email) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            public @NonNull LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The parameters are assembled inside createCall, so the token is read when the
                // bound resource creates the call, not when sendEmailCode is entered.
                HashMap<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("token", AccountInfoHolder.getInstance().getTTUserInfo().getToken());
                return retrofit.create(AssociatedMailboxApi.class).sendEmailCode(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindEmail(final String code) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            public @NonNull LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, String> params = new HashMap<>();
                // Only the token and the code are sent here; the address itself goes out with
                // sendEmailCode.
                params.put("token", AccountInfoHolder.getInstance().getTTUserInfo().getToken());
                params.put("code", code);
                return retrofit.create(AssociatedMailboxApi.class).bindEmail(true, params);
            }
        }.asLiveData();
    }
}
