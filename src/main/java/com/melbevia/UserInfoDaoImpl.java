/*
 * Room data-access code for the saved-account table user_info. Each insert and each delete runs a
 * prepared statement inside its own transaction. getHistoryAccount returns LiveData that queries
 * every row again, newest login_time first, whenever user_info changes. The bind code writes
 * fourteen columns by position and the cursor code reads them back by name, so a column added on
 * one side must be added on the other. Booleans are stored as 1 or 0.
 */
package com.melbevia;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserInfoDaoImpl implements UserInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserInfoData;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfoData;

    public UserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(__db) {
            @Override
            public String createQuery() {
                // The fourteen placeholders follow this column order, and bind below fills indexes
                // 1 to 14 in the same order. A conflict on a unique key replaces the old row with
                // all the new fields.
                return "INSERT OR REPLACE INTO `user_info`(`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                // userId, userType, loginTime and ttUserId are primitives and are always bound.
                // Each String field binds NULL when it is null, because bindString does not accept
                // null.
                stmt.bindLong(1, value.userId);
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.avatarUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatarUrl);
                }
                if (value.token == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.token);
                }
                final int _tmp;
                // isVerified, isPay, isBound and hasPwd are each written as 1 for true and 0 for
                // false.
                _tmp = value.isVerified ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.userType);
                final int _tmp_1;
                _tmp_1 = value.isPay ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isBound ? 1 : 0;
                stmt.bindLong(8, _tmp_2);
                // loginTime is stored as given, and the history query sorts on this column.
                stmt.bindLong(9, value.loginTime);
                final int _tmp_3;
                _tmp_3 = value.hasPwd ? 1 : 0;
                stmt.bindLong(10, _tmp_3);
                if (value.mobile == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mobile);
                }
                if (value.sdkOpenId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.sdkOpenId);
                }
                stmt.bindLong(13, value.ttUserId);
                if (value.email == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.email);
                }
            }
        };

        this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
            @Override
            public String createQuery() {
                // The delete matches on user_id only, so any UserInfoData with the same userId
                // removes the stored row, whatever its other fields hold.
                return "DELETE FROM `user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                stmt.bindLong(1, value.userId);
            }
        };
    }

    @Override
    public void insertUserInfo(UserInfoData userInfo) {
        // An insert that throws skips setTransactionSuccessful, so endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfoData.insert(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAccount(UserInfoData userInfo) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted. The return inside try still runs finally,
            // which commits because the transaction was already marked successful. For example,
            // deleting a userId that is not in the table commits nothing and returns 0.
            int _total = __deletionAdapterOfUserInfoData.handle(userInfo);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<UserInfoData>> getHistoryAccount() {
        final String _sql = "select * from user_info order by login_time desc";
        // The query has no bind arguments, hence size 0. The pooled query is released in finalize,
        // so each new run of compute can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<UserInfoData>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<UserInfoData> compute() {
                // The observer is registered once, weakly, on the first compute. Every change to
                // user_info invalidates the LiveData, and Room runs compute again on its
                // background executor while there are active observers.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("user_info") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name, so their order in the table does not matter, and
                    // a missing column throws.
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    final int _cursorIndexOfIsVerified = _cursor.getColumnIndexOrThrow("is_verified");
                    final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
                    final int _cursorIndexOfIsPay = _cursor.getColumnIndexOrThrow("is_pay");
                    final int _cursorIndexOfIsBound = _cursor.getColumnIndexOrThrow("is_bound");
                    final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
                    final int _cursorIndexOfHasPwd = _cursor.getColumnIndexOrThrow("has_pwd");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdk_open_id");
                    final int _cursorIndexOfTtUserId = _cursor.getColumnIndexOrThrow("tt_user_id");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    // The list is sized from the row count, so an empty table gives an empty list,
                    // never null.
                    final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
                    // moveToNext starts before the first row, so each row is visited once in
                    // descending login_time order. Logins at 300, 100 and 200 come back as 300,
                    // 200, 100.
                    while (_cursor.moveToNext()) {
                        final UserInfoData _item;
                        _item = new UserInfoData();
                        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
                        // Any nonzero stored value reads back as true.
                        _item.isVerified = _tmp != 0;
                        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
                        _item.isPay = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
                        _item.isBound = _tmp_2 != 0;
                        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasPwd);
                        _item.hasPwd = _tmp_3 != 0;
                        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                        _item.email = _cursor.getString(_cursorIndexOfEmail);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a read
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
