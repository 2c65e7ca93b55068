/* Part of the SDK server stand-in: the login screen's paths. A visitor account per device, an
   account per third-party platform user, each login issuing a new token that auto_login checks,
   and the login screen's cloud config. */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountRoutes {
    /** Token errors (the SDK's LoginErrorUtils): a token never issued, a token replaced by a newer login. */
    static final int TOKEN_INVALID = -1004;
    static final int TOKEN_EXPIRED = -1005;
    /** The visitor account of the device is bound (SwitchRoutes): its data comes with this code. */
    static final int ACCOUNT_BOUND = -1007;

    /** The login screen's cloud config (logo, protocol pages, consent default, visitor button). */
    public static final JSONObject cloudConfig = new JSONObject();

    private static final Map<String, Long> owners = new ConcurrentHashMap<>();
    static final Map<Long, JSONObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Long> issuedTokens = new ConcurrentHashMap<>();
    private static final AtomicLong lastUserId = new AtomicLong(1000);

    private AccountRoutes() {
    }

    static void register() {
        resetCloudConfig();
        SdkServer.route("/sdk/account/visitor_login", AccountRoutes::visitorLogin);
        SdkServer.route("/sdk/account/auth_login", AccountRoutes::authLogin);
        SdkServer.route("/sdk/account/auto_login", AccountRoutes::autoLogin);
        SdkServer.route("/sdk/account/cloud_config", r -> CoreRoutes.ok(new JSONObject(cloudConfig.toString())));
    }

    /** The cloud config as shipped: visitor button shown, consent not ticked, default pages and logo. */
    public static void resetCloudConfig() {
        try {
            for (String key : new String[]{"logo_url", "protocol_url", "policy_url", "identity_type", "little_helper"}) {
                cloudConfig.remove(key);
            }
            cloudConfig.put("protocol_check", false).put("display_visitor", true).put("hide_login_way", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject visitorLogin(Request r) throws Exception {
        String device = r.param("device_id");
        if (device == null || device.isEmpty()) {
            return CoreRoutes.fail(1001, "device_id is missing");
        }
        String owner = "guest:" + Integer.toHexString(device.hashCode());
        Long bound = owners.get(owner);
        if (bound != null && accounts.get(bound).optBoolean("is_bound")) {
            // the device's visitor account is bound: the app logs it in as the saved account it is
            JSONObject account = new JSONObject(accounts.get(bound).toString());
            account.remove("token");
            return CoreRoutes.fail(ACCOUNT_BOUND, "this device's account is bound, log in with it").put("data", account);
        }
        return login(owner, 1, "Guest");
    }

    private static JSONObject authLogin(Request r) throws Exception {
        String platform = r.param("platform");
        String openId = r.param("open_id");
        String accessToken = r.param("access_token");
        if (platform == null || openId == null || accessToken == null || accessToken.isEmpty()) {
            return CoreRoutes.fail(1003, "the platform sign-in is missing");
        }
        return login(platform + ":" + openId, Integer.parseInt(r.param("user_type")), platform + " user");
    }

    private static JSONObject autoLogin(Request r) throws Exception {
        String token = r.param("token");
        Long owner = owner(token);
        if (owner == null || !String.valueOf(owner).equals(r.param("user_id"))) {
            return CoreRoutes.fail(TOKEN_INVALID, "the token is invalid");
        }
        JSONObject account = accounts.get(owner);
        synchronized (account) {
            if (!token.equals(account.getString("token"))) {
                return CoreRoutes.fail(TOKEN_EXPIRED, "the token has expired, log in again");
            }
            account.put("login_time", System.currentTimeMillis());
            return CoreRoutes.ok(new JSONObject(account.toString()));
        }
    }

    /** The user id the token was issued to; null if never issued. */
    static Long owner(String token) {
        return token == null ? null : issuedTokens.get(token);
    }

    /** The account of the owner (created at its first login) with a new token. */
    private static JSONObject login(String owner, int userType, String name) throws Exception {
        long userId = owners.computeIfAbsent(owner, k -> lastUserId.incrementAndGet());
        JSONObject account = accounts.computeIfAbsent(userId, id -> new JSONObject());
        synchronized (account) {
            if (account.length() == 0) {
                account.put("user_id", userId).put("tt_user_id", 5_000_000L + userId).put("user_type", userType)
                        .put("nickname", name + " " + userId).put("is_bound", userType != 1).put("sdk_open_id", owner);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            issuedTokens.put(token, userId);
            account.put("token", token).put("login_time", System.currentTimeMillis());
            return CoreRoutes.ok(new JSONObject(account.toString()));
        }
    }
}
