/*
 * Stores and reads `AboSettings` rows in SQLite through Room. The constructor builds insert,
 * delete and update adapters on the one shared `RoomDatabase`. Every write method except
 * `insertOrUpdate` opens a transaction, runs one adapter, marks success and ends the transaction
 * in a finally block, so an exception rolls the write back. Inserts skip rows that clash with an
 * existing key, updates and deletes match on `aboSettingsId`, and `getAboSettings` maps a single
 * row back through the thirteen-argument constructor. Nullable fields become SQL NULL in both
 * directions, and the Boolean flag is stored as 0 or 1.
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

import at.apa.pdfwlclient.data.model.api.AboSettings;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AboSettingsDao2 extends AboSettingsDao {
  // The database every adapter and query runs against, and the owner of every transaction this DAO
  // opens and ends.
  private final RoomDatabase __db;

  // Runs INSERT OR IGNORE, so an entity whose key already exists is skipped instead of replacing
  // the stored row.
  private final EntityInsertionAdapter<AboSettings> __insertionAdapterOfAboSettings;

  // Binds only the key, so the other fields of the entity passed to delete play no part in which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<AboSettings> __deletionAdapterOfAboSettings;

  // Rewrites all thirteen columns of the row whose `aboSettingsId` matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<AboSettings> __updateAdapterOfAboSettings;

  // Builds each adapter once per DAO instance, and each adapter reuses its prepared statement
  // across calls made through this DAO.
  public AboSettingsDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAboSettings = new EntityInsertionAdapter<AboSettings>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in `bind`: `aboSettingsId` is
        // 1, `appAuthEnabled` is 10 and `oidcConfigUrl` is 13. OR IGNORE turns a constraint clash
        // into a silently skipped row rather than an exception.
        return "INSERT OR IGNORE INTO `AboSettings` (`aboSettingsId`,`authUrl`,`authRefreshUrl`,`authClientId`,`authClientSecret`,`authType`,`authLoginUrl`,`authLogoutUrl`,`redirectUrl`,`appAuthEnabled`,`grantType`,`scopes`,`oidcConfigUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AboSettings entity) {
        // Each nullable getter is tested before binding, because `bindString` rejects a null
        // argument; NULL is bound instead.
        if (entity.getAboSettingsId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getAboSettingsId());
        }
        if (entity.getAuthUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthUrl());
        }
        if (entity.getAuthRefreshUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAuthRefreshUrl());
        }
        if (entity.getAuthClientId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthClientId());
        }
        if (entity.getAuthClientSecret() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAuthClientSecret());
        }
        if (entity.getAuthType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthType());
        }
        if (entity.getAuthLoginUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAuthLoginUrl());
        }
        if (entity.getAuthLogoutUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAuthLogoutUrl());
        }
        if (entity.getRedirectUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRedirectUrl());
        }
        // Folds the Boolean to an Integer so all three states survive: true binds 1, false binds
        // 0, and null binds NULL.
        final Integer _tmp;
        if (entity.isAppAuthEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = entity.isAppAuthEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (entity.getGrantType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGrantType());
        }
        if (entity.getScopes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getScopes());
        }
        if (entity.getOidcConfigUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOidcConfigUrl());
        }
      }
    };
    this.__deletionAdapterOfAboSettings = new EntityDeletionOrUpdateAdapter<AboSettings>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `aboSettingsId = NULL` is never true in SQL, so an entity
        // without an id deletes nothing.
        return "DELETE FROM `AboSettings` WHERE `aboSettingsId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AboSettings entity) {
        if (entity.getAboSettingsId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getAboSettingsId());
        }
      }
    };
    this.__updateAdapterOfAboSettings = new EntityDeletionOrUpdateAdapter<AboSettings>(__db) {
      @Override
      public String createQuery() {
        // The id is set to its own value and also matched in the WHERE, so an update can never
        // move a row to another key. OR ABORT makes a constraint violation throw, and the caller's
        // transaction then rolls back.
        return "UPDATE OR ABORT `AboSettings` SET `aboSettingsId` = ?,`authUrl` = ?,`authRefreshUrl` = ?,`authClientId` = ?,`authClientSecret` = ?,`authType` = ?,`authLoginUrl` = ?,`authLogoutUrl` = ?,`redirectUrl` = ?,`appAuthEnabled` = ?,`grantType` = ?,`scopes` = ?,`oidcConfigUrl` = ? WHERE `aboSettingsId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AboSettings entity) {
        if (entity.getAboSettingsId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getAboSettingsId());
        }
        if (entity.getAuthUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthUrl());
        }
        if (entity.getAuthRefreshUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAuthRefreshUrl());
        }
        if (entity.getAuthClientId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthClientId());
        }
        if (entity.getAuthClientSecret() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAuthClientSecret());
        }
        if (entity.getAuthType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthType());
        }
        if (entity.getAuthLoginUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAuthLoginUrl());
        }
        if (entity.getAuthLogoutUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAuthLogoutUrl());
        }
        if (entity.getRedirectUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRedirectUrl());
        }
        final Integer _tmp;
        if (entity.isAppAuthEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = entity.isAppAuthEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (entity.getGrantType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGrantType());
        }
        if (entity.getScopes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getScopes());
        }
        if (entity.getOidcConfigUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOidcConfigUrl());
        }
        // Index 14 feeds the WHERE clause with the same id as index 1. A null id matches no row,
        // so nothing is updated.
        if (entity.getAboSettingsId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getAboSettingsId());
        }
      }
    };
  }

  // Returns an empty list because no type converters are needed: every column is a String, a Long
  // or a Boolean that is converted inline to 0 or 1.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<? extends AboSettings> settings) {
    // This Room check throws if this blocking call is made from inside a suspending Room
    // transaction on the wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in input order, and a row skipped by OR IGNORE yields -1. For
      // example, two entities where only the first clashes give a list of -1 followed by the
      // second row's id.
      final List<Long> _result = __insertionAdapterOfAboSettings.insertAndReturnIdsList(settings);
      // Unless this runs, `endTransaction` rolls back, so an exception thrown partway through the
      // list undoes the rows already inserted in this batch.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends AboSettings> settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same UPDATE once per element. The change counts that `handleMultiple` returns are
      // discarded, so an entity with no matching row is passed over without an error.
      __updateAdapterOfAboSettings.handleMultiple(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AboSettings getAboSettings() {
    // There is no ORDER BY, so when the table holds several rows, SQLite decides which one comes
    // first.
    final String _sql = "SELECT * FROM AboSettings LIMIT 1";
    // Takes a query object with zero bind arguments from Room's pool. It goes back to the pool in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are resolved before `moveToFirst`, so a table missing any of them throws
      // `IllegalArgumentException` even when it is empty.
      final int _cursorIndexOfAboSettingsId = CursorUtil.getColumnIndexOrThrow(_cursor, "aboSettingsId");
      final int _cursorIndexOfAuthUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authUrl");
      final int _cursorIndexOfAuthRefreshUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRefreshUrl");
      final int _cursorIndexOfAuthClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "authClientId");
      final int _cursorIndexOfAuthClientSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "authClientSecret");
      final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
      final int _cursorIndexOfAuthLogoutUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLogoutUrl");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfAppAuthEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "appAuthEnabled");
      final int _cursorIndexOfGrantType = CursorUtil.getColumnIndexOrThrow(_cursor, "grantType");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfOidcConfigUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "oidcConfigUrl");
      final AboSettings _result;
      // An empty table makes this method return null instead of throwing.
      if (_cursor.moveToFirst()) {
        final Long _tmpAboSettingsId;
        if (_cursor.isNull(_cursorIndexOfAboSettingsId)) {
          _tmpAboSettingsId = null;
        } else {
          _tmpAboSettingsId = _cursor.getLong(_cursorIndexOfAboSettingsId);
        }
        final String _tmpAuthUrl;
        if (_cursor.isNull(_cursorIndexOfAuthUrl)) {
          _tmpAuthUrl = null;
        } else {
          _tmpAuthUrl = _cursor.getString(_cursorIndexOfAuthUrl);
        }
        final String _tmpAuthRefreshUrl;
        if (_cursor.isNull(_cursorIndexOfAuthRefreshUrl)) {
          _tmpAuthRefreshUrl = null;
        } else {
          _tmpAuthRefreshUrl = _cursor.getString(_cursorIndexOfAuthRefreshUrl);
        }
        final String _tmpAuthClientId;
        if (_cursor.isNull(_cursorIndexOfAuthClientId)) {
          _tmpAuthClientId = null;
        } else {
          _tmpAuthClientId = _cursor.getString(_cursorIndexOfAuthClientId);
        }
        final String _tmpAuthClientSecret;
        if (_cursor.isNull(_cursorIndexOfAuthClientSecret)) {
          _tmpAuthClientSecret = null;
        } else {
          _tmpAuthClientSecret = _cursor.getString(_cursorIndexOfAuthClientSecret);
        }
        final String _tmpAuthType;
        if (_cursor.isNull(_cursorIndexOfAuthType)) {
          _tmpAuthType = null;
        } else {
          _tmpAuthType = _cursor.getString(_cursorIndexOfAuthType);
        }
        final String _tmpAuthLoginUrl;
        if (_cursor.isNull(_cursorIndexOfAuthLoginUrl)) {
          _tmpAuthLoginUrl = null;
        } else {
          _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        }
        final String _tmpAuthLogoutUrl;
        if (_cursor.isNull(_cursorIndexOfAuthLogoutUrl)) {
          _tmpAuthLogoutUrl = null;
        } else {
          _tmpAuthLogoutUrl = _cursor.getString(_cursorIndexOfAuthLogoutUrl);
        }
        final String _tmpRedirectUrl;
        if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
          _tmpRedirectUrl = null;
        } else {
          _tmpRedirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
        }
        // The integer goes through a nullable step so the three states come back as written: NULL
        // gives null, 0 gives false, and any other value, such as 1, gives true.
        final Boolean _tmpAppAuthEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAppAuthEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAppAuthEnabled);
        }
        if (_tmp == null) {
          _tmpAppAuthEnabled = null;
        } else {
          _tmpAppAuthEnabled = _tmp != 0;
        }
        final String _tmpGrantType;
        if (_cursor.isNull(_cursorIndexOfGrantType)) {
          _tmpGrantType = null;
        } else {
          _tmpGrantType = _cursor.getString(_cursorIndexOfGrantType);
        }
        final String _tmpScopes;
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _tmpScopes = null;
        } else {
          _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
        }
        final String _tmpOidcConfigUrl;
        if (_cursor.isNull(_cursorIndexOfOidcConfigUrl)) {
          _tmpOidcConfigUrl = null;
        } else {
          _tmpOidcConfigUrl = _cursor.getString(_cursorIndexOfOidcConfigUrl);
        }
        // The argument order must match the constructor's parameter order. A swap between two
        // String columns would compile but store values in the wrong fields.
        _result = new AboSettings(_tmpAboSettingsId,_tmpAuthUrl,_tmpAuthRefreshUrl,_tmpAuthClientId,_tmpAuthClientSecret,_tmpAuthType,_tmpAuthLoginUrl,_tmpAuthLogoutUrl,_tmpRedirectUrl,_tmpAppAuthEnabled,_tmpGrantType,_tmpScopes,_tmpOidcConfigUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, whether the method returns or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final AboSettings settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id of `settings` is bound, so an entity that is not stored changes nothing and
      // raises no error.
      __deletionAdapterOfAboSettings.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final AboSettings settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id, or -1 when OR IGNORE skipped the entity because it clashed with
      // a stored row.
      final long _result = __insertionAdapterOfAboSettings.insertAndReturnId(settings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class implementation inside a single transaction.
  @Override
  public void insertOrUpdate(final AboSettings settings) {
    // If the inherited method throws, `setTransactionSuccessful` is skipped and `endTransaction`
    // rolls back whatever it had written.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AboSettings settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row whose id matches nothing is left alone, and the affected-row count is discarded.
      __updateAdapterOfAboSettings.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
