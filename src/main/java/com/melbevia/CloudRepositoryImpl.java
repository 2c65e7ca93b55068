/*
 * Supplies RequestCloudData by pairing a DAO with a network call inside a BoundResourceBase. Each
 * requestCloud call builds a new bound resource: loadFromDb reads the last stored row, shouldFetch
 * approves a fetch, createCall issues the CloudApi request, and saveCallResult writes the
 * response's data back through the DAO. DAO failures are logged through Timber and the stack trace
 * rather than thrown.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.CloudApi;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudResponse;

import timber.log.Timber;

public class CloudRepositoryImpl implements CloudRepository {
    private final RequestCloudDao cloudDao;
    /**
     * Built once per repository instance at field initialization, so constructing the repository
     * needs ServiceManager to already provide IRetrofitService.
     */
    private final IRetrofit retrofit = ServiceManager.get()
                                                       .getService(IRetrofitService.class)
                                                       .createNewRetrofit(
                                                               "https://account.service.example/");
    private static final String TAG = "CloudRepository";
    public CloudRepositoryImpl(RequestCloudDao dao) {
        cloudDao = dao;
    }

    @Override
    public LiveData<Resource<RequestCloudData>> requestCloud() {
        return new BoundResourceBase<RequestCloudData, RequestCloudResponse>(AppExecutors.getInstance()) {

            @Override
            protected void saveCallResult(@NonNull RequestCloudResponse item) {
                saveResponse(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable RequestCloudData data) {
                return isValid(data);
            }

            protected void saveResponse(@NonNull RequestCloudResponse item) {
                RequestCloudData data = item.data;
                if (data != null) {
                    // The id is pinned to 1 so every saved response uses the same key rather than
                    // a new one per fetch. A response whose data is null is skipped without
                    // writing.
                    data.id = 1;
                    try {
                        cloudDao.insert(data);
                    } catch (Exception e) {
                        Timber.tag(TAG).e(e);
                        e.printStackTrace();
                    }
                }
            }

            @NonNull
            @Override
            protected LiveData<RequestCloudData> loadFromDb() {
                // This empty LiveData is returned only when getLast throws. It never receives a
                // value, so observers get nothing from the database in that case.
                MutableLiveData<RequestCloudData> liveData = new MutableLiveData<>();
                try {
                    return cloudDao.getLast();
                } catch (Exception e) {
                    Timber.tag(TAG).e(e);
                    e.printStackTrace();
                }
                return liveData;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                return retrofit.create(CloudApi.class).requestCloud();
            }

            // Returns true for any input, including null, so shouldFetch approves a network
            // request whatever the database holds.
            protected boolean isValid(@Nullable RequestCloudData data) {
                return true;
            }
        }.asLiveData();
    }
}
