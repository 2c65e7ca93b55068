/*
 * Declares a single fixed-path GET whose answer arrives as LiveData wrapping the parsed response.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudResponse;

import retrofit2.http.GET;

/**
 * The login screen's cloud config: logo, protocol pages, consent default, visitor button.
 */
public interface CloudApi {
    @GET("sdk/account/cloud_config")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloud();
}
