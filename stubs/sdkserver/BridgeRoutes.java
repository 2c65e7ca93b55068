/* Part of the SDK server stand-in: the JS bridge's whitelist of safe page domains. */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class BridgeRoutes {
    /** The safe domains of the apps. */
    private static final List<String> safeDomains =
            Arrays.asList(System.getProperty("sdkserver.bridge_whitelist", "example.com").split(","));

    private BridgeRoutes() {
    }

    static void register() {
        SdkServer.route("/gsdk/web/whitelist", BridgeRoutes::whitelist);
    }

    private static JSONObject whitelist(Request r) throws Exception {
        String aid = r.param("aid");
        if (aid == null || aid.trim().isEmpty()) {
            return CoreRoutes.fail(1001, "aid is missing");
        }
        return CoreRoutes.ok(new JSONObject().put("list", new JSONArray(safeDomains)));
    }
}
