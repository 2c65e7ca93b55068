/*
 * Wraps the settings in a public field that stays null until it is set.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

/**
 * The server's answer to the cloud config request.
 */
public class RequestCloudResponse {
    public RequestCloudData data;
}
