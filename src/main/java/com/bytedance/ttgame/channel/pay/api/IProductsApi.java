/*
 * Retrofit-style service with a single GET call that asks the payment query-goods endpoint for the
 * goods of one channel and OS, sending both as query parameters.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.melbevia.QueryGoodsResult;

import retrofit2.http.Query;

public interface IProductsApi {
    @GET("gsdk/payment/query_goods")
    Call<QueryGoodsResult> fetchProducts(@AddCommonParam boolean addCommonParams, @Query("channel_id") String channelId, @Query("os") String os);
}
