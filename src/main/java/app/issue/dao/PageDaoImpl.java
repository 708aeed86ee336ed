/*
 * Maps `Page` rows of a SQLite table to `Page` objects and back, for the Room database held in one
 * shared field. Writes go through three adapters built once in the constructor: one insert, one
 * delete and one update statement. Each adapter binds the entity's fields to numbered placeholders
 * in column order. Each of the write methods opens its own transaction, runs one adapter and marks
 * the transaction successful before ending it, so a failure rolls the work back. The four finders
 * each bind their arguments into a pooled query, read every column of the matching rows into new
 * `Page` objects, and then close the cursor and release the query.
 */
package app.issue.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.apa.pdfwlclient.data.model.issue.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores `Page` rows keyed by the pair (`id`, `owningIssueId`): delete and update match on both
 * columns, while one finder matches on `id` alone. Nullable `Boolean` fields are stored as 1, 0 or
 * NULL, and the `boolean` field `isComplete` only as 1 or 0.
 */
public final class PageDaoImpl extends PageDao {
    /**
     * The one database every adapter, transaction and query in this class runs against; it is set
     * once in the constructor and never replaced.
     */
    private final RoomDatabase database;

    /**
     * Holds the insert statement that every insert path shares; it binds all 18 columns of a
     * `Page`, so its placeholder order must follow the column list in its query.
     */
    private final EntityInsertionAdapter<Page> insertionAdapterOfPage;

    /**
     * Holds the delete statement, which binds only the two key columns of the entity passed in.
     */
    private final EntityDeletionOrUpdateAdapter<Page> deletionAdapterOfPage;

    /**
     * Holds the update statement, which binds all 18 columns and then the two key columns again
     * for its WHERE clause, 20 placeholders in all.
     */
    private final EntityDeletionOrUpdateAdapter<Page> updateAdapterOfPage;

    /**
     * Builds the three write adapters against the given database. Each adapter supplies its SQL
     * through `createQuery` and fills that statement for one entity through `bind`. The adapters
     * must be built before any write method runs, and the constructor creates all three together.
     */
    public PageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfPage = new EntityInsertionAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE makes SQLite skip a row whose key or unique constraint clashes
                // with a stored row, instead of failing; the existing row is left unchanged. The
                // 18 column names here fix the order that `bind` below must follow, placeholder 1
                // for `id` through 18 for `subIssueId`.
                return "INSERT OR IGNORE INTO `Page` (`id`,`owningIssueId`,`number`,`chapter`,`pageXml`,`isAdPage`,`isDoublePage`,`urlOfPageZip`,`bytesOfPageZip`,`thumbnail`,`width`,`height`,`pdf`,`popover`,`directory`,`isComplete`,`customKey`,`subIssueId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                // Every nullable text field gets the same test: NULL is bound when the getter
                // returns null, else the string. `bindString` is given only non-null values.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getOwningIssueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOwningIssueId());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
                if (entity.getChapter() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChapter());
                }
                if (entity.getPageXml() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPageXml());
                }
                // `isAdPage` is a nullable `Boolean`, so it has three stored states. For example,
                // TRUE becomes 1 and FALSE becomes 0, while null stays null and is bound as SQL
                // NULL rather than being folded into 0. The finders reverse this mapping, so a
                // null flag survives a round trip.
                final Integer _tmp;
                final Boolean _tmpIsAdPage = entity.isAdPage();
                if (_tmpIsAdPage == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsAdPage ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                // `isDoublePage` uses the same three-state encoding as `isAdPage`: 1, 0 or NULL in
                // placeholder 7.
                final Integer _tmp_1;
                final Boolean _tmpIsDoublePage = entity.isDoublePage();
                if (_tmpIsDoublePage == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _tmpIsDoublePage ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_1);
                }
                if (entity.getUrlOfPageZip() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getUrlOfPageZip());
                }
                // `bytesOfPageZip` has no null check, so a value is always bound here. The finders
                // read this column back with `getInt`.
                statement.bindLong(9, entity.getBytesOfPageZip());
                if (entity.getThumbnail() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getThumbnail());
                }
                // Width and height are nullable `Double` values, stored as REAL with `bindDouble`
                // or as NULL when absent.
                if (entity.getWidth() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindDouble(11, entity.getWidth());
                }
                if (entity.getHeight() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, entity.getHeight());
                }
                if (entity.getPdf() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPdf());
                }
                if (entity.getPopover() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPopover());
                }
                if (entity.getDirectory() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getDirectory());
                }
                // `isComplete` is a primitive boolean, so unlike the two `Boolean` flags it can
                // never be NULL: true is stored as 1 and false as 0.
                final int _tmp_2;
                _tmp_2 = entity.isComplete() ? 1 : 0;
                statement.bindLong(16, _tmp_2);
                if (entity.getCustomKey() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCustomKey());
                }
                // `subIssueId` fills the last of the 18 placeholders; the finders that search by
                // sub-issue compare against this column.
                if (entity.getSubIssueId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getSubIssueId());
                }
            }
        };
        this.deletionAdapterOfPage = new EntityDeletionOrUpdateAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on both key columns. A page with the right `id` but a different
                // `owningIssueId` is therefore not deleted, and a missing match deletes nothing
                // without raising an error.
                return "DELETE FROM `Page` WHERE `id` = ? AND `owningIssueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                // A null key part binds SQL NULL. Because `= NULL` is never true in SQL, an entity
                // with a null `id` or `owningIssueId` matches no row and nothing is deleted.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getOwningIssueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOwningIssueId());
                }
            }
        };
        this.updateAdapterOfPage = new EntityDeletionOrUpdateAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // Every column is rewritten from the entity, and the row is chosen by the entity's
                // own `id` and `owningIssueId`. SET and WHERE take their key from the same entity,
                // so this statement cannot move a row to a new key. OR ABORT makes a constraint
                // clash throw and undo the statement. A page whose key matches no row updates
                // nothing.
                return "UPDATE OR ABORT `Page` SET `id` = ?,`owningIssueId` = ?,`number` = ?,`chapter` = ?,`pageXml` = ?,`isAdPage` = ?,`isDoublePage` = ?,`urlOfPageZip` = ?,`bytesOfPageZip` = ?,`thumbnail` = ?,`width` = ?,`height` = ?,`pdf` = ?,`popover` = ?,`directory` = ?,`isComplete` = ?,`customKey` = ?,`subIssueId` = ? WHERE `id` = ? AND `owningIssueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                // Placeholders 1 to 18 are bound exactly as in the insert adapter, so the two
                // `bind` bodies must be kept in step whenever a column is added or reordered.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getOwningIssueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOwningIssueId());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
                if (entity.getChapter() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChapter());
                }
                if (entity.getPageXml() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPageXml());
                }
                // Same three-state `Boolean` encoding as on insert: 1 for true, 0 for false, NULL
                // for a null flag.
                final Integer _tmp;
                final Boolean _tmpIsAdPage = entity.isAdPage();
                if (_tmpIsAdPage == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsAdPage ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                final Integer _tmp_1;
                final Boolean _tmpIsDoublePage = entity.isDoublePage();
                if (_tmpIsDoublePage == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _tmpIsDoublePage ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_1);
                }
                if (entity.getUrlOfPageZip() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getUrlOfPageZip());
                }
                // `bytesOfPageZip` is bound without a null check here as well.
                statement.bindLong(9, entity.getBytesOfPageZip());
                if (entity.getThumbnail() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getThumbnail());
                }
                if (entity.getWidth() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindDouble(11, entity.getWidth());
                }
                if (entity.getHeight() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, entity.getHeight());
                }
                if (entity.getPdf() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPdf());
                }
                if (entity.getPopover() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPopover());
                }
                if (entity.getDirectory() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getDirectory());
                }
                // The primitive `isComplete` flag is always written as 1 or 0, never NULL.
                final int _tmp_2;
                _tmp_2 = entity.isComplete() ? 1 : 0;
                statement.bindLong(16, _tmp_2);
                if (entity.getCustomKey() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCustomKey());
                }
                if (entity.getSubIssueId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getSubIssueId());
                }
                // Placeholders 19 and 20 are the WHERE clause's key and reuse the same getters as
                // 1 and 2. A null key part binds NULL here and matches nothing, so the update has
                // no effect.
                if (entity.getId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getId());
                }
                if (entity.getOwningIssueId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getOwningIssueId());
                }
            }
        };
    }

    @Override
    public List<Long> insertAll(List<? extends Page> pages) {
        // This is Room's check for blocking calls made from a coroutine context that inherited a
        // suspending transaction; in that case it throws before any write starts.
        this.database.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction. Either every insert of the list is committed,
        // or, if one throws, none of them is.
        this.database.beginTransaction();
        try {
            // Returns one row ID per page, in list order. Because the statement uses INSERT OR
            // IGNORE, a page that clashes with a stored row is skipped and gets -1 in the list
            // instead of a row ID. For example, three pages where the second already exists might
            // yield [5, -1, 6].
            final List<Long> _result = this.insertionAdapterOfPage.insertAndReturnIdsList(pages);
            // The success mark must come after the last statement and before `endTransaction`.
            // Without it, `endTransaction` rolls back every insert of the batch.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on success and on an exception alike. If the success mark was not reached, the
            // transaction is rolled back here, and the exception still propagates to the caller.
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends Page> pages) {
        // Same Room coroutine-transaction check as in `insertAll`.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the update statement once per page inside this one transaction. If any page
            // raises a constraint failure, the OR ABORT clause throws, the success mark is
            // skipped, and every update in the batch is rolled back.
            this.updateAdapterOfPage.handleMultiple(pages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Page> findBySubIssueIdAndOwningIssueId(String subIssueId, String owningIssueId) {
        // Both conditions must hold, so pages of the same sub-issue under another issue are
        // excluded. There is no ORDER BY, so the order of the returned pages is whatever SQLite
        // yields.
        final String _sql = "SELECT * FROM Page WHERE subIssueId=? AND owningIssueId=?";
        // Takes a query object with room for 2 arguments from Room's shared pool. It must be
        // handed back with `release` in the `finally` block below, or the pool loses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null argument binds SQL NULL. Since `subIssueId = NULL` is never true, a null
        // `subIssueId` or `owningIssueId` returns an empty list, not the rows whose column is
        // NULL.
        if (subIssueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, subIssueId);
        }
        if (owningIssueId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owningIssueId);
        }
        // Same Room coroutine-transaction check as the write methods, done after binding and just
        // before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        // `false` asks for the cursor as SQLite returns it, without copying it into memory first.
        // `null` means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop, so each row is read by index
            // rather than by name. A missing column throws here, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfPageXml = CursorUtil.getColumnIndexOrThrow(_cursor, "pageXml");
            final int _cursorIndexOfIsAdPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdPage");
            final int _cursorIndexOfIsDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoublePage");
            final int _cursorIndexOfUrlOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "urlOfPageZip");
            final int _cursorIndexOfBytesOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfPageZip");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
            final int _cursorIndexOfPopover = CursorUtil.getColumnIndexOrThrow(_cursor, "popover");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
            final int _cursorIndexOfSubIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "subIssueId");
            // The row count is used as the initial capacity, so the list does not grow while rows
            // are added. If no page matches, an empty list is returned, never null.
            final List<Page> _result = new ArrayList<Page>(_cursor.getCount());
            // Each pass builds one `Page` from the current row. The loop ends when the cursor
            // moves past the last row.
            while (_cursor.moveToNext()) {
                final Page _item;
                final String _tmpId;
                // Each text column is checked for NULL first, so a stored NULL comes back as a
                // null field and not as an empty or default string.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpOwningIssueId;
                if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
                    _tmpOwningIssueId = null;
                } else {
                    _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                }
                final String _tmpPageXml;
                if (_cursor.isNull(_cursorIndexOfPageXml)) {
                    _tmpPageXml = null;
                } else {
                    _tmpPageXml = _cursor.getString(_cursorIndexOfPageXml);
                }
                // Reverses the three-state write mapping: NULL gives a null `Boolean`, and any
                // other integer gives `value != 0`. For example, a stored 1 gives true and 0 gives
                // false, and a 2 would also read as true.
                final Boolean _tmpIsAdPage;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsAdPage)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsAdPage);
                }
                if (_tmp == null) {
                    _tmpIsAdPage = null;
                } else {
                    _tmpIsAdPage = _tmp != 0;
                }
                final Boolean _tmpIsDoublePage;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDoublePage)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoublePage);
                }
                if (_tmp_1 == null) {
                    _tmpIsDoublePage = null;
                } else {
                    _tmpIsDoublePage = _tmp_1 != 0;
                }
                final String _tmpUrlOfPageZip;
                if (_cursor.isNull(_cursorIndexOfUrlOfPageZip)) {
                    _tmpUrlOfPageZip = null;
                } else {
                    _tmpUrlOfPageZip = _cursor.getString(_cursorIndexOfUrlOfPageZip);
                }
                // Read with `getInt` and no NULL check, matching the unconditional bind on write;
                // the value goes straight into an `int` field.
                final int _tmpBytesOfPageZip;
                _tmpBytesOfPageZip = _cursor.getInt(_cursorIndexOfBytesOfPageZip);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                // Width and height are read as `Double` only when the column is non-NULL, so an
                // absent size stays null.
                final Double _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                }
                final Double _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                }
                final String _tmpPdf;
                if (_cursor.isNull(_cursorIndexOfPdf)) {
                    _tmpPdf = null;
                } else {
                    _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
                }
                final String _tmpPopover;
                if (_cursor.isNull(_cursorIndexOfPopover)) {
                    _tmpPopover = null;
                } else {
                    _tmpPopover = _cursor.getString(_cursorIndexOfPopover);
                }
                final String _tmpDirectory;
                if (_cursor.isNull(_cursorIndexOfDirectory)) {
                    _tmpDirectory = null;
                } else {
                    _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
                }
                // `isComplete` is read without a NULL check, as it is always written as 1 or 0.
                // Any non-zero value counts as true.
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                final String _tmpCustomKey;
                if (_cursor.isNull(_cursorIndexOfCustomKey)) {
                    _tmpCustomKey = null;
                } else {
                    _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
                }
                final String _tmpSubIssueId;
                if (_cursor.isNull(_cursorIndexOfSubIssueId)) {
                    _tmpSubIssueId = null;
                } else {
                    _tmpSubIssueId = _cursor.getString(_cursorIndexOfSubIssueId);
                }
                // Arguments are passed in the table's column order, from `id` to `subIssueId`.
                // This order must match the `Page` constructor's parameter order, since
                // neighbouring parameters share types and a swap would not be caught.
                _item = new Page(_tmpId,_tmpOwningIssueId,_tmpNumber,_tmpChapter,_tmpPageXml,_tmpIsAdPage,_tmpIsDoublePage,_tmpUrlOfPageZip,_tmpBytesOfPageZip,_tmpThumbnail,_tmpWidth,_tmpHeight,_tmpPdf,_tmpPopover,_tmpDirectory,_tmpIsComplete,_tmpCustomKey,_tmpSubIssueId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run even when reading a row throws. The cursor is closed first, then the query
            // object is returned to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Page findFirstBySubIssueIdAndOwningIssueId(String subIssueId, String owningIssueId) {
        // Same filter as `findBySubIssueIdAndOwningIssueId`, but LIMIT 1 stops SQLite after one
        // match. With no ORDER BY, which page is returned among several matches is not fixed.
        final String _sql = "SELECT * FROM Page WHERE subIssueId=? AND owningIssueId=? LIMIT 1";
        // A pooled 2-argument query; it is released in the `finally` block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null argument binds NULL, which matches no row, so the method then returns null.
        if (subIssueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, subIssueId);
        }
        if (owningIssueId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owningIssueId);
        }
        // Same Room coroutine-transaction check as elsewhere, made before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The columns are resolved once; the single row is then read through these indexes.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfPageXml = CursorUtil.getColumnIndexOrThrow(_cursor, "pageXml");
            final int _cursorIndexOfIsAdPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdPage");
            final int _cursorIndexOfIsDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoublePage");
            final int _cursorIndexOfUrlOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "urlOfPageZip");
            final int _cursorIndexOfBytesOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfPageZip");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
            final int _cursorIndexOfPopover = CursorUtil.getColumnIndexOrThrow(_cursor, "popover");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
            final int _cursorIndexOfSubIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "subIssueId");
            final Page _result;
            // `moveToFirst` is false when the query returned no row. That is the only case that
            // yields a null result, so callers must check for null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpOwningIssueId;
                if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
                    _tmpOwningIssueId = null;
                } else {
                    _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                }
                final String _tmpPageXml;
                if (_cursor.isNull(_cursorIndexOfPageXml)) {
                    _tmpPageXml = null;
                } else {
                    _tmpPageXml = _cursor.getString(_cursorIndexOfPageXml);
                }
                final Boolean _tmpIsAdPage;
                final Integer _tmp;
                // Same three-state decoding as in the list finder: NULL gives null, non-zero gives
                // true, 0 gives false.
                if (_cursor.isNull(_cursorIndexOfIsAdPage)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsAdPage);
                }
                if (_tmp == null) {
                    _tmpIsAdPage = null;
                } else {
                    _tmpIsAdPage = _tmp != 0;
                }
                final Boolean _tmpIsDoublePage;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDoublePage)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoublePage);
                }
                if (_tmp_1 == null) {
                    _tmpIsDoublePage = null;
                } else {
                    _tmpIsDoublePage = _tmp_1 != 0;
                }
                final String _tmpUrlOfPageZip;
                if (_cursor.isNull(_cursorIndexOfUrlOfPageZip)) {
                    _tmpUrlOfPageZip = null;
                } else {
                    _tmpUrlOfPageZip = _cursor.getString(_cursorIndexOfUrlOfPageZip);
                }
                final int _tmpBytesOfPageZip;
                _tmpBytesOfPageZip = _cursor.getInt(_cursorIndexOfBytesOfPageZip);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final Double _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                }
                final Double _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                }
                final String _tmpPdf;
                if (_cursor.isNull(_cursorIndexOfPdf)) {
                    _tmpPdf = null;
                } else {
                    _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
                }
                final String _tmpPopover;
                if (_cursor.isNull(_cursorIndexOfPopover)) {
                    _tmpPopover = null;
                } else {
                    _tmpPopover = _cursor.getString(_cursorIndexOfPopover);
                }
                final String _tmpDirectory;
                if (_cursor.isNull(_cursorIndexOfDirectory)) {
                    _tmpDirectory = null;
                } else {
                    _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
                }
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                final String _tmpCustomKey;
                if (_cursor.isNull(_cursorIndexOfCustomKey)) {
                    _tmpCustomKey = null;
                } else {
                    _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
                }
                final String _tmpSubIssueId;
                if (_cursor.isNull(_cursorIndexOfSubIssueId)) {
                    _tmpSubIssueId = null;
                } else {
                    _tmpSubIssueId = _cursor.getString(_cursorIndexOfSubIssueId);
                }
                // Builds the one result with the same argument order as the list finder.
                _result = new Page(_tmpId,_tmpOwningIssueId,_tmpNumber,_tmpChapter,_tmpPageXml,_tmpIsAdPage,_tmpIsDoublePage,_tmpUrlOfPageZip,_tmpBytesOfPageZip,_tmpThumbnail,_tmpWidth,_tmpHeight,_tmpPdf,_tmpPopover,_tmpDirectory,_tmpIsComplete,_tmpCustomKey,_tmpSubIssueId);
            } else {
                // No matching row, or a null argument, gives null instead of throwing.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled query are freed whether a page was found, not found, or reading
            // failed.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Page findById(String id) {
        // Filters on `id` alone, while delete and update treat (`id`, `owningIssueId`) as the key.
        // Several issues may thus hold pages with this id. Only the first row read is returned,
        // and with no ORDER BY or LIMIT, which of them that is is not fixed.
        final String _sql = "SELECT * FROM Page WHERE id=?";
        // A pooled query with one argument slot; it is released in the `finally` block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, which matches no row, so the method returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Same Room coroutine-transaction check before the query runs.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved once before the single row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfPageXml = CursorUtil.getColumnIndexOrThrow(_cursor, "pageXml");
            final int _cursorIndexOfIsAdPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdPage");
            final int _cursorIndexOfIsDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoublePage");
            final int _cursorIndexOfUrlOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "urlOfPageZip");
            final int _cursorIndexOfBytesOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfPageZip");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
            final int _cursorIndexOfPopover = CursorUtil.getColumnIndexOrThrow(_cursor, "popover");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
            final int _cursorIndexOfSubIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "subIssueId");
            final Page _result;
            // Only the first row is read, even if the query matched more than one.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpOwningIssueId;
                if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
                    _tmpOwningIssueId = null;
                } else {
                    _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                }
                final String _tmpPageXml;
                if (_cursor.isNull(_cursorIndexOfPageXml)) {
                    _tmpPageXml = null;
                } else {
                    _tmpPageXml = _cursor.getString(_cursorIndexOfPageXml);
                }
                final Boolean _tmpIsAdPage;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsAdPage)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsAdPage);
                }
                // NULL becomes a null `Boolean`; otherwise non-zero means true.
                if (_tmp == null) {
                    _tmpIsAdPage = null;
                } else {
                    _tmpIsAdPage = _tmp != 0;
                }
                final Boolean _tmpIsDoublePage;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDoublePage)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoublePage);
                }
                if (_tmp_1 == null) {
                    _tmpIsDoublePage = null;
                } else {
                    _tmpIsDoublePage = _tmp_1 != 0;
                }
                final String _tmpUrlOfPageZip;
                if (_cursor.isNull(_cursorIndexOfUrlOfPageZip)) {
                    _tmpUrlOfPageZip = null;
                } else {
                    _tmpUrlOfPageZip = _cursor.getString(_cursorIndexOfUrlOfPageZip);
                }
                final int _tmpBytesOfPageZip;
                _tmpBytesOfPageZip = _cursor.getInt(_cursorIndexOfBytesOfPageZip);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final Double _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                }
                final Double _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                }
                final String _tmpPdf;
                if (_cursor.isNull(_cursorIndexOfPdf)) {
                    _tmpPdf = null;
                } else {
                    _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
                }
                final String _tmpPopover;
                if (_cursor.isNull(_cursorIndexOfPopover)) {
                    _tmpPopover = null;
                } else {
                    _tmpPopover = _cursor.getString(_cursorIndexOfPopover);
                }
                final String _tmpDirectory;
                if (_cursor.isNull(_cursorIndexOfDirectory)) {
                    _tmpDirectory = null;
                } else {
                    _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
                }
                final boolean _tmpIsComplete;
                final int _tmp_2;
                // No NULL check here: the flag is always stored as 1 or 0.
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                final String _tmpCustomKey;
                if (_cursor.isNull(_cursorIndexOfCustomKey)) {
                    _tmpCustomKey = null;
                } else {
                    _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
                }
                final String _tmpSubIssueId;
                if (_cursor.isNull(_cursorIndexOfSubIssueId)) {
                    _tmpSubIssueId = null;
                } else {
                    _tmpSubIssueId = _cursor.getString(_cursorIndexOfSubIssueId);
                }
                _result = new Page(_tmpId,_tmpOwningIssueId,_tmpNumber,_tmpChapter,_tmpPageXml,_tmpIsAdPage,_tmpIsDoublePage,_tmpUrlOfPageZip,_tmpBytesOfPageZip,_tmpThumbnail,_tmpWidth,_tmpHeight,_tmpPdf,_tmpPopover,_tmpDirectory,_tmpIsComplete,_tmpCustomKey,_tmpSubIssueId);
            } else {
                // No page with this id, or a null id, gives null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query object returned to the pool on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Page findByIdAndOwningIssueId(String id, String owningIssueId) {
        // Matches the full (`id`, `owningIssueId`) key, the same pair the delete and update
        // statements use. This makes it the finder that locates exactly the row those writes would
        // touch.
        final String _sql = "SELECT * FROM Page WHERE id=? AND owningIssueId=?";
        // Two argument slots from the pool; the object is released in the `finally` block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null part of the key binds NULL and matches nothing, giving a null result.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        if (owningIssueId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owningIssueId);
        }
        // Same Room coroutine-transaction check before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by name once, then used to read the row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOwningIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "owningIssueId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfPageXml = CursorUtil.getColumnIndexOrThrow(_cursor, "pageXml");
            final int _cursorIndexOfIsAdPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdPage");
            final int _cursorIndexOfIsDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoublePage");
            final int _cursorIndexOfUrlOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "urlOfPageZip");
            final int _cursorIndexOfBytesOfPageZip = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesOfPageZip");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
            final int _cursorIndexOfPopover = CursorUtil.getColumnIndexOrThrow(_cursor, "popover");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfCustomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "customKey");
            final int _cursorIndexOfSubIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "subIssueId");
            final Page _result;
            // There is no LIMIT, so if several rows share this pair, only the first one read is
            // used.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpOwningIssueId;
                if (_cursor.isNull(_cursorIndexOfOwningIssueId)) {
                    _tmpOwningIssueId = null;
                } else {
                    _tmpOwningIssueId = _cursor.getString(_cursorIndexOfOwningIssueId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                }
                final String _tmpPageXml;
                if (_cursor.isNull(_cursorIndexOfPageXml)) {
                    _tmpPageXml = null;
                } else {
                    _tmpPageXml = _cursor.getString(_cursorIndexOfPageXml);
                }
                // Same decoding as the other finders: NULL gives null, 0 gives false, any other
                // value gives true.
                final Boolean _tmpIsAdPage;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsAdPage)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsAdPage);
                }
                if (_tmp == null) {
                    _tmpIsAdPage = null;
                } else {
                    _tmpIsAdPage = _tmp != 0;
                }
                final Boolean _tmpIsDoublePage;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDoublePage)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoublePage);
                }
                if (_tmp_1 == null) {
                    _tmpIsDoublePage = null;
                } else {
                    _tmpIsDoublePage = _tmp_1 != 0;
                }
                final String _tmpUrlOfPageZip;
                if (_cursor.isNull(_cursorIndexOfUrlOfPageZip)) {
                    _tmpUrlOfPageZip = null;
                } else {
                    _tmpUrlOfPageZip = _cursor.getString(_cursorIndexOfUrlOfPageZip);
                }
                final int _tmpBytesOfPageZip;
                _tmpBytesOfPageZip = _cursor.getInt(_cursorIndexOfBytesOfPageZip);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final Double _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                }
                final Double _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                }
                final String _tmpPdf;
                if (_cursor.isNull(_cursorIndexOfPdf)) {
                    _tmpPdf = null;
                } else {
                    _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
                }
                final String _tmpPopover;
                if (_cursor.isNull(_cursorIndexOfPopover)) {
                    _tmpPopover = null;
                } else {
                    _tmpPopover = _cursor.getString(_cursorIndexOfPopover);
                }
                final String _tmpDirectory;
                if (_cursor.isNull(_cursorIndexOfDirectory)) {
                    _tmpDirectory = null;
                } else {
                    _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
                }
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                final String _tmpCustomKey;
                if (_cursor.isNull(_cursorIndexOfCustomKey)) {
                    _tmpCustomKey = null;
                } else {
                    _tmpCustomKey = _cursor.getString(_cursorIndexOfCustomKey);
                }
                final String _tmpSubIssueId;
                if (_cursor.isNull(_cursorIndexOfSubIssueId)) {
                    _tmpSubIssueId = null;
                } else {
                    _tmpSubIssueId = _cursor.getString(_cursorIndexOfSubIssueId);
                }
                // Same argument order as in the other finders, from `id` to `subIssueId`.
                _result = new Page(_tmpId,_tmpOwningIssueId,_tmpNumber,_tmpChapter,_tmpPageXml,_tmpIsAdPage,_tmpIsDoublePage,_tmpUrlOfPageZip,_tmpBytesOfPageZip,_tmpThumbnail,_tmpWidth,_tmpHeight,_tmpPdf,_tmpPopover,_tmpDirectory,_tmpIsComplete,_tmpCustomKey,_tmpSubIssueId);
            } else {
                // No row for this key pair gives null.
                _result = null;
            }
            return _result;
        } finally {
            // Freed on every exit path, including when reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(Page page) {
        // Same Room coroutine-transaction check as `insertAll`.
        this.database.assertNotSuspendingTransaction();
        // A single insert still gets its own transaction; when the caller has already opened one,
        // this one nests inside it.
        this.database.beginTransaction();
        try {
            // Returns the new row ID. If the page clashes with a stored row, INSERT OR IGNORE
            // skips it and the result is -1, so callers can tell a skipped page apart from one
            // that was written.
            final long _result = this.insertionAdapterOfPage.insertAndReturnId(page);
            // Marked successful only after the insert returned; an exception skips this line and
            // the insert is rolled back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Ends the transaction on every path, committing only if the success mark above was
            // set.
            this.database.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(Page page) {
        // This method has no coroutine-transaction check, unlike the other write methods. It opens
        // a transaction so that all the steps of the inherited logic commit or roll back together.
        this.database.beginTransaction();
        try {
            // Calls the `PageDao` implementation of this method. Any statements it issues through
            // this DAO run inside the transaction opened just above.
            PageDaoImpl.super.insertOrUpdate(page);
            // Reached only if the inherited logic returned without throwing; otherwise all of its
            // changes are rolled back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(Page page) {
        // Same Room coroutine-transaction check as the other writes.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the update statement for one page; a page whose key matches no row changes
            // nothing and raises no error. If a constraint clash makes OR ABORT throw, the success
            // mark below is skipped and the transaction rolls back.
            this.updateAdapterOfPage.handle(page);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns an empty list because this DAO registers no type converters. Every conversion, such
     * as `Boolean` to 1, 0 or NULL, is written out inline in the adapters and finders.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final Page element) {
      // Same Room coroutine-transaction check as the other writes.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
        // Deletes the row matching both the `id` and `owningIssueId` of this page. Other fields of
        // the entity are ignored, so a page object with outdated data still deletes the stored
        // row.
        deletionAdapterOfPage.handle(element);
        // Marked successful only after the delete returned, so a failure leaves the row in place.
        database.setTransactionSuccessful();
      } finally {
        // Commits the delete if it was marked successful, otherwise rolls it back; it runs on
        // every exit path.
        database.endTransaction();
      }
    }
}
