/*
 * SQLiteOpenHelper over tracks.db that saves DatabaseRecord subclasses and reads rows back as
 * ContentValues. save inserts when rowId is null and otherwise updates the row with that _id.
 * Queries copy each cursor row into a ContentValues by column type and close the cursor even on
 * failure. The schema is built by numbered migrations: onCreate runs 0 to DATABASE_VERSION-1, and
 * onUpgrade runs oldVersion to newVersion-1.
 */
package tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EventDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tracks.db";
    private static final int DATABASE_VERSION = 1;

    public EventDatabase(@NonNull final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the new row id for an insert, or the count of updated rows for an update, so the
     * return value means different things depending on rowId. record.rowId is left unchanged
     * either way.
     */
    public long save(@NonNull final DatabaseRecord record) {
        ContentValues contentValues = record.toContentValues();
        SQLiteDatabase db = getWritableDatabase();

        Integer id = record.rowId;
        String tableName = record.getTableName();

        // The values carry a null _id here, and SQLite assigns a fresh id for a NULL in an INTEGER
        // PRIMARY KEY column.
        if (id == null) return db.insert(tableName, null, contentValues);

        return db.update(
                tableName,
                contentValues,
                BaseColumns._ID + "= ?",
                new String[]{id + ""});
    }

    /**
     * Same as queryWithLimit with no limit.
     */
    public List<ContentValues> query2(@NonNull String table, @Nullable String[] columns, @Nullable String where, @Nullable String[] whereArgs, @Nullable String groupBy, @Nullable String having, @Nullable String orderBy) {
        return queryWithLimit(table, columns, where, whereArgs, groupBy, having, orderBy, null);
    }

    public List<ContentValues> queryWithLimit(@NonNull String table, @Nullable String[] columns, @Nullable String where, @Nullable String[] whereArgs, @Nullable String groupBy, @Nullable String having, @Nullable String orderBy, @Nullable String limit) {
        List<ContentValues> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The cursor is closed in finally even if converting a row throws.
            cursor = getReadableDatabase().query(table, columns, where, whereArgs, groupBy, having, orderBy, limit);
            while (cursor.moveToNext()) {
                result.add(toContentValues(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    static ContentValues toContentValues(Cursor curs) {
        ContentValues vals = new ContentValues();
        copyCursorToValues(curs, vals);
        return vals;
    }

    static void copyCursorToValues(Cursor curs, ContentValues values) {
        String[] columnNames = curs.getColumnNames();
        // Values are keyed by column name, so a repeated name keeps the last column's value.
        // Example: a row with _id 3 and a null time yields _id as Long 3 and time as null.
        for (int i = 0, N = columnNames.length; i < N; i++) {
            final int type = curs.getType(i);
            switch (type) {
                case Cursor.FIELD_TYPE_NULL:
                    values.putNull(columnNames[i]);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    // Integers always come back as Long, including _id and isSent; readers convert
                    // them through the getAs methods.
                    values.put(columnNames[i], curs.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(columnNames[i], curs.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(columnNames[i], curs.getString(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    values.put(columnNames[i], curs.getBlob(i));
                    break;
            }
        }
    }

    public int delete2(@NonNull String table, @Nullable String whereClause, @Nullable String[] whereArgs) {
        // Returns the number of rows deleted.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With DATABASE_VERSION 1, only migration 0 runs.
        for (int i = 0; i < EventDatabase.DATABASE_VERSION; i++) {
            applyMigration(db, i);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 1 to 3 would run migrations 1 and 2.
        for (int i = oldVersion; i < newVersion; i++) {
            applyMigration(db, i);
        }
    }

    protected void applyMigration(SQLiteDatabase db, int version) {
        // Migration i moves the schema from version i to i+1; only 0 is defined.
        if (version == 0) {
            // These column names match EventRecord.Schema.
            db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT,customId TEXT,event TEXT,time INTEGER,ckp TEXT,rnd TEXT,type TEXT,spentTime INTEGER,isSent INTEGER);");
        }
    }
}
