/*
 * Exposes four account operations (history query, delete, switch, second login) to the UI as
 * LiveData pipelines. Each operation has a trigger LiveData that a start method sets, and a result
 * LiveData derived from that trigger with switchMap. On each new trigger value, switchMap asks the
 * shared SwitchAccountRepository for a fresh LiveData. Observers read results only through the
 * getter methods. The history pipeline uses SingleEventTransformations and yields a
 * SingleEventLiveData; the other three use the framework Transformations.
 */
package com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.AbsentLiveData;
import com.melbevia.SwitchAccountRepository;
import com.melbevia.SingleEventLiveData;
import com.melbevia.SingleEventTransformations;

import java.util.List;

public class SwitchAccountViewModel extends ViewModel {

    /**
     * Carries no data; startQueryHistoryData sets it to null only to fire the history query.
     */
    private final MutableLiveData historyQueryTrigger = new MutableLiveData();
    private final MutableLiveData<UserInfoData> deleteTrigger = new MutableLiveData<>();
    /**
     * Holds the user ID to switch to; the long from startSwitchAccount is boxed into a Long here.
     */
    private final MutableLiveData<Long> switchAccountTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();

    //output
    private SingleEventLiveData queryHistoryResult;//查询历史登陆账号
    private LiveData deleteAccountResult;//删除账号
    private LiveData switchAccountResultData;//切换账号
    private LiveData secondLoginResultData;//二次登录

    /**
     * Wires each trigger to its result once, at construction; the lambdas capture repository, so
     * every later request goes to the same repository instance. With the framework switchMap, a
     * new trigger value replaces the previous repository LiveData as the source, so observers see
     * only the latest request's result.
     */
    public SwitchAccountViewModel(final SwitchAccountRepository repository) {
        //查询账号缓存历史
        this.queryHistoryResult = SingleEventTransformations.switchMap(historyQueryTrigger
                , input -> SwitchAccountViewModel.queryHistory(repository, input));
        //删除数据
        this.deleteAccountResult = Transformations.switchMap(deleteTrigger
                , input -> SwitchAccountViewModel.removeAccount(repository, input));
        //切换账号
        this.switchAccountResultData = Transformations.switchMap(switchAccountTrigger
                , input -> SwitchAccountViewModel.switchAccount(repository, input));
        //二次登录
        this.secondLoginResultData = Transformations.switchMap(secondLoginTrigger
                , input -> SwitchAccountViewModel.secondLogin(repository, input));
    }

    /**
     * Ignores input, since the history trigger only ever carries null.
     */
    private static LiveData queryHistory(SwitchAccountRepository repository, Object input) {
        return repository.loadHistoryAccounts();
    }

    private static LiveData removeAccount(SwitchAccountRepository repository, UserInfoData input) {
        // A null user yields AbsentLiveData instead of a repository call, so a null trigger value
        // issues no delete request.
        if (input == null) {
            return AbsentLiveData.create();
        }
        return repository.deleteUserAccount(input);
    }

    private static LiveData switchAccount(SwitchAccountRepository repository, Long input) {
        // Null can only arrive by setting the trigger directly; startSwitchAccount always boxes a
        // real long.
        if (input == null) {
            return AbsentLiveData.create();
        }
        return repository.switchAccount(input);
    }

    private static LiveData secondLogin(SwitchAccountRepository repository, UserInfoData input) {
        // Same null guard as removeAccount: no second-login request is made without a user.
        if (input == null) {
            return AbsentLiveData.create();
        }
        return repository.secondEnterGame(input);
    }

    /**
     * MutableLiveData dispatches every setValue even when the value repeats, so each call re-runs
     * the query. Like the other start methods, this must run on the main thread.
     */
    public void startQueryHistoryData() {
        this.historyQueryTrigger.setValue(null);
    }

    /**
     * Returns the same instance on every call, so all observers share one history pipeline.
     */
    public SingleEventLiveData<Resource<List<UserInfoData>>> queryHistoryAccounts() {
        return this.queryHistoryResult;
    }

    /**
     * execute delete data
     */
    public void startDeleteData(UserInfoData user) {
        this.deleteTrigger.setValue(user);
    }

    /**
     * get delete result
     */
    public LiveData<Resource<UserInfoData>> deleteAccount(){
        return this.deleteAccountResult;
    }

    /**
     * get switchAccount result
     */
    public LiveData<Resource<TTSwitchAccountResponse>> switchAccountResult() {
        return this.switchAccountResultData;
    }

    /**
     * start switch account
     */
    public void startSwitchAccount(long userID) {
        // Starts a new switch request; with the framework switchMap, any earlier switch result
        // stops reaching observers.
        this.switchAccountTrigger.setValue(userID);
    }

    /**
     * start second login
     */
    public void startSecondLogin(final UserInfoData user){
        this.secondLoginTrigger.setValue(user);
    }

    /**
     * fetch second login result
     */
    public LiveData<Resource<UserInfoResponse>> secondLoginResult(){
        return this.secondLoginResultData;
    }
}
