package app.issue.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.issue.SubIssue;

import app.converters.DateConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the SubIssue table operations declared by SubIssueDao. Three statement adapters are
 * built once in the constructor and reused for every insert, update and delete. Each read method
 * maps the cursor column by column into a new SubIssue.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubIssueDaoImpl extends SubIssueDao {
  // The database that every query and transaction runs on. Each write method wraps its work in
  // beginTransaction, setTransactionSuccessful and endTransaction on it, so an exception thrown
  // before the success mark rolls the work back.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE: when a row conflicts with an existing one, it is skipped rather than
  // replaced, and no error is raised.
  private final EntityInsertionAdapter<SubIssue> __insertionAdapterOfSubIssue;

  // Matches rows on the pair id and owningIssueId, not on id alone.
  private final EntityDeletionOrUpdateAdapter<SubIssue> __deletionAdapterOfSubIssue;

  // Uses UPDATE OR ABORT, so a constraint violation throws. The throw skips
  // setTransactionSuccessful, and endTransaction then rolls back.
  private final EntityDeletionOrUpdateAdapter<SubIssue> __updateAdapterOfSubIssue;

  // Converts between the Date in SubIssue and the Long stored in the issueDate column. Writes call
  // toTimestamp and reads call toDate, so both directions must stay inverse for a round trip to
  // keep the date.
  private final DateConverters __dateConverters = new DateConverters();

  // Builds all three adapters against the same database. Each adapter compiles the SQL from its
  // createQuery and calls its bind once per entity it handles.
  public SubIssueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Shared by insert and insertAll, so both follow the same ignore-on-conflict rule.
    this.__insertionAdapterOfSubIssue = new EntityInsertionAdapter<SubIssue>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions 1 to 10 that bind fills in the same order.
        // Adding or reordering a column means changing this list and every bind index below
        // together.
        return "INSERT OR IGNORE INTO `SubIssue` (`id`,`owningIssueId`,`directory`,`issueName`,`mutationName`,`mutationShortcut`,`contentType`,`bytesOfAllZips`,`issueDate`,`thumbnailUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity's fields to positions 1 to 10, matching the column list above.
      @Override
      public void bind(SupportSQLiteStatement stmt, SubIssue value) {
        // Every nullable property is checked before binding, because SQLite statements reject a
        // null passed to bindString. A missing value is bound as SQL NULL instead.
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
        if (value.getDirectory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirectory());
        }
        if (value.getIssueName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssueName());
        }
        if (value.getMutationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMutationName());
        }
        if (value.getMutationShortcut() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMutationShortcut());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentType());
        }
        // bytesOfAllZips is a boxed Long. Unboxing it for bindLong would throw on null, so the
        // null check must come first.
        if (value.getBytesOfAllZips() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getBytesOfAllZips());
        }
        // The null check applies to the converted timestamp, not to the Date itself, so it follows
        // whatever the converter returns.
        final Long _tmp = __dateConverters.toTimestamp(value.getIssueDate());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
      }
    };
    // Used only by delete.
    this.__deletionAdapterOfSubIssue = new EntityDeletionOrUpdateAdapter<SubIssue>(__db) {
      @Override
      public String createQuery() {
        // If either key part is null, the comparison with NULL is never true in SQL, so no row is
        // deleted.
        return "DELETE FROM `SubIssue` WHERE `id` = ? AND `owningIssueId` = ?";
      }

      // Binds only the two key parts, in the same order as the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, SubIssue value) {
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
      }
    };
    // Shared by update and updateAll.
    this.__updateAdapterOfSubIssue = new EntityDeletionOrUpdateAdapter<SubIssue>(__db) {
      @Override
      public String createQuery() {
        // SET writes all ten columns, including the key columns, from the entity. The WHERE clause
        // uses the same id and owningIssueId, so an update rewrites the matched row in place and
        // cannot move it to a different key.
        return "UPDATE OR ABORT `SubIssue` SET `id` = ?,`owningIssueId` = ?,`directory` = ?,`issueName` = ?,`mutationName` = ?,`mutationShortcut` = ?,`contentType` = ?,`bytesOfAllZips` = ?,`issueDate` = ?,`thumbnailUrl` = ? WHERE `id` = ? AND `owningIssueId` = ?";
      }

      // Positions 1 to 10 are bound exactly as in the insertion adapter. Positions 11 and 12 feed
      // the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, SubIssue value) {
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
        if (value.getDirectory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirectory());
        }
        if (value.getIssueName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssueName());
        }
        if (value.getMutationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMutationName());
        }
        if (value.getMutationShortcut() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMutationShortcut());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentType());
        }
        if (value.getBytesOfAllZips() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getBytesOfAllZips());
        }
        final Long _tmp = __dateConverters.toTimestamp(value.getIssueDate());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
        // Positions 11 and 12 repeat the id and owningIssueId bound at 1 and 2, so the row is
        // located by the entity's current key. A null in either part matches no row.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOwningIssueId());
        }
      }
    };
  }

  // Returns an empty list because this class supplies its own DateConverters instance rather than
  // expecting one from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends SubIssue> subIssues) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every element inside one transaction. The list holds one row id per input element,
      // in input order. An element skipped by OR IGNORE gets -1. For example, inserting [a, b]
      // when b's row already exists returns [rowid of a, -1]. An empty input commits nothing and
      // returns an empty list.
      final List<Long> _result = __insertionAdapterOfSubIssue.insertAndReturnIdsList(subIssues);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends SubIssue> subIssues) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element. Because all of them share one transaction, an abort on
      // any element also undoes the updates already applied to earlier elements.
      __updateAdapterOfSubIssue.handleMultiple(subIssues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SubIssue> getByOwningIssueId(final String issueId) {
    // Binding a null issueId compares owningIssueId with NULL, which matches nothing. A null
    // argument therefore yields an empty list, not the rows that have no owner.
    final String _sql = "SELECT * FROM SubIssue WHERE owningIssueId=?";
    // Takes a pooled statement sized for one argument. The release in finally returns it to the
    // pool, so it must be reached on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema mismatch fails right away instead of reading the wrong
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIssueName = CursorUtil.getColumnIndexOrThrow(_cursor, "issueName");
      final int _cursorIndexOfMutationName = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationName");
      final int _cursorIndexOfMutationShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationShortcut");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfBytesOfAllZips = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAllZips");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      // Starts at the row count as capacity. No matching rows gives an empty list, never null.
      final List<SubIssue> _result = new ArrayList<SubIssue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubIssue _item;
        final String _tmpId;
        // Checks isNull before each getter so that a NULL column stays null in the entity. getLong
        // does not report NULL itself.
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
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final String _tmpIssueName;
        if (_cursor.isNull(_cursorIndexOfIssueName)) {
          _tmpIssueName = null;
        } else {
          _tmpIssueName = _cursor.getString(_cursorIndexOfIssueName);
        }
        final String _tmpMutationName;
        if (_cursor.isNull(_cursorIndexOfMutationName)) {
          _tmpMutationName = null;
        } else {
          _tmpMutationName = _cursor.getString(_cursorIndexOfMutationName);
        }
        final String _tmpMutationShortcut;
        if (_cursor.isNull(_cursorIndexOfMutationShortcut)) {
          _tmpMutationShortcut = null;
        } else {
          _tmpMutationShortcut = _cursor.getString(_cursorIndexOfMutationShortcut);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final Long _tmpBytesOfAllZips;
        if (_cursor.isNull(_cursorIndexOfBytesOfAllZips)) {
          _tmpBytesOfAllZips = null;
        } else {
          _tmpBytesOfAllZips = _cursor.getLong(_cursorIndexOfBytesOfAllZips);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        // The raw Long goes through the converter even when it is null. The resulting Date then
        // depends on DateConverters.toDate.
        final Date _tmpIssueDate = __dateConverters.toDate(_tmp);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        // Arguments follow SubIssue's constructor order, from id through thumbnailUrl. Swapping
        // two String columns here would compile but put values into the wrong fields.
        _item = new SubIssue(_tmpId,_tmpOwningIssueId,_tmpDirectory,_tmpIssueName,_tmpMutationName,_tmpMutationShortcut,_tmpContentType,_tmpBytesOfAllZips,_tmpIssueDate,_tmpThumbnailUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SubIssue getFirstByOwningIssueId(final String issueId) {
    // LIMIT 1 returns at most one row. With no ORDER BY, which row comes back when an issue has
    // several sub-issues is not fixed.
    final String _sql = "SELECT * FROM SubIssue WHERE owningIssueId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // As in getByOwningIssueId, a null issueId matches no row, so the method then returns null.
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIssueName = CursorUtil.getColumnIndexOrThrow(_cursor, "issueName");
      final int _cursorIndexOfMutationName = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationName");
      final int _cursorIndexOfMutationShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationShortcut");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfBytesOfAllZips = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAllZips");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final SubIssue _result;
      // moveToFirst returns false when no row matched. The else branch then returns null.
      if (_cursor.moveToFirst()) {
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
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final String _tmpIssueName;
        if (_cursor.isNull(_cursorIndexOfIssueName)) {
          _tmpIssueName = null;
        } else {
          _tmpIssueName = _cursor.getString(_cursorIndexOfIssueName);
        }
        final String _tmpMutationName;
        if (_cursor.isNull(_cursorIndexOfMutationName)) {
          _tmpMutationName = null;
        } else {
          _tmpMutationName = _cursor.getString(_cursorIndexOfMutationName);
        }
        final String _tmpMutationShortcut;
        if (_cursor.isNull(_cursorIndexOfMutationShortcut)) {
          _tmpMutationShortcut = null;
        } else {
          _tmpMutationShortcut = _cursor.getString(_cursorIndexOfMutationShortcut);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final Long _tmpBytesOfAllZips;
        if (_cursor.isNull(_cursorIndexOfBytesOfAllZips)) {
          _tmpBytesOfAllZips = null;
        } else {
          _tmpBytesOfAllZips = _cursor.getLong(_cursorIndexOfBytesOfAllZips);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        final Date _tmpIssueDate = __dateConverters.toDate(_tmp);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _result = new SubIssue(_tmpId,_tmpOwningIssueId,_tmpDirectory,_tmpIssueName,_tmpMutationName,_tmpMutationShortcut,_tmpContentType,_tmpBytesOfAllZips,_tmpIssueDate,_tmpThumbnailUrl);
      } else {
        // Null means no sub-issue exists for this owner, and callers have to handle it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SubIssue getByIdAndOwningIssueId(final String subIssueId, final String issueId) {
    // Both key parts are filtered on. A null in either binds NULL and matches nothing, so the
    // method returns null.
    final String _sql = "SELECT * FROM SubIssue WHERE id=? AND owningIssueId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subIssueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subIssueId);
    }
    // Moves the index to the second placeholder so issueId binds to owningIssueId and not over
    // subIssueId.
    _argIndex = 2;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfIssueName = CursorUtil.getColumnIndexOrThrow(_cursor, "issueName");
      final int _cursorIndexOfMutationName = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationName");
      final int _cursorIndexOfMutationShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "mutationShortcut");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfBytesOfAllZips = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfAllZips");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final SubIssue _result;
      // Only the first row is read. Any further rows with the same pair are ignored.
      if (_cursor.moveToFirst()) {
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
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        final String _tmpIssueName;
        if (_cursor.isNull(_cursorIndexOfIssueName)) {
          _tmpIssueName = null;
        } else {
          _tmpIssueName = _cursor.getString(_cursorIndexOfIssueName);
        }
        final String _tmpMutationName;
        if (_cursor.isNull(_cursorIndexOfMutationName)) {
          _tmpMutationName = null;
        } else {
          _tmpMutationName = _cursor.getString(_cursorIndexOfMutationName);
        }
        final String _tmpMutationShortcut;
        if (_cursor.isNull(_cursorIndexOfMutationShortcut)) {
          _tmpMutationShortcut = null;
        } else {
          _tmpMutationShortcut = _cursor.getString(_cursorIndexOfMutationShortcut);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final Long _tmpBytesOfAllZips;
        if (_cursor.isNull(_cursorIndexOfBytesOfAllZips)) {
          _tmpBytesOfAllZips = null;
        } else {
          _tmpBytesOfAllZips = _cursor.getLong(_cursorIndexOfBytesOfAllZips);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        final Date _tmpIssueDate = __dateConverters.toDate(_tmp);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _result = new SubIssue(_tmpId,_tmpOwningIssueId,_tmpDirectory,_tmpIssueName,_tmpMutationName,_tmpMutationShortcut,_tmpContentType,_tmpBytesOfAllZips,_tmpIssueDate,_tmpThumbnailUrl);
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
  public long insert(final SubIssue subIssue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the insert because a conflicting row
      // already exists.
      final long _result = __insertionAdapterOfSubIssue.insertAndReturnId(subIssue);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SubIssue subIssue) {
    // Runs the base class's insertOrUpdate inside one transaction, so all of its writes commit or
    // roll back as one unit. Unlike the other write methods, it makes no suspending-transaction
    // check first.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(subIssue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SubIssue subIssue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once. If no row matches the entity's id and owningIssueId, nothing changes
      // and no error is raised.
      __updateAdapterOfSubIssue.handle(subIssue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SubIssue element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row matching the entity's id and owningIssueId. The entity's other fields play
      // no part in finding the row.
      __deletionAdapterOfSubIssue.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
