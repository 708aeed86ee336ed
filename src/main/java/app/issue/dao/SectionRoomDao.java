/*
 * Stores and loads Section records in the Room `Section` table, where each row is identified by
 * the pair id plus owningIssueId. The constructor builds three statement adapters, for insert,
 * delete and update, that bind a Section's fields to prepared SQL by position, all tied to the one
 * RoomDatabase. The insert, update and delete methods wrap their adapter call in a transaction.
 * The two query methods bind their keys, read the cursor column by column and rebuild Section
 * objects. The nullable Boolean isComplete is stored as 1, 0 or NULL, and insertOrUpdate runs the
 * parent SectionDao logic inside a transaction.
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

import at.apa.pdfwlclient.data.model.issue.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SectionRoomDao extends SectionDao {
    /**
     * Shared by all three adapters and by every method here for transactions and queries; the
     * adapters compile their statements against this same database.
     */
    private final RoomDatabase database;
    /**
     * INSERT OR IGNORE means a row that breaks a table constraint, such as a duplicate key, is
     * skipped silently instead of failing the transaction or replacing the stored row.
     */
    private final EntityInsertionAdapter<Section> insertionAdapter;

    /**
     * Deletes match only on id and owningIssueId, so the other fields of the Section passed in do
     * not affect which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<Section> deletionAdapter;
    /**
     * UPDATE OR ABORT makes a constraint violation throw, which in updateAll rolls back the whole
     * batch.
     */
    private final EntityDeletionOrUpdateAdapter<Section> updateAdapter;

    public SectionRoomDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Section>(roomDatabase) {
            public String createQuery() {
                // The column order here fixes the bind positions 1 to 9 used in bind below, so a
                // column added or moved must change both together.
                return "INSERT OR IGNORE INTO `Section` (`id`,`owningIssueId`,`title`,`sectionXml`,`urlOfSectionZip`,`bytesOfSectionZip`,`directory`,`isComplete`,`subIssueId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Every nullable string goes through bindNull when absent, because Android's
            // bindString rejects a null value with an exception.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Section section) {
                Integer num;
                if (section.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, section.getId());
                }
                if (section.getOwningIssueId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, section.getOwningIssueId());
                }
                if (section.getTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, section.getTitle());
                }
                if (section.getSectionXml() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, section.getSectionXml());
                }
                if (section.getUrlOfSectionZip() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, section.getUrlOfSectionZip());
                }
                // bytesOfSectionZip is bound with no null check and widened to long for bindLong.
                supportSQLiteStatement.bindLong(6, (long) section.getBytesOfSectionZip());
                if (section.getDirectory() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, section.getDirectory());
                }
                // isComplete becomes true to 1, false to 0 and null to NULL; the query methods map
                // it back, with any nonzero value read as true.
                if (section.isComplete() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(section.isComplete().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, (long) num.intValue());
                }
                if (section.getSubIssueId() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, section.getSubIssueId());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Section>(roomDatabase) {
            public String createQuery() {
                // In SQL `col = NULL` is never true, so a Section with a null id or owningIssueId
                // deletes nothing, even if a stored row has NULL in that column.
                return "DELETE FROM `Section` WHERE `id` = ? AND `owningIssueId` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, Section section) {
                if (section.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, section.getId());
                }
                if (section.getOwningIssueId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, section.getOwningIssueId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Section>(roomDatabase) {
            public String createQuery() {
                // The SET list rewrites the key columns with the same values that the WHERE clause
                // matches on, so an update can change every other column but never moves a row to
                // a different key.
                return "UPDATE OR ABORT `Section` SET `id` = ?,`owningIssueId` = ?,`title` = ?,`sectionXml` = ?,`urlOfSectionZip` = ?,`bytesOfSectionZip` = ?,`directory` = ?,`isComplete` = ?,`subIssueId` = ? WHERE `id` = ? AND `owningIssueId` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, Section section) {
                Integer num;
                if (section.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, section.getId());
                }
                if (section.getOwningIssueId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, section.getOwningIssueId());
                }
                if (section.getTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, section.getTitle());
                }
                if (section.getSectionXml() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, section.getSectionXml());
                }
                if (section.getUrlOfSectionZip() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, section.getUrlOfSectionZip());
                }
                supportSQLiteStatement.bindLong(6, (long) section.getBytesOfSectionZip());
                if (section.getDirectory() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, section.getDirectory());
                }
                if (section.isComplete() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(section.isComplete().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, (long) num.intValue());
                }
                if (section.getSubIssueId() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, section.getSubIssueId());
                }
                // Positions 10 and 11 repeat id and owningIssueId for the WHERE clause; if no
                // stored row has that pair, the statement changes nothing and raises no error.
                if (section.getId() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, section.getId());
                }
                if (section.getOwningIssueId() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, section.getOwningIssueId());
                }
            }
        };
    }

    /**
     * Returns an empty list because every column is a string, a number or the Boolean handled
     * inline in bind and in the queries.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Long> insertAll(List<? extends Section> list) {
        // Room's guard that throws if this blocking call runs inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends Section> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Section> getBySubIssueAndOwningIssue(String str, String str2) {
        Boolean bool;
        // The query object comes from Room's pool with two argument slots and must be released,
        // which the finally block does.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Section WHERE subIssueId=? AND owningIssueId=?", 2);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Indexes are looked up by column name once, before the loop, so the `SELECT *` column
            // order does not matter; a missing column throws here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "owningIssueId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sectionXml");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "urlOfSectionZip");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bytesOfSectionZip");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "directory");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "subIssueId");
            // Presized to the row count, so adding rows does not grow the list again.
            ArrayList<Section> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String str3 = null;
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                int i2 = query.getInt(columnIndexOrThrow6);
                String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                // Reading the column as an Integer first keeps NULL apart from 0: NULL gives null,
                // 0 gives false, and any other value, 1 or 2 alike, gives true.
                Integer valueOf = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                if (valueOf == null) {
                    bool = null;
                } else {
                    bool = Boolean.valueOf(valueOf.intValue() != 0);
                }
                if (!query.isNull(columnIndexOrThrow9)) {
                    str3 = query.getString(columnIndexOrThrow9);
                }
                // Constructor arguments follow the table's column order: id, owningIssueId, title,
                // sectionXml, urlOfSectionZip, bytesOfSectionZip, directory, isComplete,
                // subIssueId.
                arrayList.add(new Section(string, string2, string3, string4, string5, i2, string6, bool, str3));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the pooled query is released, and both run in finally,
            // so a failure while mapping rows still frees them.
            query.close();
            acquire.release();
        }
    }

    @Override
    public Section findById(String str, String str2) {
        String subIssueId;
        Boolean bool;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Section WHERE id=? AND owningIssueId=?", 2);
        // Starts as null and is assigned only if the cursor has a row, which gives the not-found
        // result.
        Section section = null;
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "owningIssueId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sectionXml");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "urlOfSectionZip");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bytesOfSectionZip");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "directory");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "subIssueId");
            // With two null arguments the WHERE clause matches nothing, and this branch is
            // skipped.
            if (query.moveToFirst()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                int i = query.getInt(columnIndexOrThrow6);
                String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                Integer valueOf = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                if (valueOf == null) {
                    bool = null;
                } else {
                    bool = Boolean.valueOf(valueOf.intValue() != 0);
                }
                // Same NULL-to-null mapping as the other string columns; subIssueId is read last
                // because it is the last constructor argument.
                if (query.isNull(columnIndexOrThrow9)) {
                    subIssueId = null;
                } else {
                    subIssueId = query.getString(columnIndexOrThrow9);
                }
                section = new Section(string, string2, string3, string4, string5, i, string6, bool, subIssueId);
            }
            return section;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long insert(Section section) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(section);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(Section section) {
        this.database.beginTransaction();
        try {
            super.insertOrUpdate(section);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(Section section) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(section);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final Section element) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
        deletionAdapter.handle(element);
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    }
}
