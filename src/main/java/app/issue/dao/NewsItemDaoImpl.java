/*
 * Stores NewsItem rows in a Room database and reads them back as objects. Writes go through
 * objects built once in the constructor: an insert that skips rows whose key already exists, a
 * delete and a full-row update that match on id, owningIssueId and ownerId, and one shared
 * statement that sets the bookmark flag. Each write runs in a transaction that commits only if no
 * exception escapes. Reads bind their arguments into a pooled query, walk the cursor and turn each
 * row into a NewsItem through one private converter, closing the cursor and releasing the query in
 * finally blocks. Booleans are stored as 1 and 0.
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

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of NewsItemDao; a news item row is keyed by id, owning issue and owner.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsItemDaoImpl extends NewsItemDao {
  // The database every adapter and query runs against; its beginTransaction,
  // setTransactionSuccessful and endTransaction calls frame each write below.
  private final RoomDatabase __db;

  // Compiled once and reused by insert and insertAll; the bind indexes must follow the column
  // order written in its query.
  private final EntityInsertionAdapter<NewsItem> __insertionAdapterOfNewsItem;

  // Deletes one row per item, matched only on the three key columns, so only those three fields of
  // the passed object matter.
  private final EntityDeletionOrUpdateAdapter<NewsItem> __deletionAdapterOfNewsItem;

  // Rewrites every column of the row that matches the item's key; used by update and updateAll.
  private final EntityDeletionOrUpdateAdapter<NewsItem> __updateAdapterOfNewsItem;

  // One compiled statement that updateBookmarked acquires before each call and releases
  // afterwards, instead of compiling the SQL every time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmarked;

  public NewsItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsItem = new EntityInsertionAdapter<NewsItem>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose key matches a stored one is skipped instead of raising a
        // conflict, so inserting an item again under the same owner leaves the stored row,
        // including its isBookmarked value, unchanged.
        return "INSERT OR IGNORE INTO `NewsItem` (`id`,`owningIssueId`,`ownerId`,`toolbartag`,`customKey`,`html`,`mail`,`text`,`title`,`sharinglink`,`pageNumber`,`lead`,`level`,`directory`,`isBookmarked`,`textChars`,`sectionId`,`pageId`,`isParsedFromSectionXml`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItem value) {
        // Each nullable field is bound as SQL NULL when absent; parameter indexes are 1-based and
        // line up with the column list above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwningIssueId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnerId());
        }
        if (value.getToolbartag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToolbartag());
        }
        if (value.getCustomKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomKey());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHtml());
        }
        if (value.getMail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMail());
        }
        if (value.getText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getSharinglink() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSharinglink());
        }
        if (value.getPageNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPageNumber());
        }
        if (value.getLead() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLead());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(13);
        } else {
          // level is an Integer, unboxed here into the long parameter only after the null check.
          stmt.bindLong(13, value.getLevel());
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDirectory());
        }
        // isBookmarked is a primitive boolean, so column 15 is never written as NULL: true becomes
        // 1 and false becomes 0.
        final int _tmp_15 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(15, _tmp_15);
        if (value.getTextChars() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getTextChars());
        }
        if (value.getSectionId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSectionId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPageId());
        }
        // isParsedFromSectionXml keeps three states: null is stored as NULL, true as 1 and false
        // as 0; the cursor converter reverses this mapping.
        final Integer _tmp_19 = value.isParsedFromSectionXml() == null ? null : (value.isParsedFromSectionXml() ? 1 : 0);
        if (_tmp_19 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_19);
        }
      }
    };
    this.__deletionAdapterOfNewsItem = new EntityDeletionOrUpdateAdapter<NewsItem>(__db) {
      @Override
      public String createQuery() {
        // Removes only the copy for one owner; a page copy and a section copy of the same item are
        // separate rows, so deleting one leaves the other. A null key field binds NULL, and "=
        // NULL" never matches in SQL, so nothing is deleted.
        return "DELETE FROM `NewsItem` WHERE `id` = ? AND `owningIssueId` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwningIssueId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnerId());
        }
      }
    };
    this.__updateAdapterOfNewsItem = new EntityDeletionOrUpdateAdapter<NewsItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort the statement with an exception,
        // which rolls back the surrounding transaction. The key columns appear in SET too, but
        // they receive the same values the WHERE clause matched on, so a row never moves to
        // another key.
        return "UPDATE OR ABORT `NewsItem` SET `id` = ?,`owningIssueId` = ?,`ownerId` = ?,`toolbartag` = ?,`customKey` = ?,`html` = ?,`mail` = ?,`text` = ?,`title` = ?,`sharinglink` = ?,`pageNumber` = ?,`lead` = ?,`level` = ?,`directory` = ?,`isBookmarked` = ?,`textChars` = ?,`sectionId` = ?,`pageId` = ?,`isParsedFromSectionXml` = ? WHERE `id` = ? AND `owningIssueId` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwningIssueId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnerId());
        }
        if (value.getToolbartag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToolbartag());
        }
        if (value.getCustomKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomKey());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHtml());
        }
        if (value.getMail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMail());
        }
        if (value.getText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getSharinglink() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSharinglink());
        }
        if (value.getPageNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPageNumber());
        }
        if (value.getLead() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLead());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLevel());
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDirectory());
        }
        final int _tmp_15 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(15, _tmp_15);
        if (value.getTextChars() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getTextChars());
        }
        if (value.getSectionId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSectionId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPageId());
        }
        final Integer _tmp_19 = value.isParsedFromSectionXml() == null ? null : (value.isParsedFromSectionXml() ? 1 : 0);
        if (_tmp_19 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_19);
        }
        // Parameters 20 to 22 repeat the key from the same object for the WHERE clause; when no
        // stored row has that key, nothing changes and no row is inserted.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getOwningIssueId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getOwnerId());
        }
      }
    };
    this.__preparedStmtOfUpdateBookmarked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the flag changes in every issue and for every owner holding that
        // id.
        return "UPDATE NewsItem SET isBookmarked = ? WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(final NewsItem obj) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNewsItem.insertAndReturnId(obj);
      // Reached only if the insert returned normally; if it throws, endTransaction in the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends NewsItem> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in through one transaction, so a failure part-way rolls back the rows this
      // call already inserted.
      List<Long> _result = __insertionAdapterOfNewsItem.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NewsItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the key and runs the delete; a key that matches no row is not an error.
      __deletionAdapterOfNewsItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NewsItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewsItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends NewsItem> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is updated with the same statement inside one transaction, so either all
      // updates persist or none do.
      __updateAdapterOfNewsItem.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final NewsItem obj) {
    // Wraps the inherited logic in one transaction, so any transactions that insert or update open
    // inside it only become permanent when this outer one ends successfully.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends NewsItem> items) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: an exception for any item discards the changes
      // already made for the others.
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBookmarked(final String newsItemId, final boolean isBookmarked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarked.acquire();
    // The values are bound before the transaction begins; the acquired statement keeps them until
    // it is executed and released.
    final int _tmp_1 = isBookmarked ? 1 : 0;
    _stmt.bindLong(1, _tmp_1);
    if (newsItemId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, newsItemId);
    }
    __db.beginTransaction();
    try {
      // Example: if item "a" is stored once for its page and once for its section, this updates
      // both rows, so getNewsItemsByPage and getNewsItemsBySection report the same flag
      // afterwards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the shared statement is handed back
      // even when the update throws.
      __preparedStmtOfUpdateBookmarked.release(_stmt);
    }
  }

  @Override
  public NewsItem getNewsItemById(final String newsItemId, final String issueId) {
    // "sectionId IS NULL" yields 0 for rows that have a section and 1 for rows without, so those
    // with a section sort first. If item "a" exists as a section row and as a row with a NULL
    // sectionId, LIMIT 1 returns the section row.
    final String _sql = "SELECT * FROM NewsItem WHERE id = ? AND owningIssueId = ? ORDER BY sectionId IS NULL LIMIT 1";
    // A pooled query sized for two arguments; release in the finally block returns it to the pool
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (newsItemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, newsItemId);
    }
    if (issueId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null rather than an exception; only the first row is read.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewsItem> getNewsItemsByIssueId(final String issueId) {
    final String _sql = "SELECT * FROM NewsItem WHERE owningIssueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (issueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized to the row count, since every row is converted.
      final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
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
  public List<NewsItem> getNewsItemsByPage(final String pageId, final String issueId) {
    // The page id is compared with both pageId and ownerId, so only the copy owned by the page
    // matches; a copy owned by a section that also carries this pageId is left out.
    final String _sql = "SELECT * FROM NewsItem WHERE pageId = ? AND ownerId = ? AND owningIssueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (pageId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pageId);
    }
    // The same argument is bound a second time, for the ownerId placeholder.
    if (pageId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, pageId);
    }
    if (issueId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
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
  public List<NewsItem> getNewsItemsBySection(final String sectionId, final String issueId) {
    final String _sql = "SELECT * FROM NewsItem WHERE sectionId = ? AND owningIssueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null sectionId binds NULL, and "sectionId = NULL" is never true, so the result is an empty
    // list, not the items without a section.
    if (sectionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sectionId);
    }
    if (issueId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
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
  public List<NewsItem> getNewsItemsFromSections(final String issueId) {
    // Rows with a NULL sectionId are excluded, so only items stored with a section are returned
    // for the issue.
    final String _sql = "SELECT * FROM NewsItem WHERE sectionId IS NOT NULL AND owningIssueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (issueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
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
  public List<NewsItem> getAllNewsItems() {
    // No issue filter and no arguments: returns the rows with a sectionId across every stored
    // issue.
    final String _sql = "SELECT * FROM NewsItem WHERE sectionId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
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
  private NewsItem __entityCursorConverter(final Cursor _cursor) {
    // getColumnIndexOrThrow throws if a column is missing from the cursor; the indexes are looked
    // up again for each row converted.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
    final int _cursorIndexOfToolbartag = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbartag");
    final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
    final int _cursorIndexOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "html");
    final int _cursorIndexOfMail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfSharinglink = CursorUtil.getColumnIndexOrThrow(_cursor, "sharinglink");
    final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
    final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
    final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
    final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
    final int _cursorIndexOfTextChars = CursorUtil.getColumnIndexOrThrow(_cursor, "textChars");
    final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
    final int _cursorIndexOfIsParsedFromSectionXml = CursorUtil.getColumnIndexOrThrow(_cursor, "isParsedFromSectionXml");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpOwningIssueId;
    if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
      _tmpOwningIssueId = null;
    } else {
      _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
    }
    final String _tmpOwnerId;
    if (_cursor.isNull(_cursorIndexOfOwnerId)) {
      _tmpOwnerId = null;
    } else {
      _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
    }
    final String _tmpToolbartag;
    if (_cursor.isNull(_cursorIndexOfToolbartag)) {
      _tmpToolbartag = null;
    } else {
      _tmpToolbartag = _cursor.getString(_cursorIndexOfToolbartag);
    }
    final String _tmpCustomKey;
    if (_cursor.isNull(_cursorIndexOfCustomKey)) {
      _tmpCustomKey = null;
    } else {
      _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
    }
    final String _tmpHtml;
    if (_cursor.isNull(_cursorIndexOfHtml)) {
      _tmpHtml = null;
    } else {
      _tmpHtml = _cursor.getString(_cursorIndexOfHtml);
    }
    final String _tmpMail;
    if (_cursor.isNull(_cursorIndexOfMail)) {
      _tmpMail = null;
    } else {
      _tmpMail = _cursor.getString(_cursorIndexOfMail);
    }
    final String _tmpText;
    if (_cursor.isNull(_cursorIndexOfText)) {
      _tmpText = null;
    } else {
      _tmpText = _cursor.getString(_cursorIndexOfText);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpSharinglink;
    if (_cursor.isNull(_cursorIndexOfSharinglink)) {
      _tmpSharinglink = null;
    } else {
      _tmpSharinglink = _cursor.getString(_cursorIndexOfSharinglink);
    }
    final String _tmpPageNumber;
    if (_cursor.isNull(_cursorIndexOfPageNumber)) {
      _tmpPageNumber = null;
    } else {
      _tmpPageNumber = _cursor.getString(_cursorIndexOfPageNumber);
    }
    final String _tmpLead;
    if (_cursor.isNull(_cursorIndexOfLead)) {
      _tmpLead = null;
    } else {
      _tmpLead = _cursor.getString(_cursorIndexOfLead);
    }
    final Integer _tmpLevel;
    if (_cursor.isNull(_cursorIndexOfLevel)) {
      _tmpLevel = null;
    } else {
      _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
    }
    final String _tmpDirectory;
    if (_cursor.isNull(_cursorIndexOfDirectory)) {
      _tmpDirectory = null;
    } else {
      _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
    }
    final boolean _tmpIsBookmarked;
    // There is no null check here, because the insert and update adapters always write 1 or 0 to
    // this column; any non-zero value reads as true.
    _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
    final Integer _tmpTextChars;
    if (_cursor.isNull(_cursorIndexOfTextChars)) {
      _tmpTextChars = null;
    } else {
      _tmpTextChars = _cursor.getInt(_cursorIndexOfTextChars);
    }
    final String _tmpSectionId;
    if (_cursor.isNull(_cursorIndexOfSectionId)) {
      _tmpSectionId = null;
    } else {
      _tmpSectionId = _cursor.getString(_cursorIndexOfSectionId);
    }
    final String _tmpPageId;
    if (_cursor.isNull(_cursorIndexOfPageId)) {
      _tmpPageId = null;
    } else {
      _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
    }
    final Boolean _tmpIsParsedFromSectionXml;
    if (_cursor.isNull(_cursorIndexOfIsParsedFromSectionXml)) {
      _tmpIsParsedFromSectionXml = null;
    } else {
      // NULL becomes null, 0 becomes false and any other value becomes true, undoing the
      // three-state binding used on write.
      _tmpIsParsedFromSectionXml = _cursor.getInt(_cursorIndexOfIsParsedFromSectionXml) != 0;
    }
    // The constructor arguments follow the insert statement's column order; a column added to
    // NewsItem has to be added to the adapters, the index lookups and this call together.
    return new NewsItem(_tmpId,_tmpOwningIssueId,_tmpOwnerId,_tmpToolbartag,_tmpCustomKey,_tmpHtml,_tmpMail,_tmpText,_tmpTitle,_tmpSharinglink,_tmpPageNumber,_tmpLead,_tmpLevel,_tmpDirectory,_tmpIsBookmarked,_tmpTextChars,_tmpSectionId,_tmpPageId,_tmpIsParsedFromSectionXml);
  }

  // Empty because each column maps to a String, an Integer or a boolean that Room binds and reads
  // directly, so no type converters are needed.
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
