/*
 * Persists entries of tra_table (product id, product info, server key, access time) with Room and
 * maps cursor rows back into TraEntity objects. Rows are keyed in practice by the pair of
 * product_id and server_key: entity-based delete and update match on both, while other calls
 * filter by product_id, by server_key, or by a list of product ids. Methods returning Completable
 * or Single only prepare work that runs when subscribed, whereas the OnMainThread, getAll and
 * getAllBy methods run at once on the calling thread. Every write runs inside its own transaction
 * that commits only if the statement finishes without throwing.
 */
package com.skt.treal.browser.core.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TraDao over one RoomDatabase, building each prepared statement and adapter once in
 * the constructor and sharing it across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TraDao_Impl implements TraDao {
  // Database handle used for every query and transaction in this class.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so a row that conflicts with the new one is
  // replaced rather than rejected.
  private final EntityInsertionAdapter<TraEntity> __insertionAdapterOfTraEntity;

  // Deletes the row whose product_id and server_key both equal the entity's fields; the other
  // columns are ignored.
  private final EntityDeletionOrUpdateAdapter<TraEntity> __deletionAdapterOfTraEntity;

  // Rewrites all four columns of the row matched by the entity's own product_id and server_key.
  private final EntityDeletionOrUpdateAdapter<TraEntity> __updateAdapterOfTraEntity;

  // Deletes every row; shared by deleteAll and deleteAllOnMainThread().
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Despite its name, this statement deletes only rows with a given server_key, and only
  // deleteAllOnMainThread(String) uses it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOnMainThread;

  // Deletes every row with a given product_id, whatever its server_key.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Deletes rows matching both product_id and server_key; used by delete(String, String).
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  // Builds all adapters and shared statements up front; each one compiles its SQL lazily from
  // createQuery when first acquired.
  public TraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTraEntity = new EntityInsertionAdapter<TraEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tra_table` (`product_id`,`product_info_data`,`server_key`,`access_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraEntity value) {
        // A null id is bound as SQL NULL rather than skipped, so the column values always stay in
        // positions 1 to 4.
        if (value.pdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pdId);
        }
        final String _tmp;
        // Product info is stored as the string DataConverter returns; if that result is null the
        // column gets SQL NULL.
        _tmp = DataConverter.productInfoDataToJson(value.pdInfo);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.serverKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverKey);
        }
        final Long _tmp_1;
        // The access time is stored as the Long that DataConverter derives from it, or NULL when
        // the conversion yields null.
        _tmp_1 = DataConverter.dateToTimestamp(value.accessTime);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfTraEntity = new EntityDeletionOrUpdateAdapter<TraEntity>(__db) {
      @Override
      public String createQuery() {
        // Because SQL never treats NULL = NULL as true, an entity with a null pdId or serverKey
        // matches no row and deletes nothing.
        return "DELETE FROM `tra_table` WHERE `product_id` = ? AND `server_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraEntity value) {
        if (value.pdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pdId);
        }
        if (value.serverKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverKey);
        }
      }
    };
    this.__updateAdapterOfTraEntity = new EntityDeletionOrUpdateAdapter<TraEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new key values clash with another row, that other row is
        // removed instead of the update failing.
        return "UPDATE OR REPLACE `tra_table` SET `product_id` = ?,`product_info_data` = ?,`server_key` = ?,`access_time` = ? WHERE `product_id` = ? AND `server_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraEntity value) {
        // Parameters 1 to 4 are the new column values and 5 to 6 are the WHERE key.
        if (value.pdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pdId);
        }
        final String _tmp;
        _tmp = DataConverter.productInfoDataToJson(value.pdInfo);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.serverKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverKey);
        }
        final Long _tmp_1;
        _tmp_1 = DataConverter.dateToTimestamp(value.accessTime);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // The WHERE key comes from the same entity fields as the new values, so the key columns
        // keep their value. Example: pdId "A" and serverKey "K" bind 1="A", 3="K", 5="A", 6="K";
        // only the row (A, K) changes, getting new info and time.
        if (value.pdId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.pdId);
        }
        if (value.serverKey == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.serverKey);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tra_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllOnMainThread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tra_table WHERE server_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tra_table WHERE product_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tra_table WHERE product_id = ? AND server_key = ?";
        return _query;
      }
    };
  }

  // Reports no converter classes for the database to supply; DataConverter is called directly
  // through its static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Nothing runs until the Completable is subscribed, and each subscription deletes again; the
  // deletion adapter handles matching on both key fields.
  @Override
  public Completable delete(final TraEntity tra) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the delete back; the exception then reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          __deletionAdapterOfTraEntity.handle(tra);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes all rows with this product id across every server key; a null id matches nothing.
  @Override
  public Completable delete(final String pdId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared compiled statement, and binding happens before the
        // transaction opens because only the arguments change per call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (pdId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pdId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Release must follow endTransaction and sit in finally so the shared statement is
          // returned for reuse even when the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  // Deletes by the exact pair of product id and server key; either value being null makes the
  // match fail.
  @Override
  public Completable delete(final String pdId, final String serverKey) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
        int _argIndex = 1;
        if (pdId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pdId);
        }
        // The index is set explicitly to 2, so serverKey always binds to the second placeholder.
        _argIndex = 2;
        if (serverKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverKey);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete_1.release(_stmt);
        }
      }
    });
  }

  // Removes every row when subscribed, in a single transaction.
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // Runs immediately on the calling thread; despite the name, nothing here checks which thread
  // that is. It clears the whole table with the same statement as deleteAll.
  @Override
  public void deleteAllOnMainThread() {
    // Room's check that this blocking call is not made from inside a suspending transaction; the
    // Completable variants skip it because they run only when subscribed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs immediately and deletes only rows whose server_key equals the argument, leaving other
  // server keys untouched.
  @Override
  public void deleteAllOnMainThread(final String serverKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOnMainThread.acquire();
    int _argIndex = 1;
    if (serverKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOnMainThread.release(_stmt);
    }
  }

  // Blocking form of delete(TraEntity): same key match, same rollback on failure, but executed at
  // once.
  @Override
  public void deleteOnMainThread(final TraEntity tra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTraEntity.handle(tra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the argument when get is called, but queries only on subscription; the same bound
  // statement is reused if the Single is subscribed more than once.
  @Override
  public Single<TraEntity> get(final String pdId) {
    final String _sql = "SELECT * FROM tra_table WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdId);
    }
    // Each subscription opens a fresh cursor over the already-bound statement, so a later
    // subscription sees the table as it is then.
    return RxRoom.createSingle(new Callable<TraEntity>() {
      @Override
      public TraEntity call() throws Exception {
        // The cursor is not copied and no cancellation signal is passed; it is read directly and
        // closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
          final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
          final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
          final TraEntity _result;
          // Only the first row is read; when several rows share this product id under different
          // server keys, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new TraEntity();
            if (_cursor.isNull(_cursorIndexOfPdId)) {
              _result.pdId = null;
            } else {
              _result.pdId = _cursor.getString(_cursorIndexOfPdId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPdInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPdInfo);
            }
            // A NULL product_info_data column is passed to the converter as null, leaving it to
            // decide the resulting pdInfo.
            _result.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
            if (_cursor.isNull(_cursorIndexOfServerKey)) {
              _result.serverKey = null;
            } else {
              _result.serverKey = _cursor.getString(_cursorIndexOfServerKey);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAccessTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
            }
            // A NULL access_time is passed as a null Long, so the converter decides whether
            // accessTime becomes null.
            _result.accessTime = DataConverter.fromTimestamp(_tmp_1);
          } else {
            _result = null;
          }
          // An empty result is not returned as null; the Single fails with EmptyResultSetException
          // instead, so subscribers must handle that error.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is released only when this callable is garbage-collected, because
      // releasing it after the first call would break later subscriptions to the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Like get(String) but filtered by both keys, so at most the matching pair is read; no match
  // again surfaces as EmptyResultSetException.
  @Override
  public Single<TraEntity> get(final String pdId, final String serverKey) {
    final String _sql = "SELECT * FROM tra_table WHERE product_id = ? AND server_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdId);
    }
    // Binds serverKey at index 2; a null here binds NULL, which makes the equality test fail and
    // the Single end in the empty-result error.
    _argIndex = 2;
    if (serverKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverKey);
    }
    return RxRoom.createSingle(new Callable<TraEntity>() {
      @Override
      public TraEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
          final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
          final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
          final TraEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new TraEntity();
            if (_cursor.isNull(_cursorIndexOfPdId)) {
              _result.pdId = null;
            } else {
              _result.pdId = _cursor.getString(_cursorIndexOfPdId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPdInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPdInfo);
            }
            _result.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
            if (_cursor.isNull(_cursorIndexOfServerKey)) {
              _result.serverKey = null;
            } else {
              _result.serverKey = _cursor.getString(_cursorIndexOfServerKey);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAccessTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
            }
            _result.accessTime = DataConverter.fromTimestamp(_tmp_1);
          } else {
            _result = null;
          }
          // Reached only when moveToFirst found no row, since a found row always yields a non-null
          // entity.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as in get(String): the statement lives as long as the callable so every
      // subscription can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs immediately and loads the whole table into memory, one entity per row; an empty table
  // gives an empty list, never null.
  @Override
  public List<TraEntity> getAll() {
    final String _sql = "SELECT * FROM tra_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
      // The list is sized from the cursor's row count so adding each row does not grow it.
      final List<TraEntity> _result = new ArrayList<TraEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TraEntity _item;
        _item = new TraEntity();
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _item.pdId = null;
        } else {
          _item.pdId = _cursor.getString(_cursorIndexOfPdId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPdInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPdInfo);
        }
        _item.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfServerKey)) {
          _item.serverKey = null;
        } else {
          _item.serverKey = _cursor.getString(_cursorIndexOfServerKey);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
        }
        _item.accessTime = DataConverter.fromTimestamp(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here, unlike in the Single methods, because this query runs
      // exactly once.
      _statement.release();
    }
  }

  // Builds the IN list at call time with one placeholder per array element. Example: {"a", null,
  // "c"} gives "IN (?,?,?)" with 3 arguments, binding "a" at 1, NULL at 2 and "c" at 3; the NULL
  // matches no row.
  @Override
  public List<TraEntity> getAllByIds(final String[] pdId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tra_table WHERE product_id IN (");
    // The array is dereferenced here, so a null array throws before any query is built.
    final int _inputSize = pdId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the array length, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : pdId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Incremented after each element so binding positions follow array order starting at 1.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
      final List<TraEntity> _result = new ArrayList<TraEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable of the binding loop above.
        final TraEntity _item_1;
        _item_1 = new TraEntity();
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _item_1.pdId = null;
        } else {
          _item_1.pdId = _cursor.getString(_cursorIndexOfPdId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPdInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPdInfo);
        }
        _item_1.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfServerKey)) {
          _item_1.serverKey = null;
        } else {
          _item_1.serverKey = _cursor.getString(_cursorIndexOfServerKey);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
        }
        _item_1.accessTime = DataConverter.fromTimestamp(_tmp_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // IN with a single placeholder acts as plain equality, so this returns every row whose
  // server_key equals the argument, or an empty list when none do.
  @Override
  public List<TraEntity> getAllByServerKey(final String serverKey) {
    final String _sql = "SELECT * FROM tra_table WHERE server_key IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
      final List<TraEntity> _result = new ArrayList<TraEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TraEntity _item;
        _item = new TraEntity();
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _item.pdId = null;
        } else {
          _item.pdId = _cursor.getString(_cursorIndexOfPdId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPdInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPdInfo);
        }
        _item.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfServerKey)) {
          _item.serverKey = null;
        } else {
          _item.serverKey = _cursor.getString(_cursorIndexOfServerKey);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
        }
        _item.accessTime = DataConverter.fromTimestamp(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as get(String) but returns all matching rows; unlike get, an empty result yields
  // an empty list rather than an error.
  @Override
  public Single<List<TraEntity>> getList(final String pdId) {
    final String _sql = "SELECT * FROM tra_table WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdId);
    }
    // Runs once per subscription; the bound statement stays alive for later subscriptions and is
    // released only in finalize.
    return RxRoom.createSingle(new Callable<List<TraEntity>>() {
      @Override
      public List<TraEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
          final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
          final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
          final List<TraEntity> _result = new ArrayList<TraEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TraEntity _item;
            _item = new TraEntity();
            if (_cursor.isNull(_cursorIndexOfPdId)) {
              _item.pdId = null;
            } else {
              _item.pdId = _cursor.getString(_cursorIndexOfPdId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPdInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPdInfo);
            }
            _item.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
            if (_cursor.isNull(_cursorIndexOfServerKey)) {
              _item.serverKey = null;
            } else {
              _item.serverKey = _cursor.getString(_cursorIndexOfServerKey);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAccessTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
            }
            _item.accessTime = DataConverter.fromTimestamp(_tmp_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking variant that returns null instead of failing when no row matches, so callers must
  // check for null.
  @Override
  public TraEntity getOnMainThread(final String pdId) {
    final String _sql = "SELECT * FROM tra_table WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
      final TraEntity _result;
      // As in get(String), only the first matching row becomes the result.
      if(_cursor.moveToFirst()) {
        _result = new TraEntity();
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _result.pdId = null;
        } else {
          _result.pdId = _cursor.getString(_cursorIndexOfPdId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPdInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPdInfo);
        }
        _result.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfServerKey)) {
          _result.serverKey = null;
        } else {
          _result.serverKey = _cursor.getString(_cursorIndexOfServerKey);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
        }
        _result.accessTime = DataConverter.fromTimestamp(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup by both keys; returns null when no row matches or when either argument is
  // null.
  @Override
  public TraEntity getOnMainThread(final String pdId, final String serverKey) {
    final String _sql = "SELECT * FROM tra_table WHERE product_id = ? AND server_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdId);
    }
    // The second placeholder always receives serverKey, whatever happened to pdId.
    _argIndex = 2;
    if (serverKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info_data");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "access_time");
      final TraEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new TraEntity();
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _result.pdId = null;
        } else {
          _result.pdId = _cursor.getString(_cursorIndexOfPdId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPdInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPdInfo);
        }
        _result.pdInfo = DataConverter.fromProductInfoDataJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfServerKey)) {
          _result.serverKey = null;
        } else {
          _result.serverKey = _cursor.getString(_cursorIndexOfServerKey);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessTime);
        }
        _result.accessTime = DataConverter.fromTimestamp(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces one entity when subscribed, inside its own transaction.
  @Override
  public Completable insert(final TraEntity traEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The insertion adapter binds all four columns through its bind method before executing
          // INSERT OR REPLACE.
          __insertionAdapterOfTraEntity.insert(traEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts every entity of the array in one transaction, so if one insert throws, all earlier
  // ones in the batch are rolled back as well.
  @Override
  public Completable insertAll(final TraEntity[] traEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTraEntity.insert(traEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking form of insert; the row is written before this method returns.
  @Override
  public void insertOnMainThread(final TraEntity traEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTraEntity.insert(traEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matched by the entity's own product_id and server_key when subscribed; if no
  // row matches, nothing changes and no error is raised.
  @Override
  public Completable update(final TraEntity traEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTraEntity.handle(traEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking form of update with the same matching rule and rollback on failure.
  @Override
  public void updateOnMainThread(final TraEntity traEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTraEntity.handle(traEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
