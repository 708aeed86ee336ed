/*
 * Loads all content groups with their loadable items while one transaction is held.
 * getAllWithItems reads the ContentGroup rows twice through the same cursor. The first pass builds
 * an ArrayMap with one empty list per distinct group id. loadItemsByGroup then fills those lists
 * in place with IN queries on LoadableItem.groupId. The second pass pairs each group row with its
 * list. The map is the only state the two methods share, so it must hold every group id before
 * loadItemsByGroup runs; item rows whose groupId is not a key are dropped.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import content.ContentGroup;
import content.ContentGroupWithLoadableItems;
import content.LoadableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of ContentGroupWithItemsDao: every ContentGroup with the LoadableItems whose
 * groupId matches, read in one transaction.
 */
@SuppressWarnings("unchecked")
public final class ContentGroupWithItemsDaoImpl extends ContentGroupWithItemsDao {
  /**
   * Every query here goes through this database. getAllWithItems also begins and ends its
   * transaction on it, and loadItemsByGroup runs inside that transaction.
   */
  private final RoomDatabase __db;

  public ContentGroupWithItemsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Fills each list in the map with the LoadableItems whose groupId equals that list's key.
   */
  private void loadItemsByGroup(final ArrayMap<String, ArrayList<LoadableItem>> _map) {
    // Keys are the group ids to look up, and values are lists owned by the caller. The caller
    // keeps reading those lists after this returns, so results are appended to them rather than
    // returned.
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, and no statement is built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps how many ? parameters one statement may bind. A map larger than
    // MAX_BIND_PARAMETER_CNT is therefore cut into chunks of at most that size, and each chunk
    // goes through a recursive call. The chunk maps hold the very lists stored in _map, so items
    // added while loading a chunk end up in the caller's lists. Example with a limit of 999 and
    // 2,100 keys: chunks of 999, 999 and 102, three queries in all.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<LoadableItem>> _tmpInnerMap = new ArrayMap<String, ArrayList<LoadableItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // _mapIndex walks every entry of _map by position. _tmpIndex counts the entries in the chunk
      // being collected and goes back to 0 after each full chunk is loaded.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadItemsByGroup(_tmpInnerMap);
          // A new map for the next chunk. The one just queried is dropped, but the lists it shared
          // stay reachable through _map.
          _tmpInnerMap = new ArrayMap<String, ArrayList<LoadableItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last, partly filled chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is already 0 here, so no empty chunk is queried.
      if (_tmpIndex > 0) {
        loadItemsByGroup(_tmpInnerMap);
      }
      // The recursive calls have handled every key, so only maps within the limit reach the
      // single-query path below.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every column the LoadableItem constructor reads, for rows whose groupId is one of
    // the keys. The placeholders appended next fill the IN list with one ? per key.
    _stringBuilder.append("SELECT `itemId`,`url`,`groupId`,`isPaused`,`groupPrio`,`itemPrio`,`type`,`xmlFilePath`,`thumbnailUrl`,`banderoleUrl`,`contentLength`,`width`,`height`,`isOpenFromBackgroundPush`,`bezugsArt`,`statsId`,`newsItemCount`,`pageCount` FROM `LoadableItem` WHERE `groupId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is sized for exactly _inputSize arguments, matching the number of placeholders
    // just written.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    // Bind positions start at 1 and follow key-set iteration order.
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key is bound as SQL NULL. A comparison with NULL is never true, so no row matches
      // it and its list stays empty.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when the column is absent. Without groupId
      // no row can be matched to a key, so the method returns and leaves every list unchanged. The
      // remaining columns use the OrThrow form and fail if missing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
      final int _cursorIndexOfGroupPrio = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPrio");
      final int _cursorIndexOfItemPrio = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPrio");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfXmlFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "xmlFilePath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfBanderoleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banderoleUrl");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfIsOpenFromBackgroundPush = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenFromBackgroundPush");
      final int _cursorIndexOfBezugsArt = CursorUtil.getColumnIndexOrThrow(_cursor, "bezugsArt");
      final int _cursorIndexOfStatsId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsId");
      final int _cursorIndexOfNewsItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newsItemCount");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      // Each row goes to the list of its groupId; a row whose groupId has no entry in the map is
      // skipped.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<LoadableItem> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          // Nullable columns become null when the stored value is SQL NULL. isPaused, itemPrio and
          // isOpenFromBackgroundPush are read without a null check. The two flags are stored as
          // integers, and any non-zero value reads as true. The groupId argument reuses the key
          // string already read.
          final LoadableItem _item_1 = new LoadableItem(
              _cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId),
              _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl),
              _tmpKey,
              _cursor.getInt(_cursorIndexOfIsPaused) != 0,
              _cursor.isNull(_cursorIndexOfGroupPrio) ? null : _cursor.getInt(_cursorIndexOfGroupPrio),
              _cursor.getInt(_cursorIndexOfItemPrio),
              _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
              _cursor.isNull(_cursorIndexOfXmlFilePath) ? null : _cursor.getString(_cursorIndexOfXmlFilePath),
              _cursor.isNull(_cursorIndexOfThumbnailUrl) ? null : _cursor.getString(_cursorIndexOfThumbnailUrl),
              _cursor.isNull(_cursorIndexOfBanderoleUrl) ? null : _cursor.getString(_cursorIndexOfBanderoleUrl),
              _cursor.isNull(_cursorIndexOfContentLength) ? null : _cursor.getLong(_cursorIndexOfContentLength),
              _cursor.isNull(_cursorIndexOfWidth) ? null : _cursor.getDouble(_cursorIndexOfWidth),
              _cursor.isNull(_cursorIndexOfHeight) ? null : _cursor.getDouble(_cursorIndexOfHeight),
              _cursor.getInt(_cursorIndexOfIsOpenFromBackgroundPush) != 0,
              _cursor.isNull(_cursorIndexOfBezugsArt) ? null : _cursor.getString(_cursorIndexOfBezugsArt),
              _cursor.isNull(_cursorIndexOfStatsId) ? null : _cursor.getString(_cursorIndexOfStatsId),
              _cursor.isNull(_cursorIndexOfNewsItemCount) ? null : _cursor.getInt(_cursorIndexOfNewsItemCount),
              _cursor.isNull(_cursorIndexOfPageCount) ? null : _cursor.getInt(_cursorIndexOfPageCount));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Runs on every exit, including the early return when groupId is missing and any exception
      // from a column lookup.
      _cursor.close();
    }
  }

  /**
   * Empty because every column is read straight from the cursor as a string, number or flag, with
   * no type converter involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ContentGroupWithLoadableItems> getAllWithItems() {
    final String _sql = "SELECT * FROM ContentGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard, which throws if this blocking call is made from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The group query and the item queries in loadItemsByGroup all run in this one transaction, so
    // groups and items reflect the same database state. Without it, a write between them could
    // pair groups with items they no longer have, or miss new ones.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
        final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
        final int _cursorIndexOfMutation = CursorUtil.getColumnIndexOrThrow(_cursor, "mutation");
        // Holds one entry per distinct group id. The lists start empty and are filled by
        // loadItemsByGroup.
        final ArrayMap<String, ArrayList<LoadableItem>> _collectionLoadableItems = new ArrayMap<String, ArrayList<LoadableItem>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfGroupId);
          // Only the first row with a given id creates a list. Rows sharing an id therefore share
          // one list, and the id is not queried twice.
          if (_collectionLoadableItems.get(_tmpKey) == null) {
            _collectionLoadableItems.put(_tmpKey, new ArrayList<LoadableItem>());
          }
        }
        // Moves back to before the first row. The first pass left the cursor past the last row, so
        // without this the second loop would see no rows and the result would be empty.
        _cursor.moveToPosition(-1);
        // Must come after the first pass, when every group id is a key, and before the second pass
        // reads the lists.
        loadItemsByGroup(_collectionLoadableItems);
        // Capacity equals the number of group rows, since each row yields one result.
        final List<ContentGroupWithLoadableItems> _result = new ArrayList<ContentGroupWithLoadableItems>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ContentGroup _tmpContentGroup = new ContentGroup(
              _cursor.getString(_cursorIndexOfGroupId),
              _cursor.isNull(_cursorIndexOfTotalBytes) ? null : _cursor.getLong(_cursorIndexOfTotalBytes),
              _cursor.isNull(_cursorIndexOfPubDate) ? null : _cursor.getString(_cursorIndexOfPubDate),
              _cursor.isNull(_cursorIndexOfMutation) ? null : _cursor.getString(_cursorIndexOfMutation));
          ArrayList<LoadableItem> _tmpLoadableItemsCollection = _collectionLoadableItems.get(_tmpContentGroup.getGroupId());
          // Falls back to an empty list so no result carries a null item list.
          if (_tmpLoadableItemsCollection == null) {
            _tmpLoadableItemsCollection = new ArrayList<LoadableItem>();
          }
          _result.add(new ContentGroupWithLoadableItems(_tmpContentGroup, _tmpLoadableItemsCollection));
        }
        // Marks the transaction to be committed by endTransaction in the outer finally. If an
        // exception skips this line, endTransaction rolls the transaction back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement returned to Room's pool on success and failure
        // alike, before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
