/*
 * Keeps the login screen's shared LiveData. startVisitorLogin sets a trigger, and switchMap turns
 * each trigger value into a fresh repository request. That request's result replaces the previous
 * one in visitorLoginInfo. The login and consent holders are exposed as mutable, so pages write to
 * them directly.
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.LoginAccountRepository;

/**
 * The login screen's state: the visitor login request and its result, the login result that ends
 * the screen, and the consent given on the protocol page.
 */
public class LoginViewModel extends ViewModel {
    private final MutableLiveData<Boolean> visitorLoginTrigger = new MutableLiveData<>();
    private final LiveData<Resource<UserInfoResponse>> visitorLoginResult;
    private final MutableLiveData<UserInfoResponse> loginLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> acceptPolicyLiveData = new MutableLiveData<>();

    public LoginViewModel(LoginAccountRepository repository) {
        // switchMap reacts only while visitorLoginInfo has an active observer, so a trigger set
        // earlier runs once observation starts. Each trigger, even a repeated true, starts a new
        // request and drops the old one.
        visitorLoginResult = Transformations.switchMap(visitorLoginTrigger, input -> repository.visitorLogin());
    }

    public LiveData<Resource<UserInfoResponse>> visitorLoginInfo() {
        return visitorLoginResult;
    }

    public void startVisitorLogin() {
        // setValue must be called on the main thread.
        visitorLoginTrigger.setValue(true);
    }

    public MutableLiveData<UserInfoResponse> getLoginLiveData() {
        return loginLiveData;
    }

    public MutableLiveData<Boolean> getAcceptPolicyLiveData() {
        return acceptPolicyLiveData;
    }
}
