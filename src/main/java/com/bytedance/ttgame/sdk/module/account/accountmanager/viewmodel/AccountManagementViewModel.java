/*
 * Turns each bind request map into a server bind call and exposes that call's result as LiveData.
 * startBind pushes the map into bindInput, and the switchMap built in the constructor answers each
 * new value by asking the repository for a new call. getBindData only delivers results while
 * something observes it.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanager.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.AccountManagementRepository;
import com.melbevia.AccountManagementRepositoryImpl;
import com.melbevia.AbsentLiveData;

import java.util.HashMap;

public class AccountManagementViewModel extends ViewModel {

    /**
     * Drives the switchMap. setValue must run on the main thread, so startBind has to be called
     * from it.
     */
    private final MutableLiveData<HashMap<String, Object>> bindInput = new MutableLiveData<>();
    private MutableLiveData<UserInfoResponse> bindLiveData = new MutableLiveData<>();
    private AccountManagementRepository bindRepository = new AccountManagementRepositoryImpl();
    private LiveData bindData;

    public AccountManagementViewModel() {

        // Each new map from startBind replaces the previous bind request with a fresh
        // bindOrChangeBind call. A null map yields AbsentLiveData.create() and sends no request.
        bindData = Transformations.switchMap(bindInput, inputdata -> {
            if (inputdata == null) {
                return AbsentLiveData.create();
            }

            return bindRepository.bindOrChangeBind(inputdata);
        });
    }

    public void startBind(HashMap<String, Object> param) {
        bindInput.setValue(param);
    }

    public MutableLiveData<UserInfoResponse> getBindLiveData() {return bindLiveData;}

    public LiveData<Resource<UserInfoResponse>> getBindData() {return bindData;}

}
