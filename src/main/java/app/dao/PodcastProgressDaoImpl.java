/*
 * Stores per-item progress values in a Room table keyed by guid, with a non-null int progress
 * column. The constructor builds insert, delete and update adapters once. Each write runs one of
 * them inside its own transaction, which rolls back if the adapter throws. insertOrUpdate wraps
 * the inherited logic in one transaction, and findByGuid reads a single row back or returns null.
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

import at.apa.pdfwlclient.data.model.PodcastProgress;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastProgressDaoImpl extends PodcastProgressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PodcastProgress> __insertionAdapterOfPodcastProgress;

  private final EntityDeletionOrUpdateAdapter<PodcastProgress> __deletionAdapterOfPodcastProgress;

  private final EntityDeletionOrUpdateAdapter<PodcastProgress> __updateAdapterOfPodcastProgress;

  public PodcastProgressDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastProgress = new EntityInsertionAdapter<PodcastProgress>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means inserting a guid that is already stored keeps the old progress; insert
        // then reports -1.
        return "INSERT OR IGNORE INTO `PodcastProgress` (`guid`,`progress`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastProgress value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        // Progress is a primitive, so it is bound without a null check and widened from int to
        // long.
        stmt.bindLong(2, value.getProgress());
      }
    };
    this.__deletionAdapterOfPodcastProgress = new EntityDeletionOrUpdateAdapter<PodcastProgress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PodcastProgress` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastProgress value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
      }
    };
    this.__updateAdapterOfPodcastProgress = new EntityDeletionOrUpdateAdapter<PodcastProgress>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PodcastProgress` SET `guid` = ?,`progress` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastProgress value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        stmt.bindLong(2, value.getProgress());
        // Parameter 3 repeats the guid for the WHERE clause, so the row is found by its own guid,
        // and in effect only progress changes.
        if (value.getGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGuid());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<? extends PodcastProgress> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPodcastProgress.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends PodcastProgress> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPodcastProgress.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PodcastProgress findByGuid(String guid) {
    final String _sql = "SELECT * FROM PodcastProgress WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, and `guid = NULL` never matches, so the method then returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final PodcastProgress _result;
      // Only the first matching row is read; no match yields null instead of an entity.
      if(_cursor.moveToFirst()) {
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpProgress;
        // Read with getInt and no isNull check, matching the non-null bind on the write side.
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result = new PodcastProgress(_tmpGuid,_tmpProgress);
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
  public long insert(final PodcastProgress element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when IGNORE skipped an existing guid.
      long _result = __insertionAdapterOfPodcastProgress.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PodcastProgress element) {
    // super.insertOrUpdate runs inside this transaction, so whatever it writes commits or rolls back as
    // one unit.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PodcastProgress element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched by guid; when none is stored nothing changes and no exception is
      // raised.
      __updateAdapterOfPodcastProgress.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because guid binds as a String and progress as a long, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final PodcastProgress element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the guid of the element is used to find the row; its progress value is ignored.
      __deletionAdapterOfPodcastProgress.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
