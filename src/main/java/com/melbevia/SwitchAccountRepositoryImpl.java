/*
 * Implements the account-switching contract over a local account table and the network. History
 * listing and deletion are built on BoundResourceBase with database-side hooks; in both,
 * shouldFetch returns false and createCall returns null. Switching is a network-only request
 * carrying the target user id. Re-entering the game is handed to a new AutoLoginRepository on each
 * call.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.SwitchAccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchAccountRepositoryImpl implements SwitchAccountRepository {
    /**
     * Taken from the AccountDatabase singleton when the repository is constructed, so the database
     * must be available by then.
     */
    private UserInfoDao userInfoDao = AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao();
    private final IRetrofit retrofit = ServiceManager.get()
            .getService(IRetrofitService.class)
            .createNewRetrofit("https://account.service.example/");

    @Override
    public LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts() {
        // The source and network types are both List<UserInfoData>, and saveCallResult only
        // forwards to the empty onHistoryLoaded hook.
        return new BoundResourceBase<List<UserInfoData>, List<UserInfoData>>(AppExecutors.getInstance()) {

            @Override
            protected void saveCallResult(@NonNull List<UserInfoData> item) {
                onHistoryLoaded(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> data) {
                // isValidHistory returns false for any data, including null or an empty list.
                return isValidHistory(data);
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                return userInfoDao.getHistoryAccount();
            }

            @Override
            protected @NonNull
            LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }

            protected void onHistoryLoaded(@NonNull List<UserInfoData> item) {
            }

            protected boolean isValidHistory(@Nullable List<UserInfoData> data) {
                return false;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteUserAccount(final UserInfoData userInfoData) {
        // The deletion outcome comes back in the same Resource wrapper as the other calls.
        // isDeletable returns false for any input, and saveCallResult forwards to an empty hook.
        return new BoundResourceBase<UserInfoData, UserInfoData>(AppExecutors.getInstance()) {

            @Override
            protected void saveCallResult(@NonNull UserInfoData item) {
                onAccountDeleted(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfoData data) {
                return isDeletable(data);
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                // The delete runs inside loadFromDb on AsyncTask.THREAD_POOL_EXECUTOR, off the
                // calling thread. postValue is used because setValue may only be called on the
                // main thread.
                final MutableLiveData<UserInfoData> result = new MutableLiveData<>();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        int rows = userInfoDao.deleteAccount(userInfoData);
                        if (rows > 0) {
                            result.postValue(userInfoData);
                        } else
                            result.postValue(userInfoData);
                    }
                });
                // This LiveData is returned at once and receives the account only after the
                // background task has run.
                return result;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }

            protected void onAccountDeleted(@NonNull UserInfoData item) {
            }

            protected boolean isDeletable(@Nullable UserInfoData data) {
                return false;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<TTSwitchAccountResponse>> switchAccount(final long toUserId) {
        return new NetworkOnlyBoundResource<TTSwitchAccountResponse>() {
            @Override
            public @NonNull
            LiveData<ApiResponse<TTSwitchAccountResponse>> createCall() {
                SwitchAccountApi switchAccountApi = retrofit.create(SwitchAccountApi.class);
                Map<String, String> params = new HashMap<>();
                // The target id is sent as its decimal string; for example, 42 becomes "42".
                params.put("to_user_id", String.valueOf(toUserId));
                return switchAccountApi.ttSwitchAccount(true, "https://account.service.example/passport/account/switch/", params, null, null);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(final UserInfoData userInfoData) {
        // A fresh AutoLoginRepository is created on each call; this class keeps no state for it.
        return new AutoLoginRepository().secondEnterGame(userInfoData);
    }
}
