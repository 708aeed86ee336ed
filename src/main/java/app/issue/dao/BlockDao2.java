/*
 * Stores and reads Block rows in a Room-managed SQLite table named Block, where each row is
 * identified by the three columns id, pageId and owningIssueId together. The constructor builds
 * three statement adapters over one shared database handle: one for insert, one for delete and one
 * for update. insertAll, updateAll, insert, update and delete each run their adapter inside a
 * transaction that commits only if the adapter call returns normally. findByPageAndIssue binds two
 * filters, walks a cursor and rebuilds each Block from its thirteen columns. insertOrUpdate wraps
 * the base class logic in a single transaction.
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

import at.apa.pdfwlclient.data.model.issue.Block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlockDao2 extends BlockDao {
  /**
   * Database handle that every adapter and method runs against; it also owns the transactions each
   * method begins and ends.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a row that breaks a uniqueness rule is skipped silently instead of
   * being replaced or raising an error.
   */
  private final EntityInsertionAdapter<Block> __insertionAdapterOfBlock;

  /**
   * Finds the row to delete by all three key columns, not by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<Block> __deletionAdapterOfBlock;

  /**
   * Rewrites every column of the row found by the same three-column key that the delete adapter
   * uses.
   */
  private final EntityDeletionOrUpdateAdapter<Block> __updateAdapterOfBlock;

  /**
   * Each adapter keeps a reference to the given database; the write methods below reach the
   * database only through these adapters.
   */
  public BlockDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlock = new EntityInsertionAdapter<Block>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes each bind index below, for example isFirstBlock is parameter
        // 6 and blockBottomRightY is parameter 13.
        return "INSERT OR IGNORE INTO `Block` (`id`,`pageId`,`owningIssueId`,`type`,`coords`,`isFirstBlock`,`assignedNewsItem`,`polygonSides`,`blockHeight`,`blockTopLeftX`,`blockTopLeftY`,`blockBottomRightX`,`blockBottomRightY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Block value) {
        // Every nullable field follows the same pattern: a null value binds SQL NULL, and any
        // other value binds at its fixed index.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageId());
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
        if (value.getCoords() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoords());
        }
        // SQLite has no boolean type, so true is stored as 1, false as 0 and null as NULL.
        final Integer _tmp;
        if (value.isFirstBlock() == null) {
          _tmp = null;
        } else {
          _tmp = value.isFirstBlock() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getAssignedNewsItem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAssignedNewsItem());
        }
        if (value.getPolygonSides() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPolygonSides());
        }
        if (value.getBlockHeight() == null) {
          stmt.bindNull(9);
        } else {
          // The Float is widened to double for binding; reads use getFloat, so a stored value
          // comes back at float precision.
          stmt.bindDouble(9, value.getBlockHeight());
        }
        if (value.getBlockTopLeftX() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getBlockTopLeftX());
        }
        if (value.getBlockTopLeftY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getBlockTopLeftY());
        }
        if (value.getBlockBottomRightX() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getBlockBottomRightX());
        }
        if (value.getBlockBottomRightY() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getBlockBottomRightY());
        }
      }
    };
    this.__deletionAdapterOfBlock = new EntityDeletionOrUpdateAdapter<Block>(__db) {
      @Override
      public String createQuery() {
        // If any key part is null, `= NULL` matches no row, so the delete removes nothing.
        return "DELETE FROM `Block` WHERE `id` = ? AND `pageId` = ? AND `owningIssueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Block value) {
        // Binds only the three key columns, in the same order as the WHERE clause.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwningIssueId());
        }
      }
    };
    this.__updateAdapterOfBlock = new EntityDeletionOrUpdateAdapter<Block>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which keeps the calling method from marking
        // its transaction successful.
        return "UPDATE OR ABORT `Block` SET `id` = ?,`pageId` = ?,`owningIssueId` = ?,`type` = ?,`coords` = ?,`isFirstBlock` = ?,`assignedNewsItem` = ?,`polygonSides` = ?,`blockHeight` = ?,`blockTopLeftX` = ?,`blockTopLeftY` = ?,`blockBottomRightX` = ?,`blockBottomRightY` = ? WHERE `id` = ? AND `pageId` = ? AND `owningIssueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Block value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageId());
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
        if (value.getCoords() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoords());
        }
        final Integer _tmp;
        if (value.isFirstBlock() == null) {
          _tmp = null;
        } else {
          _tmp = value.isFirstBlock() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getAssignedNewsItem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAssignedNewsItem());
        }
        if (value.getPolygonSides() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPolygonSides());
        }
        if (value.getBlockHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getBlockHeight());
        }
        if (value.getBlockTopLeftX() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getBlockTopLeftX());
        }
        if (value.getBlockTopLeftY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getBlockTopLeftY());
        }
        if (value.getBlockBottomRightX() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getBlockBottomRightX());
        }
        if (value.getBlockBottomRightY() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getBlockBottomRightY());
        }
        // Parameters 14 to 16 reuse the object's own key. The row is found by its current key and
        // SET writes the same key back, so update cannot move a row to a new key.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPageId());
        }
        if (value.getOwningIssueId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOwningIssueId());
        }
      }
    };
  }

  /**
   * Returns an empty list because no column in this table needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends Block> items) {
    // Throws if called on a thread that holds a coroutine-suspending Room transaction, since this
    // blocking transaction would clash with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ids in the same order as items; a row skipped by OR IGNORE gets -1.
      final List<Long> _result = __insertionAdapterOfBlock.insertAndReturnIdsList(items);
      // This line runs only if every insert succeeded; otherwise endTransaction rolls back, so a
      // failure partway through also undoes the earlier inserts in the list.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Block> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so one aborted update rolls back the whole list. An item
      // whose key matches no row changes nothing and raises no error.
      __updateAdapterOfBlock.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Block> findByPageAndIssue(final String pageId, final String issueId) {
    // A null argument binds NULL, which `=` never matches, so the result is an empty list.
    final String _sql = "SELECT * FROM Block WHERE pageId=? AND owningIssueId=?";
    // Takes a pooled query object sized for two arguments; the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageId);
    }
    _argIndex = 2;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a missing column throws here, before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
      final int _cursorIndexOfIsFirstBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstBlock");
      final int _cursorIndexOfAssignedNewsItem = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedNewsItem");
      final int _cursorIndexOfPolygonSides = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonSides");
      final int _cursorIndexOfBlockHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "blockHeight");
      final int _cursorIndexOfBlockTopLeftX = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTopLeftX");
      final int _cursorIndexOfBlockTopLeftY = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTopLeftY");
      final int _cursorIndexOfBlockBottomRightX = CursorUtil.getColumnIndexOrThrow(_cursor, "blockBottomRightX");
      final int _cursorIndexOfBlockBottomRightY = CursorUtil.getColumnIndexOrThrow(_cursor, "blockBottomRightY");
      // Sizes the list to the cursor's row count so it does not have to grow while rows are added.
      final List<Block> _result = new ArrayList<Block>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Block _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpPageId;
        if (_cursor.isNull(_cursorIndexOfPageId)) {
          _tmpPageId = null;
        } else {
          _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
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
        final String _tmpCoords;
        if (_cursor.isNull(_cursorIndexOfCoords)) {
          _tmpCoords = null;
        } else {
          _tmpCoords = _cursor.getString(_cursorIndexOfCoords);
        }
        final Boolean _tmpIsFirstBlock;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsFirstBlock)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsFirstBlock);
        }
        if (_tmp == null) {
          _tmpIsFirstBlock = null;
        } else {
          // Any nonzero stored value reads as true, for example 2 becomes true and 0 becomes
          // false.
          _tmpIsFirstBlock = _tmp != 0;
        }
        final String _tmpAssignedNewsItem;
        if (_cursor.isNull(_cursorIndexOfAssignedNewsItem)) {
          _tmpAssignedNewsItem = null;
        } else {
          _tmpAssignedNewsItem = _cursor.getString(_cursorIndexOfAssignedNewsItem);
        }
        // A NULL polygonSides stays null instead of becoming 0, which getInt alone would return.
        final Integer _tmpPolygonSides;
        if (_cursor.isNull(_cursorIndexOfPolygonSides)) {
          _tmpPolygonSides = null;
        } else {
          _tmpPolygonSides = _cursor.getInt(_cursorIndexOfPolygonSides);
        }
        final Float _tmpBlockHeight;
        if (_cursor.isNull(_cursorIndexOfBlockHeight)) {
          _tmpBlockHeight = null;
        } else {
          _tmpBlockHeight = _cursor.getFloat(_cursorIndexOfBlockHeight);
        }
        final Float _tmpBlockTopLeftX;
        if (_cursor.isNull(_cursorIndexOfBlockTopLeftX)) {
          _tmpBlockTopLeftX = null;
        } else {
          _tmpBlockTopLeftX = _cursor.getFloat(_cursorIndexOfBlockTopLeftX);
        }
        final Float _tmpBlockTopLeftY;
        if (_cursor.isNull(_cursorIndexOfBlockTopLeftY)) {
          _tmpBlockTopLeftY = null;
        } else {
          _tmpBlockTopLeftY = _cursor.getFloat(_cursorIndexOfBlockTopLeftY);
        }
        final Float _tmpBlockBottomRightX;
        if (_cursor.isNull(_cursorIndexOfBlockBottomRightX)) {
          _tmpBlockBottomRightX = null;
        } else {
          _tmpBlockBottomRightX = _cursor.getFloat(_cursorIndexOfBlockBottomRightX);
        }
        final Float _tmpBlockBottomRightY;
        if (_cursor.isNull(_cursorIndexOfBlockBottomRightY)) {
          _tmpBlockBottomRightY = null;
        } else {
          _tmpBlockBottomRightY = _cursor.getFloat(_cursorIndexOfBlockBottomRightY);
        }
        // The argument order must match the Block constructor's parameter order exactly; swapping
        // two Float columns would compile but mix up the coordinates.
        _item = new Block(_tmpId,_tmpPageId,_tmpOwningIssueId,_tmpType,_tmpCoords,_tmpIsFirstBlock,_tmpAssignedNewsItem,_tmpPolygonSides,_tmpBlockHeight,_tmpBlockTopLeftX,_tmpBlockTopLeftY,_tmpBlockBottomRightX,_tmpBlockBottomRightY);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement even when mapping a row throws, so neither is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final Block item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfBlock.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Block item) {
    // Calls from super.insertOrUpdate into this DAO's transactional methods nest inside this transaction.
    // Everything it writes therefore commits or rolls back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      // If the base class logic throws, this line is skipped and endTransaction rolls back
      // everything it wrote.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Block item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose key matches no row leaves the table unchanged; the count of affected rows is
      // ignored, so the caller is not told.
      __updateAdapterOfBlock.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Block element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes at most the row that matches all three key values; a missing row is not an error.
      __deletionAdapterOfBlock.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
