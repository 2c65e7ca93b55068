/*
 * Runs the saved-account login through a trigger. startSecondLogin stores the account, and
 * switchMap passes it to the repository. The request's result is exposed, replacing any earlier
 * one.
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.AutoLoginRepository;

/**
 * The login again (auto_login) with a saved account, and its result.
 */
public class SecondaryLoginViewModel extends ViewModel {
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();
    private final LiveData<Resource<UserInfoResponse>> secondLoginResult;

    public SecondaryLoginViewModel(AutoLoginRepository repository) {
        // Nothing reaches the repository until secondLoginResult is observed. An account set
        // before the previous answer arrives drops the earlier request's result.
        secondLoginResult = Transformations.switchMap(secondLoginTrigger, repository::secondEnterGame);
    }

    public LiveData<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }

    public void startSecondLogin(UserInfoData account) {
        // This must be called on the main thread; if several accounts are set before observation
        // starts, only the last one is used.
        secondLoginTrigger.setValue(account);
    }
}
