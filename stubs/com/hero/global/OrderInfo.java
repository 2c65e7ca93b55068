/* Stand-in for the Hero SDK's order, which the engine builds. */
package com.hero.global;

public class OrderInfo {
    private final String goodsId;

    public OrderInfo(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    @Override
    public String toString() {
        return "OrderInfo{goodsId=" + goodsId + "}";
    }
}
