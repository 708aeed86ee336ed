/*
 * Persists ContentGroup rows keyed by the string groupId through Room. The constructor builds
 * insert-or-ignore, delete and update adapters, plus one reusable delete-by-groupId statement, all
 * on the same RoomDatabase. Every write method runs inside its own transaction, which commits only
 * when the work returns without throwing. deleteByGroupId differs from delete by taking just the
 * id. insertOrUpdate runs the superclass logic under a transaction opened here.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import content.ContentGroup;

import java.util.Collections;
import java.util.List;

public final class ContentGroupDaoImpl extends ContentGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContentGroup> __insertionAdapterOfContentGroup;

  private final EntityDeletionOrUpdateAdapter<ContentGroup> __deletionAdapterOfContentGroup;

  private final EntityDeletionOrUpdateAdapter<ContentGroup> __updateAdapterOfContentGroup;

  /**
   * Compiled once and reused. acquire hands out the cached statement when it is not in use, and
   * release must follow every acquire so the statement can be taken again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  public ContentGroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentGroup = new EntityInsertionAdapter<ContentGroup>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row whose groupId already exists without raising an error, leaving the
        // stored row unchanged.
        return "INSERT OR IGNORE INTO `ContentGroup` (`groupId`,`totalBytes`,`pubDate`,`mutation`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentGroup value) {
        // Each field is nullable on the Java side, so a null binds NULL. totalBytes is a boxed
        // Long bound as an integer, and the rest are strings, in placeholder order 1 to 4.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getTotalBytes() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTotalBytes());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPubDate());
        }
        if (value.getMutation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMutation());
        }
      }
    };
    this.__deletionAdapterOfContentGroup = new EntityDeletionOrUpdateAdapter<ContentGroup>(__db) {
      @Override
      public String createQuery() {
        // Matches by groupId alone. A null groupId binds NULL, which matches no row.
        return "DELETE FROM `ContentGroup` WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentGroup value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfContentGroup = new EntityDeletionOrUpdateAdapter<ContentGroup>(__db) {
      @Override
      public String createQuery() {
        // groupId fills both the first SET slot and the WHERE slot 5 from the same object, so an
        // update never changes a row's key. For example, group "g1" with totalBytes 2048 runs SET
        // groupId='g1', totalBytes=2048, … WHERE groupId='g1'.
        return "UPDATE OR ABORT `ContentGroup` SET `groupId` = ?,`totalBytes` = ?,`pubDate` = ?,`mutation` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentGroup value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getTotalBytes() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTotalBytes());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPubDate());
        }
        if (value.getMutation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMutation());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupId());
        }
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContentGroup WHERE groupId = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String or a Long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends ContentGroup> contentGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element in order, with -1 for each row skipped by INSERT OR IGNORE.
      // One transaction covers the batch, so a thrown error discards it all.
      List<Long> _result = __insertionAdapterOfContentGroup.insertAndReturnIdsList(contentGroups);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ContentGroup> contentGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContentGroup.handleMultiple(contentGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroupId(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. Binding slot 1 replaces the value left on the
    // shared statement by any earlier call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    int _argIndex = 1;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded. An unknown or null groupId removes nothing and
      // does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally block, so the shared statement is freed
      // even when the delete throws.
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  @Override
  public long insert(final ContentGroup contentGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when a row with this groupId already existed.
      long _result = __insertionAdapterOfContentGroup.insertAndReturnId(contentGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ContentGroup contentGroup) {
    __db.beginTransaction();
    try {
      // The superclass logic runs inside this transaction. Its statements therefore commit
      // together only if it returns normally, and are rolled back if it throws.
      super.insertOrUpdate(contentGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ContentGroup contentGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so updating a groupId that has no row changes nothing
      // silently.
      __updateAdapterOfContentGroup.handle(contentGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContentGroup element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only groupId is read from the passed object, so an instance carrying just the id is enough
      // to delete its row.
      __deletionAdapterOfContentGroup.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
