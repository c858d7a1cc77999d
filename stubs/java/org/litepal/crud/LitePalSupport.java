// Stand-in for LitePal's LitePalSupport (the library is not served here): one table a model class, a column
// for each field of a plain type (fields holding models or lists are skipped), the id field as primary key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LitePalSupport {
    /**
     * Boxed types, short, byte and char are left out, so such fields get no column here, though
     * LitePal maps them.
     */
    private static final List<Class<?>> PLAIN = Arrays.asList(int.class, long.class, float.class,
            double.class, boolean.class, String.class, Date.class);

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && PLAIN.contains(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(modelClass) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            if (f.getName().equals("id")) continue;
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == float.class || t == double.class ? " REAL" : " INTEGER");
            // Only unique is honoured; LitePal's Column also has nullable, defaultValue and
            // ignore, which this class neither declares nor applies.
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.unique()) sql.append(" UNIQUE");
        }
        return sql.append(")").toString();
    }

    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndexOrThrow(f.getName());
                Class<?> t = f.getType();
                if (cursor.isNull(i)) continue;
                if (t == int.class) f.setInt(model, cursor.getInt(i));
                else if (t == long.class) f.setLong(model, cursor.getLong(i));
                else if (t == float.class) f.setFloat(model, cursor.getFloat(i));
                else if (t == double.class) f.setDouble(model, cursor.getDouble(i));
                else if (t == boolean.class) f.setBoolean(model, cursor.getInt(i) != 0);
                else if (t == String.class) f.set(model, cursor.getString(i));
                else f.set(model, new Date(cursor.getLong(i)));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(getClass())) {
            Object v = f.get(this);
            if (f.getName().equals("id")) continue;
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Date) values.put(f.getName(), ((Date) v).getTime());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else values.put(f.getName(), v.toString());
        }
        return values;
    }

    private Field idField() throws NoSuchFieldException {
        for (Field f : columns(getClass())) {
            if (f.getName().equals("id")) return f;
        }
        throw new NoSuchFieldException("id");
    }

    /** Inserts this object, or updates its row when it is already stored; a new row's id is set on it. */
    public boolean save() {
        // Reflection failures are rethrown here; LitePal's save catches errors and returns false,
        // leaving throwing to saveThrows.
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            Field id = idField();
            String[] idArg = {String.valueOf(id.getInt(this))};
            if (id.getInt(this) > 0 && db.update(tableName(getClass()), values(), "id=?", idArg) > 0) {
                return true;
            }
            long rowId = db.insert(tableName(getClass()), null, values());
            if (rowId == -1) return false;
            id.setInt(this, (int) rowId);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Updates the rows that match the conditions (a where clause, then its arguments), else inserts. */
    public boolean saveOrUpdate(String... conditions) {
        try {
            int updated = LitePal.getDatabase().update(tableName(getClass()), values(), conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length));
            return updated > 0 || save();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
