/*
 * Each startCloud call sets the trigger, and switchMap answers by calling
 * repository.requestCloud() again. It then switches getCloudData over to that new request, so
 * observers only see the latest request's results.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

/**
 * Loads the cloud config each time startCloud is called; getCloudData gives the latest result.
 */
public class CloudInfoViewModel extends ViewModel {
    private final MutableLiveData<Boolean> cloudTrigger = new MutableLiveData<>();
    private final LiveData<Resource<RequestCloudData>> cloudData;

    public CloudInfoViewModel(CloudRepository repository) {
        // switchMap only runs while cloudData has an active observer, so a trigger set before
        // anyone observes starts its request once observation begins.
        cloudData = Transformations.switchMap(cloudTrigger, input -> repository.requestCloud());
    }

    public LiveData<Resource<RequestCloudData>> getCloudData() {
        return cloudData;
    }

    public void startCloud() {
        cloudTrigger.setValue(true);
    }
}
