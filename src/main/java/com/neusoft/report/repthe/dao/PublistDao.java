/*
 * Stores PublicItemDto rows in a local table indexed by dataClassify and reads, tests or deletes
 * them one classification at a time. A classification is picked by the name() of a
 * Constant.PUBLIC_TYPE constant, used as a quoted literal in the WHERE clause. save inserts a
 * batch in one transaction, while delByWhere removes a classification with a single delete call.
 */
package com.neusoft.report.repthe.dao;

import android.content.Context;

import com.neusoft.common.Constant;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthebqh.dto.PublicItemDto;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.table.TableInfo;

public class PublistDao
{
    private Context mContext;

    private static String TAG = PublistDao.class.getName();

    private FinalDb db;

    public PublistDao(Context context)
    {
        mContext = context;
        db = CommonUtil.getLocalDb(mContext);

        // The table and its dataClassify index are created together and only when the table is
        // absent.
        if (!db.tableIsExist(TableInfo.get(PublicItemDto.class)))
        {
            db.execSQL(SqlBuilder.getCreatTableSQL(PublicItemDto.class));
            db.execSQL("create index news_public_type on news_public(dataClassify)");
        }

    }

    /**
     * 清除所有数据
     */
    public void clearAllData()
    {
        db.beginTransaction();
        db.deleteAll(PublicItemDto.class);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * 保存
     * 
     * @param entiys
     */
    public void save(List<PublicItemDto> entiys)
    {

        if (entiys != null)
        {

            // All inserts commit together; a null list skips the transaction entirely.
            db.beginTransaction();
            for (PublicItemDto entiy : entiys)
            {

                db.saveBySql(this.getInsertSQL(entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 返回某类型是否存在
     * 
     * @return boolean
     */
    public boolean getPublicItemSizeByType(Constant.PUBLIC_TYPE dataClassify)
    {

        // True when at least one row has this classification. The full matching list is loaded
        // just to test its size.
        boolean flag = false;

        List<PublicItemDto> entiys = getQueryByType(dataClassify);

        if (entiys.size() > 0)
        {
            flag = true;
        }

        return flag;
    }

    /**
     * 获得某个类型的结果
     * 
     * @return List<PublicItemDto>
     */
    public List<PublicItemDto> getQueryByType(Constant.PUBLIC_TYPE dataClassify)
    {
        // Uses the constant's name(): a constant FOO queries dataClassify='FOO'. Stored rows
        // therefore need that exact text, and getInsertSQL writes whatever getDataClassify
        // returns.
        StringBuffer where = new StringBuffer();
        where.append("dataClassify='").append(dataClassify.name()).append("'");

        List<PublicItemDto> entiys = getQueryBySQL(where.toString());

        return entiys;
    }

    private List<PublicItemDto> getQueryBySQL(String where)
    {

        List<PublicItemDto> entiys = db.findAllByWhere(PublicItemDto.class, where);
        return entiys;
    }

    /**
     * 根据类型删除数据
     * 
     * @param type
     */
    public void delByWhere(Constant.PUBLIC_TYPE type)
    {
        // Removes every row whose dataClassify equals the constant's name(), in one delete call
        // with no explicit transaction.
        StringBuffer where = new StringBuffer();
        where.append("dataClassify='").append(type.name()).append("'");

        delByWhere(where.toString());
    }

    /**
     * 公共删除方法
     * 
     * @param where where条件
     */
    private void delByWhere(String where)
    {
        db.deleteByWhere(PublicItemDto.class, where);
    }

    /**
     * 转义单引号，使值可放入SQL字符串常量中
     */
    private static String escapeSql(String value)
    {
        // Doubling single quotes lets a value sit inside a '...' literal; a null value throws
        // NullPointerException.
        return value.replace("'", "''");
    }

    private final String getInsertSQL(PublicItemDto entiy)
    {
        StringBuffer bufferSQL = new StringBuffer();

        // Every value, including displayOrder and delFlag, is quoted and passed through
        // String.valueOf, so a null reference becomes the text null.
        bufferSQL.append("INSERT INTO news_public")
                .append(" (dataId,dataClassify,code,value,displayOrder,delFlag)")
                .append(" VALUES ('")
                .append(escapeSql(String.valueOf(entiy.getDataId())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getDataClassify())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getCode())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getValue())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getDisplayOrder())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getDelFlag())))
                .append("')");

        return bufferSQL.toString();
    }

}
