/*
 * Stores and reads tracking rows for the `tracking_data` table through a Room database, and loads
 * each row together with its `custom_params` children as a `Track`. The constructor builds the
 * write statements once: an insert adapter, a delete adapter, an update adapter and a shared
 * delete-everything statement. Every call then reuses them. Both read methods make two passes over
 * their cursor. The first pass collects row ids into a map of empty lists.
 * `__fetchRelationshipCustomParams` then fills those lists. The second pass builds one `Track` per
 * row. Each public method runs its work through `CoroutinesRoom.execute` inside a database
 * transaction and returns the suspend-style `Object`. One `RequestStateConverter` turns the
 * request state into the stored string and back for all of them.
 */
package app.tracking4;

import kotlin.Unit;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters2.RequestStateConverter;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.entity.CustomParam;
import app.entity.Track;
import app.entity.TrackRequest;

/**
 * One instance serves one `RoomDatabase`. Every query, adapter and transaction below goes through
 * the same `__db`, so a new instance is needed for another database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingDataDaoImpl implements TrackingDataDao {
  // The database that every adapter, shared statement, query and transaction in this class is
  // bound to. The caller supplies it, and it is never replaced.
  private final RoomDatabase __db;

  // Writes one `TrackRequest` with `INSERT OR REPLACE`. A row whose `id` already exists is
  // replaced instead of making the insert fail.
  private final EntityInsertionAdapter<TrackRequest> __insertionAdapterOfTrackRequest;

  // Deletes rows by `id` alone. No other field of the passed `TrackRequest` affects which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<TrackRequest> __deletionAdapterOfTrackRequest;

  // Updates every column of the row whose `id` matches. Because of `UPDATE OR ABORT`, a constraint
  // failure stops the statement with an exception.
  private final EntityDeletionOrUpdateAdapter<TrackRequest> __updateAdapterOfTrackRequest;

  // A reusable `DELETE FROM tracking_data` statement. It must be acquired before use and released
  // afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Converts `TrackRequest.RequestState` to the string stored in `request_state` and back. Insert,
  // update and both read methods share this one instance.
  private final RequestStateConverter __requestStateConverter = new RequestStateConverter();

  // Only builds the adapters and the shared statement; no SQL runs here. Each adapter compiles its
  // statement from `createQuery` when first used.
  public TrackingDataDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackRequest = new EntityInsertionAdapter<TrackRequest>(__db) {
      @Override
      public String createQuery() {
        // Parameter order follows this column list, so `bind` must use the same positions. The
        // `nullif(?, 0)` means a request whose `id` is 0 is written with a NULL `id` instead of 0,
        // while any other `id` is stored as given.
        return "INSERT OR REPLACE INTO `tracking_data` (`id`,`context_name`,`api_level`,`os_version`,`device_manufacturer`,`device_model`,`country`,`language`,`screen_resolution`,`time_zone`,`time_stamp`,`force_new_session`,`app_first_open`,`caldalin_version`,`app_version_name`,`app_version_code`,`request_state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackRequest value) {
        // The `id` is bound with `bindLong` without a null check. A value of 0 turns into NULL
        // through the `nullif` in the SQL.
        statement.bindLong(1, value.getId());
        // Each string field is bound as NULL when it is null, because `bindString` is never handed
        // null. Positions 2 to 16 follow the column list in the query.
        if (value.getContextName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getContextName());
        }
        if (value.getApiLevel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApiLevel());
        }
        if (value.getOsVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOsVersion());
        }
        if (value.getDeviceManufacturer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDeviceManufacturer());
        }
        if (value.getDeviceModel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDeviceModel());
        }
        if (value.getCountry() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCountry());
        }
        if (value.getLanguage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLanguage());
        }
        if (value.getScreenResolution() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getScreenResolution());
        }
        if (value.getTimeZone() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTimeZone());
        }
        if (value.getTimeStamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getTimeStamp());
        }
        if (value.getForceNewSession() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getForceNewSession());
        }
        if (value.getAppFirstOpen() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getAppFirstOpen());
        }
        if (value.getCaldalinVersion() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getCaldalinVersion());
        }
        if (value.getAppVersionName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getAppVersionName());
        }
        if (value.getAppVersionCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getAppVersionCode());
        }
        // The request state is stored as whatever string the converter returns. A null result is
        // bound as NULL in column 17.
        final String _tmp = __requestStateConverter.toDbValue(value.getRequestState());
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp);
        }
      }
    };
    this.__deletionAdapterOfTrackRequest = new EntityDeletionOrUpdateAdapter<TrackRequest>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, the one whose `id` equals the bound value.
        return "DELETE FROM `tracking_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackRequest value) {
        // Only the `id` of the passed request matters. Its other fields can hold anything.
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTrackRequest = new EntityDeletionOrUpdateAdapter<TrackRequest>(__db) {
      @Override
      public String createQuery() {
        // There are 18 placeholders: 17 for the SET list in the same order as the insert columns,
        // and an 18th for the WHERE clause.
        return "UPDATE OR ABORT `tracking_data` SET `id` = ?,`context_name` = ?,`api_level` = ?,`os_version` = ?,`device_manufacturer` = ?,`device_model` = ?,`country` = ?,`language` = ?,`screen_resolution` = ?,`time_zone` = ?,`time_stamp` = ?,`force_new_session` = ?,`app_first_open` = ?,`caldalin_version` = ?,`app_version_name` = ?,`app_version_code` = ?,`request_state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackRequest value) {
        // Unlike the insert, the `id` here is bound as-is with no `nullif`. An `id` of 0 would set
        // and match `id` = 0 literally.
        statement.bindLong(1, value.getId());
        if (value.getContextName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getContextName());
        }
        if (value.getApiLevel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApiLevel());
        }
        if (value.getOsVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOsVersion());
        }
        if (value.getDeviceManufacturer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDeviceManufacturer());
        }
        if (value.getDeviceModel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDeviceModel());
        }
        if (value.getCountry() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCountry());
        }
        if (value.getLanguage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLanguage());
        }
        if (value.getScreenResolution() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getScreenResolution());
        }
        if (value.getTimeZone() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTimeZone());
        }
        if (value.getTimeStamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getTimeStamp());
        }
        if (value.getForceNewSession() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getForceNewSession());
        }
        if (value.getAppFirstOpen() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getAppFirstOpen());
        }
        if (value.getCaldalinVersion() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getCaldalinVersion());
        }
        if (value.getAppVersionName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getAppVersionName());
        }
        if (value.getAppVersionCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getAppVersionCode());
        }
        // The request state goes through the same converter as the insert, so updated rows keep
        // the same stored string form.
        final String _tmp = __requestStateConverter.toDbValue(value.getRequestState());
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp);
        }
        // The WHERE key is the same `id` as parameter 1, so the row keeps its key. A request whose
        // `id` matches no row changes nothing and raises no error.
        statement.bindLong(18, value.getId());
      }
    };
    // Shared statement behind `deleteAll`. It is compiled on first acquire and handed back through
    // `release` after each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in `tracking_data` is removed.
        final String _query = "DELETE FROM tracking_data";
        return _query;
      }
    };
  }

  // Fills the lists in `_map` in place. Each key is a `tracking_data` id, and its value is the
  // list that receives that row's `CustomParam` children. The caller must put a list under every
  // key beforehand, because rows for keys with no list are skipped. Nothing is returned.
  private void __fetchRelationshipCustomParams(
      final LongSparseArray<ArrayList<CustomParam>> _map) {
    // An empty map needs no query, which also avoids building an `IN ()` clause with no
    // placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks so the IN clause stays below SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with a limit of 999 and 2100 keys, the loop below recurses with chunks of 999,
      // 999 and then 102. Each chunk stays within the bind limit.
      LongSparseArray<ArrayList<CustomParam>> _tmpInnerMap = new LongSparseArray<ArrayList<CustomParam>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as `_map`. Rows added during the recursive
        // call therefore land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCustomParams(_tmpInnerMap);
          // A fresh map is needed after each full chunk. Otherwise the keys already queried would
          // be bound again in the next call.
          _tmpInnerMap = new LongSparseArray<ArrayList<CustomParam>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. If the key count is an exact multiple of the limit,
      // `_tmpIndex` is 0 here and nothing more is queried.
      if(_tmpIndex > 0) {
        __fetchRelationshipCustomParams(_tmpInnerMap);
      }
      // Everything was handled by the recursive calls, so the single-query path below must not run
      // for the oversized map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every child row whose `track_id` is one of the map's keys. The placeholders follow
    // in the next steps.
    _stringBuilder.append("SELECT `custom_id`,`track_id`,`param_key`,`param_value` FROM `custom_params` WHERE `track_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one bind argument per key. For example, 3 keys give `IN (?,?,?)` and an argument
    // count of 3, so the placeholders and the bound values always match.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's own key order, starting at bind index 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The query runs without its own transaction. Both callers already hold one, so the child rows
    // come from the same view as the parent rows.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "track_id");
      // If the result has no `track_id` column, no row can be matched to a list. The method
      // returns early, and the `finally` below still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCustomId = CursorUtil.getColumnIndex(_cursor, "custom_id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndex(_cursor, "track_id");
      final int _cursorIndexOfParamKey = CursorUtil.getColumnIndex(_cursor, "param_key");
      final int _cursorIndexOfParamValue = CursorUtil.getColumnIndex(_cursor, "param_value");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose `track_id` has no list in the map are skipped instead of creating one. Only
        // lists the caller put in receive rows.
        final ArrayList<CustomParam> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CustomParam _param;
          final long _tmpCustomId;
          // Each column is read only when the cursor has it. A missing column falls back to 0 for
          // ids and null for strings instead of failing.
          if (_cursorIndexOfCustomId == -1) {
            _tmpCustomId = 0;
          } else {
            _tmpCustomId = _cursor.getLong(_cursorIndexOfCustomId);
          }
          final long _tmpTrackId;
          if (_cursorIndexOfTrackId == -1) {
            _tmpTrackId = 0;
          } else {
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
          }
          final String _tmpParamKey;
          if (_cursorIndexOfParamKey == -1) {
            _tmpParamKey = null;
          } else {
            _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
          }
          final String _tmpParamValue;
          if (_cursorIndexOfParamValue == -1) {
            _tmpParamValue = null;
          } else {
            _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
          }
          // The child values are passed to `CustomParam` in the order `custom_id`, `track_id`,
          // `param_key`, `param_value`.
          _param = new CustomParam(_tmpCustomId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
          // Children are appended in the order the cursor returns them. The query has no ORDER BY,
          // so the order within one list is not fixed by this code.
          _tmpRelation.add(_param);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return and any exception while
      // reading.
      _cursor.close();
    }
  }

  // Inserts one request and resumes the coroutine with the row id from the insert. The write runs
  // inside a transaction, so a failure leaves no partial row.
  @Override
  public Object insert(final TrackRequest request, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // `insertAndReturnId` gives the row id of the newly written row. With `INSERT OR
          // REPLACE`, this is the id of the replacing row.
          final Long _result = __insertionAdapterOfTrackRequest.insertAndReturnId(request);
          // The work is marked successful only after the insert returns. If it throws,
          // `endTransaction` runs without this mark and the transaction is rolled back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each listed request by its `id` in one transaction. Either all of the deletes happen
  // or, if one throws, none of them stays.
  @Override
  public Object delete(final List<TrackRequest> track, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element runs the `DELETE ... WHERE id = ?` statement once. Ids with no matching
          // row are passed over silently.
          __deletionAdapterOfTrackRequest.handleMultiple(track);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes every row of `tracking_data` in a transaction, using the shared prepared statement.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released in the `finally`.
        // It is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows from `executeUpdateDelete` is not used. An empty table
          // simply deletes nothing.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after `endTransaction`, so the statement is not reused while this
          // transaction is still open.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Loads every stored request with its custom params, sorted by `time_stamp` as SQLite compares
  // the stored values. An empty table yields an empty list.
  @Override
  public Object findAll(final Continuation<? super List<Track>> continuation) {
    final String _sql = "SELECT * FROM tracking_data ORDER BY time_stamp";
    // The query has no bind arguments. It is acquired once per `findAll` call and released in the
    // inner `finally` after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, true, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        // Both the row query and the child query run inside one transaction, so the children match
        // the rows that were read.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column lookups use the `OrThrow` form, so a missing `tracking_data` column fails
            // here instead of reading wrong values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContextName = CursorUtil.getColumnIndexOrThrow(_cursor, "context_name");
            final int _cursorIndexOfApiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "api_level");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
            final int _cursorIndexOfDeviceManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacturer");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfScreenResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_resolution");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfForceNewSession = CursorUtil.getColumnIndexOrThrow(_cursor, "force_new_session");
            final int _cursorIndexOfAppFirstOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "app_first_open");
            final int _cursorIndexOfCaldalinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "caldalin_version");
            final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_name");
            final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
            final int _cursorIndexOfRequestState = CursorUtil.getColumnIndexOrThrow(_cursor, "request_state");
            // Maps each row `id` to the list that will hold its children. It is shared between the
            // first pass, the child query and the second pass.
            final LongSparseArray<ArrayList<CustomParam>> _collectionCustomParams = new LongSparseArray<ArrayList<CustomParam>>();
            // First pass: registers an empty list for every row `id`. Duplicate ids share one list
            // because an existing entry is kept.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<CustomParam> _tmpRelation = _collectionCustomParams.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<CustomParam>();
                _collectionCustomParams.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row, since the first pass left the cursor past the end.
            // Without this, the second loop would build nothing.
            _cursor.moveToPosition(-1);
            // Child lists must be filled before the second pass, because each `Track` takes its
            // list as it is built.
            __fetchRelationshipCustomParams(_collectionCustomParams);
            // The row count only sizes the list up front; the result still grows one entry per
            // cursor row.
            final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Track _item;
              final TrackRequest _tmpRequest;
              final boolean _tmp;
              _tmp = _cursor.isNull(_cursorIndexOfId);
              // The request is null only when every column of the row is NULL. Any non-null column
              // makes the code build a full `TrackRequest`.
              if (_tmp && _cursor.isNull(_cursorIndexOfContextName) && _cursor.isNull(_cursorIndexOfApiLevel) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfDeviceManufacturer) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfScreenResolution) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeStamp) && _cursor.isNull(_cursorIndexOfForceNewSession) && _cursor.isNull(_cursorIndexOfAppFirstOpen) && _cursor.isNull(_cursorIndexOfCaldalinVersion) && _cursor.isNull(_cursorIndexOfAppVersionName) && _cursor.isNull(_cursorIndexOfAppVersionCode) && _cursor.isNull(_cursorIndexOfRequestState)) {
                _tmpRequest = null;
              } else {
                final long _tmpId;
                // The `id` is read as a long without its own null check. It is reached only when
                // at least one other column is non-null.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpContextName;
                if (_cursor.isNull(_cursorIndexOfContextName)) {
                  _tmpContextName = null;
                } else {
                  _tmpContextName = _cursor.getString(_cursorIndexOfContextName);
                }
                final String _tmpApiLevel;
                if (_cursor.isNull(_cursorIndexOfApiLevel)) {
                  _tmpApiLevel = null;
                } else {
                  _tmpApiLevel = _cursor.getString(_cursorIndexOfApiLevel);
                }
                final String _tmpOsVersion;
                if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                  _tmpOsVersion = null;
                } else {
                  _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
                }
                final String _tmpDeviceManufacturer;
                if (_cursor.isNull(_cursorIndexOfDeviceManufacturer)) {
                  _tmpDeviceManufacturer = null;
                } else {
                  _tmpDeviceManufacturer = _cursor.getString(_cursorIndexOfDeviceManufacturer);
                }
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                  _tmpDeviceModel = null;
                } else {
                  _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                  _tmpCountry = null;
                } else {
                  _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmpLanguage = null;
                } else {
                  _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpScreenResolution;
                if (_cursor.isNull(_cursorIndexOfScreenResolution)) {
                  _tmpScreenResolution = null;
                } else {
                  _tmpScreenResolution = _cursor.getString(_cursorIndexOfScreenResolution);
                }
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                  _tmpTimeZone = null;
                } else {
                  _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                final String _tmpTimeStamp;
                if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                  _tmpTimeStamp = null;
                } else {
                  _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
                }
                final String _tmpForceNewSession;
                if (_cursor.isNull(_cursorIndexOfForceNewSession)) {
                  _tmpForceNewSession = null;
                } else {
                  _tmpForceNewSession = _cursor.getString(_cursorIndexOfForceNewSession);
                }
                final String _tmpAppFirstOpen;
                if (_cursor.isNull(_cursorIndexOfAppFirstOpen)) {
                  _tmpAppFirstOpen = null;
                } else {
                  _tmpAppFirstOpen = _cursor.getString(_cursorIndexOfAppFirstOpen);
                }
                final String _tmpCaldalinVersion;
                if (_cursor.isNull(_cursorIndexOfCaldalinVersion)) {
                  _tmpCaldalinVersion = null;
                } else {
                  _tmpCaldalinVersion = _cursor.getString(_cursorIndexOfCaldalinVersion);
                }
                final String _tmpAppVersionName;
                if (_cursor.isNull(_cursorIndexOfAppVersionName)) {
                  _tmpAppVersionName = null;
                } else {
                  _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
                }
                final String _tmpAppVersionCode;
                if (_cursor.isNull(_cursorIndexOfAppVersionCode)) {
                  _tmpAppVersionCode = null;
                } else {
                  _tmpAppVersionCode = _cursor.getString(_cursorIndexOfAppVersionCode);
                }
                final TrackRequest.RequestState _tmpRequestState;
                final String _tmpRequestStateValue;
                if (_cursor.isNull(_cursorIndexOfRequestState)) {
                  _tmpRequestStateValue = null;
                } else {
                  _tmpRequestStateValue = _cursor.getString(_cursorIndexOfRequestState);
                }
                // A NULL `request_state` is still passed to the converter as null. The resulting
                // state is whatever the converter returns for null.
                _tmpRequestState = __requestStateConverter.fromDbValue(_tmpRequestStateValue);
                // The constructor arguments follow the same column order used by the insert and
                // update statements.
                _tmpRequest = new TrackRequest(_tmpId,_tmpContextName,_tmpApiLevel,_tmpOsVersion,_tmpDeviceManufacturer,_tmpDeviceModel,_tmpCountry,_tmpLanguage,_tmpScreenResolution,_tmpTimeZone,_tmpTimeStamp,_tmpForceNewSession,_tmpAppFirstOpen,_tmpCaldalinVersion,_tmpAppVersionName,_tmpAppVersionCode,_tmpRequestState);
              }
              ArrayList<CustomParam> _tmpParams = null;
              final long _tmpRowKey;
              // Looks up the children by the same `id` key the first pass registered, so each row
              // finds its filled list.
              _tmpRowKey = _cursor.getLong(_cursorIndexOfId);
              _tmpParams = _collectionCustomParams.get(_tmpRowKey);
              if(_tmpParams == null) {
                // The empty-list fallback means `Track` always receives a non-null list, even when
                // no child row matched.
                _tmpParams = new ArrayList<CustomParam>();
              }
              _item = new Track(_tmpRequest,_tmpParams);
              _result.add(_item);
            }
            // The transaction is marked successful only after every row has been turned into a
            // `Track`. An exception while reading rolls it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the query released before `endTransaction` in the outer
            // `finally` runs.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Loads requests whose stored `request_state` string is in `requestState`, with their custom
  // params, ordered by `time_stamp`. Matching compares raw strings, so callers must pass the same
  // forms the converter writes.
  @Override
  public Object findByRequestStates(final List<String> requestState,
      final Continuation<? super List<Track>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM tracking_data WHERE request_state IN (");
    // One size drives both the number of placeholders and the argument count. For example, two
    // states give `IN (?,?)` with 2 arguments.
    final int _inputSize = requestState.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY time_stamp");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound in list order from index 1. A null element is bound as NULL, and under SQL
    // rules it matches no row through `IN`.
    for (String _item : requestState) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens on the calling thread before `execute`. The callable only runs the
    // already-bound query.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        // As in `findAll`, the parent query and the child query share one transaction, so both see
        // the same data.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContextName = CursorUtil.getColumnIndexOrThrow(_cursor, "context_name");
            final int _cursorIndexOfApiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "api_level");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
            final int _cursorIndexOfDeviceManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacturer");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfScreenResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_resolution");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfForceNewSession = CursorUtil.getColumnIndexOrThrow(_cursor, "force_new_session");
            final int _cursorIndexOfAppFirstOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "app_first_open");
            final int _cursorIndexOfCaldalinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "caldalin_version");
            final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_name");
            final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
            final int _cursorIndexOfRequestState = CursorUtil.getColumnIndexOrThrow(_cursor, "request_state");
            // Maps each matching row `id` to its child list. Only ids returned by this filtered
            // query get their children loaded.
            final LongSparseArray<ArrayList<CustomParam>> _collectionCustomParams = new LongSparseArray<ArrayList<CustomParam>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<CustomParam> _tmpRelation = _collectionCustomParams.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<CustomParam>();
                _collectionCustomParams.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds the cursor after the id-collecting pass so the second loop starts again at
            // the first matching row.
            _cursor.moveToPosition(-1);
            // Child lists must be filled before the `Track` objects are built below.
            __fetchRelationshipCustomParams(_collectionCustomParams);
            final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Track _track;
              final TrackRequest _tmpRequest;
              final boolean _tmp;
              _tmp = _cursor.isNull(_cursorIndexOfId);
              // The request is null only if every column of the row is NULL, the same rule as in
              // `findAll`.
              if (_tmp && _cursor.isNull(_cursorIndexOfContextName) && _cursor.isNull(_cursorIndexOfApiLevel) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfDeviceManufacturer) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfScreenResolution) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeStamp) && _cursor.isNull(_cursorIndexOfForceNewSession) && _cursor.isNull(_cursorIndexOfAppFirstOpen) && _cursor.isNull(_cursorIndexOfCaldalinVersion) && _cursor.isNull(_cursorIndexOfAppVersionName) && _cursor.isNull(_cursorIndexOfAppVersionCode) && _cursor.isNull(_cursorIndexOfRequestState)) {
                _tmpRequest = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpContextName;
                if (_cursor.isNull(_cursorIndexOfContextName)) {
                  _tmpContextName = null;
                } else {
                  _tmpContextName = _cursor.getString(_cursorIndexOfContextName);
                }
                final String _tmpApiLevel;
                if (_cursor.isNull(_cursorIndexOfApiLevel)) {
                  _tmpApiLevel = null;
                } else {
                  _tmpApiLevel = _cursor.getString(_cursorIndexOfApiLevel);
                }
                final String _tmpOsVersion;
                if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                  _tmpOsVersion = null;
                } else {
                  _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
                }
                final String _tmpDeviceManufacturer;
                if (_cursor.isNull(_cursorIndexOfDeviceManufacturer)) {
                  _tmpDeviceManufacturer = null;
                } else {
                  _tmpDeviceManufacturer = _cursor.getString(_cursorIndexOfDeviceManufacturer);
                }
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                  _tmpDeviceModel = null;
                } else {
                  _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                  _tmpCountry = null;
                } else {
                  _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmpLanguage = null;
                } else {
                  _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpScreenResolution;
                if (_cursor.isNull(_cursorIndexOfScreenResolution)) {
                  _tmpScreenResolution = null;
                } else {
                  _tmpScreenResolution = _cursor.getString(_cursorIndexOfScreenResolution);
                }
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                  _tmpTimeZone = null;
                } else {
                  _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                final String _tmpTimeStamp;
                if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                  _tmpTimeStamp = null;
                } else {
                  _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
                }
                final String _tmpForceNewSession;
                if (_cursor.isNull(_cursorIndexOfForceNewSession)) {
                  _tmpForceNewSession = null;
                } else {
                  _tmpForceNewSession = _cursor.getString(_cursorIndexOfForceNewSession);
                }
                final String _tmpAppFirstOpen;
                if (_cursor.isNull(_cursorIndexOfAppFirstOpen)) {
                  _tmpAppFirstOpen = null;
                } else {
                  _tmpAppFirstOpen = _cursor.getString(_cursorIndexOfAppFirstOpen);
                }
                final String _tmpCaldalinVersion;
                if (_cursor.isNull(_cursorIndexOfCaldalinVersion)) {
                  _tmpCaldalinVersion = null;
                } else {
                  _tmpCaldalinVersion = _cursor.getString(_cursorIndexOfCaldalinVersion);
                }
                final String _tmpAppVersionName;
                if (_cursor.isNull(_cursorIndexOfAppVersionName)) {
                  _tmpAppVersionName = null;
                } else {
                  _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
                }
                final String _tmpAppVersionCode;
                if (_cursor.isNull(_cursorIndexOfAppVersionCode)) {
                  _tmpAppVersionCode = null;
                } else {
                  _tmpAppVersionCode = _cursor.getString(_cursorIndexOfAppVersionCode);
                }
                final TrackRequest.RequestState _tmpRequestState;
                final String _tmpRequestStateValue;
                if (_cursor.isNull(_cursorIndexOfRequestState)) {
                  _tmpRequestStateValue = null;
                } else {
                  _tmpRequestStateValue = _cursor.getString(_cursorIndexOfRequestState);
                }
                // The stored string is passed back through the same converter that wrote it. A
                // NULL column is passed on as null.
                _tmpRequestState = __requestStateConverter.fromDbValue(_tmpRequestStateValue);
                _tmpRequest = new TrackRequest(_tmpId,_tmpContextName,_tmpApiLevel,_tmpOsVersion,_tmpDeviceManufacturer,_tmpDeviceModel,_tmpCountry,_tmpLanguage,_tmpScreenResolution,_tmpTimeZone,_tmpTimeStamp,_tmpForceNewSession,_tmpAppFirstOpen,_tmpCaldalinVersion,_tmpAppVersionName,_tmpAppVersionCode,_tmpRequestState);
              }
              ArrayList<CustomParam> _tmpParams = null;
              final long _tmpRowKey;
              _tmpRowKey = _cursor.getLong(_cursorIndexOfId);
              // Each row gets the list registered under its `id` in the first pass. An empty list
              // stands in if none is found.
              _tmpParams = _collectionCustomParams.get(_tmpRowKey);
              if(_tmpParams == null) {
                _tmpParams = new ArrayList<CustomParam>();
              }
              _track = new Track(_tmpRequest,_tmpParams);
              _result.add(_track);
            }
            // The transaction is marked successful only after all rows have been built. A failure
            // midway rolls it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Releases the query acquired before `execute`, so each call's bound statement is used
            // exactly once.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates every given request by its `id` in one transaction. An empty array changes nothing.
  @Override
  public Object update(final TrackRequest[] trackRequest, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element runs the UPDATE once. If one raises a constraint error through `OR
          // ABORT`, the exception skips `setTransactionSuccessful`, and every earlier update in
          // the batch is rolled back too.
          __updateAdapterOfTrackRequest.handleMultiple(trackRequest);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
