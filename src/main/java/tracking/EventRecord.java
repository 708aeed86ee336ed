/*
 * One row of the event table, mapped to and from ContentValues using the column names in Schema.
 * toContentValues adds every event column to the base _id. The ContentValues constructor reads
 * them back. The copy constructor produces an unsaved record holding the source's identifying
 * fields.
 */
package tracking;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EventRecord extends DatabaseRecord {
    /**
     * Lists every column in table order, usable as a query projection.
     */
    public static final String[] columns = {
            Schema.COLUMN_ROW_ID, Schema.COLUMN_CUSTOM_ID, Schema.COLUMN_EVENT, Schema.COLUMN_TIME, Schema.COLUMN_CKP, Schema.COLUMN_RND, Schema.COLUMN_TYPE, Schema.COLUMN_SPENT_TIME, Schema.COLUMN_IS_SENT
    };
    @Nullable
    public String customId;
    @Nullable
    public String eventName;
    public long time;
    @Nullable
    public String ckp;
    @Nullable
    public String rnd;
    @Nullable
    public String type;
    /**
     * Null is stored as SQL NULL.
     */
    @Nullable
    public Long spentTime = null;
    /**
     * Stored into the INTEGER isSent column and read back through getAsBoolean, which turns a
     * stored Long into true when it is nonzero.
     */
    public boolean isSent = false;

    @Override
    @NonNull
    protected ContentValues toContentValues() {
        ContentValues result = super.toContentValues();
        result.put(Schema.COLUMN_CUSTOM_ID, customId);
        result.put(Schema.COLUMN_EVENT, eventName);
        result.put(Schema.COLUMN_TIME, time);
        result.put(Schema.COLUMN_CKP, ckp);
        result.put(Schema.COLUMN_RND, rnd);
        result.put(Schema.COLUMN_TYPE, type);
        result.put(Schema.COLUMN_SPENT_TIME, spentTime);
        result.put(Schema.COLUMN_IS_SENT, isSent);
        return result;
    }

    @Override
    @NonNull
    public String getTableName() {
        return Schema.TABLE_NAME;
    }

    public EventRecord() {
    }

    /**
     * The copy keeps spentTime null and isSent false, and has a null rowId, so saving it inserts a
     * new row.
     */
    public EventRecord(@NonNull EventRecord sourceRecord) {
        this();
        customId = sourceRecord.customId;
        eventName = sourceRecord.eventName;
        time = sourceRecord.time;
        ckp = sourceRecord.ckp;
        rnd = sourceRecord.rnd;
        type = sourceRecord.type;
        rowId = null;
    }

    public EventRecord(@NonNull ContentValues contentValues) {
        super(contentValues);
        customId = contentValues.getAsString(Schema.COLUMN_CUSTOM_ID);
        eventName = contentValues.getAsString(Schema.COLUMN_EVENT);
        // A missing or null time makes this unboxing throw a NullPointerException.
        time = contentValues.getAsLong(Schema.COLUMN_TIME);
        ckp = contentValues.getAsString(Schema.COLUMN_CKP);
        rnd = contentValues.getAsString(Schema.COLUMN_RND);
        type = contentValues.getAsString(Schema.COLUMN_TYPE);
        spentTime = contentValues.getAsLong(Schema.COLUMN_SPENT_TIME);
        // A missing or null isSent also throws here when unboxed.
        isSent = contentValues.getAsBoolean(Schema.COLUMN_IS_SENT);
    }

    public static final class Schema {
        public static final String TABLE_NAME = "event";

        /**
         * _ID comes from BaseColumns, inherited through DatabaseRecord.
         */
        public static final String COLUMN_ROW_ID = _ID;
        public static final String COLUMN_CUSTOM_ID = "customId";
        public static final String COLUMN_EVENT = "event";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_CKP = "ckp";
        public static final String COLUMN_RND = "rnd";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_SPENT_TIME = "spentTime";
        public static final String COLUMN_IS_SENT = "isSent";

    }
}
