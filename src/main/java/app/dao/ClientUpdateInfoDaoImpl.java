/*
 * Stores ClientUpdateInfo rows keyed by updateInfoId through Room. The constructor builds
 * insert-or-ignore, delete-by-id and update-by-id adapters on one RoomDatabase. Each write runs
 * one adapter call inside its own transaction, committing only if the call returns normally.
 * getClientUpdateInfo reads at most one row, and insertOrUpdate runs the superclass logic inside a
 * transaction of its own. All four columns are nullable on the Java side, so every bind and every
 * read checks for null first.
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

import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;

import java.util.Collections;
import java.util.List;

public final class ClientUpdateInfoDaoImpl extends ClientUpdateInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClientUpdateInfo> __insertionAdapterOfClientUpdateInfo;

  private final EntityDeletionOrUpdateAdapter<ClientUpdateInfo> __deletionAdapterOfClientUpdateInfo;

  private final EntityDeletionOrUpdateAdapter<ClientUpdateInfo> __updateAdapterOfClientUpdateInfo;

  public ClientUpdateInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientUpdateInfo = new EntityInsertionAdapter<ClientUpdateInfo>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row whose key already exists without raising an error, so an existing
        // row is never overwritten here.
        return "INSERT OR IGNORE INTO `ClientUpdateInfo` (`updateInfoId`,`infoText`,`updateUrl`,`version`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUpdateInfo value) {
        // updateInfoId is a boxed Long, so a null id binds NULL instead of a number. The three
        // String fields follow the same null-or-value rule, with placeholders 1 to 4 in the order
        // of the column list.
        if (value.getUpdateInfoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUpdateInfoId());
        }
        if (value.getInfoText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInfoText());
        }
        if (value.getUpdateUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdateUrl());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
      }
    };
    this.__deletionAdapterOfClientUpdateInfo = new EntityDeletionOrUpdateAdapter<ClientUpdateInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by updateInfoId alone. A null id binds NULL, which matches no row, so nothing is
        // removed.
        return "DELETE FROM `ClientUpdateInfo` WHERE `updateInfoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUpdateInfo value) {
        if (value.getUpdateInfoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUpdateInfoId());
        }
      }
    };
    this.__updateAdapterOfClientUpdateInfo = new EntityDeletionOrUpdateAdapter<ClientUpdateInfo>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: four SET values, then the WHERE key bound again from the same
        // updateInfoId, so an update rewrites fields but never moves a row to another id. For
        // example, id 3 with version "2.1" runs SET updateInfoId=3, …, version='2.1' WHERE
        // updateInfoId=3. OR ABORT turns a constraint violation into an exception, and the
        // enclosing transaction then rolls back.
        return "UPDATE OR ABORT `ClientUpdateInfo` SET `updateInfoId` = ?,`infoText` = ?,`updateUrl` = ?,`version` = ? WHERE `updateInfoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUpdateInfo value) {
        if (value.getUpdateInfoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUpdateInfoId());
        }
        if (value.getInfoText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInfoText());
        }
        if (value.getUpdateUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdateUrl());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        if (value.getUpdateInfoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUpdateInfoId());
        }
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a Long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends ClientUpdateInfo> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in list order, with -1 where INSERT OR IGNORE skipped a
      // conflicting row. The single transaction means an exception discards the whole batch.
      List<Long> _result = __insertionAdapterOfClientUpdateInfo.insertAndReturnIdsList(pages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ClientUpdateInfo> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is matched by its own updateInfoId, and an element with no matching row
      // changes nothing.
      __updateAdapterOfClientUpdateInfo.handleMultiple(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClientUpdateInfo getClientUpdateInfo() {
    // With LIMIT 1 and no ORDER BY, SQLite returns whichever row it reads first. The result is
    // therefore determined only while the table holds at most one row.
    final String _sql = "SELECT * FROM ClientUpdateInfo LIMIT 1";
    // Zero argument slots because the query has no placeholders. The pooled statement goes back in
    // the finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws rather than reading a wrong
      // index.
      final int _cursorIndexOfUpdateInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "updateInfoId");
      final int _cursorIndexOfInfoText = CursorUtil.getColumnIndexOrThrow(_cursor, "infoText");
      final int _cursorIndexOfUpdateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUrl");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final ClientUpdateInfo _result;
      // An empty table yields null.
      if(_cursor.moveToFirst()) {
        // Each column is tested with isNull before reading, so a NULL id stays null in the
        // nullable Long instead of being read as a number.
        final Long _tmpUpdateInfoId;
        if (_cursor.isNull(_cursorIndexOfUpdateInfoId)) {
          _tmpUpdateInfoId = null;
        } else {
          _tmpUpdateInfoId = _cursor.getLong(_cursorIndexOfUpdateInfoId);
        }
        final String _tmpInfoText;
        if (_cursor.isNull(_cursorIndexOfInfoText)) {
          _tmpInfoText = null;
        } else {
          _tmpInfoText = _cursor.getString(_cursorIndexOfInfoText);
        }
        final String _tmpUpdateUrl;
        if (_cursor.isNull(_cursorIndexOfUpdateUrl)) {
          _tmpUpdateUrl = null;
        } else {
          _tmpUpdateUrl = _cursor.getString(_cursorIndexOfUpdateUrl);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result = new ClientUpdateInfo(_tmpUpdateInfoId,_tmpInfoText,_tmpUpdateUrl,_tmpVersion);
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
  public long insert(final ClientUpdateInfo updateInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the insert was ignored because the id already existed.
      long _result = __insertionAdapterOfClientUpdateInfo.insertAndReturnId(updateInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ClientUpdateInfo updateInfo) {
    __db.beginTransaction();
    try {
      // The superclass insertOrUpdate runs inside this transaction, so any statements it issues commit
      // together or roll back together.
      super.insertOrUpdate(updateInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ClientUpdateInfo updateInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so an update that matches no row passes
      // silently.
      __updateAdapterOfClientUpdateInfo.handle(updateInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ClientUpdateInfo element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only updateInfoId is read from the passed object, so an instance holding just the id is
      // enough to delete its row.
      __deletionAdapterOfClientUpdateInfo.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
