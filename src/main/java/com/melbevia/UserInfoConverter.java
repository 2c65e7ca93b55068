/*
 * Connects the account server's answers to the game. The user headers follow the current user, and
 * each answer becomes a TTUserInfoResult that carries the answer's code, message and adapted data.
 */
package com.melbevia;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * Turns the server's login answers into results for the game, and keeps the user headers in step.
 */
public class UserInfoConverter {
    public void updateHeaders(UserInfoData data) {
        if (data == null) {
            // With no user, the headers are reset to id 0 and an empty platform name.
            HeaderUtils.updateCustomHeaders(0L, "");
        } else {
            HeaderUtils.updateCustomHeaders(data.userId, LoginPlatformUtils.getPlatformNameByUserType(data.userType));
        }
    }

    /** A missing answer is the network error -3000. */
    public TTUserInfoResult convertToTTUserInfo(UserInfoResponse response) {
        if (response == null) {
            return errorData(-3000, "no answer from the server");
        }
        // The server's code and message pass through unchanged, so a failed answer keeps its
        // server code, and the data is adapted either way.
        TTUserInfoResult result = errorData(response.code, response.message);
        result.data = AccountInfoHolder.getInstance().adapt(response.data);
        return result;
    }

    /**
     * This also builds success results, because convertToTTUserInfo passes the server's code here
     * whatever it is.
     */
    public TTUserInfoResult errorData(int code, String message) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.code = code;
        result.message = message;
        return result;
    }
}
