/*
 * The Room DAO for the request_cloud table, implemented by RequestCloudDaoImpl.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

@Dao
public interface RequestCloudDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData data);

    /**
     * limit 0,1 keeps only the row with the highest id, so observers see the newest record.
     */
    @Query("select * from request_cloud order by id desc limit 0,1")
    LiveData<RequestCloudData> getLast();
}
