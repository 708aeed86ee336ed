/*
 * Stores LoadableItem rows in the LoadableItem table. Inserts use INSERT OR IGNORE, so a row that
 * hits a constraint is skipped rather than replaced; delete and update find a row by itemId, and
 * three shared statements change isPaused or groupPrio for a whole group or contentLength for one
 * item of a group. Every write runs inside a transaction begun on __db, committed only when the
 * write returns normally and rolled back otherwise; insertOrUpdate and insertOrUpdateAll run the
 * superclass logic inside one such transaction.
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

import content.LoadableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of LoadableItemDao (the download queue items); MpsRoomDb_Impl builds it for
 * that slot.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationFeaturesDao2 extends LoadableItemDao {
  // All statements are compiled against this database, and every transaction here is begun and
  // ended on it.
  private final RoomDatabase __db;

  // Maps a LoadableItem onto the 18 insert parameters; reused for single and list inserts.
  private final EntityInsertionAdapter<LoadableItem> __insertionAdapterOfLoadableItem;

  private final EntityDeletionOrUpdateAdapter<LoadableItem> __deletionAdapterOfLoadableItem;

  // Binds the same 18 values as the insert adapter, then itemId again as parameter 19 for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<LoadableItem> __updateAdapterOfLoadableItem;

  // Each shared statement is compiled once and handed out by acquire; it must be released after
  // use, which the update methods do in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePaused;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupPrio;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContentLength;

  public ApplicationFeaturesDao2(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO; the statement text comes from createQuery and bind fills it for each
    // item.
    this.__insertionAdapterOfLoadableItem = new EntityInsertionAdapter<LoadableItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `LoadableItem` (`itemId`,`url`,`groupId`,`isPaused`,`groupPrio`,`itemPrio`,`type`,`xmlFilePath`,`thumbnailUrl`,`banderoleUrl`,`contentLength`,`width`,`height`,`isOpenFromBackgroundPush`,`bezugsArt`,`statsId`,`newsItemCount`,`pageCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoadableItem value) {
        // Parameters follow the column list, 1 to 18; each nullable field binds SQL NULL instead
        // of a value.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0.
        final int _tmp_4 = value.isPaused() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        if (value.getGroupPrio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getGroupPrio());
        }
        stmt.bindLong(6, value.getItemPrio());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getXmlFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getXmlFilePath());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailUrl());
        }
        if (value.getBanderoleUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBanderoleUrl());
        }
        if (value.getContentLength() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getContentLength());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(12);
        } else {
          // Width and height are bound as floating-point values, unlike the other numbers, which
          // are bound as integers.
          stmt.bindDouble(12, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getHeight());
        }
        final int _tmp_14 = value.isOpenFromBackgroundPush() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        if (value.getBezugsArt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBezugsArt());
        }
        if (value.getStatsId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatsId());
        }
        if (value.getNewsItemCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNewsItemCount());
        }
        if (value.getPageCount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getPageCount());
        }
      }
    };
    // Only itemId is bound; since SQL's = never matches NULL, an item without an itemId deletes
    // nothing.
    this.__deletionAdapterOfLoadableItem = new EntityDeletionOrUpdateAdapter<LoadableItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LoadableItem` WHERE `itemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoadableItem value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
      }
    };
    this.__updateAdapterOfLoadableItem = new EntityDeletionOrUpdateAdapter<LoadableItem>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current itemId and itemId is set to that same value, so this
        // statement cannot rename an item. OR ABORT makes a constraint violation fail the
        // statement with an exception.
        return "UPDATE OR ABORT `LoadableItem` SET `itemId` = ?,`url` = ?,`groupId` = ?,`isPaused` = ?,`groupPrio` = ?,`itemPrio` = ?,`type` = ?,`xmlFilePath` = ?,`thumbnailUrl` = ?,`banderoleUrl` = ?,`contentLength` = ?,`width` = ?,`height` = ?,`isOpenFromBackgroundPush` = ?,`bezugsArt` = ?,`statsId` = ?,`newsItemCount` = ?,`pageCount` = ? WHERE `itemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoadableItem value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        final int _tmp_4 = value.isPaused() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        if (value.getGroupPrio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getGroupPrio());
        }
        stmt.bindLong(6, value.getItemPrio());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getXmlFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getXmlFilePath());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailUrl());
        }
        if (value.getBanderoleUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBanderoleUrl());
        }
        if (value.getContentLength() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getContentLength());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getHeight());
        }
        final int _tmp_14 = value.isOpenFromBackgroundPush() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        if (value.getBezugsArt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBezugsArt());
        }
        if (value.getStatsId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatsId());
        }
        if (value.getNewsItemCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNewsItemCount());
        }
        if (value.getPageCount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getPageCount());
        }
        // With a null itemId the WHERE clause matches no row and the update changes nothing.
        if (value.getItemId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getItemId());
        }
      }
    };
    this.__preparedStmtOfUpdatePaused = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every row of the group at once; for example, pausing group g1 sets isPaused to 1
        // on each of its items.
        return "UPDATE LoadableItem SET isPaused = ? WHERE groupId = ?";
      }
    };
    this.__preparedStmtOfUpdateGroupPrio = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE LoadableItem SET groupPrio = ? WHERE groupId = ?";
      }
    };
    this.__preparedStmtOfUpdateContentLength = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE LoadableItem SET contentLength = ? WHERE groupId = ? AND itemId=?";
      }
    };
  }

  @Override
  public long insert(final LoadableItem obj) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With INSERT OR IGNORE a skipped row gives -1 instead of a row id.
      long _result = __insertionAdapterOfLoadableItem.insertAndReturnId(obj);
      // Marked successful only after the write returned; if it threw, endTransaction in finally
      // rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends LoadableItem> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction and the ids come back in list order; for [a, b] where a
      // conflicts with an existing row the result is [-1, id of b].
      List<Long> _result = __insertionAdapterOfLoadableItem.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LoadableItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped, so deleting an absent item is
      // silently a no-op.
      __deletionAdapterOfLoadableItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LoadableItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLoadableItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends LoadableItem> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so if one aborts, none of the list's changes are kept.
      __updateAdapterOfLoadableItem.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LoadableItem obj) {
    // No suspending-transaction check here; the superclass logic runs between begin and end of
    // this transaction, so it is committed only if it returns without throwing.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends LoadableItem> items) {
    __db.beginTransaction();
    try {
      // Same wrapping for the list form: one transaction covers the whole call.
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePaused(final String groupId, final boolean isPaused) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool and bound before the transaction starts; release
    // in finally returns it even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePaused.acquire();
    final int _tmp_1 = isPaused ? 1 : 0;
    _stmt.bindLong(1, _tmp_1);
    // A null groupId binds NULL, which matches no row, so the update changes nothing.
    if (groupId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, groupId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is not returned; a group with no items is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePaused.release(_stmt);
    }
  }

  @Override
  public void updateGroupPrio(final String groupId, final int groupPrio) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupPrio.acquire();
    // groupPrio is widened from int to the long SQLite binding.
    _stmt.bindLong(1, groupPrio);
    if (groupId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupPrio.release(_stmt);
    }
  }

  @Override
  public void updateContentLength(final String groupId, final String itemId, final long size) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentLength.acquire();
    // Example: updateContentLength("g1", "i7", 2048) binds 2048, "g1", "i7" and sets contentLength
    // only on the row with both of those keys.
    _stmt.bindLong(1, size);
    if (groupId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, groupId);
    }
    if (itemId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContentLength.release(_stmt);
    }
  }

  // Reports an empty list: every field maps straight to a string, integer or floating-point
  // column, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
