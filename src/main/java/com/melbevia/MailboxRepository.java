/*
 * Both steps answer through a LiveData of a Resource wrapping the user info, which the caller
 * observes.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/** Binding a mailbox to the logged-in account: a code sent to the mailbox, then the bind with that code. */
public interface MailboxRepository {
    LiveData<Resource<UserInfoResponse>> sendEmailCode(String email);

    LiveData<Resource<UserInfoResponse>> bindEmail(String code);
}
