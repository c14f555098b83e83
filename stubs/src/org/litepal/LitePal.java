// Stand-in for the LitePal ORM (org.litepal), which no registry serves: a small ORM over Android's
// SQLite with the start-up call and the one query this app uses. One table per model class (the
// simple class name in lower case), one column per declared non-static field of the class and its
// superclasses up to LitePalSupport, plus LitePal's own row id column that LitePalSupport keys on.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {

    /**
     * LitePal's own row id column. A JVM field name cannot contain a dot, so no model field can
     * clash with it (LocalVideoInfo has a field named "id"). Identifiers are always quoted.
     */
    private static final String ROW_ID = "\"litepal.rowid\"";

    private static SQLiteOpenHelper helper;

    /** The model classes whose table database() has created (when missing) since initialize(). */
    private static final Set<Class<?>> created = Collections.synchronizedSet(new HashSet<>());

    /** Opens (creating when missing) the database file "litepal.db" of the given context. */
    public static void initialize(Context context) {
        created.clear();
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each model's table is created on its first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Every stored row of modelClass, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<Field> fields = fields(modelClass);
        StringBuilder sql = new StringBuilder("SELECT ").append(ROW_ID);
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName()));
        }
        sql.append(" FROM ").append(table(modelClass)).append(" ORDER BY ").append(ROW_ID);

        List<T> result = new ArrayList<>();
        try (Cursor cursor = database(modelClass).rawQuery(sql.toString(), null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field rowId = LitePalSupport.class.getDeclaredField("rowId");
            rowId.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                rowId.setLong(model, cursor.getLong(0));
                for (int i = 0; i < fields.size(); i++) {
                    read(cursor, i + 1, model, fields.get(i));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LitePal cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    /**
     * Used by LitePalSupport.save(): inserts the model's fields as a new row when rowId is 0,
     * otherwise updates the row with that id. Returns the row id, or -1 when nothing was stored.
     */
    public static long saveRow(LitePalSupport model, long rowId) {
        List<Field> fields = fields(model.getClass());
        StringBuilder sql = new StringBuilder();
        if (rowId == 0) {
            StringBuilder values = new StringBuilder();
            sql.append("INSERT INTO ").append(table(model.getClass())).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
                values.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(values).append(")");
        } else {
            sql.append("UPDATE ").append(table(model.getClass())).append(" SET ");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(" = ?");
            }
            sql.append(" WHERE ").append(ROW_ID).append(" = ?");
        }
        try (SQLiteStatement statement = database(model.getClass()).compileStatement(sql.toString())) {
            for (int i = 0; i < fields.size(); i++) {
                bind(statement, i + 1, fields.get(i).get(model));
            }
            if (rowId == 0) {
                return statement.executeInsert();
            }
            statement.bindLong(fields.size() + 1, rowId);
            return statement.executeUpdateDelete() > 0 ? rowId : -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException("LitePal cannot save " + model.getClass().getName(), e);
        }
    }

    /** The open database, with the table of modelClass created when missing. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.contains(modelClass)) {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(")").toString());
        created.add(modelClass);
        return db;
    }

    private static String table(Class<?> modelClass) {
        return quote(modelClass.getSimpleName().toLowerCase(Locale.ROOT));
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * The stored fields: declared, non-static, non-synthetic fields of a supported type (String and
     * the primitive number and boolean types, boxed or not), from modelClass up to LitePalSupport.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int column, Object model, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(column)) {
            if (!type.isPrimitive()) field.set(model, null);
        } else if (type == String.class) {
            field.set(model, cursor.getString(column));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(column));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(column));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(column) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(column));
        } else {
            field.set(model, cursor.getDouble(column));
        }
    }
}
