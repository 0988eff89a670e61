// Stand-in for afinal (sqlcipher variant): small ORM over SQLite; each entity class maps to a table
// (see TableInfo), created on first use; values are bound as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FinalDb {
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, FinalDb> DBS = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final HashSet<Class<?>> checked = new HashSet<Class<?>>();

    private FinalDb(Context context, String dbName, int dbVersion, final DbUpdateListener listener) {
        db = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase("");
    }

    /**
     * isDebug is ignored in this stub, unlike afinal, which logs each SQL statement it runs when
     * isDebug is true.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener listener) {
        FinalDb finalDb = DBS.get(dbName);
        if (finalDb == null) {
            finalDb = new FinalDb(context.getApplicationContext(), dbName, dbVersion, listener);
            DBS.put(dbName, finalDb);
        }
        return finalDb;
    }

    private TableInfo table(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        if (checked.add(clazz)) {
            db.execSQL(SqlBuilder.getCreatTableSQL(clazz));
        }
        return info;
    }

    private static Object read(Field f, Object entity) {
        try {
            Object v = f.get(entity);
            if (v instanceof Date) {
                return ((Date) v).getTime();
            }
            return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v != null) {
            values.put(column, v.toString());
        }
    }

    private static void write(Field f, Object entity, Cursor c, int index) throws Exception {
        if (c.isNull(index)) {
            return;
        }
        Class<?> t = f.getType();
        Object v;
        if (t == int.class || t == Integer.class) {
            v = c.getInt(index);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(index);
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(index);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(index);
        } else if (t == boolean.class || t == Boolean.class) {
            String s = c.getString(index);
            v = "1".equals(s) || "true".equalsIgnoreCase(s);
        } else if (t == char.class || t == Character.class) {
            v = c.getString(index).charAt(0);
        } else if (Date.class.isAssignableFrom(t)) {
            v = t == Date.class ? new Date(c.getLong(index)) : new java.sql.Date(c.getLong(index));
        } else {
            v = c.getString(index);
        }
        f.set(entity, v);
    }

    public void save(Object entity) {
        TableInfo info = table(entity.getClass());
        ContentValues values = new ContentValues();
        Object id = read(info.idField, entity);
        if (!info.isAutoIncrement() || (id != null && ((Number) id).longValue() != 0)) {
            put(values, info.idColumn, id);
        }
        for (Field f : info.fields) {
            put(values, f.getName(), read(f, entity));
        }
        db.insert(info.getTableName(), null, values);
    }

    public void saveBySql(String sql) {
        db.execSQL(sql);
    }

    public void update(Object entity) {
        TableInfo info = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : info.fields) {
            Object v = read(f, entity);
            if (v == null) {
                values.putNull(f.getName());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        db.update(info.getTableName(), values, "\"" + info.idColumn + "\" = ?",
                new String[]{String.valueOf(read(info.idField, entity))});
    }

    public void delete(Object entity) {
        deleteById(entity.getClass(), read(TableInfo.get(entity.getClass()).idField, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo info = table(clazz);
        db.delete(info.getTableName(), "\"" + info.idColumn + "\" = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(table(clazz).getTableName(), isEmpty(strWhere) ? null : strWhere, null);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public void dropTable(Class<?> clazz) {
        db.execSQL("DROP TABLE IF EXISTS " + TableInfo.get(clazz).getTableName());
        checked.remove(clazz);
    }

    public boolean tableIsExist(TableInfo info) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{info.getTableName()});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = table(clazz);
        List<T> list = query(clazz, "SELECT * FROM " + info.getTableName() + " WHERE \"" + info.idColumn + "\" = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        String sql = "SELECT * FROM " + table(clazz).getTableName();
        if (!isEmpty(strWhere)) {
            sql += " WHERE " + strWhere;
        }
        if (!isEmpty(orderBy)) {
            sql += " ORDER BY " + orderBy;
        }
        return query(clazz, sql, null);
    }

    public int findCount(Class<?> clazz) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(clazz).getTableName(), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public List<DbModel> findDbModelListBySQL(String sql) {
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor c = db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    model.set(c.getColumnName(i), c.getString(i));
                }
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        TableInfo info = TableInfo.get(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                write(info.idField, entity, c, c.getColumnIndex(info.idColumn));
                for (Field f : info.fields) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0) {
                        write(f, entity, c, index);
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
