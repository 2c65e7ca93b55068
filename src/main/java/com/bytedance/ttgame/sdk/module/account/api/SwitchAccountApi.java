/*
 * Declares the switch request as a form POST to a URL the caller gives. The params become form
 * fields, the query entries go on the URL, and the header map adds request headers. The answer
 * comes back as LiveData wrapping the response code and message.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Switches the passport session to another saved account of the device.
 */
public interface SwitchAccountApi {
    @POST
    @FormUrlEncoded
    LiveData<ApiResponse<TTSwitchAccountResponse>> ttSwitchAccount(@AddCommonParam boolean addCommonParam, @Url String url,
                                                                   @FieldMap Map<String, String> params,
                                                                   @QueryMap Map<String, String> query,
                                                                   @HeaderMap Map<String, String> headers);
}
