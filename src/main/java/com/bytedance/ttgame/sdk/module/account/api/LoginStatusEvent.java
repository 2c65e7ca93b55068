/*
 * Pairs a login result with the flow that produced it; both fields are final, so an event never
 * changes once posted.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/**
 * Posted on EventBus when a login flow ends. type: 1 login screen, 2 switch account, 6 login
 * without UI, 8 connect a third-party account.
 */
public class LoginStatusEvent {
    public final TTUserInfoResult result;
    public final int type;

    public LoginStatusEvent(TTUserInfoResult result, int type) {
        this.result = result;
        this.type = type;
    }
}
