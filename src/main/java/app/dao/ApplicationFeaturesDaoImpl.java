/*
 * Stores and reads ApplicationFeatures rows, each a parentId key plus five nullable Boolean flags,
 * in a Room database. The constructor builds insert, delete and update adapters once. Each write
 * runs one of them inside its own transaction, which rolls back if the adapter throws. Flags
 * travel as nullable integers: null stays NULL, true becomes 1 and false 0, and any non-zero value
 * reads back as true. getApplicationFeatures maps at most one row back into an entity, and
 * insertOrUpdate wraps the inherited logic in a single transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationFeaturesDaoImpl extends ApplicationFeaturesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApplicationFeatures> __insertionAdapterOfApplicationFeatures;

  private final EntityDeletionOrUpdateAdapter<ApplicationFeatures> __deletionAdapterOfApplicationFeatures;

  private final EntityDeletionOrUpdateAdapter<ApplicationFeatures> __updateAdapterOfApplicationFeatures;

  public ApplicationFeaturesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApplicationFeatures = new EntityInsertionAdapter<ApplicationFeatures>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves a row with the same parentId unchanged and turns the insert into a
        // silent no-op for it.
        return "INSERT OR IGNORE INTO `ApplicationFeatures` (`parentId`,`powerSearchEnabled`,`shareLinkEnabled`,`voucherEnabled`,`nativeIAPEnabled`,`jalsaNoViewEnabled`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationFeatures value) {
        // Parameter positions must match the column list above: 1 is parentId, and 2 to 6 are the
        // flags in the order written. Reordering either side puts values into the wrong columns.
        if (value.getParentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParentId());
        }
        final Integer _tmp;
        // The three-way mapping keeps "unknown" apart from "off": null binds NULL, TRUE binds 1
        // and FALSE binds 0.
        _tmp = value.isPowerSearchEnabled() == null ? null : (value.isPowerSearchEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.isShareLinkEnabled() == null ? null : (value.isShareLinkEnabled() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.isVoucherEnabled() == null ? null : (value.isVoucherEnabled() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.isNativeIAPEnabled() == null ? null : (value.isNativeIAPEnabled() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.isJalsaNoViewEnabled() == null ? null : (value.isJalsaNoViewEnabled() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfApplicationFeatures = new EntityDeletionOrUpdateAdapter<ApplicationFeatures>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ApplicationFeatures` WHERE `parentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationFeatures value) {
        // A null parentId binds NULL, which no `parentId = ?` comparison matches, so nothing is
        // deleted.
        if (value.getParentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParentId());
        }
      }
    };
    this.__updateAdapterOfApplicationFeatures = new EntityDeletionOrUpdateAdapter<ApplicationFeatures>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ApplicationFeatures` SET `parentId` = ?,`powerSearchEnabled` = ?,`shareLinkEnabled` = ?,`voucherEnabled` = ?,`nativeIAPEnabled` = ?,`jalsaNoViewEnabled` = ? WHERE `parentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationFeatures value) {
        if (value.getParentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParentId());
        }
        final Integer _tmp;
        _tmp = value.isPowerSearchEnabled() == null ? null : (value.isPowerSearchEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.isShareLinkEnabled() == null ? null : (value.isShareLinkEnabled() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.isVoucherEnabled() == null ? null : (value.isVoucherEnabled() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.isNativeIAPEnabled() == null ? null : (value.isNativeIAPEnabled() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.isJalsaNoViewEnabled() == null ? null : (value.isJalsaNoViewEnabled() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        // Parameter 7 is the WHERE key and repeats parentId, so the row is found by the entity's
        // own key and the SET writes that same key back.
        if (value.getParentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getParentId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<? extends ApplicationFeatures> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields one row id per element in list order, with -1 wherever IGNORE skipped an existing
      // parentId.
      List<Long> _result = __insertionAdapterOfApplicationFeatures.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ApplicationFeatures> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements update inside this one transaction, so an exception on any of them leaves the
      // success mark unset and endTransaction rolls back the earlier ones too.
      __updateAdapterOfApplicationFeatures.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ApplicationFeatures getApplicationFeatures() {
    // There is no ORDER BY, so when several rows are stored, SQLite decides which one comes back.
    final String _sql = "SELECT * FROM ApplicationFeatures LIMIT 1";
    // The query has zero bind arguments. The pooled statement is released in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so the order of the SELECT * columns does not matter; a
      // column absent from the result throws here.
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPowerSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "powerSearchEnabled");
      final int _cursorIndexOfShareLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "shareLinkEnabled");
      final int _cursorIndexOfVoucherEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherEnabled");
      final int _cursorIndexOfNativeIAPEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeIAPEnabled");
      final int _cursorIndexOfJalsaNoViewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jalsaNoViewEnabled");
      final ApplicationFeatures _result;
      // On an empty table the mapping is skipped and the method returns null, so callers must
      // handle a null result.
      if(_cursor.moveToFirst()) {
        final Long _tmpParentId;
        // The column is checked with isNull first so that a stored NULL stays a null Long rather
        // than whatever getLong would give.
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        }
        final Boolean _tmpPowerSearchEnabled;
        final Integer _tmp;
        // Each flag is read in two steps. NULL becomes null; otherwise the integer becomes a
        // Boolean by != 0. A stored 1 gives true, 0 gives false, and a stray 5 also gives true.
        if (_cursor.isNull(_cursorIndexOfPowerSearchEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPowerSearchEnabled);
        }
        if (_tmp == null) {
          _tmpPowerSearchEnabled = null;
        } else {
          _tmpPowerSearchEnabled = _tmp != 0;
        }
        final Boolean _tmpShareLinkEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfShareLinkEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfShareLinkEnabled);
        }
        if (_tmp_1 == null) {
          _tmpShareLinkEnabled = null;
        } else {
          _tmpShareLinkEnabled = _tmp_1 != 0;
        }
        final Boolean _tmpVoucherEnabled;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVoucherEnabled)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVoucherEnabled);
        }
        if (_tmp_2 == null) {
          _tmpVoucherEnabled = null;
        } else {
          _tmpVoucherEnabled = _tmp_2 != 0;
        }
        final Boolean _tmpNativeIAPEnabled;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNativeIAPEnabled)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNativeIAPEnabled);
        }
        if (_tmp_3 == null) {
          _tmpNativeIAPEnabled = null;
        } else {
          _tmpNativeIAPEnabled = _tmp_3 != 0;
        }
        final Boolean _tmpJalsaNoViewEnabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJalsaNoViewEnabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfJalsaNoViewEnabled);
        }
        if (_tmp_4 == null) {
          _tmpJalsaNoViewEnabled = null;
        } else {
          _tmpJalsaNoViewEnabled = _tmp_4 != 0;
        }
        // The arguments follow the entity's column order: parentId, then the five flags as bound
        // on insert.
        _result = new ApplicationFeatures(_tmpParentId,_tmpPowerSearchEnabled,_tmpShareLinkEnabled,_tmpVoucherEnabled,_tmpNativeIAPEnabled,_tmpJalsaNoViewEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs even when a column lookup throws, so the cursor and the pooled statement are
      // never left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final ApplicationFeatures element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when IGNORE skipped an existing parentId.
      long _result = __insertionAdapterOfApplicationFeatures.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ApplicationFeatures element) {
    // super.insertOrUpdate runs inside this transaction, so its writes commit or roll back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ApplicationFeatures element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is dropped; updating a parentId that is not stored
      // changes nothing and does not throw.
      __updateAdapterOfApplicationFeatures.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because parentId binds as a long and the flags as integers, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final ApplicationFeatures element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched by parentId alone; the flag values of the element play no part in the
      // delete.
      __deletionAdapterOfApplicationFeatures.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
