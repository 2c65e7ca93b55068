/*
 * Declares the connect request as a form POST to a fixed path. Every form value is a Long, so only
 * numeric fields can be sent. The returned Call carries the parsed response.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.POST;

/**
 * Connects a third-party platform account to the saved account (connect_type, user_id, user_type).
 */
public interface ConnectApi {
    @POST("sdk/account/connect")
    @FormUrlEncoded
    Call<UserInfoResponse> bindConnect(@AddCommonParam boolean addCommonParam, @FieldMap HashMap<String, Long> params);
}
