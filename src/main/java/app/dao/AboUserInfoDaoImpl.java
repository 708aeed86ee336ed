/*
 * Stores AboUserInfo rows in a Room database through insert, delete and update adapters that the
 * constructor builds once and every call reuses. Each public write opens a transaction, runs one
 * adapter, marks the transaction successful and ends it in finally. If the adapter throws, the
 * success mark is skipped and endTransaction rolls the write back. Rows are keyed by userId, which
 * delete and update take from the entity itself.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.api.AboUserInfo;

import java.util.Collections;
import java.util.List;

public final class AboUserInfoDaoImpl extends AboUserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AboUserInfo> __insertionAdapterOfAboUserInfo;

  private final EntityDeletionOrUpdateAdapter<AboUserInfo> __deletionAdapterOfAboUserInfo;

  private final EntityDeletionOrUpdateAdapter<AboUserInfo> __updateAdapterOfAboUserInfo;

  public AboUserInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE makes inserting an already stored userId a no-op instead of a constraint error.
    this.__insertionAdapterOfAboUserInfo = new EntityInsertionAdapter<AboUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `AboUserInfo` (`userId`,`username`,`displayName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AboUserInfo value) {
        // Parameters are 1-based and follow the column list above: 1 userId, 2 username, 3
        // displayName; a null getter binds SQL NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
      }
    };
    this.__deletionAdapterOfAboUserInfo = new EntityDeletionOrUpdateAdapter<AboUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AboUserInfo` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AboUserInfo value) {
        // A null userId binds NULL, and `userId = NULL` is never true in SQL, so the DELETE then
        // removes nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfAboUserInfo = new EntityDeletionOrUpdateAdapter<AboUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AboUserInfo` SET `userId` = ?,`username` = ?,`displayName` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AboUserInfo value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        // Parameter 4 feeds the WHERE clause with the same userId as the SET, so the row is found
        // by the entity's own id. A conflict aborts the statement with an exception, which rolls
        // back the transaction.
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<? extends AboUserInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element in list order, with -1 where IGNORE skipped an existing
      // userId; two elements whose second repeats a stored id give [id, -1].
      List<Long> _result = __insertionAdapterOfAboUserInfo.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends AboUserInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is updated inside this one transaction, so an exception on any of them also
      // undoes the earlier ones.
      __updateAdapterOfAboUserInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final AboUserInfo element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAboUserInfo.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AboUserInfo element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAboUserInfo.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because every column binds as a plain String, so this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final AboUserInfo element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAboUserInfo.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
