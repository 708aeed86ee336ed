/*
 * Stores `Device` objects in a SQLite table named `Device`, and reads them back, through the
 * androidx Room runtime. The constructor builds three statement adapters: insert, delete by id,
 * and update by id. Each adapter's bind method copies the object's fields into numbered
 * parameters. Every write method wraps one adapter call, or the superclass logic, in a transaction
 * that commits only if no exception escapes, while getDevice reads one row back into a new Device.
 * Nullable Booleans are stored as 1, 0 or NULL, and Dates pass through the shared dateConverter as
 * Long timestamps in both directions. The column lists in the SQL, the bind positions and the
 * Device constructor call in getDevice must therefore stay in the same order.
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

import at.apa.pdfwlclient.data.model.api.Device;

import app.converters.DateConverters;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Supplies the persistence operations of DeviceDao against a single RoomDatabase; insertOrUpdate
 * reuses the superclass logic inside its own transaction.
 */
public final class DeviceRoomDao extends DeviceDao {
   /**
    * Owns the connection and the transactions. Every method except insertOrUpdate first calls
    * assertNotSuspendingTransaction before using it.
    */
   private final RoomDatabase database;

   /**
    * Shared by insert and insertAll. Because the SQL uses INSERT OR IGNORE, a row that breaks a
    * table constraint is skipped instead of raising an error, and its returned row id is -1.
    */
   private final EntityInsertionAdapter<Device> insertAdapter;

   /**
    * Used only by delete; it binds the id and nothing else.
    */
   private final EntityDeletionOrUpdateAdapter<Device> deleteAdapter;

   /**
    * Used by update and updateAll; it rewrites every column of the row whose id matches.
    */
   private final EntityDeletionOrUpdateAdapter<Device> updateAdapter;

   /**
    * One converter instance serves both binders (toTimestamp) and getDevice (toDate), so stored
    * and loaded dates use the same mapping.
    */
   private final DateConverters dateConverter = new DateConverters();

   public DeviceRoomDao(final RoomDatabase database) {
      this.database = database;
      // Given the database so it can prepare its statement once and reuse it across calls.
      this.insertAdapter = new EntityInsertionAdapter<Device>(database) {
         @Override
         public String createQuery() {
            // Fifteen placeholders, one per column, in the same order as the bind positions 1 to
            // 15 below; adding a column means changing both.
            return "INSERT OR IGNORE INTO `Device` (`id`,`aboId`,`isAdminDevice`,`isAlwaysAuthorized`,`clientVersion`,`isDeviceLog`,`deviceType`,`locale`,`pushToken`,`region`,`registrationTime`,`freedaysExpiredTime`,`osVersion`,`deviceModel`,`aboLoggedIn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Device value) {
            // The id goes to position 1; a null id is written as SQL NULL rather than causing an
            // error.
            final String _tmp;
            _tmp = value.getId();
            if (_tmp == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, _tmp);
            }
            final String _tmp_1;
            _tmp_1 = value.getAboId();
            if (_tmp_1 == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, _tmp_1);
            }
            final Integer _tmp_2;
            // Booleans have three states: null binds NULL, true binds 1 and false binds 0. For
            // example, isAdminDevice() == false stores 0 in the third column.
            if (value.isAdminDevice() == null) {
               _tmp_2 = null;
            } else {
               _tmp_2 = value.isAdminDevice() ? 1 : 0;
            }
            if (_tmp_2 == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, _tmp_2);
            }
            final Integer _tmp_3;
            if (value.isAlwaysAuthorized() == null) {
               _tmp_3 = null;
            } else {
               _tmp_3 = value.isAlwaysAuthorized() ? 1 : 0;
            }
            if (_tmp_3 == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, _tmp_3);
            }
            final String _tmp_4;
            _tmp_4 = value.getClientVersion();
            if (_tmp_4 == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, _tmp_4);
            }
            final Integer _tmp_5;
            if (value.isDeviceLog() == null) {
               _tmp_5 = null;
            } else {
               _tmp_5 = value.isDeviceLog() ? 1 : 0;
            }
            if (_tmp_5 == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, _tmp_5);
            }
            final String _tmp_6;
            _tmp_6 = value.getDeviceType();
            if (_tmp_6 == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, _tmp_6);
            }
            final String _tmp_7;
            _tmp_7 = value.getLocale();
            if (_tmp_7 == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, _tmp_7);
            }
            final String _tmp_8;
            _tmp_8 = value.getPushToken();
            if (_tmp_8 == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, _tmp_8);
            }
            final String _tmp_9;
            _tmp_9 = value.getRegion();
            if (_tmp_9 == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, _tmp_9);
            }
            final Long _tmp_10;
            // The Date is turned into a Long by toTimestamp, and a null result binds NULL, so a
            // missing registration time stays empty in the column.
            _tmp_10 = dateConverter.toTimestamp(value.getRegistrationTime());
            if (_tmp_10 == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, _tmp_10);
            }
            final Long _tmp_11;
            _tmp_11 = dateConverter.toTimestamp(value.getFreedaysExpiredTime());
            if (_tmp_11 == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, _tmp_11);
            }
            final String _tmp_12;
            _tmp_12 = value.getOsVersion();
            if (_tmp_12 == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, _tmp_12);
            }
            final String _tmp_13;
            _tmp_13 = value.getDeviceModel();
            if (_tmp_13 == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, _tmp_13);
            }
            final Integer _tmp_14;
            // aboLoggedIn is the last column, so it takes position 15 with the same 1, 0 or NULL
            // encoding.
            if (value.getAboLoggedIn() == null) {
               _tmp_14 = null;
            } else {
               _tmp_14 = value.getAboLoggedIn() ? 1 : 0;
            }
            if (_tmp_14 == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, _tmp_14);
            }
         }
      };
      // Matches rows by id alone, so the other fields of the object passed in have no effect on
      // which row is removed.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Device>(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM `Device` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Device value) {
            final String _tmp;
            _tmp = value.getId();
            if (_tmp == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, _tmp);
            }
         }
      };
      // The SET list has the same fifteen columns as the insert, plus one more placeholder for the
      // WHERE clause, 16 in all. OR ABORT makes a constraint violation fail the statement.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<Device>(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `Device` SET `id` = ?,`aboId` = ?,`isAdminDevice` = ?,`isAlwaysAuthorized` = ?,`clientVersion` = ?,`isDeviceLog` = ?,`deviceType` = ?,`locale` = ?,`pushToken` = ?,`region` = ?,`registrationTime` = ?,`freedaysExpiredTime` = ?,`osVersion` = ?,`deviceModel` = ?,`aboLoggedIn` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Device value) {
            // Positions 1 to 15 are filled exactly as in the insert binder, in the same column
            // order.
            final String _tmp;
            _tmp = value.getId();
            if (_tmp == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, _tmp);
            }
            final String _tmp_1;
            _tmp_1 = value.getAboId();
            if (_tmp_1 == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, _tmp_1);
            }
            final Integer _tmp_2;
            if (value.isAdminDevice() == null) {
               _tmp_2 = null;
            } else {
               _tmp_2 = value.isAdminDevice() ? 1 : 0;
            }
            if (_tmp_2 == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, _tmp_2);
            }
            final Integer _tmp_3;
            if (value.isAlwaysAuthorized() == null) {
               _tmp_3 = null;
            } else {
               _tmp_3 = value.isAlwaysAuthorized() ? 1 : 0;
            }
            if (_tmp_3 == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, _tmp_3);
            }
            final String _tmp_4;
            _tmp_4 = value.getClientVersion();
            if (_tmp_4 == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, _tmp_4);
            }
            final Integer _tmp_5;
            if (value.isDeviceLog() == null) {
               _tmp_5 = null;
            } else {
               _tmp_5 = value.isDeviceLog() ? 1 : 0;
            }
            if (_tmp_5 == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, _tmp_5);
            }
            final String _tmp_6;
            _tmp_6 = value.getDeviceType();
            if (_tmp_6 == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, _tmp_6);
            }
            final String _tmp_7;
            _tmp_7 = value.getLocale();
            if (_tmp_7 == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, _tmp_7);
            }
            final String _tmp_8;
            _tmp_8 = value.getPushToken();
            if (_tmp_8 == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, _tmp_8);
            }
            final String _tmp_9;
            _tmp_9 = value.getRegion();
            if (_tmp_9 == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, _tmp_9);
            }
            final Long _tmp_10;
            _tmp_10 = dateConverter.toTimestamp(value.getRegistrationTime());
            if (_tmp_10 == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, _tmp_10);
            }
            final Long _tmp_11;
            _tmp_11 = dateConverter.toTimestamp(value.getFreedaysExpiredTime());
            if (_tmp_11 == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, _tmp_11);
            }
            final String _tmp_12;
            _tmp_12 = value.getOsVersion();
            if (_tmp_12 == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, _tmp_12);
            }
            final String _tmp_13;
            _tmp_13 = value.getDeviceModel();
            if (_tmp_13 == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, _tmp_13);
            }
            final Integer _tmp_14;
            if (value.getAboLoggedIn() == null) {
               _tmp_14 = null;
            } else {
               _tmp_14 = value.getAboLoggedIn() ? 1 : 0;
            }
            if (_tmp_14 == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, _tmp_14);
            }
            // Position 16 binds the object's own id for `WHERE id = ?`, so the matched row keeps
            // the id it already has. For example, a Device with id "a" rewrites row "a" only. A
            // null id binds NULL, and `id = NULL` matches no row, so nothing changes.
            final String _tmp_15;
            _tmp_15 = value.getId();
            if (_tmp_15 == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, _tmp_15);
            }
         }
      };
      // The push-token statement is built but not kept
      new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE Device SET pushToken = ? WHERE id = ?";
            return _query;
         }
      };
   }

   /**
    * Returns an empty list because the date conversion is done through the dateConverter field,
    * not through external converter classes.
    */
   public static List<Class<?>> requiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Inserts every row inside one transaction. The result holds one row id per input element, in
    * input order, with -1 for each row skipped by OR IGNORE. An exception rolls back all rows, not
    * just the failing one.
    */
   @Override
   public List<Long> insertAll(final List<? extends Device> rowList) {
      // Throws if the current thread is inside a suspending Room transaction, which this blocking
      // call must not join.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         List<Long> _result = this.insertAdapter.insertAndReturnIdsList(rowList);
         // Reached only when the insert returned normally. Without this mark, the endTransaction
         // in the finally block rolls the transaction back.
         this.database.setTransactionSuccessful();
         return _result;
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Runs the update statement once per element inside one transaction. Elements whose id matches
    * no row change nothing. An aborting constraint failure on any element rolls back every earlier
    * update in the batch.
    */
   @Override
   public void updateAll(final List<? extends Device> rowList) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         this.updateAdapter.handleMultiple(rowList);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Returns the first row SQLite yields, or null when the table is empty. There is no ORDER BY,
    * so if more than one row exists, which one comes back is not fixed.
    */
   @Override
   public Device getDevice() {
      final String _sql = "SELECT * FROM Device LIMIT 1";
      // The query takes zero arguments. The pooled statement must be released after use, which the
      // finally block does.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      // Runs outside any explicit transaction, with no cancellation signal; false asks for the
      // cursor as SQLite returns it.
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // All column indexes are looked up before any row is read. A column missing from the
        // result throws at once instead of producing a half-filled Device.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAboId = CursorUtil.getColumnIndexOrThrow(_cursor, "aboId");
        final int _cursorIndexOfIsAdminDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdminDevice");
        final int _cursorIndexOfIsAlwaysAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlwaysAuthorized");
        final int _cursorIndexOfClientVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "clientVersion");
        final int _cursorIndexOfIsDeviceLog = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceLog");
        final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
        final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
        final int _cursorIndexOfRegistrationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationTime");
        final int _cursorIndexOfFreedaysExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "freedaysExpiredTime");
        final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfAboLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "aboLoggedIn");
        final Device _result;
        // moveToFirst is false on an empty result, which leads to the null return.
        if(_cursor.moveToFirst()) {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpAboId;
          if (_cursor.isNull(_cursorIndexOfAboId)) {
            _tmpAboId = null;
          } else {
            _tmpAboId = _cursor.getString(_cursorIndexOfAboId);
          }
          final Boolean _tmpIsAdminDevice;
          // Reading reverses the Boolean encoding: NULL gives null, 0 gives false, and any other
          // integer, such as 1 or 2, gives true.
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsAdminDevice)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsAdminDevice);
          }
          if(_tmp == null) {
            _tmpIsAdminDevice = null;
          } else {
            _tmpIsAdminDevice = _tmp != 0;
          }
          final Boolean _tmpIsAlwaysAuthorized;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsAlwaysAuthorized)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlwaysAuthorized);
          }
          if(_tmp_1 == null) {
            _tmpIsAlwaysAuthorized = null;
          } else {
            _tmpIsAlwaysAuthorized = _tmp_1 != 0;
          }
          final String _tmpClientVersion;
          if (_cursor.isNull(_cursorIndexOfClientVersion)) {
            _tmpClientVersion = null;
          } else {
            _tmpClientVersion = _cursor.getString(_cursorIndexOfClientVersion);
          }
          final Boolean _tmpIsDeviceLog;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIsDeviceLog)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeviceLog);
          }
          if(_tmp_2 == null) {
            _tmpIsDeviceLog = null;
          } else {
            _tmpIsDeviceLog = _tmp_2 != 0;
          }
          final String _tmpDeviceType;
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
          }
          final String _tmpLocale;
          if (_cursor.isNull(_cursorIndexOfLocale)) {
            _tmpLocale = null;
          } else {
            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          }
          final String _tmpPushToken;
          if (_cursor.isNull(_cursorIndexOfPushToken)) {
            _tmpPushToken = null;
          } else {
            _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
          }
          final String _tmpRegion;
          if (_cursor.isNull(_cursorIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
          }
          final Date _tmpRegistrationTime;
          // A NULL timestamp is passed to toDate as a null Long, and whatever toDate returns is
          // stored as the registration time.
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRegistrationTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfRegistrationTime);
          }
          _tmpRegistrationTime = dateConverter.toDate(_tmp_3);
          final Date _tmpFreedaysExpiredTime;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFreedaysExpiredTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfFreedaysExpiredTime);
          }
          _tmpFreedaysExpiredTime = dateConverter.toDate(_tmp_4);
          final String _tmpOsVersion;
          if (_cursor.isNull(_cursorIndexOfOsVersion)) {
            _tmpOsVersion = null;
          } else {
            _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
          }
          final String _tmpDeviceModel;
          if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
          }
          final Boolean _tmpAboLoggedIn;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfAboLoggedIn)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfAboLoggedIn);
          }
          if(_tmp_5 == null) {
            _tmpAboLoggedIn = null;
          } else {
            _tmpAboLoggedIn = _tmp_5 != 0;
          }
          // The arguments are positional and must follow the Device constructor's parameter order;
          // swapping two Strings here would compile but load them into the wrong fields.
          _result = new Device(_tmpId,_tmpAboId,_tmpIsAdminDevice,_tmpIsAlwaysAuthorized,_tmpClientVersion,_tmpIsDeviceLog,_tmpDeviceType,_tmpLocale,_tmpPushToken,_tmpRegion,_tmpRegistrationTime,_tmpFreedaysExpiredTime,_tmpOsVersion,_tmpDeviceModel,_tmpAboLoggedIn);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Runs even when reading throws, so the cursor is always closed and the statement returned
        // to its pool.
        _cursor.close();
        _statement.release();
      }
   }

   /**
    * Returns the new row id, or -1 when OR IGNORE skipped the row. The single insert still runs in
    * its own transaction.
    */
   @Override
   public long insert(final Device device) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         long _result = this.insertAdapter.insertAndReturnId(device);
         this.database.setTransactionSuccessful();
         return _result;
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Wraps the superclass logic in one transaction, so every statement it issues commits or rolls
    * back together. On Android, an inner begin/end pair that ends without being marked successful
    * causes the whole outer transaction to roll back.
    */
   @Override
   public void insertOrUpdate(final Device device) {
      this.database.beginTransaction();
      try {
         super.insertOrUpdate(device);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Updates at most the row whose id equals the object's id. When no row matches, the call
    * changes nothing and raises no error.
    */
   @Override
   public void update(final Device device) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         this.updateAdapter.handle(device);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Removes the row whose id equals element's id. When no row matches, nothing is deleted and no
    * error is raised.
    */
   @Override
   public void delete(final Device element) {
     database.assertNotSuspendingTransaction();
     database.beginTransaction();
     try {
       deleteAdapter.handle(element);
       database.setTransactionSuccessful();
     } finally {
       database.endTransaction();
     }
   }
}
