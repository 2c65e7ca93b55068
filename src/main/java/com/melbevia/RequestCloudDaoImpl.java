/*
 * Room data-access code for one request_cloud record. insert writes a RequestCloudData through a
 * prepared INSERT OR REPLACE statement inside a transaction. getLast returns LiveData that reloads
 * the newest row whenever the table changes. Writes map fields to columns by position and reads
 * map them by column name, so the two sides must agree. That includes the two booleans stored as
 * integers and the hide_login_way list, which passes through IntegerListConverter.
 */
package com.melbevia;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

import java.util.Set;

public class RequestCloudDaoImpl implements RequestCloudDao {
    private final RoomDatabase __db;
    /**
     * Created once per DAO instance, and Room reuses its compiled statement for each insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRequestCloudData;

    public RequestCloudDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRequestCloudData = new EntityInsertionAdapter<RequestCloudData>(__db) {
            @Override
            public String createQuery() {
                // The nine placeholders follow this column order, and bind below fills indexes 1
                // to 9 in the same order. The protocolUrl field goes to the column named protocol.
                return "INSERT OR REPLACE INTO `request_cloud`(`id`,`logo_url`,`protocol`,`policy_url`,`protocol_check`,`identity_type`,`little_helper`,`display_visitor`,`hide_login_way`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestCloudData value) {
                // Strings and the converted list bind NULL when they are null, because bindString
                // rejects null. Primitive fields are always bound as numbers.
                stmt.bindLong(1, value.id);
                if (value.logoUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.logoUrl);
                }
                if (value.protocolUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.protocolUrl);
                }
                if (value.policyUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.policyUrl);
                }
                final int _tmp;
                // Booleans are stored as 1 or 0, so protocolCheck true is written as 1.
                _tmp = value.protocolCheck ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.identityType);
                if (value.little_helper == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.little_helper);
                }
                final int _tmp_1;
                _tmp_1 = value.display_visitor ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final String _tmp_2;
                // The list goes through IntegerListConverter, and a null result from it is stored
                // as NULL.
                _tmp_2 = IntegerListConverter.integerListToString(value.hide_login_way);
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
            }
        };
    }

    @Override
    public void insert(RequestCloudData data) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRequestCloudData.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<RequestCloudData> getLast() {
        final String _sql = "select * from request_cloud order by id desc limit 0,1";
        // The query has no arguments, hence 0 bind slots. The pooled statement is released in
        // finalize rather than after each compute, because compute runs again on every
        // invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<RequestCloudData>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected RequestCloudData compute() {
                // The observer is created on the first compute and registered weakly, so it lives
                // only while this LiveData is reachable. Any change to request_cloud calls
                // invalidate, which runs compute again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("request_cloud") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws at once if the result lacks any expected
                    // column.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
                    final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
                    final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
                    final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
                    final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
                    final int _cursorIndexOfLittleHelper = _cursor.getColumnIndexOrThrow("little_helper");
                    final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
                    final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
                    final RequestCloudData _result;
                    // Only the first row is read, and an empty table yields null rather than an
                    // empty object.
                    if (_cursor.moveToFirst()) {
                        _result = new RequestCloudData();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
                        _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
                        // Any nonzero value reads back as true, so 1 and 2 both give true.
                        _result.protocolCheck = _tmp != 0;
                        _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
                        _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
                        _result.display_visitor = _tmp_1 != 0;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
                        _result.hide_login_way = IntegerListConverter.stringToIntegerList(_tmp_2);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it is not leaked when mapping throws.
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
