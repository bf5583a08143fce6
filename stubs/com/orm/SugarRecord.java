// Stand-in for Sugar ORM's SugarRecord: a record kept as a row of its class's table in the app's
// SQLite database (see SugarTable for the table and column names). save inserts, or with an id
// replaces the row with that id; find takes a parameterised where clause.
package com.orm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class SugarRecord {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Inserts the record, or replaces the row with its id; sets and returns the row id (-1 on failure). */
    public long save() {
        SugarTable<?> table = SugarTable.of(getClass());
        ContentValues values = table.values(this);
        if (id != null)
            values.put(SugarTable.ID, id);
        long rowId = table.database().insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1)
            id = rowId;
        return rowId;
    }

    /** Deletes the row with this record's id; false when unsaved or no row was deleted. */
    public boolean delete() {
        if (id == null)
            return false;
        SugarTable<?> table = SugarTable.of(getClass());
        return table.database().delete(table.name, SugarTable.ID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        return find(type, whereClause, whereArgs, null, null, null);
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String[] whereArgs, String groupBy,
                                   String orderBy, String limit) {
        return SugarTable.of(type).query(whereClause, whereArgs, groupBy, orderBy, limit);
    }

    /** The record with this id, or null. */
    public static <T> T findById(Class<T> type, Long id) {
        if (id == null)
            return null;
        List<T> records = find(type, SugarTable.ID + "=?", new String[]{String.valueOf(id)}, null, null, "1");
        return records.isEmpty() ? null : records.get(0);
    }
}
