/*
 * A single server call that binds, or changes the binding of, the logged-in account, with its
 * answer given as a LiveData Resource.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/** Binding the logged-in account (sdk/bind/do). */
public interface AccountManagementRepository {
    LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params);
}
