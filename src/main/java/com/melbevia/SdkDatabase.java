/*
 * An abstract Room database. VERSION is the schema version that SdkDatabase_Impl's open helper
 * uses, and each abstract method returns one DAO.
 */
package com.melbevia;

import android.arch.persistence.room.RoomDatabase;

/** The SDK's database: account history and cloud settings. Room loads SdkDatabase_Impl. */
public abstract class SdkDatabase extends RoomDatabase {
    public static final int VERSION = 1;

    public abstract UserInfoDao loadUserInfoDao();

    public abstract RequestCloudDao requestCloudDao();
}
