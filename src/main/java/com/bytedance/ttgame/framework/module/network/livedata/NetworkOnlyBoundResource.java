/*
 * Turns one network LiveData into a Resource stream: the constructor emits LOADING, attaches the
 * call from createCall, and maps its first answer to SUCCESS with the body or ERROR with the
 * message.
 */
package com.bytedance.ttgame.framework.module.network.livedata;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.Resource;

/** A value fetched from the server alone: LOADING, then SUCCESS with the body or ERROR. Build it on the main thread. */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkOnlyBoundResource() {
        result.setValue(Resource.<T>loading(null));
        // createCall runs inside this constructor, before any subclass constructor body, so it
        // must not rely on fields the subclass sets there.
        final LiveData<ApiResponse<T>> call = createCall();
        result.addSource(call, response -> {
            // Removing the source after the first answer keeps later values of the call from
            // changing the result.
            result.removeSource(call);
            if (response != null && response.isSuccessful()) {
                result.setValue(Resource.success(response.body));
            } else {
                // A null answer gives ERROR with a null message.
                result.setValue(Resource.<T>error(response == null ? null : response.errorMessage, null));
            }
        });
    }

    protected abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
