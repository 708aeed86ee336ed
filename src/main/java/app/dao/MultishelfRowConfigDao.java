/*
 * Stores `MultishelfRowConfig` rows keyed by `categoryId` through Room. The constructor builds
 * insert, delete and update adapters on one shared database. Each write method opens a
 * transaction, does its work, marks success and ends the transaction in finally, so a failure
 * rolls the write back. The lookups return the first row for a given `key` column value, or the
 * first `categoryId` in the table, and fall back to null or 0 when nothing matches.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MultishelfRowConfigDao extends MultishelfRowConfigDao2 {
  // The database that every adapter and query in this DAO uses, and that owns the transactions
  // they run in.
  private final RoomDatabase __db;

  // Inserts with OR IGNORE, so a row clashing with an existing `categoryId` or another constraint
  // is skipped.
  private final EntityInsertionAdapter<MultishelfRowConfig> __insertionAdapterOfMultishelfRowConfig;

  private final EntityDeletionOrUpdateAdapter<MultishelfRowConfig> __deletionAdapterOfMultishelfRowConfig;

  private final EntityDeletionOrUpdateAdapter<MultishelfRowConfig> __updateAdapterOfMultishelfRowConfig;

  public MultishelfRowConfigDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMultishelfRowConfig = new EntityInsertionAdapter<MultishelfRowConfig>(__db) {
      @Override
      public String createQuery() {
        // `key` and `order` must be backticked because KEY and ORDER are SQL keywords.
        // `categoryId` at index 1 is the value that delete and update match on.
        return "INSERT OR IGNORE INTO `MultishelfRowConfig` (`categoryId`,`key`,`order`,`pageSize`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MultishelfRowConfig entity) {
        // A null getter binds NULL, because the bind calls do not accept a missing value.
        if (entity.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getCategoryId());
        }
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getKey());
        }
        // `order` and `pageSize` are Integers that `bindLong` widens to long, so each one sits in
        // an INTEGER column.
        if (entity.getOrder() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getOrder());
        }
        if (entity.getPageSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getPageSize());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
      }
    };
    this.__deletionAdapterOfMultishelfRowConfig = new EntityDeletionOrUpdateAdapter<MultishelfRowConfig>(__db) {
      @Override
      public String createQuery() {
        // Matches on `categoryId` alone, so a null id deletes nothing, since `= NULL` is never
        // true.
        return "DELETE FROM `MultishelfRowConfig` WHERE `categoryId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MultishelfRowConfig entity) {
        if (entity.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getCategoryId());
        }
      }
    };
    this.__updateAdapterOfMultishelfRowConfig = new EntityDeletionOrUpdateAdapter<MultishelfRowConfig>(__db) {
      @Override
      public String createQuery() {
        // `categoryId` is set to its own value and also used in the WHERE, so an update cannot
        // change a row's key. OR ABORT makes a constraint violation throw.
        return "UPDATE OR ABORT `MultishelfRowConfig` SET `categoryId` = ?,`key` = ?,`order` = ?,`pageSize` = ?,`title` = ? WHERE `categoryId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MultishelfRowConfig entity) {
        if (entity.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getCategoryId());
        }
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getKey());
        }
        if (entity.getOrder() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getOrder());
        }
        if (entity.getPageSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getPageSize());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // Index 6 repeats the id from index 1 for the WHERE clause, so a config with a null
        // `categoryId` updates no row.
        if (entity.getCategoryId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCategoryId());
        }
      }
    };
  }

  // Returns an empty list because every field is an Integer or a String and needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends MultishelfRowConfig> all) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns ids in input order, with -1 for each element that OR IGNORE skipped. An exception
      // partway through rolls back the whole list.
      final List<Long> _result = __insertionAdapterOfMultishelfRowConfig.insertAndReturnIdsList(all);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class implementation inside a single transaction.
  @Override
  public void insertOrUpdateAll(final List<? extends MultishelfRowConfig> items) {
    // Whatever the inherited bulk method writes through this database commits only if it returns
    // normally.
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends MultishelfRowConfig> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The per-row change counts are discarded, so items with no stored `categoryId` are passed
      // over silently.
      __updateAdapterOfMultishelfRowConfig.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MultishelfRowConfig findByKey(final String key) {
    final String _sql = "SELECT * FROM MultishelfRowConfig WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and `key = NULL` never matches in SQL, so `findByKey(null)` always
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are resolved up front, so a table missing any of them throws even when no row
      // matches.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final MultishelfRowConfig _result;
      // Only the first matching row is mapped, and any other rows sharing the key are ignored. No
      // match returns null.
      if (_cursor.moveToFirst()) {
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final Integer _tmpPageSize;
        if (_cursor.isNull(_cursorIndexOfPageSize)) {
          _tmpPageSize = null;
        } else {
          _tmpPageSize = _cursor.getInt(_cursorIndexOfPageSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        // The argument order must match the constructor: `categoryId`, `key`, `order`, `pageSize`,
        // `title`.
        _result = new MultishelfRowConfig(_tmpCategoryId,_tmpKey,_tmpOrder,_tmpPageSize,_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCategoryId() {
    // There is no ORDER BY, so with several rows, SQLite decides which row's `categoryId` comes
    // back.
    final String _sql = "SELECT categoryId FROM MultishelfRowConfig LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Index 0 is the only selected column, so no name lookup is needed.
        _result = _cursor.getInt(0);
      } else {
        // An empty table gives 0, so a caller cannot tell that case apart from a stored id of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final MultishelfRowConfig rowConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id, or -1 when OR IGNORE skipped `rowConfig` because it clashed with
      // a stored row.
      final long _result = __insertionAdapterOfMultishelfRowConfig.insertAndReturnId(rowConfig);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MultishelfRowConfig rowConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A `rowConfig` whose `categoryId` matches no row leaves the table unchanged without an
      // error.
      __updateAdapterOfMultishelfRowConfig.handle(rowConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MultishelfRowConfig element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the `categoryId` of `element` decides which row is removed. The other fields are
      // never read.
      __deletionAdapterOfMultishelfRowConfig.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
