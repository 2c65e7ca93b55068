/*
 * Declares the two form-encoded POST requests of mailbox binding: one sends a code and one binds
 * the address. Each map entry becomes a form field, and the boolean is passed as the
 * AddCommonParam flag. Both answers come back as LiveData wrapping the parsed response.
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

public interface AssociatedMailboxApi {
    @POST("sdk/email/send_code")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> sendEmailCode(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, String> params);

    @POST("sdk/email/bind")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> bindEmail(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, String> params);
}
