/*
 * Records a finished purchase. The constructor fixes all four values and only getters expose them,
 * so a result cannot change after it is handed to a callback. The product and order ids come from
 * the game side, and the code and message come from the SDK side.
 */
package com.bytedance.ttgame.rocketapi.pay;

/** The outcome of a purchase: the game's product and order, the SDK's code and message. */
public class RocketPayResult {
    private final String gameProductId;
    private final String gameOrderId;
    private final int sdkCode;
    private final String sdkMessage;

    public RocketPayResult(String gameProductId, String gameOrderId, int sdkCode, String sdkMessage) {
        this.gameProductId = gameProductId;
        this.gameOrderId = gameOrderId;
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    @Override
    public String toString() {
        // Lists every field for logs; a null string prints as the text null, and the message
        // appears in full.
        return "RocketPayResult{gameProductId=" + gameProductId + ", gameOrderId=" + gameOrderId
                + ", sdkCode=" + sdkCode + ", sdkMessage=" + sdkMessage + "}";
    }
}
