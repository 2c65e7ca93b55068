/*
 * Implements the SDK's HTTP client with JDK dynamic proxies: createNewRetrofit binds a base URL,
 * create returns a proxy, and every proxy call goes through invoke, which turns the method's
 * annotations and arguments into a fresh HttpCall. The HttpCall holds method, URL, headers and
 * form, and runs over HttpURLConnection in one of three ways: synchronously, through enqueue on
 * the networkIO pool with callbacks on the main thread, or through a LiveData that sends once
 * observed. Answers are parsed with the shared GSON into the type taken from the method's generic
 * return type.
 */
package com.bytedance.ttgame.framework.module.network;

import android.arch.lifecycle.LiveData;
import android.net.Uri;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Request;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.network.ttnet.TTNetUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melbevia.HeaderUtils;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's HTTP client. An API interface is served by a dynamic proxy that reads the request from
 * the annotations of both families (com.bytedance.retrofit2.http.* and retrofit2.http.*, matched
 * by simple name): GET/POST with a path resolved against the base URL, @Url, @Query, @QueryMap,
 * @FieldMap (a POST sends its fields as a form) and @AddCommonParam (true adds the common
 * parameters through TTNetUtil). JSON answers are read with Gson (snake_case field names); a
 * String body is returned as is. A method returns LiveData&lt;ApiResponse&lt;T&gt;&gt; or Call&lt;T&gt;.
 * Placeholder hosts (ending in ".example") are sent to the server of the SDK setting server_url.
 */
public class RetrofitService implements IRetrofitService {
    /**
     * Shared by every call; the snake_case policy maps a JSON key such as role_list to the field
     * roleList.
     */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final String PLACEHOLDER_DOMAIN = ".example";

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new IRetrofit() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T create(Class<T> api) {
                return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                        (proxy, method, args) -> invoke(baseUrl, method, args == null ? new Object[0] : args));
            }
        };
    }

    private static Object invoke(String baseUrl, Method method, Object[] args) throws Exception {
        HttpCall<Object> call = new HttpCall<>(method.getGenericReturnType());
        // Headers are copied from HeaderUtils when the proxy method is called, not when the
        // request is sent.
        call.headers.putAll(HeaderUtils.getCustomHeaders());
        String path = null;
        boolean addCommonParams = false;
        // Annotations match by simple name, so both libraries count; GET or POST sets the method
        // and path, and GET stays the default when neither is present.
        for (Annotation a : method.getAnnotations()) {
            String name = a.annotationType().getSimpleName();
            if (name.equals("GET") || name.equals("POST")) {
                call.httpMethod = name;
                path = value(a);
            }
        }
        StringBuilder query = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        // Parameters are read in order, so an @Url argument replaces the path given by GET or
        // POST.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation a : annotations[i]) {
                switch (a.annotationType().getSimpleName()) {
                    // Only a Boolean true turns common parameters on.
                    case "AddCommonParam": addCommonParams = Boolean.TRUE.equals(arg); break;
                    case "Url": path = (String) arg; break;
                    case "Query": appendPair(query, value(a), arg); break;
                    case "QueryMap": appendMap(query, (Map<?, ?>) arg); break;
                    // FieldMap entries are sent only by POST; String.valueOf turns a null value
                    // into the text null, while Query and QueryMap skip null values.
                    case "FieldMap":
                        if (arg != null) {
                            for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                                call.form.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                            }
                        }
                        break;
                    default: break;
                }
            }
        }
        String url = path == null || path.isEmpty() ? baseUrl : new URL(new URL(baseUrl), path).toString();
        if (query.length() > 0) {
            // Joins with ?, or with & when the URL already has a query, e.g.
            // …/role_list?access_token=abc.
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        if (addCommonParams) {
            url = TTNetUtil.addCommonParams(url, false, null);
        }
        // The rewrite comes last, so hosts given through @Url are redirected too.
        call.url = rewriteHost(url);
        // A raw LiveData return gets the observed wrapper; any other return type gets the HttpCall
        // itself.
        return method.getReturnType() == LiveData.class ? call.asLiveData() : call;
    }

    /** Sends a placeholder host (".example") to the server that the SDK setting server_url names. */
    static String rewriteHost(String url) {
        Uri uri = Uri.parse(url);
        String server = SdkCoreData.getInstance().getConfig().serverUrl;
        if (server == null || uri.getHost() == null || !uri.getHost().endsWith(PLACEHOLDER_DOMAIN)) {
            return url;
        }
        Uri target = Uri.parse(server);
        return uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority())
                .build().toString();
    }

    private static String value(Annotation a) throws Exception {
        // Reflection reads value() because the two annotation families share no type.
        return (String) a.annotationType().getMethod("value").invoke(a);
    }

    private static String encode(Object value) throws Exception {
        // Form encoding: a space becomes + and & becomes %26.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private static void appendPair(StringBuilder sb, String key, Object value) throws Exception {
        if (value != null) {
            // A null value drops the pair; & is written only between pairs.
            sb.append(sb.length() > 0 ? "&" : "").append(encode(key)).append('=').append(encode(value));
        }
    }

    private static void appendMap(StringBuilder sb, Map<?, ?> map) throws Exception {
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                appendPair(sb, String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /** One request; run it with execute, enqueue (answer on the main thread) or a LiveData. */
    static final class HttpCall<T> implements Call<T> {
        final Type bodyType;
        String httpMethod = "GET";
        String url;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        HttpCall(Type returnType) {
            // The return type must be parameterized: Call<WhiteListInfo> gives WhiteListInfo, and
            // a raw type fails this cast.
            Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            // LiveData<ApiResponse<T>>: the body type is one level deeper
            bodyType = type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ApiResponse.class
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15 seconds with an exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(httpMethod);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            if (httpMethod.equals("POST")) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    appendPair(body, e.getKey(), e.getValue());
                }
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                int code = connection.getResponseCode();
                // Non-2xx answers return the code with a null body; the error body is not read.
                if (code < 200 || code >= 300) {
                    return new SsResponse<>(code, null);
                }
                String text = read(connection.getInputStream());
                // A String body type returns the raw text; otherwise malformed JSON throws here
                // and reaches onFailure or the LiveData error.
                return new SsResponse<>(code, bodyType == String.class ? (T) text : (T) GSON.fromJson(text, bodyType));
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            AppExecutors executors = AppExecutors.getInstance();
            // Runs on the network pool. The answer or the exception is posted to the main thread,
            // and non-2xx codes arrive through onResponse with a null body.
            executors.networkIO().execute(() -> {
                try {
                    SsResponse<T> response = execute();
                    executors.mainThread().execute(() -> callback.onResponse(this, response));
                } catch (Exception e) {
                    executors.mainThread().execute(() -> callback.onFailure(this, e));
                }
            });
        }

        @Override
        public Request request() {
            return new Request(url);
        }

        /** Sends the request once the LiveData is first observed; the answer is posted to it. */
        LiveData<ApiResponse<T>> asLiveData() {
            return new LiveData<ApiResponse<T>>() {
                private final AtomicBoolean started = new AtomicBoolean();

                @Override
                protected void onActive() {
                    // Only the first activation sends the request; later observers get the
                    // retained value without a new request.
                    if (started.compareAndSet(false, true)) {
                        AppExecutors.getInstance().networkIO().execute(() -> postValue(toApiResponse()));
                    }
                }
            };
        }

        private ApiResponse<T> toApiResponse() {
            try {
                SsResponse<T> response = execute();
                return new ApiResponse<>(response.code(), response.body(),
                        response.isSuccessful() ? null : "HTTP " + response.code());
            } catch (Exception e) {
                // Send or parse failures become code -1, which ApiResponse.isSuccessful treats as
                // failure; a null message becomes the text null.
                return new ApiResponse<>(-1, null, String.valueOf(e.getMessage()));
            }
        }

        private static String read(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Bytes are collected until end of stream and decoded once, so UTF-8 characters split
            // across buffers stay whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
