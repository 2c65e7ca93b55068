/*
 * Holds public, mutable fields; a new instance has code 0 and null data.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/**
 * A login result for the game: code (0 is success), message and the user.
 */
public class TTUserInfoResult {
    public TTUserInfo data;
    public int code;
    public String message;
}
