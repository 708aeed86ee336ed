/*
 * Persists RegionGroup rows, keyed by their shortcut, through Room. The constructor prepares four
 * statements against the given database: insert, delete, update and clear-all. Each public method
 * runs one of them inside its own transaction. The transaction is marked successful only after the
 * statement returns, so an exception skips that step and endTransaction in the finally block rolls
 * the work back. The bulk insert-or-update logic comes from the superclass and is only wrapped in
 * a transaction here.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.api.RegionGroup;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RegionGroupDaoImpl extends RegionGroupDao {
  /**
   * Database that owns every statement below and provides the transactions each method opens.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a group whose shortcut already exists is left as it is rather than
   * replaced or raising an error.
   */
  private final EntityInsertionAdapter<RegionGroup> __insertionAdapterOfRegionGroup;

  private final EntityDeletionOrUpdateAdapter<RegionGroup> __deletionAdapterOfRegionGroup;

  private final EntityDeletionOrUpdateAdapter<RegionGroup> __updateAdapterOfRegionGroup;

  /**
   * Clears the whole table; acquired and released around each deleteAll call so the compiled
   * statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RegionGroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegionGroup = new EntityInsertionAdapter<RegionGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `RegionGroup` (`shortcut`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionGroup value) {
        // Null getter values are bound as SQL NULL instead of being passed to bindString.
        if (value.getShortcut() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortcut());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfRegionGroup = new EntityDeletionOrUpdateAdapter<RegionGroup>(__db) {
      @Override
      public String createQuery() {
        // Matches on shortcut alone, so the name on the passed object plays no part in which row
        // is removed.
        return "DELETE FROM `RegionGroup` WHERE `shortcut` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionGroup value) {
        if (value.getShortcut() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortcut());
        }
      }
    };
    this.__updateAdapterOfRegionGroup = new EntityDeletionOrUpdateAdapter<RegionGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RegionGroup` SET `shortcut` = ?,`name` = ? WHERE `shortcut` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionGroup value) {
        if (value.getShortcut() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortcut());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The same shortcut fills both the SET value and the WHERE key, so this update can change
        // only the name. For example, shortcut "a" with name "B" rewrites the name of the row
        // whose shortcut is "a", and a shortcut with no row changes nothing.
        if (value.getShortcut() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortcut());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RegionGroup";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because both bound columns are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends RegionGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input group, in list order, with the whole list inserted in this
      // single transaction.
      final List<Long> _result = __insertionAdapterOfRegionGroup.insertAndReturnIdsList(groups);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends RegionGroup> groups) {
    // Runs the superclass logic inside one transaction so all its inserts and updates commit or
    // roll back together.
    __db.beginTransaction();
    try {
      RegionGroupDaoImpl.super.insertOrUpdateAll(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends RegionGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the update statement to each group in turn within one transaction.
      __updateAdapterOfRegionGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public long insert(final RegionGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRegionGroup.insertAndReturnId(group);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RegionGroup regionGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRegionGroup.handle(regionGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RegionGroup element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRegionGroup.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
