// Stand-in for the xUtils library: DbUtils keeps model objects in Android SQLite ("xUtils.db"):
// a table per class (simple name), a column per non-static, non-transient field of a simple type,
// the field `id` the primary key. Tables are made on the first write; find* give null before.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static DbUtils instance;
    private static Context instanceContext;

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceContext != app) {
            instance = new DbUtils(app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
            instanceContext = app;
        }
        return instance;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            // REPLACE stores an int id of 0 as row 0 and leaves the entity's id untouched. xUtils
            // instead inserts a new row for an unset auto-increment id and writes the new id back
            // into the entity.
            db.replaceOrThrow(table(entity.getClass()), null, values(entity));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            if (id == null || !tableExists(entity.getClass())) {
                return;
            }
            db.update(table(entity.getClass()), values(entity), "\"id\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            if (id == null || !tableExists(entity.getClass())) {
                return;
            }
            db.delete(table(entity.getClass()), "\"id\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableExists(entityType)) {
            return null;
        }
        List<T> found = query(entityType, "SELECT * FROM \"" + table(entityType) + "\" WHERE \"id\" = ?",
                new String[]{String.valueOf(idValue)});
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableExists(type)) {
            return null;
        }
        return query(type, "SELECT * FROM \"" + table(type) + "\"" + selector.getClauses(), selector.getArgs());
    }

    private <T> List<T> query(Class<T> type, String sql, String[] args) throws DbException {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : columns(type)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || (cursor.isNull(i) && !f.getType().isPrimitive())) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(entity, cursor.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(i));
                    } else if (t == short.class || t == Short.class) {
                        f.set(entity, cursor.getShort(i));
                    } else if (t == byte.class || t == Byte.class) {
                        f.set(entity, (byte) cursor.getInt(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getInt(i) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(i));
                    } else {
                        f.set(entity, cursor.getDouble(i));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = f.get(entity);
            String name = f.getName();
            if (v == null) {
                cv.putNull(name);
            } else if (v instanceof Boolean) {
                cv.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                cv.put(name, ((Number) v).longValue());
            } else {
                cv.put(name, v.toString());
            }
        }
        return cv;
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        if (tableExists(type)) {
            return;
        }
        StringBuilder sb = new StringBuilder("CREATE TABLE \"" + table(type) + "\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f.getName().equals("id")) {
                // Only a field named id becomes the key, and it is not AUTOINCREMENT. xUtils also
                // accepts _id or an annotated id, and makes an int or long id AUTOINCREMENT.
                sb.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sb.append(')').toString());
    }

    private boolean tableExists(Class<?> type) throws DbException {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table(type)});
            return c.moveToFirst();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static String table(Class<?> type) {
        // Uses the simple class name, so two classes with the same simple name share one table
        // here. By default, xUtils uses the full class name with dots replaced by underscores.
        return type.getSimpleName();
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        return null;
    }

    /** The stored fields: non-static, non-transient, of a simple type, superclasses included. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Fields of any other type, such as Date, are skipped without error, while xUtils converts
        // Date and some other types into columns.
        return null;
    }
}
