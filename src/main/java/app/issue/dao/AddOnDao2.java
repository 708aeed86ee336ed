/*
 * Stores and loads AddOn rows in a SQLite table through Room, mapping each of the 17 AddOn fields
 * to a column of the same name. The constructor builds three statement adapters over the shared
 * RoomDatabase: an insert that skips conflicting rows, an update keyed by id, and a delete keyed
 * by id. Every write runs inside its own transaction, which is begun, marked successful and ended
 * in a fixed order so that a failure rolls the change back. Each read binds its filter values,
 * runs a SELECT *, and rebuilds AddOn objects column by column. While doing so it turns stored 1/0
 * integers back into Booleans and SQL NULL back into Java null.
 */
package app.issue.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddOnDao2 extends AddOnDao {
  // Database that every adapter and query here runs against; all transactions in this class are
  // begun and ended on this one instance.
  private final RoomDatabase __db;

  // INSERT OR IGNORE statement for a single AddOn, reused by both insert and insertAll.
  private final EntityInsertionAdapter<AddOn> __insertionAdapterOfAddOn;

  // Deletes by primary key only; used by delete.
  private final EntityDeletionOrUpdateAdapter<AddOn> __deletionAdapterOfAddOn;

  // Rewrites every column of the row whose id matches; used by update and updateAll.
  private final EntityDeletionOrUpdateAdapter<AddOn> __updateAdapterOfAddOn;

  // Each adapter is built over the same database passed in, so writes through any of them share
  // that database's transactions.
  public AddOnDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddOn = new EntityInsertionAdapter<AddOn>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0. For example, an AddOn with id 0 is
        // stored without a literal 0 key, while id 5 is bound as 5. Because of OR IGNORE, a row
        // that would break a key or uniqueness constraint is skipped without an error, and the id
        // reported for it is -1.
        return "INSERT OR IGNORE INTO `AddOn` (`id`,`addonId`,`owningIssueId`,`type`,`iconType`,`filename`,`customKey`,`isOffline`,`url`,`bytesOfAddon`,`doneFile`,`directory`,`isExternal`,`blockId`,`blockPageId`,`newsItemId`,`newItemOwnerId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOn value) {
        // Placeholder positions must match the column list in createQuery: position 1 is id and
        // position 17 is newItemOwnerId. Each nullable field is bound as SQL NULL when its getter
        // returns null, because bindString and bindLong do not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getAddonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddonId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwningIssueId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getIconType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconType());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        if (value.getCustomKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomKey());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. A null isOffline
        // stays NULL instead of defaulting to false.
        final Integer _tmp;
        if (value.isOffline() == null) {
          _tmp = null;
        } else {
          _tmp = value.isOffline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        // bytesOfAddon is bound with bindLong, which widens the Integer to a long; the reads below
        // take it back with getInt.
        if (value.getBytesOfAddon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getBytesOfAddon());
        }
        if (value.getDoneFile() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDoneFile());
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDirectory());
        }
        // isExternal uses the same three-way 1/0/NULL mapping as isOffline, at position 13.
        final Integer _tmp_1;
        if (value.isExternal() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isExternal() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        if (value.getBlockId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBlockId());
        }
        if (value.getBlockPageId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBlockPageId());
        }
        if (value.getNewsItemId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNewsItemId());
        }
        if (value.getNewItemOwnerId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNewItemOwnerId());
        }
      }
    };
    // Delete adapter keyed only on id.
    this.__deletionAdapterOfAddOn = new EntityDeletionOrUpdateAdapter<AddOn>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so every other field of the passed AddOn is ignored. An id that
        // matches no row deletes nothing and raises no error.
        return "DELETE FROM `AddOn` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOn value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; its binding must stay in step with the insert adapter so that both write
    // columns the same way.
    this.__updateAdapterOfAddOn = new EntityDeletionOrUpdateAdapter<AddOn>(__db) {
      @Override
      public String createQuery() {
        // If the update breaks a constraint, OR ABORT makes the statement throw, and the callers'
        // finally blocks then roll the transaction back. SET id = ? rewrites the key with the same
        // value that is bound again in the WHERE clause, so 18 placeholders are bound for 17
        // columns.
        return "UPDATE OR ABORT `AddOn` SET `id` = ?,`addonId` = ?,`owningIssueId` = ?,`type` = ?,`iconType` = ?,`filename` = ?,`customKey` = ?,`isOffline` = ?,`url` = ?,`bytesOfAddon` = ?,`doneFile` = ?,`directory` = ?,`isExternal` = ?,`blockId` = ?,`blockPageId` = ?,`newsItemId` = ?,`newItemOwnerId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOn value) {
        // Positions 1 to 17 are bound exactly as in the insert adapter, including the 1/0/NULL
        // booleans.
        stmt.bindLong(1, value.getId());
        if (value.getAddonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddonId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwningIssueId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getIconType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconType());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        if (value.getCustomKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomKey());
        }
        final Integer _tmp;
        if (value.isOffline() == null) {
          _tmp = null;
        } else {
          _tmp = value.isOffline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getBytesOfAddon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getBytesOfAddon());
        }
        if (value.getDoneFile() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDoneFile());
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDirectory());
        }
        final Integer _tmp_1;
        if (value.isExternal() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isExternal() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        if (value.getBlockId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBlockId());
        }
        if (value.getBlockPageId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBlockPageId());
        }
        if (value.getNewsItemId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNewsItemId());
        }
        if (value.getNewItemOwnerId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNewItemOwnerId());
        }
        // Position 18 is the id in the WHERE clause. With id 7, the statement updates the row
        // whose id is 7 and leaves its id at 7. An id with no matching row updates nothing and
        // raises no error.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  // Returns the shared immutable empty list; trying to add to it throws
  // UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  // Inserts the whole list in one transaction and returns the new row ids in list order, with -1
  // in place of any row skipped by OR IGNORE.
  @Override
  public List<Long> insertAll(final List<? extends AddOn> addOns) {
    // Room throws here if a suspending transaction is active and this thread is not part of it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is bound and executed in turn through the same insertion adapter.
      final List<Long> _result = __insertionAdapterOfAddOn.insertAndReturnIdsList(addOns);
      // Reached only after every insert has returned. An exception skips this line, so
      // endTransaction rolls back all rows inserted so far.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike. It commits when the transaction was marked
      // successful and rolls back otherwise, so a partly inserted list is not kept.
      __db.endTransaction();
    }
  }

  // Runs the inherited AddOnDao implementation inside one transaction so that its steps commit
  // together or not at all. Any transactions it opens nest inside this one.
  @Override
  public void insertOrUpdateAll(final List<? extends AddOn> addOns) {
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and the finally block rolls back
      // everything the inherited method wrote.
      super.insertOrUpdateAll(addOns);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element by id in one transaction. Elements with no matching row change nothing,
  // and a constraint failure on any element rolls back the updates to all of them.
  @Override
  public void updateAll(final List<? extends AddOn> addOns) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the update statement once per element, in list order.
      __updateAdapterOfAddOn.handleMultiple(addOns);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first matching row, or null when no row matches. There is no ORDER BY, so if
  // several rows share both ids, SQLite decides which one comes first.
  @Override
  public AddOn getByAddonAndIssue(final String addonId, final String owningIssueId) {
    final String _sql = "SELECT * FROM AddOn WHERE addonId=? AND owningIssueId=?";
    // acquire takes a pooled query object sized for two arguments. It must be handed back with
    // release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, and addonId = NULL is never true in SQL. Passing null for
    // either id therefore returns null here, even when rows hold NULL in that column.
    if (addonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, addonId);
    }
    _argIndex = 2;
    if (owningIssueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, owningIssueId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied first, and null means no cancellation signal is passed;
    // the rows are read straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the table's column order. A missing column makes this lookup throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddonId = CursorUtil.getColumnIndexOrThrow(_cursor, "addonId");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBytesOfAddon = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAddon");
      final int _cursorIndexOfDoneFile = CursorUtil.getColumnIndexOrThrow(_cursor, "doneFile");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockPageId");
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemId");
      final int _cursorIndexOfNewItemOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "newItemOwnerId");
      final AddOn _result;
      // moveToFirst returns false on an empty result, which leads to the null return below. Rows
      // after the first are never read.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        // id is read as a primitive int, so it is the one column without a NULL branch.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddonId;
        if (_cursor.isNull(_cursorIndexOfAddonId)) {
          _tmpAddonId = null;
        } else {
          _tmpAddonId = _cursor.getString(_cursorIndexOfAddonId);
        }
        final String _tmpOwningIssueId;
        if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
          _tmpOwningIssueId = null;
        } else {
          _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpIconType;
        if (_cursor.isNull(_cursorIndexOfIconType)) {
          _tmpIconType = null;
        } else {
          _tmpIconType = _cursor.getString(_cursorIndexOfIconType);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpCustomKey;
        if (_cursor.isNull(_cursorIndexOfCustomKey)) {
          _tmpCustomKey = null;
        } else {
          _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
        }
        final Boolean _tmpIsOffline;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOffline)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
        }
        // This reverses the insert mapping: NULL gives null, 0 gives false, and any other stored
        // integer gives true, so a stored 2 reads back as true.
        if (_tmp == null) {
          _tmpIsOffline = null;
        } else {
          _tmpIsOffline = _tmp != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        // bytesOfAddon comes back as an Integer, or as null when the column is NULL.
        final Integer _tmpBytesOfAddon;
        if (_cursor.isNull(_cursorIndexOfBytesOfAddon)) {
          _tmpBytesOfAddon = null;
        } else {
          _tmpBytesOfAddon = _cursor.getInt(_cursorIndexOfBytesOfAddon);
        }
        final String _tmpDoneFile;
        if (_cursor.isNull(_cursorIndexOfDoneFile)) {
          _tmpDoneFile = null;
        } else {
          _tmpDoneFile = _cursor.getString(_cursorIndexOfDoneFile);
        }
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final Boolean _tmpIsExternal;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternal);
        }
        if (_tmp_1 == null) {
          _tmpIsExternal = null;
        } else {
          _tmpIsExternal = _tmp_1 != 0;
        }
        final String _tmpBlockId;
        if (_cursor.isNull(_cursorIndexOfBlockId)) {
          _tmpBlockId = null;
        } else {
          _tmpBlockId = _cursor.getString(_cursorIndexOfBlockId);
        }
        final String _tmpBlockPageId;
        if (_cursor.isNull(_cursorIndexOfBlockPageId)) {
          _tmpBlockPageId = null;
        } else {
          _tmpBlockPageId = _cursor.getString(_cursorIndexOfBlockPageId);
        }
        final String _tmpNewsItemId;
        if (_cursor.isNull(_cursorIndexOfNewsItemId)) {
          _tmpNewsItemId = null;
        } else {
          _tmpNewsItemId = _cursor.getString(_cursorIndexOfNewsItemId);
        }
        final String _tmpNewItemOwnerId;
        if (_cursor.isNull(_cursorIndexOfNewItemOwnerId)) {
          _tmpNewItemOwnerId = null;
        } else {
          _tmpNewItemOwnerId = _cursor.getString(_cursorIndexOfNewItemOwnerId);
        }
        // Constructor arguments follow the same 17-field order as the columns. Several of them are
        // Strings, so a reordered AddOn constructor would swap values without any compile error.
        _result = new AddOn(_tmpId,_tmpAddonId,_tmpOwningIssueId,_tmpType,_tmpIconType,_tmpFilename,_tmpCustomKey,_tmpIsOffline,_tmpUrl,_tmpBytesOfAddon,_tmpDoneFile,_tmpDirectory,_tmpIsExternal,_tmpBlockId,_tmpBlockPageId,_tmpNewsItemId,_tmpNewItemOwnerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, whether the method returns
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row matching all three values, as a new list that is empty when nothing matches.
  // As above, a null argument matches no rows.
  @Override
  public List<AddOn> getByBlockAndPage(final String blockId, final String owningIssueId,
      final String blockPageId) {
    final String _sql = "SELECT * FROM AddOn WHERE blockId=? AND owningIssueId=? AND  blockPageId=?";
    // The pooled query is sized for three arguments, one for each placeholder in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (blockId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blockId);
    }
    _argIndex = 2;
    if (owningIssueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, owningIssueId);
    }
    _argIndex = 3;
    if (blockPageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blockPageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddonId = CursorUtil.getColumnIndexOrThrow(_cursor, "addonId");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBytesOfAddon = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAddon");
      final int _cursorIndexOfDoneFile = CursorUtil.getColumnIndexOrThrow(_cursor, "doneFile");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockPageId");
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemId");
      final int _cursorIndexOfNewItemOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "newItemOwnerId");
      // Capacity is set to the cursor's row count, so the list does not need to grow while rows
      // are added.
      final List<AddOn> _result = new ArrayList<AddOn>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row. An empty cursor skips the loop and leaves the list empty.
      while(_cursor.moveToNext()) {
        final AddOn _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddonId;
        if (_cursor.isNull(_cursorIndexOfAddonId)) {
          _tmpAddonId = null;
        } else {
          _tmpAddonId = _cursor.getString(_cursorIndexOfAddonId);
        }
        final String _tmpOwningIssueId;
        if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
          _tmpOwningIssueId = null;
        } else {
          _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpIconType;
        if (_cursor.isNull(_cursorIndexOfIconType)) {
          _tmpIconType = null;
        } else {
          _tmpIconType = _cursor.getString(_cursorIndexOfIconType);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpCustomKey;
        if (_cursor.isNull(_cursorIndexOfCustomKey)) {
          _tmpCustomKey = null;
        } else {
          _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
        }
        final Boolean _tmpIsOffline;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOffline)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
        }
        if (_tmp == null) {
          _tmpIsOffline = null;
        } else {
          _tmpIsOffline = _tmp != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Integer _tmpBytesOfAddon;
        if (_cursor.isNull(_cursorIndexOfBytesOfAddon)) {
          _tmpBytesOfAddon = null;
        } else {
          _tmpBytesOfAddon = _cursor.getInt(_cursorIndexOfBytesOfAddon);
        }
        final String _tmpDoneFile;
        if (_cursor.isNull(_cursorIndexOfDoneFile)) {
          _tmpDoneFile = null;
        } else {
          _tmpDoneFile = _cursor.getString(_cursorIndexOfDoneFile);
        }
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final Boolean _tmpIsExternal;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternal);
        }
        if (_tmp_1 == null) {
          _tmpIsExternal = null;
        } else {
          _tmpIsExternal = _tmp_1 != 0;
        }
        final String _tmpBlockId;
        if (_cursor.isNull(_cursorIndexOfBlockId)) {
          _tmpBlockId = null;
        } else {
          _tmpBlockId = _cursor.getString(_cursorIndexOfBlockId);
        }
        final String _tmpBlockPageId;
        if (_cursor.isNull(_cursorIndexOfBlockPageId)) {
          _tmpBlockPageId = null;
        } else {
          _tmpBlockPageId = _cursor.getString(_cursorIndexOfBlockPageId);
        }
        final String _tmpNewsItemId;
        if (_cursor.isNull(_cursorIndexOfNewsItemId)) {
          _tmpNewsItemId = null;
        } else {
          _tmpNewsItemId = _cursor.getString(_cursorIndexOfNewsItemId);
        }
        final String _tmpNewItemOwnerId;
        if (_cursor.isNull(_cursorIndexOfNewItemOwnerId)) {
          _tmpNewItemOwnerId = null;
        } else {
          _tmpNewItemOwnerId = _cursor.getString(_cursorIndexOfNewItemOwnerId);
        }
        _item = new AddOn(_tmpId,_tmpAddonId,_tmpOwningIssueId,_tmpType,_tmpIconType,_tmpFilename,_tmpCustomKey,_tmpIsOffline,_tmpUrl,_tmpBytesOfAddon,_tmpDoneFile,_tmpDirectory,_tmpIsExternal,_tmpBlockId,_tmpBlockPageId,_tmpNewsItemId,_tmpNewItemOwnerId);
        // Rows are appended in the order the cursor yields them; without an ORDER BY, SQLite
        // chooses that order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same shape as getByBlockAndPage, but filters on newsItemId, owningIssueId and newItemOwnerId.
  // A null for any of them matches no rows, and an empty list is returned when nothing matches.
  @Override
  public List<AddOn> getByNewsItemAndOwner(final String newsItemId, final String owningIssueId,
      final String newItemOwnerId) {
    final String _sql = "SELECT * FROM AddOn WHERE newsItemId=? AND owningIssueId=? and newItemOwnerId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (newsItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, newsItemId);
    }
    _argIndex = 2;
    if (owningIssueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, owningIssueId);
    }
    _argIndex = 3;
    if (newItemOwnerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, newItemOwnerId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed and the statement released in the finally block below, even if
    // mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddonId = CursorUtil.getColumnIndexOrThrow(_cursor, "addonId");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBytesOfAddon = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAddon");
      final int _cursorIndexOfDoneFile = CursorUtil.getColumnIndexOrThrow(_cursor, "doneFile");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockPageId");
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemId");
      final int _cursorIndexOfNewItemOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "newItemOwnerId");
      // Presized from the row count, exactly as in getByBlockAndPage.
      final List<AddOn> _result = new ArrayList<AddOn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddOn _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddonId;
        if (_cursor.isNull(_cursorIndexOfAddonId)) {
          _tmpAddonId = null;
        } else {
          _tmpAddonId = _cursor.getString(_cursorIndexOfAddonId);
        }
        final String _tmpOwningIssueId;
        if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
          _tmpOwningIssueId = null;
        } else {
          _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpIconType;
        if (_cursor.isNull(_cursorIndexOfIconType)) {
          _tmpIconType = null;
        } else {
          _tmpIconType = _cursor.getString(_cursorIndexOfIconType);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpCustomKey;
        if (_cursor.isNull(_cursorIndexOfCustomKey)) {
          _tmpCustomKey = null;
        } else {
          _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
        }
        final Boolean _tmpIsOffline;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOffline)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
        }
        if (_tmp == null) {
          _tmpIsOffline = null;
        } else {
          _tmpIsOffline = _tmp != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Integer _tmpBytesOfAddon;
        if (_cursor.isNull(_cursorIndexOfBytesOfAddon)) {
          _tmpBytesOfAddon = null;
        } else {
          _tmpBytesOfAddon = _cursor.getInt(_cursorIndexOfBytesOfAddon);
        }
        final String _tmpDoneFile;
        if (_cursor.isNull(_cursorIndexOfDoneFile)) {
          _tmpDoneFile = null;
        } else {
          _tmpDoneFile = _cursor.getString(_cursorIndexOfDoneFile);
        }
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final Boolean _tmpIsExternal;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternal);
        }
        if (_tmp_1 == null) {
          _tmpIsExternal = null;
        } else {
          _tmpIsExternal = _tmp_1 != 0;
        }
        final String _tmpBlockId;
        if (_cursor.isNull(_cursorIndexOfBlockId)) {
          _tmpBlockId = null;
        } else {
          _tmpBlockId = _cursor.getString(_cursorIndexOfBlockId);
        }
        final String _tmpBlockPageId;
        if (_cursor.isNull(_cursorIndexOfBlockPageId)) {
          _tmpBlockPageId = null;
        } else {
          _tmpBlockPageId = _cursor.getString(_cursorIndexOfBlockPageId);
        }
        final String _tmpNewsItemId;
        if (_cursor.isNull(_cursorIndexOfNewsItemId)) {
          _tmpNewsItemId = null;
        } else {
          _tmpNewsItemId = _cursor.getString(_cursorIndexOfNewsItemId);
        }
        final String _tmpNewItemOwnerId;
        if (_cursor.isNull(_cursorIndexOfNewItemOwnerId)) {
          _tmpNewItemOwnerId = null;
        } else {
          _tmpNewItemOwnerId = _cursor.getString(_cursorIndexOfNewItemOwnerId);
        }
        _item = new AddOn(_tmpId,_tmpAddonId,_tmpOwningIssueId,_tmpType,_tmpIconType,_tmpFilename,_tmpCustomKey,_tmpIsOffline,_tmpUrl,_tmpBytesOfAddon,_tmpDoneFile,_tmpDirectory,_tmpIsExternal,_tmpBlockId,_tmpBlockPageId,_tmpNewsItemId,_tmpNewItemOwnerId);
        // Each row becomes a new AddOn; two rows with identical values still produce two separate
        // objects in the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts one AddOn in its own transaction and returns its row id, or -1 when OR IGNORE skipped
  // it because of a conflict.
  @Override
  public long insert(final AddOn addOn) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new id is only returned; nothing here writes it back into addOn, so a caller that
      // needs the id on the object has to set it itself.
      final long _result = __insertionAdapterOfAddOn.insertAndReturnId(addOn);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row that matches addOn's id, within its own transaction.
  @Override
  public void update(final AddOn addOn) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, but that number is discarded here, so the
      // caller cannot tell an update from a missing row.
      __updateAdapterOfAddOn.handle(addOn);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals element's id; all other fields of element play no part.
  @Override
  public void delete(final AddOn element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so deleting an id that is not stored looks the
      // same to the caller as a successful delete.
      __deletionAdapterOfAddOn.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
