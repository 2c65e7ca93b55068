/*
 * Holds public, mutable fields; a new instance has code 0 and a null message.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

/**
 * The answer to a switch to another saved account: a code (0 is success) and a message.
 */
public class TTSwitchAccountResponse {
    public int code;
    public String message;
}
