/*
 * Runs the SDK's Retrofit layer end to end against the in-process SdkServer. Each test builds a
 * Retrofit for a base URL through IRetrofitService and calls an echo route that reflects the
 * request method and a fixed set of parameters. The test then checks what arrived. It covers the
 * common-parameter switch, form posts to a full URL, LiveData-wrapped ApiResponse answers, and the
 * LOADING then ERROR states of NetworkOnlyBoundResource.
 */
package com.bytedance.ttgame.framework.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.melbevia.AccountInfoHolder;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import sdkserver.SdkServer;
import sdkserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Both annotation families mixed, as the SDK's own API interfaces mix them. */
    interface EchoApi {
        /**
         * The path is relative to the base. The AddCommonParam flag decides whether device and
         * account parameters are added: true adds them, false leaves them out.
         */
        @GET("gsdk/echo")
        Call<Map<String, String>> get(@AddCommonParam boolean common, @Query("q") String q);

        /**
         * A LiveData return means the answer arrives asynchronously, so tests observe it and then
         * await it.
         */
        @POST("sdk/echo")
        @FormUrlEncoded
        LiveData<ApiResponse<Map<String, String>>> post(@AddCommonParam boolean common, @FieldMap Map<String, Integer> fields);

        @POST
        @FormUrlEncoded
        Call<String> full(@AddCommonParam boolean common, @Url String url, @FieldMap Map<String, String> fields);
    }

    /**
     * Registers the three echo routes on every call, so no test needs its own setup, then creates
     * a fresh Retrofit for the given base.
     */
    private static EchoApi api(String base) {
        SdkServer.route("/gsdk/echo", NetworkLayerTest::echo);
        SdkServer.route("/sdk/echo", NetworkLayerTest::echo);
        SdkServer.route("/passport/echo/", NetworkLayerTest::echo);
        return Rocket.getInstance().getComponent(IRetrofitService.class).createNewRetrofit(base).create(EchoApi.class);
    }

    /**
     * Only the listed names are echoed. org.json's put drops a key whose value is null, so an
     * absent parameter leaves no key, which the assertNull and has(false) checks rely on.
     */
    private static JSONObject echo(sdkserver.Request r) throws Exception {
        JSONObject all = new JSONObject().put("method", r.method);
        for (String name : new String[]{"q", "level", "to_user_id", "device_id", "aid", "access_token", "sdk_language", "channel_op"}) {
            all.put(name, r.param(name));
        }
        return all;
    }

    @Test
    public void getSendsQueryAndCommonParamsToTheHostSetting() throws Exception {
        TTUserInfo user = new TTUserInfo();
        user.token = "tok1";
        // A logged-in user makes the common parameters carry its token. It is cleared right after
        // the call, before any assertion can fail, so later tests see no user.
        AccountInfoHolder.getInstance().setTTUserInfo(user);
        SsResponse<Map<String, String>> with = api("https://gsdk.example/").get(true, "a b").execute();
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        assertTrue(with.isSuccessful());
        assertEquals("GET", with.body().get("method"));
        assertEquals("a b", with.body().get("q"));
        assertEquals("tok1", with.body().get("access_token"));
        // aid, channel_op and a numeric device_id all arrive only because the common flag was
        // true.
        assertEquals("1", with.body().get("aid"));
        assertEquals("gsdk", with.body().get("channel_op"));
        assertTrue(with.body().get("device_id").matches("\\d+"));

        // With the flag false, device_id and sdk_language are absent, although the query itself
        // still goes out.
        Map<String, String> without = api("https://gsdk.example/").get(false, "b").execute().body();
        assertNull(without.get("device_id"));
        assertNull(without.get("sdk_language"));
    }

    @Test
    public void postFormToAFullUrlAndLiveDataAnswers() throws Exception {
        // The @Url value replaces the base entirely. The form field reaches the server while no
        // access_token does.
        String raw = api("https://account.service.example/passport/echo/")
                .full(true, "https://account.service.example/passport/echo/", Collections.singletonMap("to_user_id", "42"))
                .execute().body();
        assertEquals("42", new JSONObject(raw).getString("to_user_id"));
        assertFalse(new JSONObject(raw).has("access_token"));

        List<ApiResponse<Map<String, String>>> answers = new ArrayList<>();
        // observeForever needs no lifecycle owner. Answers are collected as they are delivered,
        // and await polls until one exists.
        api("https://sdk-api.example/").post(true, Collections.singletonMap("level", 3)).observeForever(answers::add);
        assertTrue(ServerRule.await(() -> !answers.isEmpty()));
        assertEquals("POST", answers.get(0).body.get("method"));
        // The integer field 3 is form-encoded, so the server reads the string "3".
        assertEquals("3", answers.get(0).body.get("level"));
    }

    @Test
    public void resourceStatesFollowTheServerAnswer() throws Exception {
        List<Resource<Map<String, String>>> states = new ArrayList<>();
        new NetworkOnlyBoundResource<Map<String, String>>() {
            @Override
            public LiveData<ApiResponse<Map<String, String>>> createCall() {
                // The base path /missing/ plus "sdk/echo" resolves to /missing/sdk/echo, which has
                // no route, so the server answers 404.
                return api("https://sdk-api.example/missing/").post(false, Collections.emptyMap());
            }
        }.asLiveData().observeForever(states::add);
        // Exactly two states arrive, LOADING first and then ERROR, with the status line as the
        // message.
        assertTrue(ServerRule.await(() -> states.size() == 2));
        assertEquals(Resource.Status.LOADING, states.get(0).status);
        assertEquals(Resource.Status.ERROR, states.get(1).status);
        assertEquals("HTTP 404", states.get(1).message);
    }
}
