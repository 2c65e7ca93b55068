/*
 * Declares the Retrofit login endpoints. Each is a form-encoded POST whose map entries become the
 * form fields and whose reply arrives as LiveData of an ApiResponse wrapping UserInfoResponse. The
 * leading boolean of every method feeds the AddCommonParam annotation.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {

    /**
     * Account login. The field map only accepts Integer values, so every form field sent here is
     * numeric.
     */
    @POST("sdk/account/login")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParam boolean addCommonParam,
                                                  @FieldMap Map<String, Integer> hashMapObject);

    /**
     * Auto-login with a saved account. Its map takes values of any type, so string and numeric
     * fields can be mixed in one request.
     */
    @POST("sdk/account/auto_login")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> secondLogin(@AddCommonParam boolean addCommonParam,
                                                        @FieldMap Map<String, Object> hashMapObject);

    /**
     * Guest login, sent to visitor_login with integer-only fields like the account login.
     */
    @POST("sdk/account/visitor_login")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> visitorLogin(@AddCommonParam boolean addCommonParam,
                                                         @FieldMap Map<String, Integer> hashMap);

    /**
     * Login with a third-party platform: the fields of the platform's sign-in and the user type.
     */
    @POST("sdk/account/auth_login")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> authLogin(@AddCommonParam boolean addCommonParam,
                                                      @FieldMap Map<String, String> hashMap);
}
