/*
 * Stores and reads Bookmark rows in one SQLite table through Room, mapping fifteen columns between
 * the entity's getters and its constructor. The constructor builds three entity adapters and two
 * shared statements once, and the methods below reuse them. Each write method runs its work inside
 * its own transaction, marks it successful only after the statement returns, and ends it in a
 * finally block, so an exception rolls the work back. Inserts skip rows that break a table
 * constraint, updates and deletes match on newsItemId, and the two queries rebuild a new Bookmark
 * per cursor row, with SQL NULL mapped to Java null.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDaoImpl extends BookmarkDao {
  // Database shared by every adapter and statement; all transactions in this class begin and end
  // on it.
  private final RoomDatabase __db;

  // Writes whole Bookmark rows; the write methods use it inside their own transactions.
  private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  // Deletes a row by the newsItemId of a passed Bookmark; every other field of that Bookmark is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;

  // Rewrites every column of the row whose newsItemId matches the passed Bookmark.
  private final EntityDeletionOrUpdateAdapter<Bookmark> __updateAdapterOfBookmark;

  // Compiled once and reused across calls to deleteByNewsItemId through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNewsItemId;

  // Compiled once and reused across calls to clearServerIdByNewsItemId.
  private final SharedSQLiteStatement __preparedStmtOfClearServerIdByNewsItemId;

  // Only wires adapters and statements to the database; no SQL runs until a method is called.
  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a row that breaks a constraint without raising an error, and the insert
        // then reports -1 for that row. The column order here fixes bind indices 1 to 15 in bind
        // below, so a column change must be made in both places.
        return "INSERT OR IGNORE INTO `Bookmark` (`newsItemId`,`newsItemName`,`newsItemLead`,`issueId`,`issueTitle`,`issueDate`,`serverId`,`pageId`,`pageNumber`,`pageThumbnailUrl`,`chapterTitle`,`addonCount`,`addonLinkCount`,`addonSlideshowCount`,`addonVideoCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        // Each field is bound by position, and a null getter value is written as SQL NULL instead
        // of being passed to bindString.
        if (value.getNewsItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsItemId());
        }
        if (value.getNewsItemName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNewsItemName());
        }
        if (value.getNewsItemLead() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNewsItemLead());
        }
        if (value.getIssueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssueId());
        }
        if (value.getIssueTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIssueTitle());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServerId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPageId());
        }
        // pageNumber is held and bound as text, not as a number.
        if (value.getPageNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPageNumber());
        }
        if (value.getPageThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPageThumbnailUrl());
        }
        if (value.getChapterTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChapterTitle());
        }
        // The four count fields are Integer; a non-null value is unboxed and widened to long for
        // bindLong, and the queries read it back with getInt, which fits because it started as an
        // int.
        if (value.getAddonCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAddonCount());
        }
        if (value.getAddonLinkCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getAddonLinkCount());
        }
        if (value.getAddonSlideshowCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAddonSlideshowCount());
        }
        if (value.getAddonVideoCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAddonVideoCount());
        }
      }
    };
    this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Binding a null newsItemId writes NULL here, and "= NULL" is never true in SQL, so such a
        // Bookmark deletes nothing.
        return "DELETE FROM `Bookmark` WHERE `newsItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        if (value.getNewsItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsItemId());
        }
      }
    };
    this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // All fifteen columns, newsItemId included, take the entity's values for the row whose
        // newsItemId equals parameter 16. Both come from the same getter, so this path never
        // changes a row's key. OR ABORT makes a constraint conflict throw instead of being
        // skipped.
        return "UPDATE OR ABORT `Bookmark` SET `newsItemId` = ?,`newsItemName` = ?,`newsItemLead` = ?,`issueId` = ?,`issueTitle` = ?,`issueDate` = ?,`serverId` = ?,`pageId` = ?,`pageNumber` = ?,`pageThumbnailUrl` = ?,`chapterTitle` = ?,`addonCount` = ?,`addonLinkCount` = ?,`addonSlideshowCount` = ?,`addonVideoCount` = ? WHERE `newsItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        if (value.getNewsItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsItemId());
        }
        if (value.getNewsItemName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNewsItemName());
        }
        if (value.getNewsItemLead() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNewsItemLead());
        }
        if (value.getIssueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssueId());
        }
        if (value.getIssueTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIssueTitle());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServerId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPageId());
        }
        if (value.getPageNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPageNumber());
        }
        if (value.getPageThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPageThumbnailUrl());
        }
        if (value.getChapterTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChapterTitle());
        }
        if (value.getAddonCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAddonCount());
        }
        if (value.getAddonLinkCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getAddonLinkCount());
        }
        if (value.getAddonSlideshowCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAddonSlideshowCount());
        }
        if (value.getAddonVideoCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAddonVideoCount());
        }
        // Parameter 16 is the WHERE key, bound from the same getter as parameter 1.
        if (value.getNewsItemId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNewsItemId());
        }
      }
    };
    // acquire hands out the cached compiled statement and release returns it for reuse; both
    // callers release it in a finally block.
    this.__preparedStmtOfDeleteByNewsItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but it takes the bare id, so the caller need not
        // build a Bookmark.
        final String _query = "DELETE FROM Bookmark WHERE newsItemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearServerIdByNewsItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes an empty string, not NULL, into serverId and leaves every other column of the row
        // unchanged; a later query therefore returns "" for that field, because isNull is false.
        final String _query = "UPDATE Bookmark SET serverId='' WHERE newsItemId = ?";
        return _query;
      }
    };
  }

  // All rows are inserted in one transaction, so a failure part way leaves none of them stored.
  // The returned list holds one id per input row, in input order, with -1 for each row that OR
  // IGNORE skipped.
  @Override
  public List<Long> insertAll(List<? extends Bookmark> rows) {
    // Room check that rejects this blocking call when it is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfBookmark.insertAndReturnIdsList(rows);
      // Reached only when the adapter returned without throwing; an exception skips this line, so
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  // Every row is updated in one transaction. A row whose newsItemId matches nothing changes
  // nothing and raises no error, while a conflict under OR ABORT throws and rolls back the whole
  // batch, including rows already updated.
  @Override
  public void updateAll(List<? extends Bookmark> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handleMultiple reports is not passed back to the caller.
      __updateAdapterOfBookmark.handleMultiple(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A null id binds NULL, which matches no row, so nothing is deleted; an id with no row also
  // completes without error.
  @Override
  public void deleteByNewsItemId(String newsItemId) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction begins, and the statement stays held until the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNewsItemId.acquire();
    int _argIndex = 1;
    if (newsItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newsItemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the delete threw, so the shared statement can be
      // reused.
      __preparedStmtOfDeleteByNewsItemId.release(_stmt);
    }
  }

  // Reads every row without a transaction; an empty table yields an empty list, never null.
  @Override
  public List<Bookmark> getAll() {
    final String _sql = "SELECT * FROM Bookmark";
    // Takes a query object from Room's pool with room for zero bind arguments; the finally block
    // releases it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, so callers must keep it off any thread that must not block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order; a missing column
      // throws before any row is read.
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemId");
      final int _cursorIndexOfNewsItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemName");
      final int _cursorIndexOfNewsItemLead = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemLead");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
      final int _cursorIndexOfIssueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTitle");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
      final int _cursorIndexOfPageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pageThumbnailUrl");
      final int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
      final int _cursorIndexOfAddonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonCount");
      final int _cursorIndexOfAddonLinkCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonLinkCount");
      final int _cursorIndexOfAddonSlideshowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonSlideshowCount");
      final int _cursorIndexOfAddonVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonVideoCount");
      // Sized from the row count so the list does not grow while rows are added.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        final String _tmpNewsItemId;
        // Each column is checked for NULL first, so a stored NULL becomes a Java null instead of a
        // default value.
        if (_cursor.isNull(_cursorIndexOfNewsItemId)) {
          _tmpNewsItemId = null;
        } else {
          _tmpNewsItemId = _cursor.getString(_cursorIndexOfNewsItemId);
        }
        final String _tmpNewsItemName;
        if (_cursor.isNull(_cursorIndexOfNewsItemName)) {
          _tmpNewsItemName = null;
        } else {
          _tmpNewsItemName = _cursor.getString(_cursorIndexOfNewsItemName);
        }
        final String _tmpNewsItemLead;
        if (_cursor.isNull(_cursorIndexOfNewsItemLead)) {
          _tmpNewsItemLead = null;
        } else {
          _tmpNewsItemLead = _cursor.getString(_cursorIndexOfNewsItemLead);
        }
        final String _tmpIssueId;
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _tmpIssueId = null;
        } else {
          _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        final String _tmpIssueTitle;
        if (_cursor.isNull(_cursorIndexOfIssueTitle)) {
          _tmpIssueTitle = null;
        } else {
          _tmpIssueTitle = _cursor.getString(_cursorIndexOfIssueTitle);
        }
        final String _tmpIssueDate;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmpIssueDate = null;
        } else {
          _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        }
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpPageId;
        if (_cursor.isNull(_cursorIndexOfPageId)) {
          _tmpPageId = null;
        } else {
          _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        }
        final String _tmpPageNumber;
        if (_cursor.isNull(_cursorIndexOfPageNumber)) {
          _tmpPageNumber = null;
        } else {
          _tmpPageNumber = _cursor.getString(_cursorIndexOfPageNumber);
        }
        final String _tmpPageThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfPageThumbnailUrl)) {
          _tmpPageThumbnailUrl = null;
        } else {
          _tmpPageThumbnailUrl = _cursor.getString(_cursorIndexOfPageThumbnailUrl);
        }
        final String _tmpChapterTitle;
        if (_cursor.isNull(_cursorIndexOfChapterTitle)) {
          _tmpChapterTitle = null;
        } else {
          _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
        }
        final Integer _tmpAddonCount;
        if (_cursor.isNull(_cursorIndexOfAddonCount)) {
          _tmpAddonCount = null;
        } else {
          // getInt is used only after the NULL check; without it a NULL count would read as 0.
          _tmpAddonCount = _cursor.getInt(_cursorIndexOfAddonCount);
        }
        final Integer _tmpAddonLinkCount;
        if (_cursor.isNull(_cursorIndexOfAddonLinkCount)) {
          _tmpAddonLinkCount = null;
        } else {
          _tmpAddonLinkCount = _cursor.getInt(_cursorIndexOfAddonLinkCount);
        }
        final Integer _tmpAddonSlideshowCount;
        if (_cursor.isNull(_cursorIndexOfAddonSlideshowCount)) {
          _tmpAddonSlideshowCount = null;
        } else {
          _tmpAddonSlideshowCount = _cursor.getInt(_cursorIndexOfAddonSlideshowCount);
        }
        final Integer _tmpAddonVideoCount;
        if (_cursor.isNull(_cursorIndexOfAddonVideoCount)) {
          _tmpAddonVideoCount = null;
        } else {
          _tmpAddonVideoCount = _cursor.getInt(_cursorIndexOfAddonVideoCount);
        }
        // The constructor takes its values by position, so swapping two String columns here would
        // still compile while mixing up the data.
        _item = new Bookmark(_tmpNewsItemId,_tmpNewsItemName,_tmpNewsItemLead,_tmpIssueId,_tmpIssueTitle,_tmpIssueDate,_tmpServerId,_tmpPageId,_tmpPageNumber,_tmpPageThumbnailUrl,_tmpChapterTitle,_tmpAddonCount,_tmpAddonLinkCount,_tmpAddonSlideshowCount,_tmpAddonVideoCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // A null issueId binds NULL, and "issueId = NULL" is never true in SQL, so the result is empty
  // even when rows hold a NULL issueId. An unknown id also yields an empty list.
  @Override
  public List<Bookmark> getByIssueId(String issueId) {
    final String _sql = "SELECT * FROM Bookmark WHERE issueId=?";
    // The pooled query is sized for exactly one bind argument, matching the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    // Executes the query with the bound issueId.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemId");
      final int _cursorIndexOfNewsItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemName");
      final int _cursorIndexOfNewsItemLead = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemLead");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
      final int _cursorIndexOfIssueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTitle");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
      final int _cursorIndexOfPageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pageThumbnailUrl");
      final int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
      final int _cursorIndexOfAddonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonCount");
      final int _cursorIndexOfAddonLinkCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonLinkCount");
      final int _cursorIndexOfAddonSlideshowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonSlideshowCount");
      final int _cursorIndexOfAddonVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "addonVideoCount");
      // The row mapping below repeats the one in getAll, so a column change must be made in both
      // loops.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        final String _tmpNewsItemId;
        if (_cursor.isNull(_cursorIndexOfNewsItemId)) {
          _tmpNewsItemId = null;
        } else {
          _tmpNewsItemId = _cursor.getString(_cursorIndexOfNewsItemId);
        }
        final String _tmpNewsItemName;
        if (_cursor.isNull(_cursorIndexOfNewsItemName)) {
          _tmpNewsItemName = null;
        } else {
          _tmpNewsItemName = _cursor.getString(_cursorIndexOfNewsItemName);
        }
        final String _tmpNewsItemLead;
        if (_cursor.isNull(_cursorIndexOfNewsItemLead)) {
          _tmpNewsItemLead = null;
        } else {
          _tmpNewsItemLead = _cursor.getString(_cursorIndexOfNewsItemLead);
        }
        final String _tmpIssueId;
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _tmpIssueId = null;
        } else {
          _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        final String _tmpIssueTitle;
        if (_cursor.isNull(_cursorIndexOfIssueTitle)) {
          _tmpIssueTitle = null;
        } else {
          _tmpIssueTitle = _cursor.getString(_cursorIndexOfIssueTitle);
        }
        final String _tmpIssueDate;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmpIssueDate = null;
        } else {
          _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        }
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpPageId;
        if (_cursor.isNull(_cursorIndexOfPageId)) {
          _tmpPageId = null;
        } else {
          _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        }
        final String _tmpPageNumber;
        if (_cursor.isNull(_cursorIndexOfPageNumber)) {
          _tmpPageNumber = null;
        } else {
          _tmpPageNumber = _cursor.getString(_cursorIndexOfPageNumber);
        }
        final String _tmpPageThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfPageThumbnailUrl)) {
          _tmpPageThumbnailUrl = null;
        } else {
          _tmpPageThumbnailUrl = _cursor.getString(_cursorIndexOfPageThumbnailUrl);
        }
        final String _tmpChapterTitle;
        if (_cursor.isNull(_cursorIndexOfChapterTitle)) {
          _tmpChapterTitle = null;
        } else {
          _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
        }
        final Integer _tmpAddonCount;
        if (_cursor.isNull(_cursorIndexOfAddonCount)) {
          _tmpAddonCount = null;
        } else {
          _tmpAddonCount = _cursor.getInt(_cursorIndexOfAddonCount);
        }
        final Integer _tmpAddonLinkCount;
        if (_cursor.isNull(_cursorIndexOfAddonLinkCount)) {
          _tmpAddonLinkCount = null;
        } else {
          _tmpAddonLinkCount = _cursor.getInt(_cursorIndexOfAddonLinkCount);
        }
        final Integer _tmpAddonSlideshowCount;
        if (_cursor.isNull(_cursorIndexOfAddonSlideshowCount)) {
          _tmpAddonSlideshowCount = null;
        } else {
          _tmpAddonSlideshowCount = _cursor.getInt(_cursorIndexOfAddonSlideshowCount);
        }
        final Integer _tmpAddonVideoCount;
        if (_cursor.isNull(_cursorIndexOfAddonVideoCount)) {
          _tmpAddonVideoCount = null;
        } else {
          _tmpAddonVideoCount = _cursor.getInt(_cursorIndexOfAddonVideoCount);
        }
        // Built in the same argument order as in getAll.
        _item = new Bookmark(_tmpNewsItemId,_tmpNewsItemName,_tmpNewsItemLead,_tmpIssueId,_tmpIssueTitle,_tmpIssueDate,_tmpServerId,_tmpPageId,_tmpPageNumber,_tmpPageThumbnailUrl,_tmpChapterTitle,_tmpAddonCount,_tmpAddonLinkCount,_tmpAddonSlideshowCount,_tmpAddonVideoCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs in its own transaction; an unknown or null id changes zero rows and raises no error.
  @Override
  public void clearServerIdByNewsItemId(String newsItemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearServerIdByNewsItemId.acquire();
    int _argIndex = 1;
    if (newsItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newsItemId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so the caller cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block so a failed update does not keep the shared statement held.
      __preparedStmtOfClearServerIdByNewsItemId.release(_stmt);
    }
  }

  // Returns the SQLite row id of the new row, or -1 when OR IGNORE skipped it because of a
  // constraint conflict, so callers must check for -1 rather than expect an exception.
  @Override
  public long insert(Bookmark row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Reports -1 instead of throwing when the row was ignored.
      long _result = __insertionAdapterOfBookmark.insertAndReturnId(row);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matched by the bookmark's newsItemId; if no row matches, nothing changes and
  // no error is raised.
  @Override
  public void update(Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict throws here under OR ABORT, which skips setTransactionSuccessful and
      // rolls the update back.
      __updateAdapterOfBookmark.handle(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column binds directly as a string or a long and reads back as String or
  // Integer, with no custom type conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Only the newsItemId of element is used; a Bookmark with other stale fields still deletes the
  // row whose newsItemId matches.
  @Override
  public void delete(final Bookmark element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so deleting a missing row is silent.
      __deletionAdapterOfBookmark.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
