/*
 * Copies rows from old tables into the current DAO tables during a schema upgrade, pairing old
 * table names with DAO classes by position. migrate first creates any missing DAO tables. Then,
 * for each pair, it reads both column lists through columns and copies the shared columns with one
 * INSERT … SELECT. A pair is skipped when the old table can't be read or the new table already has
 * rows, so running migrate a second time adds no duplicate rows.
 */
package com.neusoft.snap.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.neusoft.snap.db.greendao.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级时搬迁数据：tableNameList 中的旧表与 daoClasses 依次对应，
 * 旧表的数据按同名列（不区分大小写）复制到尚无数据的 DAO 表中
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    /**
     * Lazily created, synchronized singleton; the object holds no fields besides the instance.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, List<String> tableNameList, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        DaoMaster.createAllTables(db, true);
        // Pairing stops at the shorter list, and extra entries on either side are ignored.
        for (int i = 0; i < daoClasses.length && i < tableNameList.size(); i++) {
            String oldTable = tableNameList.get(i);
            String newTable = new DaoConfig(db, daoClasses[i]).tablename;
            List<String> oldColumns = columns(db, oldTable);
            // A missing or unreadable old table returns null here. A new table holding even one
            // row is left untouched.
            if (oldColumns == null || hasRows(db, newTable)) {
                continue;
            }
            List<String> common = new ArrayList<String>();
            for (String column : columns(db, newTable)) {
                if (oldColumns.contains(column)) {
                    common.add(column);
                }
            }
            if (!common.isEmpty()) {
                // Example: shared columns a and b give "a","b", used both as the insert list and
                // as the select list, so values line up by name.
                String cols = "\"" + TextUtils.join("\",\"", common) + "\"";
                db.execSQL("INSERT INTO \"" + newTable + "\" (" + cols + ") SELECT " + cols + " FROM \"" + oldTable + "\"");
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor c = null;
        try {
            // LIMIT 0 fetches no rows but still reports the column names. Names are lowercased so
            // the match ignores case. Any failure, such as a missing table, returns null.
            c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            List<String> list = new ArrayList<String>();
            for (String name : c.getColumnNames()) {
                list.add(name.toLowerCase());
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static boolean hasRows(Database db, String table) {
        // Fetching at most one row is enough to tell an empty table from a filled one.
        Cursor c = db.rawQuery("SELECT 1 FROM \"" + table + "\" LIMIT 1", null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
