/* Part of the SDK server stand-in: the SDK core's paths (role list, force upgrade). */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CoreRoutes {
    /** Apps older than this version must upgrade ("0": none). */
    public static volatile String minimumVersion = "0";

    private CoreRoutes() {
    }

    static void register() {
        SdkServer.route("/gsdk/game/role_list", CoreRoutes::roleList);
        SdkServer.route("/gsdk/upgrade/check", CoreRoutes::upgradeCheck);
    }

    static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** The roles of the token's account: those of its orders, oldest first, with their latest values. */
    private static JSONObject roleList(Request r) throws Exception {
        String token = r.param("access_token");
        Long owner = AccountRoutes.owner(token);
        if (owner == null) {
            return fail(AccountRoutes.TOKEN_INVALID, "the token is invalid");
        }
        if (!token.equals(AccountRoutes.accounts.get(owner).optString("token"))) {
            return fail(AccountRoutes.TOKEN_EXPIRED, "the token has expired");
        }
        Map<String, JSONObject> roles = new LinkedHashMap<>();
        synchronized (PayRoutes.orders) {
            for (JSONObject order : PayRoutes.orders.values()) {
                if (owner.equals(order.opt("user_id")) && order.has("role_id")) {
                    String key = order.optString("server_id") + "/" + order.getString("role_id");
                    JSONObject role = roles.computeIfAbsent(key, k -> new JSONObject());
                    for (String name : new String[]{"role_id", "role_name", "role_level", "server_id"}) {
                        role.put(name, order.opt(name));
                    }
                }
            }
        }
        return ok(new JSONObject().put("role_list", new JSONArray(roles.values())));
    }

    private static JSONObject upgradeCheck(Request r) throws Exception {
        String version = r.param("version_name");
        if (version == null) {
            return fail(1002, "version_name is missing");
        }
        return ok(new JSONObject()
                .put("force_upgrade", compare(version, minimumVersion) < 0)
                .put("latest_version", minimumVersion)
                .put("download_url", "market://details?id=" + r.param("package")));
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
