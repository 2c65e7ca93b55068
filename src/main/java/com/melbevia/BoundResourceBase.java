/*
 * Exposes one MediatorLiveData whose Resource moves from loading to success or error as the
 * database and the server answer. The constructor reads the database once and asks shouldFetch
 * whether to call createCall. After a fetch, saveCallResult runs on the disk executor, and
 * loadFromDb is then read again on the main thread. Subclasses supply the four abstract steps, and
 * asLiveData returns the same object every time.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.Resource;

/**
 * A value kept in the database and refreshed from the server: the stored value is read first;
 * only when shouldFetch says so is the server asked, its answer saved on the disk thread and the
 * stored value read again. Build it on the main thread.
 */
public abstract class BoundResourceBase<ResultType, RequestType> {
    private final AppExecutors appExecutors;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public BoundResourceBase(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        // setValue needs the main thread, which is why the class must be built there; observers
        // first see loading with no data.
        result.setValue(Resource.<ResultType>loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        // Only the first database value decides. The source is removed at once so that later
        // writes do not restart the decision.
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // With no fetch, the source is added again, and each stored value, this one and
                // later ones, is published as success.
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // While the request runs, stored values are published as loading with their data, so
        // observers have the cached value during the wait.
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            // Both sources are dropped before the outcome is handled, so a database emission
            // arriving now cannot overwrite the result.
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response != null && response.isSuccessful() && response.body != null) {
                appExecutors.diskIO().execute(() -> {
                    saveCallResult(response.body);
                    appExecutors.mainThread().execute(() ->
                            result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData))));
                });
            } else {
                // A failure with no response object gives a null message, and the stored data is
                // still sent with the error.
                final String message = response == null ? null : response.errorMessage;
                result.addSource(dbSource, newData -> result.setValue(Resource.error(message, newData)));
            }
        });
    }

    protected abstract void saveCallResult(@NonNull RequestType item);

    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
