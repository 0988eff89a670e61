/*
 * Caches named entries (id, name, defaultType) in one local table and answers lookups between
 * names and ids. The constructor compares a version saved in preferences with DATABASE_VERSION; if
 * they differ, it drops the table and records the new version. It then creates the table and a
 * name index if the table is missing, so a version change rebuilds the table empty. Writes either
 * append rows or replace the whole table inside one transaction. Reads build a quoted WHERE clause
 * and, where one answer is wanted, take the first matching row.
 */
package com.neusoft.report.repthe.dao;

import android.content.Context;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.dto.EditDatabaseDto;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.table.TableInfo;

import org.kymjs.aframe.utils.PreferenceHelper;

public class EditDatabaseDao
{
    /**
     * Changing this value makes the next constructor call drop and recreate the table.
     */
    private final int DATABASE_VERSION = 1;

    private Context mContext;

    private FinalDb db;

    private static String TAG = EditDatabaseDao.class.getName();

    public EditDatabaseDao(Context context)
 {
        mContext = context;
        db = CommonUtil.getLocalDb(mContext);

        // 版本不一致时删除旧表
        int oldVersionDatabase = PreferenceHelper.readInt(context, TAG, "VERSION", 1);
        if (oldVersionDatabase != DATABASE_VERSION)
        {
            // The drop happens before the existence check below, so the same constructor call
            // recreates the table.
            db.dropTable(EditDatabaseDto.class);

            PreferenceHelper.write(context, TAG, "VERSION", DATABASE_VERSION);
        }

        if (!db.tableIsExist(TableInfo.get(EditDatabaseDto.class)))
        {
            db.execSQL(SqlBuilder.getCreatTableSQL(EditDatabaseDto.class));
            // Name is indexed because most lookups below filter on it.
            db.execSQL("create index news_sc_database_name on news_sc_database(name)");
        }
    }

    /**
     * 清除所有数据
     */
    public void clearAllData()
    {
        db.beginTransaction();
        db.deleteAll(EditDatabaseDto.class);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * 保存
     * 
     * @param entiys
     */
    public void save(List<EditDatabaseDto> entiys)
    {

        if (entiys != null)
        {

            db.beginTransaction();
            for (EditDatabaseDto entiy : entiys)
            {

                db.saveBySql(getInsertSQL(entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 清除表数据并保存
     * 
     * @param entiys
     */
    public void clearAndSave(List<EditDatabaseDto> entiys)
    {

        // Delete and inserts share one transaction, so the table is swapped in a single commit. A
        // null list leaves the table as it was, while an empty list empties it.
        if (entiys != null)
        {

            db.beginTransaction();
            db.deleteAll(EditDatabaseDto.class);
            for (EditDatabaseDto entiy : entiys)
            {

                db.saveBySql(getInsertSQL(entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 获得内容数组
     * 
     * @param name
     * @return
     */
    public List<EditDatabaseDto> getQueryByName(String name)
    {
        StringBuffer where = new StringBuffer();
        where.append("name='").append(escapeSql(name)).append("'");

        return this.getQueryBySQL(where.toString());
    }

    /**
     * Returns the id of the first row whose name matches, or an empty string when no row does.
     */
    public String getIdByName(String name)
    {
        StringBuffer where = new StringBuffer();
        where.append("name='").append(escapeSql(name)).append("'");

        List<EditDatabaseDto> entiys = db.findAllByWhere(EditDatabaseDto.class, where.toString());

        if (entiys != null && entiys.size() > 0)
        {
            return entiys.get(0).getId();
        }
        else
        {
            return "";
        }
    }

    /**
     * Reverse of getIdByName: returns the first matching row's name, or an empty string.
     */
    public String getNameById(String id)
    {
        StringBuffer where = new StringBuffer();
        where.append("id='").append(escapeSql(id)).append("'");

        List<EditDatabaseDto> entiys = db.findAllByWhere(EditDatabaseDto.class, where.toString());

        if (entiys != null && entiys.size() > 0)
        {
            return entiys.get(0).getName();
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取所有的名称
     * 
     * @return ArrayList<String>
     */
    public ArrayList<String> getAllName()
    {

        // Names come out in the row order findAll returns, duplicates included.
        ArrayList<String> array = new ArrayList<String>();

        List<EditDatabaseDto> entiys = db.findAll(EditDatabaseDto.class);

        for (EditDatabaseDto temp : entiys)
        {
            array.add(temp.getName());
        }

        return array;

    }

    /**
     * 获取第一个id
     * 
     * @return
     */
    public String getFirstId()
    {
        // "First" means the first row findAll returns; no ORDER BY is applied.
        List<EditDatabaseDto> entiys = db.findAll(EditDatabaseDto.class);

        if (entiys != null && entiys.size() > 0)
        {
            return entiys.get(0).getId();
        }
        else
        {
            return "";
        }
    }

    /**
     * 判断表中是否存在数据
     * 
     * @param name
     * @return boolean
     */
    public boolean isHavingName(String name)
    {
        StringBuffer where = new StringBuffer();
        where.append("name='").append(escapeSql(name)).append("'");

        List<EditDatabaseDto> entiys = db.findAllByWhere(EditDatabaseDto.class, where.toString());

        if (entiys != null && entiys.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Public, so callers can pass their own clause, written without the WHERE keyword.
     */
    public List<EditDatabaseDto> getQueryBySQL(String where)
    {

        List<EditDatabaseDto> entiys = db.findAllByWhere(EditDatabaseDto.class, where);
        return entiys;
    }

    /**
     * 转义单引号，使值可放入SQL字符串常量中
     */
    private static String escapeSql(String value)
    {
        return value.replace("'", "''");
    }

    private final String getInsertSQL(EditDatabaseDto entiy)
    {
        StringBuffer bufferSQL = new StringBuffer();

        // The id column is written from the entity here, and each value passes through
        // String.valueOf, so a null reference is stored as the text null.
        bufferSQL.append("INSERT INTO news_sc_database")
                .append(" (id,name,defaultType)")
                .append(" VALUES ('")
                .append(escapeSql(String.valueOf(entiy.getId())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getName())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getDefaultType())))
                .append("')");

        return bufferSQL.toString();
    }
}
