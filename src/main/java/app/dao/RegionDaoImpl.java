/*
 * Stores Region objects in the Region table through Room, matching rows by the shortCut string and
 * storing the defaultRegion and selected flags as 0/1 integers. Entity adapters built in the
 * constructor insert, update and delete whole objects. Three shared statements handle bulk
 * changes: clearing every selection, marking one region selected, and emptying the table. Every
 * write runs inside a transaction that rolls back if an exception escapes before it is marked
 * successful. The two reads each return the first row whose flag is set, or null.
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

import at.apa.pdfwlclient.data.model.api.Region;

import java.util.Collections;
import java.util.List;

public final class RegionDaoImpl extends RegionDao {
  private final RoomDatabase database;

  /**
   * Runs INSERT OR IGNORE, so a row that would violate a constraint is skipped and reported as -1
   * instead of throwing.
   */
  private final EntityInsertionAdapter<Region> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Region> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Region> updateAdapter;

  /**
   * Reused statement that sets selected back to 0 on every row where it is 1.
   */
  private final SharedSQLiteStatement clearSelectionStatement;

  /**
   * Reused statement that sets selected to 1 on rows with a given shortCut; it leaves other
   * selected rows untouched.
   */
  private final SharedSQLiteStatement setSelectedStatement;

  /**
   * Reused statement that removes every row of the table.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public RegionDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Region>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Region` (`shortCut`,`name`,`defaultRegion`,`selected`,`regionGroupShortcut`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Region value) {
        if (value.getShortCut() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getShortCut());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the read methods turn any nonzero
        // value back into true.
        _tmp = value.isDefaultRegion() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getRegionGroupShortcut() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getRegionGroupShortcut());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Region>(database) {
      @Override
      public String createQuery() {
        // A null shortCut binds NULL, which matches no row in SQL, so nothing is deleted.
        return "DELETE FROM `Region` WHERE `shortCut` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Region value) {
        if (value.getShortCut() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getShortCut());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Region>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw, so the enclosing transaction ends
        // without the success mark and rolls back.
        return "UPDATE OR ABORT `Region` SET `shortCut` = ?,`name` = ?,`defaultRegion` = ?,`selected` = ?,`regionGroupShortcut` = ? WHERE `shortCut` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Region value) {
        if (value.getShortCut() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getShortCut());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        final int _tmp;
        _tmp = value.isDefaultRegion() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getRegionGroupShortcut() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getRegionGroupShortcut());
        }
        // Placeholder 6 drives the WHERE clause with the same shortCut as placeholder 1, so update
        // never renames a row; changing a shortCut takes a delete plus an insert.
        if (value.getShortCut() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getShortCut());
        }
      }
    };
    this.clearSelectionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The lowercase table name reaches the same table, because SQLite matches table names
        // without regard to case.
        final String _query = "UPDATE region SET selected = 0 WHERE selected = 1";
        return _query;
      }
    };
    this.setSelectedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Because this statement clears no other row, calling clearSelection first keeps at most
        // one row selected.
        final String _query = "UPDATE region SET selected = 1 WHERE shortCut = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Region";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, since no type converter is involved in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends Region> regions) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns one id per region in list order, with -1 for each one skipped by INSERT OR IGNORE;
      // all of them share one transaction.
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(regions);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends Region> regions) {
    database.beginTransaction();
    try {
      // Runs the base-class logic in one transaction, so its statements succeed or roll back
      // together.
      super.insertOrUpdateAll(regions);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Region> regions) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The count of changed rows that handleMultiple returns is discarded; unmatched regions are
      // passed over silently.
      updateAdapter.handleMultiple(regions);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // it ends, so the next caller can reuse it even after an exception.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void clearSelection() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearSelectionStatement.acquire();
    database.beginTransaction();
    try {
      // Only rows currently at 1 are changed; if no row is selected, nothing changes and no error
      // is raised.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearSelectionStatement.release(_stmt);
    }
  }

  @Override
  public Region getDefaultRegion() {
    // LIMIT 1 with no ORDER BY means that, if several rows are flagged default, the query does not
    // fix which one is returned.
    final String _sql = "SELECT * FROM Region WHERE defaultRegion = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name before reading; a missing column throws at once.
      final int _cursorIndexOfShortCut = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCut");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefaultRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultRegion");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfRegionGroupShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "regionGroupShortcut");
      final Region _result;
      // With no matching row, moveToFirst is false and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpShortCut;
        if (_cursor.isNull(_cursorIndexOfShortCut)) {
          _tmpShortCut = null;
        } else {
          _tmpShortCut = _cursor.getString(_cursorIndexOfShortCut);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpDefaultRegion;
        final int _tmp;
        // The flags have no isNull check: a NULL reads as 0 and becomes false, and any nonzero
        // value, for example 2, becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfDefaultRegion);
        _tmpDefaultRegion = _tmp != 0;
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpRegionGroupShortcut;
        if (_cursor.isNull(_cursorIndexOfRegionGroupShortcut)) {
          _tmpRegionGroupShortcut = null;
        } else {
          _tmpRegionGroupShortcut = _cursor.getString(_cursorIndexOfRegionGroupShortcut);
        }
        // Arguments follow the constructor's parameter order; shortCut, name and
        // regionGroupShortcut are all strings, so a swap would compile unnoticed.
        _result = new Region(_tmpShortCut,_tmpName,_tmpDefaultRegion,_tmpSelected,_tmpRegionGroupShortcut);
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
  public Region getSelectedRegion() {
    // If selectByShortcut ran without a prior clearSelection, several rows may be selected, and
    // which one this query returns is not fixed.
    final String _sql = "SELECT * FROM Region WHERE selected = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfShortCut = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCut");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefaultRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultRegion");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfRegionGroupShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "regionGroupShortcut");
      final Region _result;
      if (_cursor.moveToFirst()) {
        final String _tmpShortCut;
        if (_cursor.isNull(_cursorIndexOfShortCut)) {
          _tmpShortCut = null;
        } else {
          _tmpShortCut = _cursor.getString(_cursorIndexOfShortCut);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpDefaultRegion;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultRegion);
        _tmpDefaultRegion = _tmp != 0;
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpRegionGroupShortcut;
        if (_cursor.isNull(_cursorIndexOfRegionGroupShortcut)) {
          _tmpRegionGroupShortcut = null;
        } else {
          _tmpRegionGroupShortcut = _cursor.getString(_cursorIndexOfRegionGroupShortcut);
        }
        _result = new Region(_tmpShortCut,_tmpName,_tmpDefaultRegion,_tmpSelected,_tmpRegionGroupShortcut);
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
  public void selectByShortcut(final String shortcut) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setSelectedStatement.acquire();
    // A null shortcut binds NULL, which matches no row, so the call selects nothing.
    if (shortcut == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, shortcut);
    }
    database.beginTransaction();
    try {
      // A shortcut that matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setSelectedStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final Region region) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the new row id, or -1 when INSERT OR IGNORE skipped the region.
      long _result = insertionAdapter.insertAndReturnId(region);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final Region region) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Rewrites the row with this region's shortCut; an unmatched shortCut changes nothing.
      updateAdapter.handle(region);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final Region element) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Removes the row with this region's shortCut, whatever its flags hold.
      deletionAdapter.handle(element);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
