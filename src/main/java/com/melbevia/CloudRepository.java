/*
 * Contract for fetching cloud request data as LiveData wrapped in a network Resource.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

public interface CloudRepository {

    LiveData<Resource<RequestCloudData>> requestCloud();
}
