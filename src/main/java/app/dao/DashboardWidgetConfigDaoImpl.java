/*
 * Reads and writes DashboardWidgetConfig rows. Delete and update match rows by categoryId, and
 * lookup matches by the key column. The constructor builds three statement adapters once; each
 * holds its SQL and binds an object's fields to the placeholders, and every write method runs one
 * adapter call inside its own transaction. insertOrUpdate and insertOrUpdateAll wrap the
 * superclass logic in a transaction so its steps commit or roll back together. findByKey turns a
 * row back into an object through __entityCursorConverter.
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

import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of DashboardWidgetConfigDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardWidgetConfigDaoImpl extends DashboardWidgetConfigDao {
  // The adapters are bound to this database, and every transaction here begins and ends on it.
  private final RoomDatabase __db;

  // INSERT OR IGNORE: a row that breaks a uniqueness or other constraint is skipped without an
  // error, and its returned row id is -1.
  private final EntityInsertionAdapter<DashboardWidgetConfig> __insertionAdapterOfDashboardWidgetConfig;

  private final EntityDeletionOrUpdateAdapter<DashboardWidgetConfig> __deletionAdapterOfDashboardWidgetConfig;

  private final EntityDeletionOrUpdateAdapter<DashboardWidgetConfig> __updateAdapterOfDashboardWidgetConfig;

  public DashboardWidgetConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapters are made once per DAO and keep the database they were given; the write methods
    // only call them.
    this.__insertionAdapterOfDashboardWidgetConfig = new EntityInsertionAdapter<DashboardWidgetConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DashboardWidgetConfig` (`categoryId`,`key`,`queryMode`,`pageSize`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardWidgetConfig value) {
        // Placeholder numbers follow the column list of the INSERT, starting at 1. Each nullable
        // field binds SQL NULL when null, because bindLong and bindString take no null.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          // The Integer id is unboxed and widened to long for binding.
          stmt.bindLong(1, value.getCategoryId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getQueryMode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQueryMode());
        }
        if (value.getPageSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPageSize());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    // Matches by categoryId alone, so the other fields of the passed object are ignored. A null
    // categoryId binds NULL, which equals nothing, so no row is deleted.
    this.__deletionAdapterOfDashboardWidgetConfig = new EntityDeletionOrUpdateAdapter<DashboardWidgetConfig>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DashboardWidgetConfig` WHERE `categoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardWidgetConfig value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
      }
    };
    // UPDATE OR ABORT: a constraint violation aborts the statement, undoes its changes and
    // surfaces as an exception. All five columns are rewritten, and the row is found by the
    // categoryId the object already holds.
    this.__updateAdapterOfDashboardWidgetConfig = new EntityDeletionOrUpdateAdapter<DashboardWidgetConfig>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DashboardWidgetConfig` SET `categoryId` = ?,`key` = ?,`queryMode` = ?,`pageSize` = ?,`title` = ? WHERE `categoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardWidgetConfig value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getQueryMode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQueryMode());
        }
        if (value.getPageSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPageSize());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        // The sixth placeholder belongs to the WHERE clause and is bound from the same field as
        // the first. categoryId is therefore set to the value it is matched by and cannot change
        // through update.
        if (value.getCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCategoryId());
        }
      }
    };
  }

  // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row.
  @Override
  public long insert(final DashboardWidgetConfig obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDashboardWidgetConfig.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction covers the whole list: all inserts commit together, or an exception rolls
  // every one of them back. Ids come back in list order, with -1 for each skipped row.
  @Override
  public List<Long> insertAll(final List<? extends DashboardWidgetConfig> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDashboardWidgetConfig.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting an object whose categoryId matches no row changes nothing and raises no error.
  @Override
  public void delete(final DashboardWidgetConfig obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDashboardWidgetConfig.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // If no row has the object's categoryId, nothing is written and no error is raised.
  @Override
  public void update(final DashboardWidgetConfig obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDashboardWidgetConfig.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every object is updated inside one transaction. If one update aborts, the updates already done
  // for the earlier objects are rolled back too.
  @Override
  public void updateAll(final List<? extends DashboardWidgetConfig> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDashboardWidgetConfig.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the superclass method does runs inside this transaction and is committed only if it
  // returns without throwing.
  @Override
  public void insertOrUpdate(final DashboardWidgetConfig obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as insertOrUpdate for a list: the whole list commits or rolls back as one.
  @Override
  public void insertOrUpdateAll(final List<? extends DashboardWidgetConfig> items) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DashboardWidgetConfig findByKey(final String searchKey) {
    final String _sql = "SELECT * FROM DashboardWidgetConfig WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key binds NULL. `key` = NULL is never true, so the lookup finds no row and returns
    // null.
    if (searchKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, searchKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is read; with no match the result is null.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      // Cursor and statement are released on both paths, after the converter has finished reading
      // the row.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the cursor's current row; every query of this DAO selects all columns of the table.
  private DashboardWidgetConfig __entityCursorConverter(final Cursor _cursor) {
    // Columns are found by name, so their order in the table does not matter; a missing column
    // throws.
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
    final int _cursorIndexOfQueryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "queryMode");
    final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final Integer _tmpCategoryId;
    // Every column is checked for SQL NULL first, so a null value arrives as a Java null in the
    // boxed or String field.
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
    final String _tmpQueryMode;
    if (_cursor.isNull(_cursorIndexOfQueryMode)) {
      _tmpQueryMode = null;
    } else {
      _tmpQueryMode = _cursor.getString(_cursorIndexOfQueryMode);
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
    // Arguments follow the column order of the INSERT statement.
    return new DashboardWidgetConfig(_tmpCategoryId,_tmpKey,_tmpQueryMode,_tmpPageSize,_tmpTitle);
  }

  // No type converters are needed, since every column maps to an Integer or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
