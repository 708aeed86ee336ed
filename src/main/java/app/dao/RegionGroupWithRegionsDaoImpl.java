/*
 * Loads every RegionGroup together with its Region rows using two queries. getAllWithRegions reads
 * the groups, collects their shortcuts into a map of empty lists, and hands that map to
 * loadRegionsByGroup. That method fills each list from the Region table by matching
 * regionGroupShortcut. The map's lists are shared objects, so filling them in the helper is how
 * the regions reach the result. Both queries run inside one transaction, so the groups and regions
 * are read from the same database state.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class RegionGroupWithRegionsDaoImpl extends RegionGroupWithRegionsDao {
  private final RoomDatabase __db;

  public RegionGroupWithRegionsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Appends to each list in the map the regions whose regionGroupShortcut equals that list's key.
   * An empty map issues no query, and keys with no regions keep empty lists.
   */
  private void loadRegionsByGroup(final ArrayMap<String, ArrayList<Region>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk maps hold the same list objects as the caller's map, so each recursive call fills
      // the original lists. With a limit of 999 and 2,100 keys, this runs three queries of 999,
      // 999 and 102 keys; the last comes from the leftover check after the loop.
      ArrayMap<String, ArrayList<Region>> _tmpInnerMap = new ArrayMap<String, ArrayList<Region>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadRegionsByGroup(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Region>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadRegionsByGroup(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `shortCut`,`name`,`defaultRegion`,`selected`,`regionGroupShortcut` FROM `Region` WHERE `regionGroupShortcut` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key, so three keys give IN (?,?,?), with the keys bound in key-set order
    // below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key binds NULL, which an SQL IN comparison never matches, so that key's list stays
      // empty.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "regionGroupShortcut");
      // Without the key column no row can be matched to a list, so the lists are left as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfShortCut = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCut");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefaultRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultRegion");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfRegionGroupShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "regionGroupShortcut");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose key is not in this map are skipped.
        ArrayList<Region> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Region _item_1;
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
          // Booleans are stored as integers, and any non-zero value reads as true.
          _tmpDefaultRegion = _cursor.getInt(_cursorIndexOfDefaultRegion) != 0;
          final boolean _tmpSelected;
          _tmpSelected = _cursor.getInt(_cursorIndexOfSelected) != 0;
          final String _tmpRegionGroupShortcut;
          if (_cursor.isNull(_cursorIndexOfRegionGroupShortcut)) {
            _tmpRegionGroupShortcut = null;
          } else {
            _tmpRegionGroupShortcut = _cursor.getString(_cursorIndexOfRegionGroupShortcut);
          }
          _item_1 = new Region(_tmpShortCut,_tmpName,_tmpDefaultRegion,_tmpSelected,_tmpRegionGroupShortcut);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<RegionGroupWithRegions> getAllWithRegions() {
    final String _sql = "SELECT * FROM RegionGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        // Maps each group shortcut to its region list. Duplicate shortcuts share one list because
        // only the first occurrence puts an entry.
        final ArrayMap<String, ArrayList<Region>> _collectionRegions = new ArrayMap<String, ArrayList<Region>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfShortcut);
          if (_collectionRegions.get(_tmpKey) == null) {
            _collectionRegions.put(_tmpKey, new ArrayList<Region>());
          }
        }
        // Rewinds to before the first row so the second pass below reads every group again after
        // the regions are loaded.
        _cursor.moveToPosition(-1);
        loadRegionsByGroup(_collectionRegions);
        final List<RegionGroupWithRegions> _result = new ArrayList<RegionGroupWithRegions>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RegionGroupWithRegions _item;
          final RegionGroup _tmpRegionGroup;
          // A row whose shortcut and name are both NULL yields a null RegionGroup, though it still
          // gets a region list.
          if (!(_cursor.isNull(_cursorIndexOfShortcut) && _cursor.isNull(_cursorIndexOfName))) {
            final String _tmpShortcut;
            if (_cursor.isNull(_cursorIndexOfShortcut)) {
              _tmpShortcut = null;
            } else {
              _tmpShortcut = _cursor.getString(_cursorIndexOfShortcut);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpRegionGroup = new RegionGroup(_tmpShortcut,_tmpName);
          }  else  {
            _tmpRegionGroup = null;
          }
          ArrayList<Region> _tmpRegionsCollection;
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfShortcut);
          _tmpRegionsCollection = _collectionRegions.get(_tmpKey_1);
          // Falls back to an empty list when the map has no entry for the key, so every result
          // carries a non-null list.
          if(_tmpRegionsCollection == null) {
            _tmpRegionsCollection = new ArrayList<Region>();
          }
          _item = new RegionGroupWithRegions(_tmpRegionGroup,_tmpRegionsCollection);
          _result.add(_item);
        }
        // Marks success only after all rows are built. The cursor and statement are freed before
        // endTransaction runs.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
