/*
 * Declares the role list query and its two-way callback; GameInfoService answers with either the
 * RoleList or a GameInfoError.
 */
package com.bytedance.ttgame.module.gameinfo.api;

/** The player's game data kept on the server. */
public interface IGameInfoService {
    interface GetGameInfoCallback<T> {
        void onSuccess(T result);

        void onFail(GameInfoError error);
    }

    /** The roles of the account that the access token belongs to; answered on the main thread. */
    void getRoleList(String accessToken, GetGameInfoCallback<RoleList> callback);
}
