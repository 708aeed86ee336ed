/*
 * Maps Issue objects to and from the Issue table with hand-bound SQL. Writes go through Room's
 * insertion, deletion and update adapters, or through three reusable statements for single-column
 * updates, and each write method wraps its work in a transaction. Reads acquire a pooled query,
 * walk the cursor and build each Issue with __entityCursorConverter. Booleans are stored as 1 and
 * 0, and null fields are bound as SQL NULL. The state shared between calls is the database handle,
 * the adapters, the shared statements and one DateConverters.
 */
package app.issue.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.issue.Issue;
import app.converters.DateConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room implementation of IssueDao (schema version 25); saveDate is stored as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDao_Impl extends IssueDao {
  // The only database these statements run on; every method begins and ends its transactions here.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert and insertAll; it binds one Issue to the
  // thirteen placeholders of its INSERT.
  private final EntityInsertionAdapter<Issue> __insertionAdapterOfIssue;

  // Binds only the id, so a delete matches on id alone whatever the other fields hold.
  private final EntityDeletionOrUpdateAdapter<Issue> __deletionAdapterOfIssue;

  // Shared by update and updateAll; it writes all thirteen columns of the row whose id matches.
  private final EntityDeletionOrUpdateAdapter<Issue> __updateAdapterOfIssue;

  // Each shared statement is compiled once and handed out by acquire(); it must be given back with
  // release() after use, which the update methods do in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloaded;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWidthAndHeight;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkedForDeletion;

  // Converts saveDate between Date and the stored Long in both directions, on both write and read.
  private final DateConverters __dateConverters = new DateConverters();

  public IssueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssue = new EntityInsertionAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting row be skipped with no error, leaving the stored row
        // unchanged; merging with an existing row is left to insertOrUpdate.
        return "INSERT OR IGNORE INTO `Issue` (`id`,`bytesOfAllZips`,`isFullyDownloaded`,`isReadable`,`saveDate`,`markedForDeletion`,`bezugsArt`,`banderoleUrl`,`statsId`,`width`,`height`,`newsItemCount`,`pageCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Issue value) {
        // Every nullable field follows this pattern: bindNull for null, otherwise the typed bind
        // at its placeholder position.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBytesOfAllZips() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBytesOfAllZips());
        }
        // Booleans are written as 1 or 0; the reader turns any nonzero value back into true.
        final int _tmp_3 = value.isFullyDownloaded() ? 1 : 0;
        stmt.bindLong(3, _tmp_3);
        final int _tmp_4 = value.isReadable() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        // A null Date, or a null returned by the converter, is stored as NULL.
        final Long _tmp_5 = __dateConverters.toTimestamp(value.getSaveDate());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_5);
        }
        final int _tmp_6 = value.isMarkedForDeletion() ? 1 : 0;
        stmt.bindLong(6, _tmp_6);
        if (value.getBezugsArt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBezugsArt());
        }
        if (value.getBanderoleUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBanderoleUrl());
        }
        if (value.getStatsId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatsId());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getHeight());
        }
        if (value.getNewsItemCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getNewsItemCount());
        }
        if (value.getPageCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPageCount());
        }
      }
    };
    this.__deletionAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Issue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Issue value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement with an exception on a constraint conflict; the
        // enclosing transaction is then not marked successful and rolls back.
        return "UPDATE OR ABORT `Issue` SET `id` = ?,`bytesOfAllZips` = ?,`isFullyDownloaded` = ?,`isReadable` = ?,`saveDate` = ?,`markedForDeletion` = ?,`bezugsArt` = ?,`banderoleUrl` = ?,`statsId` = ?,`width` = ?,`height` = ?,`newsItemCount` = ?,`pageCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Issue value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBytesOfAllZips() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBytesOfAllZips());
        }
        final int _tmp_3 = value.isFullyDownloaded() ? 1 : 0;
        stmt.bindLong(3, _tmp_3);
        final int _tmp_4 = value.isReadable() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        final Long _tmp_5 = __dateConverters.toTimestamp(value.getSaveDate());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_5);
        }
        final int _tmp_6 = value.isMarkedForDeletion() ? 1 : 0;
        stmt.bindLong(6, _tmp_6);
        if (value.getBezugsArt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBezugsArt());
        }
        if (value.getBanderoleUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBanderoleUrl());
        }
        if (value.getStatsId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatsId());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getHeight());
        }
        if (value.getNewsItemCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getNewsItemCount());
        }
        if (value.getPageCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPageCount());
        }
        // The fourteenth placeholder is the WHERE id, bound again after the thirteen SET values,
        // so the id written equals the id searched for.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE Issue SET isFullyDownloaded = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateWidthAndHeight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE Issue SET width = ?, height = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateMarkedForDeletion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE Issue SET markedForDeletion = ? WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(final Issue obj) {
    // Room throws here when this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfIssue.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits only when setTransactionSuccessful was reached; an exception before it rolls the
      // insert back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Issue> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per item in list order, with -1 for each skipped item; all items share one
      // transaction.
      List<Long> _result = __insertionAdapterOfIssue.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Issue obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an id that is not stored passes silently.
      __deletionAdapterOfIssue.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Issue obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIssue.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Issue> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so an abort on any item rolls back the updates of all
      // of them.
      __updateAdapterOfIssue.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Issue obj) {
    // Wraps the inherited insert-then-update logic so its steps commit or roll back together;
    // unlike the other writes it makes no suspending-transaction check.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends Issue> items) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloaded(final String issueId, final boolean downloaded) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins; the statement goes back to the pool in
    // finally even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloaded.acquire();
    final int _tmp_1 = downloaded ? 1 : 0;
    _stmt.bindLong(1, _tmp_1);
    if (issueId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, issueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloaded.release(_stmt);
    }
  }

  @Override
  public void updateWidthAndHeight(final String issueId, final double height, final double width) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidthAndHeight.acquire();
    // Bound in SQL order, width first, though the method takes height first:
    // updateWidthAndHeight("a", 800.0, 600.0) stores width 600.0 and height 800.0.
    _stmt.bindDouble(1, width);
    _stmt.bindDouble(2, height);
    if (issueId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, issueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWidthAndHeight.release(_stmt);
    }
  }

  @Override
  public void updateMarkedForDeletion(final String issueId, final boolean markedForDeletion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkedForDeletion.acquire();
    final int _tmp_1 = markedForDeletion ? 1 : 0;
    _stmt.bindLong(1, _tmp_1);
    if (issueId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, issueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkedForDeletion.release(_stmt);
    }
  }

  @Override
  public Issue getIssueById(final String issueId) {
    final String _sql = "SELECT * FROM Issue WHERE id = ?";
    // Taken from Room's query pool sized for one argument and returned by release() in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (issueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, issueId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; with no row the result is null.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Issue> getDownloadedIssues() {
    final String _sql = "SELECT * FROM Issue WHERE markedForDeletion = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the row count; with no rows the result is an empty list, not null.
      final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Issue> getOldestIssues() {
    // Same filter as getDownloadedIssues, but rows come oldest saveDate first.
    final String _sql = "SELECT * FROM Issue WHERE markedForDeletion = 0 ORDER BY saveDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Issue> getPartialIssues() {
    // Newest saveDate first; otherwise identical to getOldestIssues.
    final String _sql = "SELECT * FROM Issue WHERE markedForDeletion = 0 ORDER BY saveDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Issue> getIssuesMarkedForDeletion() {
    // The opposite filter to the other list queries, returning only rows flagged for deletion.
    final String _sql = "SELECT * FROM Issue WHERE markedForDeletion = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the cursor's current row; every query of this DAO selects all columns of the table.
  private Issue __entityCursorConverter(final Cursor _cursor) {
    // Column positions are looked up again for each row; a missing column throws
    // IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfBytesOfAllZips = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAllZips");
    final int _cursorIndexOfIsFullyDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullyDownloaded");
    final int _cursorIndexOfIsReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadable");
    final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
    final int _cursorIndexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "markedForDeletion");
    final int _cursorIndexOfBezugsArt = CursorUtil.getColumnIndexOrThrow(_cursor, "bezugsArt");
    final int _cursorIndexOfBanderoleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banderoleUrl");
    final int _cursorIndexOfStatsId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsId");
    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
    final int _cursorIndexOfNewsItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemCount");
    final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final Long _tmpBytesOfAllZips;
    if (_cursor.isNull(_cursorIndexOfBytesOfAllZips)) {
      _tmpBytesOfAllZips = null;
    } else {
      _tmpBytesOfAllZips = _cursor.getLong(_cursorIndexOfBytesOfAllZips);
    }
    final boolean _tmpIsFullyDownloaded;
    // Read as int, with any nonzero value taken as true.
    _tmpIsFullyDownloaded = _cursor.getInt(_cursorIndexOfIsFullyDownloaded) != 0;
    final boolean _tmpIsReadable;
    _tmpIsReadable = _cursor.getInt(_cursorIndexOfIsReadable) != 0;
    final Long _tmpTssaveDate;
    if (_cursor.isNull(_cursorIndexOfSaveDate)) {
      _tmpTssaveDate = null;
    } else {
      _tmpTssaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
    }
    // A NULL saveDate is handed to the converter as null.
    final Date _tmpSaveDate = __dateConverters.toDate(_tmpTssaveDate);
    final boolean _tmpMarkedForDeletion;
    _tmpMarkedForDeletion = _cursor.getInt(_cursorIndexOfMarkedForDeletion) != 0;
    final String _tmpBezugsArt;
    if (_cursor.isNull(_cursorIndexOfBezugsArt)) {
      _tmpBezugsArt = null;
    } else {
      _tmpBezugsArt = _cursor.getString(_cursorIndexOfBezugsArt);
    }
    final String _tmpBanderoleUrl;
    if (_cursor.isNull(_cursorIndexOfBanderoleUrl)) {
      _tmpBanderoleUrl = null;
    } else {
      _tmpBanderoleUrl = _cursor.getString(_cursorIndexOfBanderoleUrl);
    }
    final String _tmpStatsId;
    if (_cursor.isNull(_cursorIndexOfStatsId)) {
      _tmpStatsId = null;
    } else {
      _tmpStatsId = _cursor.getString(_cursorIndexOfStatsId);
    }
    final Double _tmpWidth;
    if (_cursor.isNull(_cursorIndexOfWidth)) {
      _tmpWidth = null;
    } else {
      _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
    }
    final Double _tmpHeight;
    if (_cursor.isNull(_cursorIndexOfHeight)) {
      _tmpHeight = null;
    } else {
      _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
    }
    final Integer _tmpNewsItemCount;
    if (_cursor.isNull(_cursorIndexOfNewsItemCount)) {
      _tmpNewsItemCount = null;
    } else {
      // Kept as Integer so a NULL count stays null instead of becoming 0.
      _tmpNewsItemCount = _cursor.getInt(_cursorIndexOfNewsItemCount);
    }
    final Integer _tmpPageCount;
    if (_cursor.isNull(_cursorIndexOfPageCount)) {
      _tmpPageCount = null;
    } else {
      _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
    }
    // Arguments follow the Issue constructor's order, which matches the column order of the
    // INSERT.
    return new Issue(_tmpId,_tmpBytesOfAllZips,_tmpIsFullyDownloaded,_tmpIsReadable,_tmpSaveDate,_tmpMarkedForDeletion,_tmpBezugsArt,_tmpBanderoleUrl,_tmpStatsId,_tmpWidth,_tmpHeight,_tmpNewsItemCount,_tmpPageCount);
  }

  public static List<Class<?>> emptyClassList() {
    // The shared immutable empty list; adding to it throws UnsupportedOperationException.
    return Collections.emptyList();
  }
}
