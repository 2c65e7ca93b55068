/* Stand-in for the SDK's server (the maker's hosts cannot be reached): a small HTTP server on
   127.0.0.1. Each area registers its paths in its own routes class; every answer is JSON computed
   from the request. */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class SdkServer {
    public interface Handler {
        JSONObject handle(Request r) throws Exception;
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static String baseUrl;

    private SdkServer() {
    }

    /** Starts the server once, on a free port; returns its base URL "http://127.0.0.1:<port>/". */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", SdkServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdkserver");
                t.setDaemon(true);
                return t;
            }));
            CoreRoutes.register();
            BridgeRoutes.register();
            AccountRoutes.register();
            SwitchRoutes.register();
            PayRoutes.register();
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.out.println("SDK server stand-in at " + baseUrl);
            return baseUrl;
        } catch (Exception e) {
            throw new IllegalStateException("SDK server stand-in did not start", e);
        }
    }

    /** Registers the handler of a path, e.g. "/sdk/account/visitor_login". */
    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    private static void serve(HttpExchange exchange) {
        int status = 200;
        String answer;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                status = 404;
                answer = error(404, "no route for " + request.path);
            } else {
                answer = handler.handle(request).toString();
            }
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }
}
