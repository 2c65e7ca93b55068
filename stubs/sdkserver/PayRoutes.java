/* Part of the SDK server stand-in: pay (goods, orders, the receipt check, which asks the billing stand-in whether the token was paid). */
package sdkserver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {
    /** The product ids on sale, on every channel and OS. */
    public static final List<String> goods = Arrays.asList(System.getProperty("sdkserver.goods", "gem_60,gem_300,gem_980").split(","));
    /** The orders created, oldest first, by order id: their form fields and account. */
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final AtomicInteger orderCount = new AtomicInteger();

    private PayRoutes() {
    }

    static void register() {
        SdkServer.route("/gsdk/payment/query_goods", PayRoutes::queryGoods);
        SdkServer.route("/gsdk/v2/payment/create_order", PayRoutes::createOrder);
        SdkServer.route("/pipo/gateway", PayRoutes::gateway);
    }

    private static JSONObject queryGoods(Request r) throws Exception {
        if (r.param("channel_id") == null || r.param("os") == null) {
            return CoreRoutes.fail(4001, "channel_id and os are required");
        }
        JSONArray list = new JSONArray();
        for (String id : goods) {
            list.put(new JSONObject().put("product_id", id).put("channel_id", r.param("channel_id")).put("os", r.param("os")));
        }
        return CoreRoutes.ok(new JSONObject().put("goods", list));
    }

    private static JSONObject createOrder(Request r) throws Exception {
        String product = r.param("product_id");
        if (product == null || !goods.contains(product)) {
            return CoreRoutes.fail(4002, "product not on sale: " + product);
        }
        JSONObject order = new JSONObject();
        for (String name : new String[]{"product_id", "currency", "role_id", "role_name", "role_level", "server_id", "sdk_open_id", "extra_info"}) {
            order.put(name, r.param(name));
        }
        order.put("user_id", AccountRoutes.owner(r.param("access_token")));
        String orderId = "order-" + orderCount.incrementAndGet() + "-" + product;
        orders.put(orderId, order.put("order_id", orderId));
        return CoreRoutes.ok(order);
    }

    /** The pay gateway: method pipo.receipt.check verifies a purchase token for a known order. */
    private static JSONObject gateway(Request r) throws Exception {
        if (!"pipo.receipt.check".equals(r.param("method"))) {
            return CoreRoutes.fail(4003, "unknown method: " + r.param("method"));
        }
        if (r.param("merchant_id") == null || r.param("merchant_id").isEmpty() || r.param("timestamp") == null) {
            return CoreRoutes.fail(4004, "merchant_id and timestamp are required");
        }
        JSONObject token;
        try {
            token = new JSONObject(String.valueOf(r.param("biz_content")));
        } catch (JSONException e) {
            return CoreRoutes.fail(4005, "biz_content is not JSON");
        }
        Purchase purchase = BillingClient.findPurchase(token.optString("purchaseToken", null));
        String orderId = token.optString("orderId");
        if (purchase == null || !orderId.equals(purchase.getDeveloperPayload()) || !orders.containsKey(orderId)) {
            return CoreRoutes.fail(4006, "receipt not paid for order " + orderId);
        }
        orders.get(orderId).put("paid", true);
        return CoreRoutes.ok(new JSONObject().put("order_id", orderId).put("product_id", purchase.getSku()));
    }
}
