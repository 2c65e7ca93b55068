package com.bytedance.ttgame.module.gameinfo;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;

import retrofit2.http.Query;

/** Asks the SDK's server for the roles of an account. */
public class GameInfoService implements IGameInfoService {
    interface GameInfoApi {
        @GET("gsdk/game/role_list")
        Call<RoleListResponse> getRoleList(@AddCommonParam boolean addCommonParams, @Query("access_token") String accessToken);
    }

    /**
     * Gson fills this envelope; data maps to RoleList, whose role_list key fills roleList.
     */
    static class RoleListResponse {
        int code;
        String message;
        RoleList data;
    }

    @Override
    public void getRoleList(String accessToken, final GetGameInfoCallback<RoleList> callback) {
        ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit("https://gsdk.example/")
                .create(GameInfoApi.class).getRoleList(true, accessToken)
                .enqueue(new Callback<RoleListResponse>() {
                    @Override
                    public void onResponse(Call<RoleListResponse> call, SsResponse<RoleListResponse> response) {
                        RoleListResponse body = response.body();
                        // Success needs a parsed body, server code 0 and data; anything else
                        // fails.
                        if (body != null && body.code == 0 && body.data != null) {
                            callback.onSuccess(body.data);
                        } else {
                            // Without a body the message is the HTTP status, e.g. HTTP 500; with a
                            // body it is the server's message, which may be null.
                            callback.onFail(new GameInfoError(body == null ? "HTTP " + response.code() : body.message));
                        }
                    }

                    @Override
                    public void onFailure(Call<RoleListResponse> call, Throwable t) {
                        // Connection, timeout and JSON parse errors land here; a null exception
                        // message becomes the text null.
                        callback.onFail(new GameInfoError(String.valueOf(t.getMessage())));
                    }
                });
    }
}
