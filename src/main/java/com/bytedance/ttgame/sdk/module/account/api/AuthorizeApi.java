/*
 * Declares two generic requests whose full address comes from the url argument instead of a fixed
 * path. The GET applies both query maps to the query string. The POST sends its params as form
 * fields. Both send the given headers and return a Call whose body stays an unparsed string.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FormUrlEncoded;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The account SDK's own requests, to any URL of its host; the answer is the raw body.
 */
public interface AuthorizeApi {
    /**
     * Both QueryMap arguments are applied to the same query string, and the boolean is passed as
     * the AddCommonParam flag.
     */
    @GET
    Call<String> ttAccountWithPassportGet(@AddCommonParam boolean addCommonParam, @Url String url,
                                          @QueryMap Map<String, String> query,
                                          @HeaderMap Map<String, String> headers,
                                          @QueryMap Map<String, String> extra);

    @POST
    @FormUrlEncoded
    Call<String> ttAccountWithPassportPost(@AddCommonParam boolean addCommonParam, @Url String url,
                                           @HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> params);
}
