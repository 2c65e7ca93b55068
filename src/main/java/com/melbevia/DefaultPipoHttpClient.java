/*
 * Runs GET and form-encoded POST requests over HttpURLConnection. Both get and post go through
 * send, which does the I/O on a shared pool of daemon threads; deliver then posts the outcome to
 * the main looper. The outcome is chosen by status: any 2xx goes to onResponse with the body.
 * Anything else, including -1 when the request failed before a status arrived, goes to onFailed
 * with the error body or the exception message.
 */
package com.melbevia;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HttpURLConnection off the main thread; the callback runs on the main thread. */
public class DefaultPipoHttpClient implements HttpClient {
    /**
     * One pool serves all instances. A cached pool starts threads as concurrent requests need them
     * and reuses idle ones, and daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "pipo-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void get(String url, HttpCallback callback) {
        send(url, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params, HttpCallback callback) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Example: {a="x y", b=null} becomes "a=x+y&b=". Keys and values are URL-encoded,
                // a null value is sent empty, and "&" only goes between pairs, in the map's
                // iteration order.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            send(url, form.toString(), callback);
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private void send(final String url, final String form, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Only a POST has a body; a null form leaves the connection as a plain GET.
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes("UTF-8"));
                        }
                    }
                    code = connection.getResponseCode();
                    // Responses of 400 and above carry their body on the error stream, which may
                    // be null; read turns a null stream into an empty body.
                    body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    body = String.valueOf(e.getMessage());
                }
                deliver(code, body, callback);
            }
        });
    }

    private void deliver(final int code, final String body, final HttpCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (code >= 200 && code < 300) {
                    callback.onResponse(body);
                } else {
                    callback.onFailed(code, body);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
