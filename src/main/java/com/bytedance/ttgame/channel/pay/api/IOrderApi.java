/*
 * Retrofit-style service with a single call: a form-encoded POST to the payment create-order
 * endpoint whose response is read as a CreateOrderResult.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.melbevia.CreateOrderResult;

import java.util.Map;

public interface IOrderApi {
    @FormUrlEncoded
    @POST("gsdk/v2/payment/create_order")
    Call<CreateOrderResult> createOrder(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, String> params);
}
