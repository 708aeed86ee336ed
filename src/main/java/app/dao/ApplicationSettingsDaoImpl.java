/*
 * Maps ApplicationSettings objects to rows of the ApplicationSettings table through Room. Three
 * adapters built in the constructor hold the insert, delete and update SQL, and each copies the
 * object's fields into numbered placeholders. The public write methods run those adapters inside a
 * database transaction. Reads go the other way: the first row of a query is turned back into an
 * ApplicationSettings, using the same DateConverters instance for the two date columns. Every
 * write follows begin, work, mark successful, end, so an exception before the success mark leaves
 * the transaction to roll back when it ends.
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

import app.converters.DateConverters;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ApplicationSettingsDaoImpl extends ApplicationSettingsDao {
  /**
   * Database that owns every transaction and statement in this class; all three adapters are bound
   * to it.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR IGNORE, so a row that would violate a table constraint is skipped instead of
   * failing the call, and the insert methods then receive -1 for it.
   */
  private final EntityInsertionAdapter<ApplicationSettings> __insertionAdapterOfApplicationSettings;

  /**
   * Deletes by the `id` column only; no other field of the passed object is read.
   */
  private final EntityDeletionOrUpdateAdapter<ApplicationSettings> __deletionAdapterOfApplicationSettings;

  /**
   * Rewrites every column of the row whose `id` matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<ApplicationSettings> __updateAdapterOfApplicationSettings;

  /**
   * One converter instance serves both date fields, in the bind code and when reading rows back,
   * so a Date and its stored Long always go through the same pair of methods.
   */
  private final DateConverters __dateConverters = new DateConverters();

  /**
   * In each adapter, the column order inside createQuery must match the placeholder indexes used
   * in its bind method, or values land in the wrong columns.
   */
  public ApplicationSettingsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApplicationSettings = new EntityInsertionAdapter<ApplicationSettings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ApplicationSettings` (`id`,`availableSince`,`availablePeriod`,`deviceLogUrl`,`deviceLogUsername`,`deviceLogPassword`,`emergencyStatusUrl`,`emergencyStatusUsername`,`emergencyStatusPassword`,`powerSearchAvailableSince`,`serverVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ApplicationSettings value) {
        // A null id is bound as NULL; calling bindLong on it would unbox null and throw a
        // NullPointerException.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        // Dates are first turned into a Long by the converter; a null result is stored as NULL
        // rather than a number.
        final Long _tmp = __dateConverters.toTimestamp(value.getAvailableSince());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // The Integer period is widened to long for binding, so every int value fits without loss.
        if (value.getAvailablePeriod() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getAvailablePeriod());
        }
        if (value.getDeviceLogUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDeviceLogUrl());
        }
        if (value.getDeviceLogUsername() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDeviceLogUsername());
        }
        if (value.getDeviceLogPassword() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDeviceLogPassword());
        }
        if (value.getEmergencyStatusUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEmergencyStatusUrl());
        }
        if (value.getEmergencyStatusUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEmergencyStatusUsername());
        }
        if (value.getEmergencyStatusPassword() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getEmergencyStatusPassword());
        }
        final Long _tmp_1 = __dateConverters.toTimestamp(value.getPowerSearchAvailableSince());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        if (value.getServerVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getServerVersion());
        }
      }
    };
    // A null id binds NULL, and `id` = NULL is never true in SQL, so such an object deletes
    // nothing and raises no error.
    this.__deletionAdapterOfApplicationSettings = new EntityDeletionOrUpdateAdapter<ApplicationSettings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ApplicationSettings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ApplicationSettings value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfApplicationSettings = new EntityDeletionOrUpdateAdapter<ApplicationSettings>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw, so the calling method leaves its
        // transaction without the success mark and the change rolls back.
        return "UPDATE OR ABORT `ApplicationSettings` SET `id` = ?,`availableSince` = ?,`availablePeriod` = ?,`deviceLogUrl` = ?,`deviceLogUsername` = ?,`deviceLogPassword` = ?,`emergencyStatusUrl` = ?,`emergencyStatusUsername` = ?,`emergencyStatusPassword` = ?,`powerSearchAvailableSince` = ?,`serverVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ApplicationSettings value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        final Long _tmp = __dateConverters.toTimestamp(value.getAvailableSince());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (value.getAvailablePeriod() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getAvailablePeriod());
        }
        if (value.getDeviceLogUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDeviceLogUrl());
        }
        if (value.getDeviceLogUsername() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDeviceLogUsername());
        }
        if (value.getDeviceLogPassword() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDeviceLogPassword());
        }
        if (value.getEmergencyStatusUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEmergencyStatusUrl());
        }
        if (value.getEmergencyStatusUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEmergencyStatusUsername());
        }
        if (value.getEmergencyStatusPassword() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getEmergencyStatusPassword());
        }
        final Long _tmp_1 = __dateConverters.toTimestamp(value.getPowerSearchAvailableSince());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        if (value.getServerVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getServerVersion());
        }
        // Placeholder 12 feeds the WHERE clause with the same id bound to placeholder 1, so an
        // update never changes a row's key; a null id matches no row and updates nothing.
        if (value.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because the converter this class uses is created directly in its own
   * field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends ApplicationSettings> objects) {
    // Returns one result per object in list order: the new row id, or -1 where INSERT OR IGNORE
    // skipped the object. For example, two objects where the second breaks a constraint give [new
    // row id, -1].
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an exception partway through rolls back
      // the rows inserted before it.
      List<Long> _result = __insertionAdapterOfApplicationSettings.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ApplicationSettings> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the count of changed rows, which this method discards; objects that
      // match no row are passed over silently.
      __updateAdapterOfApplicationSettings.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ApplicationSettings getApplicationSettings() {
    // LIMIT 1 without ORDER BY means that, if the table holds several rows, the query does not fix
    // which one comes back.
    final String _sql = "SELECT * FROM ApplicationSettings LIMIT 1";
    // Takes a query object from Room's pool with zero arguments; it must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws here
      // instead of returning wrong data later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAvailableSince = CursorUtil.getColumnIndexOrThrow(_cursor, "availableSince");
      final int _cursorIndexOfAvailablePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "availablePeriod");
      final int _cursorIndexOfDeviceLogUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLogUrl");
      final int _cursorIndexOfDeviceLogUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLogUsername");
      final int _cursorIndexOfDeviceLogPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLogPassword");
      final int _cursorIndexOfEmergencyStatusUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyStatusUrl");
      final int _cursorIndexOfEmergencyStatusUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyStatusUsername");
      final int _cursorIndexOfEmergencyStatusPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyStatusPassword");
      final int _cursorIndexOfPowerSearchAvailableSince = CursorUtil.getColumnIndexOrThrow(_cursor, "powerSearchAvailableSince");
      final int _cursorIndexOfServerVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "serverVersion");
      final ApplicationSettings _result;
      // An empty table leaves moveToFirst false, and the method returns null instead of an object.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Date _tmpAvailableSince;
        final Long _tmp;
        // The isNull check comes first because getLong reads a NULL column as 0; without it a
        // missing date would turn into a converted zero instead of null.
        if (_cursor.isNull(_cursorIndexOfAvailableSince)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAvailableSince);
        }
        _tmpAvailableSince = __dateConverters.toDate(_tmp);
        final Integer _tmpAvailablePeriod;
        if (_cursor.isNull(_cursorIndexOfAvailablePeriod)) {
          _tmpAvailablePeriod = null;
        } else {
          // getInt reads the stored value as an int, matching the Integer field it fills.
          _tmpAvailablePeriod = _cursor.getInt(_cursorIndexOfAvailablePeriod);
        }
        final String _tmpDeviceLogUrl;
        if (_cursor.isNull(_cursorIndexOfDeviceLogUrl)) {
          _tmpDeviceLogUrl = null;
        } else {
          _tmpDeviceLogUrl = _cursor.getString(_cursorIndexOfDeviceLogUrl);
        }
        final String _tmpDeviceLogUsername;
        if (_cursor.isNull(_cursorIndexOfDeviceLogUsername)) {
          _tmpDeviceLogUsername = null;
        } else {
          _tmpDeviceLogUsername = _cursor.getString(_cursorIndexOfDeviceLogUsername);
        }
        final String _tmpDeviceLogPassword;
        if (_cursor.isNull(_cursorIndexOfDeviceLogPassword)) {
          _tmpDeviceLogPassword = null;
        } else {
          _tmpDeviceLogPassword = _cursor.getString(_cursorIndexOfDeviceLogPassword);
        }
        final String _tmpEmergencyStatusUrl;
        if (_cursor.isNull(_cursorIndexOfEmergencyStatusUrl)) {
          _tmpEmergencyStatusUrl = null;
        } else {
          _tmpEmergencyStatusUrl = _cursor.getString(_cursorIndexOfEmergencyStatusUrl);
        }
        final String _tmpEmergencyStatusUsername;
        if (_cursor.isNull(_cursorIndexOfEmergencyStatusUsername)) {
          _tmpEmergencyStatusUsername = null;
        } else {
          _tmpEmergencyStatusUsername = _cursor.getString(_cursorIndexOfEmergencyStatusUsername);
        }
        final String _tmpEmergencyStatusPassword;
        if (_cursor.isNull(_cursorIndexOfEmergencyStatusPassword)) {
          _tmpEmergencyStatusPassword = null;
        } else {
          _tmpEmergencyStatusPassword = _cursor.getString(_cursorIndexOfEmergencyStatusPassword);
        }
        final Date _tmpPowerSearchAvailableSince;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPowerSearchAvailableSince)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfPowerSearchAvailableSince);
        }
        _tmpPowerSearchAvailableSince = __dateConverters.toDate(_tmp_1);
        final Integer _tmpServerVersion;
        if (_cursor.isNull(_cursorIndexOfServerVersion)) {
          _tmpServerVersion = null;
        } else {
          _tmpServerVersion = _cursor.getInt(_cursorIndexOfServerVersion);
        }
        // Arguments are positional and must follow the constructor's parameter order; swapping two
        // same-typed strings, such as the username and password ones, would compile and silently
        // mix them up.
        _result = new ApplicationSettings(_tmpId,_tmpAvailableSince,_tmpAvailablePeriod,_tmpDeviceLogUrl,_tmpDeviceLogUsername,_tmpDeviceLogPassword,_tmpEmergencyStatusUrl,_tmpEmergencyStatusUsername,_tmpEmergencyStatusPassword,_tmpPowerSearchAvailableSince,_tmpServerVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both run even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final ApplicationSettings regionGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when INSERT OR IGNORE skipped the object.
      long _result = __insertionAdapterOfApplicationSettings.insertAndReturnId(regionGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ApplicationSettings regionGroup) {
    // Wraps the base-class logic in a transaction, so any statements it runs commit or roll back
    // together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(regionGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ApplicationSettings applicationSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An object whose id matches no row changes nothing and raises no error.
      __updateAdapterOfApplicationSettings.handle(applicationSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ApplicationSettings element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with the object's id; an unmatched id removes nothing.
      __deletionAdapterOfApplicationSettings.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
