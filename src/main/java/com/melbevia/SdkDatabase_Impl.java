/*
 * Implements SdkDatabase. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops
 * both tables and wires each opened database into RoomDatabase. The invalidation tracker watches
 * the same two tables, and each DAO is created lazily, once per database instance.
 */
package com.melbevia;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/** SdkDatabase's tables and DAOs, written by hand in the form Room loads by name. */
public class SdkDatabase_Impl extends SdkDatabase {
    /**
     * Passed as both the identity and the legacy hash. Room records it when it creates the tables
     * and refuses to open a file whose stored identity differs.
     */
    private static final String IDENTITY = "gsdk-sdk-database-1";
    /**
     * volatile lets the double-checked creation in the getters publish a fully built DAO to every
     * thread.
     */
    private volatile UserInfoDao userInfoDao;
    private volatile RequestCloudDao requestCloudDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Every INTEGER column is NOT NULL and every TEXT column is nullable. user_id is
                // the primary key, so there is at most one row per user id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER NOT NULL, `nickname` TEXT,"
                        + " `avatar_url` TEXT, `token` TEXT, `is_verified` INTEGER NOT NULL, `user_type` INTEGER NOT NULL,"
                        + " `is_pay` INTEGER NOT NULL, `is_bound` INTEGER NOT NULL, `login_time` INTEGER NOT NULL,"
                        + " `has_pwd` INTEGER NOT NULL, `mobile` TEXT, `sdk_open_id` TEXT, `tt_user_id` INTEGER NOT NULL,"
                        + " `email` TEXT, PRIMARY KEY(`user_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT,"
                        + " `protocol` TEXT, `policy_url` TEXT, `protocol_check` INTEGER NOT NULL,"
                        + " `identity_type` INTEGER NOT NULL, `little_helper` TEXT, `display_visitor` INTEGER NOT NULL,"
                        + " `hide_login_way` TEXT, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this before createAllTables when it rebuilds the schema instead of
                // migrating. IF EXISTS lets it run on a file that lacks either table.
                db.execSQL("DROP TABLE IF EXISTS `user_info`");
                db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Both steps run on every open: RoomDatabase runs its queries through mDatabase,
                // and the tracker needs the open database to set up change tracking.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, IDENTITY, IDENTITY);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(helper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the tables whose changes are tracked; they must match the two tables created
        // above.
        return new InvalidationTracker(this, "user_info", "request_cloud");
    }

    @Override
    public void clearAllTables() {
        // Clearing is refused on the main thread unless main-thread queries were allowed. The
        // transaction makes both deletes commit together or not at all, and the finally block ends
        // it even if a delete throws.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `user_info`");
            db.execSQL("DELETE FROM `request_cloud`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public UserInfoDao loadUserInfoDao() {
        // The unlocked read skips the lock once the DAO exists, and the locked read stops two
        // threads from both creating it.
        if (userInfoDao == null) {
            synchronized (this) {
                if (userInfoDao == null) {
                    userInfoDao = new UserInfoDaoImpl(this);
                }
            }
        }
        return userInfoDao;
    }

    @Override
    public RequestCloudDao requestCloudDao() {
        if (requestCloudDao == null) {
            synchronized (this) {
                if (requestCloudDao == null) {
                    requestCloudDao = new RequestCloudDaoImpl(this);
                }
            }
        }
        return requestCloudDao;
    }
}
