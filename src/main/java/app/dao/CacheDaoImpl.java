/*
 * Persists CacheObject rows keyed by url through Room. The constructor builds three reusable
 * adapters on one RoomDatabase: insert-or-ignore, delete by url and update by url. Each write
 * method wraps one adapter call in its own transaction, which commits only when that call returns
 * without throwing. findByUrl reads at most one row through a pooled query. The database and the
 * three adapters are the only state, created once and shared by every call.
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

import at.apa.pdfwlclient.data.model.CacheObject;

import java.util.Collections;
import java.util.List;

public final class CacheDaoImpl extends CacheObjectDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll. INSERT OR IGNORE leaves a row whose url already exists
   * untouched and raises no error, so overwriting a row takes the update adapter.
   */
  private final EntityInsertionAdapter<CacheObject> __insertionAdapterOfCacheObject;

  private final EntityDeletionOrUpdateAdapter<CacheObject> __deletionAdapterOfCacheObject;

  private final EntityDeletionOrUpdateAdapter<CacheObject> __updateAdapterOfCacheObject;

  public CacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheObject = new EntityInsertionAdapter<CacheObject>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CacheObject` (`url`,`lastModified`,`lastHeadRequest`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheObject value) {
        // Placeholders are 1-based and follow the column order of the query. A null url is bound
        // as SQL NULL because bindString does not accept null; the two timestamps are primitive
        // longs and need no check.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        stmt.bindLong(2, value.getLastModified());
        stmt.bindLong(3, value.getLastHeadRequest());
      }
    };
    // Matches by url alone and ignores the object's other fields. A null url binds NULL, and `url
    // = ?` never matches NULL, so nothing is deleted.
    this.__deletionAdapterOfCacheObject = new EntityDeletionOrUpdateAdapter<CacheObject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CacheObject` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheObject value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
    // url is bound twice from the same object, as the new value (slot 1) and as the key (slot 4),
    // so an update never changes the key. For example, CacheObject("a", 5, 7) runs SET url='a',
    // lastModified=5, lastHeadRequest=7 WHERE url='a'. OR ABORT makes a constraint violation
    // throw, which skips setTransactionSuccessful and rolls the write back.
    this.__updateAdapterOfCacheObject = new EntityDeletionOrUpdateAdapter<CacheObject>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CacheObject` SET `url` = ?,`lastModified` = ?,`lastHeadRequest` = ? WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheObject value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        stmt.bindLong(2, value.getLastModified());
        stmt.bindLong(3, value.getLastHeadRequest());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends CacheObject> caches) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction.
    // It runs before beginTransaction, so a misuse fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input element, in list order, with -1 for each element skipped by
      // INSERT OR IGNORE. All inserts share one transaction, so an exception undoes the whole
      // batch.
      List<Long> _result = __insertionAdapterOfCacheObject.insertAndReturnIdsList(caches);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran and otherwise rolls back.
      // Being in finally, it also closes the transaction when the adapter throws.
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends CacheObject> caches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is matched by its own url, and an element with no matching row changes
      // nothing. The per-row counts are not returned.
      __updateAdapterOfCacheObject.handleMultiple(caches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheObject findByUrl(final String url) {
    final String _sql = "SELECT * FROM CacheObject where url=?";
    // acquire takes a pooled statement with one argument slot. release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, which `url = ?` never matches, so the method then returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as-is rather than a copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfLastHeadRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHeadRequest");
      final CacheObject _result;
      // Only the first row is read. An empty result gives null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final long _tmpLastHeadRequest;
        _tmpLastHeadRequest = _cursor.getLong(_cursorIndexOfLastHeadRequest);
        _result = new CacheObject(_tmpUrl,_tmpLastModified,_tmpLastHeadRequest);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final CacheObject cache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when a row with this url already existed and the insert was
      // ignored.
      long _result = __insertionAdapterOfCacheObject.insertAndReturnId(cache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CacheObject cache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCacheObject.handle(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CacheObject element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheObject.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
