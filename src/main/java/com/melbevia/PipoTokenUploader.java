/*
 * Uploads a payment token to the receipt-check endpoint and reports the outcome through a
 * PayCallback. execute serializes the TokenInfo to JSON and wraps it with a timestamp, the
 * merchant id and the fixed method name. It then posts the map through HttpClientFacade. The
 * response is parsed into a ResponseEntity and mapped to onSuccess or onFailed, and every failure
 * path reports code 205.
 */
package com.melbevia;

import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PipoTokenUploader implements PayRequest {
    private PayCallback<ResponseEntity> callback;
    private String merchantId;
    private TokenInfo tokenInfo;

    public PipoTokenUploader(String merchantId, TokenInfo tokenInfo, PayCallback<ResponseEntity> callback) {
        this.merchantId = merchantId;
        this.tokenInfo = tokenInfo;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // A missing token fails at once, without sending any request.
        if (tokenInfo == null) {
            if (callback != null) {
                callback.onFailed(205, "tokeninfo is empty.");
            }
            return;
        }
        String tokenInfoStr = "";
        // If serialization throws, the error is only logged and biz_content goes out as an empty
        // string; the request is still posted.
        try {
            tokenInfoStr = tokenInfo.toJsonString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            PayLogger.d("{PipoPay}", "mTokenInfo.toJsonString error:" + e.getLocalizedMessage());
        } catch (JSONException e) {
            PayLogger.d("{PipoPay}", "mTokenInfo.toJsonString error:" + e.getLocalizedMessage());
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", TimeUtils.getCurrentTimes());
        paramsMap.put("merchant_id", merchantId);
        paramsMap.put("method", "pipo.receipt.check");
        paramsMap.put("biz_content", tokenInfoStr);
        postUploadToken(paramsMap);
    }

    private void postUploadToken(Map<String, String> paramMap) {
        HttpClientFacade.post(PayRequest.getUploadTokenUrl(), paramMap, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                ResponseEntity responseEntity = JsonUtils.deserialize(response, ResponseEntity.class);
                // A response that does not parse, or whose entity does not report success, is
                // treated as a failure. It carries the server message when one was parsed.
                if (responseEntity != null && responseEntity.isSuccess()) {
                    PayLogger.i("{PipoPay}", "upload token service response success.");
                    if (callback != null) {
                        callback.onSuccess(responseEntity);
                    }
                } else {
                    PayLogger.i("{PipoPay}", "upload token service response failed. %s", responseEntity == null ? "" : responseEntity.message);
                    notifyFailure(205, responseEntity == null ? "upload token service response failed." : responseEntity.message);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                PayLogger.i("{PipoPay}", "upload token service doesn't response. code:%d, eror:%s", errorCode, errorMsg);
                notifyFailure(205, String.format("upload token failure, error:%s", errorMsg));
            }

            private void notifyFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Clearing the callback does not stop a request in flight. Every delivery path checks for
     * null, so a response arriving afterwards is dropped.
     */
    @Override
    public void cancel() {
        callback = null;
    }
}
