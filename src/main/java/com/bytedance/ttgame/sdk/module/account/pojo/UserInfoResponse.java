/*
 * Holds the parsed answer; it is Serializable, so it can travel in Bundles.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import java.io.Serializable;

/**
 * The server's answer to a login: a code (0 is success), a message and the account.
 */
public class UserInfoResponse implements Serializable {
    public int code;
    public String message;
    public UserInfoData data;

    public boolean isSuccess() {
        // Code 0 with no account counts as a failure, and so does any non-zero code.
        return code == 0 && data != null;
    }
}
