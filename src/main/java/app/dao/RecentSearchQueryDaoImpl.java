/*
 * Keeps recent search strings in a Room table whose single column, query, is also the key that
 * update and delete match on. Each write runs one prepared adapter inside its own transaction. The
 * transaction commits when the adapter returns and rolls back when it throws.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.RecentSearchQuery;

import java.util.Collections;
import java.util.List;

public final class RecentSearchQueryDaoImpl extends RecentSearchQueryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentSearchQuery> __insertionAdapterOfRecentSearchQuery;

  private final EntityDeletionOrUpdateAdapter<RecentSearchQuery> __deletionAdapterOfRecentSearchQuery;

  private final EntityDeletionOrUpdateAdapter<RecentSearchQuery> __updateAdapterOfRecentSearchQuery;

  public RecentSearchQueryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentSearchQuery = new EntityInsertionAdapter<RecentSearchQuery>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a repeated query into a no-op rather than a constraint error, and the
        // returned id is -1 for it.
        return "INSERT OR IGNORE INTO `RecentSearchQuery` (`query`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearchQuery value) {
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
      }
    };
    this.__deletionAdapterOfRecentSearchQuery = new EntityDeletionOrUpdateAdapter<RecentSearchQuery>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecentSearchQuery` WHERE `query` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearchQuery value) {
        // The row is removed only on an exact text match; a null query binds NULL, which matches
        // no row.
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
      }
    };
    this.__updateAdapterOfRecentSearchQuery = new EntityDeletionOrUpdateAdapter<RecentSearchQuery>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RecentSearchQuery` SET `query` = ? WHERE `query` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearchQuery value) {
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
        // Both placeholders get the same text, so the update finds the row by its own query and
        // writes that same value back.
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<? extends RecentSearchQuery> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in list order, with -1 for each query that was already stored.
      List<Long> _result = __insertionAdapterOfRecentSearchQuery.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends RecentSearchQuery> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element updates inside this one transaction, so an exception on any of them rolls
      // back the whole call.
      __updateAdapterOfRecentSearchQuery.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final RecentSearchQuery element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the query already exists.
      long _result = __insertionAdapterOfRecentSearchQuery.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecentSearchQuery element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentSearchQuery.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because the only column binds as a plain String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final RecentSearchQuery element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentSearchQuery.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
