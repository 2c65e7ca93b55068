/* Part of the SDK server stand-in: the account paths after login. The passport switch to another
   account of the device, connecting a third-party platform to an account, and binding a visitor
   account; all on the accounts that AccountRoutes keeps. */
package sdkserver;

import org.json.JSONObject;

public final class SwitchRoutes {
    private SwitchRoutes() {
    }

    static void register() {
        SdkServer.route("/passport/account/switch/", SwitchRoutes::switchAccount);
        SdkServer.route("/sdk/account/connect", SwitchRoutes::connect);
        SdkServer.route("/sdk/bind/do", SwitchRoutes::bind);
    }

    /** to_user_id is the passport id (tt_user_id) of the account to switch to. */
    private static JSONObject switchAccount(Request r) throws Exception {
        String to = r.param("to_user_id");
        for (JSONObject account : AccountRoutes.accounts.values()) {
            if (String.valueOf(account.optLong("tt_user_id")).equals(to)) {
                return CoreRoutes.ok(new JSONObject().put("user_id", account.getLong("user_id")));
            }
        }
        return CoreRoutes.fail(1010, "no account to switch to");
    }

    /** Connects the platform (connect_type 5..10) to the account user_id of type user_type, which then logs in with it. */
    private static JSONObject connect(Request r) throws Exception {
        JSONObject account = account(r.param("user_id"));
        String type = r.param("connect_type");
        if (account == null || !String.valueOf(account.getInt("user_type")).equals(r.param("user_type"))) {
            return CoreRoutes.fail(1011, "no such account");
        }
        if (type == null || !type.matches("5|6|7|8|9|10")) {
            return CoreRoutes.fail(1012, "connect_type is not a platform");
        }
        synchronized (account) {
            account.put("is_bound", true).put("user_type", Integer.parseInt(type));
            return CoreRoutes.ok(new JSONObject(account.toString()));
        }
    }

    /** Binds the account user_id; its current token proves the owner. */
    private static JSONObject bind(Request r) throws Exception {
        JSONObject account = account(r.param("user_id"));
        if (account == null) {
            return CoreRoutes.fail(1011, "no such account");
        }
        synchronized (account) {
            if (!account.getString("token").equals(r.param("token"))) {
                return CoreRoutes.fail(AccountRoutes.TOKEN_INVALID, "the token is invalid");
            }
            account.put("is_bound", true);
            return CoreRoutes.ok(new JSONObject(account.toString()));
        }
    }

    private static JSONObject account(String userId) {
        return userId == null || !userId.matches("\\d+") ? null : AccountRoutes.accounts.get(Long.parseLong(userId));
    }
}
