/*
 * Declares the component's only operation; the answer comes through the callback, not through a
 * return value.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

/**
 * The account component: the accounts logged in on this device, newest first (answered on the
 * main thread).
 */
public interface ITTAccountService {
    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);
}
