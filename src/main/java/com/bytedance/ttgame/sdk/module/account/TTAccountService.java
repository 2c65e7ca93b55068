/*
 * Answers the history request by reading the account table's LiveData once. The work is posted to
 * the main thread, where a one-shot observer takes the first list the query emits. It then
 * detaches itself and passes that list to the callback. Room runs the query on its own executor,
 * so the main thread only registers the observer.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.melbevia.AccountDatabase;

import java.util.List;

/** The account component: the device's saved accounts from the database, answered on the main thread. */
public class TTAccountService implements ITTAccountService {
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        // observeForever and removeObserver must be called on the main thread, which is why the
        // whole body is posted there.
        AppExecutors.getInstance().mainThread().execute(() -> {
            LiveData<List<UserInfoData>> history = AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao().getHistoryAccount();
            history.observeForever(new Observer<List<UserInfoData>>() {
                @Override
                public void onChanged(List<UserInfoData> accounts) {
                    // Detaching before the callback means later table changes do not call back
                    // again, so each request answers at most once.
                    history.removeObserver(this);
                    callback.onSuccess(accounts);
                }
            });
        });
    }
}
