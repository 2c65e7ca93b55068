/*
 * code starts at -1, so a result whose code is never filled in counts as a failure, not as the
 * success code 0.
 */
package com.melbevia;

import java.util.List;

/** The server's answer to query_goods: code 0 and the goods on sale, or an error code and message. */
public class QueryGoodsResult {
    public int code = -1;
    public String message;
    public Data data;

    public static class Data {
        public List<Goods> goods;
    }

    public static class Goods {
        public String productId;
    }
}
