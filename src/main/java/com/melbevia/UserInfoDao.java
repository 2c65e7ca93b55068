/*
 * The Room DAO for saved accounts in user_info. It offers an upsert, a delete by entity and an
 * observable history list ordered with the newest login first.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

@Dao
public interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(UserInfoData userInfo);

    /**
     * Returns how many rows were removed, which is 0 when no stored row matches.
     */
    @Delete
    int deleteAccount(UserInfoData userInfo);

    @Query("select * from user_info order by login_time desc")
    LiveData<List<UserInfoData>> getHistoryAccount();
}
