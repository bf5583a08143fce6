// Part of the Sugar ORM stand-in: the one mapping of a record class to its table and columns,
// shared by SugarRecord and Select. Table: class simple name in upper SNAKE_CASE (CallStyle ->
// CALL_STYLE) with ID INTEGER PRIMARY KEY AUTOINCREMENT, made on first use. Columns: each
// non-static, non-transient field of the class and its superclasses below SugarRecord, named by
// @Column(name) or the field name in snake_case (exId -> ex_id); int/long/short/byte/boolean
// (0/1) -> INTEGER, float/double -> REAL, String -> TEXT, boxed types alike.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orm.dsl.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SugarTable<T> {

    static final String ID = "ID";

    private static final Map<Class<?>, SugarTable<?>> TABLES = new HashMap<>();

    final String name;
    private final Constructor<T> constructor;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    /** The database this table was last made in; a new database (SugarContext.init) makes it again. */
    private SQLiteDatabase createdIn;

    @SuppressWarnings("unchecked")
    static synchronized <T> SugarTable<T> of(Class<T> type) {
        SugarTable<T> table = (SugarTable<T>) TABLES.get(type);
        if (table == null) {
            table = new SugarTable<>(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private SugarTable(Class<T> type) {
        name = snakeCase(type.getSimpleName()).toUpperCase(Locale.US);
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-arg constructor", e);
        }
        for (Class<?> c = type; c != null && c != SugarRecord.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of any other type, such as Date, enums or other records, are skipped
                // silently in this stub, while Sugar ORM stores them as columns too.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null)
                    continue;
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                fields.add(field);
                columns.add(column != null ? column.name() : snakeCase(field.getName()));
            }
        }
    }

    /** exId -> ex_id, shaderFileName -> shader_file_name, CallStyle -> call_style. */
    static String snakeCase(String name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c) && i > 0
                    && (Character.isLowerCase(name.charAt(i - 1)) || Character.isDigit(name.charAt(i - 1))))
                out.append('_');
            out.append(Character.toLowerCase(c));
        }
        return out.toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class)
            return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class)
            return "REAL";
        if (t == String.class)
            return "TEXT";
        return null;
    }

    /** The app database, with this table made in it if it is not there yet. */
    synchronized SQLiteDatabase database() {
        SQLiteDatabase db = SugarContext.getDatabase();
        if (createdIn != db) {
            // A table is made only when code first touches its class in each new database, unlike
            // Sugar ORM, which makes the tables of all its record classes when the database is
            // created, so here a table stays absent until its class is used.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 0; i < fields.size(); i++)
                sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
            db.execSQL(sql.append(')').toString());
            createdIn = db;
        }
        return db;
    }

    /** The record's field values by column (without ID). */
    ContentValues values(Object record) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            String column = columns.get(i);
            Object value;
            try {
                value = fields.get(i).get(record);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null)
                values.putNull(column);
            else if (value instanceof Boolean)
                values.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Float || value instanceof Double)
                values.put(column, ((Number) value).doubleValue());
            else if (value instanceof Number)
                values.put(column, ((Number) value).longValue());
            else
                values.put(column, value.toString());
        }
        return values;
    }

    /** Rows matching the parameterised where clause (null for all), read back into new records. */
    List<T> query(String where, String[] args, String groupBy, String orderBy, String limit) {
        List<T> records = new ArrayList<>();
        Cursor cursor = database().query(name, null, where, args, groupBy, null, orderBy, limit);
        try {
            while (cursor.moveToNext())
                records.add(read(cursor));
        } finally {
            cursor.close();
        }
        return records;
    }

    private T read(Cursor cursor) {
        try {
            T record = constructor.newInstance();
            int idIndex = cursor.getColumnIndex(ID);
            if (record instanceof SugarRecord && idIndex >= 0)
                ((SugarRecord) record).setId(cursor.getLong(idIndex));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0)
                    continue;
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive())
                        field.set(record, null);
                } else if (t == int.class || t == Integer.class) {
                    field.set(record, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(record, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(record, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(record, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(record, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(record, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(record, cursor.getDouble(index));
                } else {
                    field.set(record, cursor.getString(index));
                }
            }
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read a row of " + name, e);
        }
    }
}
