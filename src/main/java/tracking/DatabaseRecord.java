/*
 * Base for rows saved by EventDatabase. It holds the nullable _id, which decides whether save
 * inserts or updates, and leaves the table name to subclasses.
 */
package tracking;

import android.content.ContentValues;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DatabaseRecord implements BaseColumns {
    @Nullable
    public Integer rowId;

    @NonNull
    protected ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(_ID, rowId);
        return result;
    }

    @NonNull
    public abstract String getTableName();

    protected DatabaseRecord() {
    }

    protected DatabaseRecord(@NonNull ContentValues source) {
        this();
        // A missing _id reads back as null, so such a record is treated as new.
        rowId = source.getAsInteger(_ID);
    }
}
