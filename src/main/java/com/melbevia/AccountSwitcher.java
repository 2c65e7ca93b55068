/*
 * Chains three asynchronous steps, each observed without a lifecycle owner: read the saved
 * history, switch the session to the matched account's ttUserId, then log that account in again.
 * Process state changes only after the last step succeeds: the holder's user, the saved history
 * entry, the request headers and the auto-login flag. A failing step reports a converted error to
 * the callback and stops the chain, so a failed switch leaves that state as it was.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.List;

/**
 * Logs in as an account saved on this device: finds it in the history by user id, switches the
 * passport session to it, then logs it in again with its token.
 */
public class AccountSwitcher {
    public void switchAccount(UserInfoData account, ICallback<TTUserInfoResult> callback) {
        UserInfoConverter converter = new UserInfoConverter();
        LiveData<List<UserInfoData>> history = AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao().getHistoryAccount();
        history.observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> accounts) {
                // A database LiveData may emit again on later changes, so removing the observer
                // first means only the first list is used.
                history.removeObserver(this);
                UserInfoData saved = null;
                // The loop does not stop at a match, so if two entries share the userId, the later
                // one is used. A null list counts as no match.
                for (int i = 0; accounts != null && i < accounts.size(); i++) {
                    if (accounts.get(i).userId == account.userId) {
                        saved = accounts.get(i);
                    }
                }
                if (saved == null) {
                    callback.onFailed(converter.errorData(-16001, "the account is not saved on this device"));
                    return;
                }
                // Copied to an effectively final local so that the lambdas below can capture it.
                UserInfoData matched = saved;
                SwitchAccountRepositoryImpl repository = new SwitchAccountRepositoryImpl();
                observeOnce(repository.switchAccount(matched.ttUserId), switched -> {
                    // Unlike switchAccountResult, the status is not checked here: a body with code
                    // 0 counts as success, and no body is a failure with code -3000.
                    if (switched.data == null || switched.data.code != 0) {
                        callback.onFailed(converter.errorData(switched.data != null ? switched.data.code : -3000,
                                switched.data != null ? switched.data.message : switched.message));
                        return;
                    }
                    observeOnce(repository.secondEnterGame(matched), login -> {
                        if (login.data == null || !login.data.isSuccess()) {
                            // On failure, the login response body is handed to the converter as it
                            // is, and it may be null.
                            callback.onFailed(converter.convertToTTUserInfo(login.data));
                            return;
                        }
                        // The current user, and with it the unique id, is set before the callback
                        // runs, so the caller already sees the new account.
                        AccountInfoHolder.getInstance().setTTUserInfo(AccountInfoHolder.getInstance().adapt(login.data.data));
                        new LoginAccountRepository().saveLoginAccount(login.data.data);
                        converter.updateHeaders(login.data.data);
                        // Writes the same flag that autoLoginResult writes; it is always true here
                        // because only the success path reaches this line.
                        SharedPrefsUtils.setSharedPreferences("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                        callback.onSuccess(converter.convertToTTUserInfo(login.data));
                    });
                });
            }
        });
    }

    /** Delivers the first result that is not LOADING, then stops observing. */
    private static <T> void observeOnce(LiveData<Resource<T>> liveData, Observer<Resource<T>> observer) {
        // A null or LOADING value is skipped and the observer stays attached. The first other
        // value removes the observer before it is delivered, so a second emission is never passed
        // on.
        liveData.observeForever(new Observer<Resource<T>>() {
            @Override
            public void onChanged(Resource<T> resource) {
                if (resource != null && resource.status != Resource.Status.LOADING) {
                    liveData.removeObserver(this);
                    observer.onChanged(resource);
                }
            }
        });
    }
}
