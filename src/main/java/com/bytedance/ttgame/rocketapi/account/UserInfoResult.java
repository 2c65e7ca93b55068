/*
 * Holds a plain result in public, mutable fields; the no-argument constructor leaves code at 0
 * with a null message and null data.
 */
package com.bytedance.ttgame.rocketapi.account;

/** The outcome of an account call: code 0 on success, the message, and the user on success. */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;

    public UserInfoResult() {
    }

    public UserInfoResult(int code, String message, UserInfo data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
