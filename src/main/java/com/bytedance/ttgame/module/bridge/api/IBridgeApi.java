/*
 * Describes the whitelist request for RetrofitService: @Url gives the full address, and true for
 * @AddCommonParam appends the common parameters.
 */
package com.bytedance.ttgame.module.bridge.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.module.bridge.model.WhiteListInfo;

import retrofit2.http.Url;

public interface IBridgeApi {
    @GET
    Call<WhiteListInfo> fetchBridgeWhiteList(@AddCommonParam boolean addCommonParams, @Url String url);
}
