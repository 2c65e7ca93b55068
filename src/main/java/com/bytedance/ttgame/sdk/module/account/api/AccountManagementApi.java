/*
 * Declares the bind and phone-rebind endpoints as form-encoded POSTs that return LiveData of an
 * ApiResponse wrapping UserInfoResponse, with the map's entries sent as form fields.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public interface AccountManagementApi {
    @POST("sdk/bind/do")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, Object> paramsMap);

    /**
     * Same path and signature as bindOrChangeBind, so for the same map the two send identical
     * requests.
     */
    @POST("sdk/bind/do")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> bindPhone(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, Object> paramsMap);

    @POST("sdk/mobile/change")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> RebindPhone(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, Object> paramsMap);
}
