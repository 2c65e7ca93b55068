/*
 * Opens one Room database on first use and reuses it; it rebuilds only when SdkCoreData holds a
 * different context object. The method is synchronized, so concurrent first calls build the
 * database once. SdkCoreData.init must run first, because the context is read from it.
 */
package com.melbevia;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/** Holds the SDK's database, opened on first use with the SDK's application context. */
public final class AccountDatabase {
    private static final AccountDatabase INSTANCE = new AccountDatabase();
    private SdkDatabase sdkDatabase;
    private Context openedFor;

    private AccountDatabase() {
    }

    public static AccountDatabase getInstance() {
        return INSTANCE;
    }

    /** The database of the SDK's application context. Queries and writes must run off the main thread (Room checks). */
    public synchronized SdkDatabase getSdkDatabase() {
        Context context = SdkCoreData.getInstance().getAppContext();
        // The contexts are compared by identity, so calls with the same application context always
        // return the same instance.
        if (sdkDatabase == null || openedFor != context) {
            sdkDatabase = Room.databaseBuilder(context, SdkDatabase.class, "gsdk_account.db").build();
            openedFor = context;
        }
        return sdkDatabase;
    }
}
