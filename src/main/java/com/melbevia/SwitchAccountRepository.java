/*
 * Contract behind account switching: listing locally stored accounts, deleting one, switching to
 * another user id on the server, and re-entering the game with a stored account. Each result comes
 * back as LiveData of a Resource.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface SwitchAccountRepository {

    LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts();

    LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData userInfoData);

    LiveData<Resource<TTSwitchAccountResponse>> switchAccount(long toUserId);

    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData userInfoData);
}
