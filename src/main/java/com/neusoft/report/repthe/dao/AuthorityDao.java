/*
 * Keeps authority rows, key/value pairs and tags in the local FinalDb database, creating each
 * table and its indexes in the constructor when that table is missing. Writers build INSERT
 * statements by string concatenation, escape single quotes with escapeSql, and wrap each batch in
 * one transaction. Readers build a WHERE clause the same way and hand it to findAllByWhere.
 * Authority lookups all go through getQueryBySQL, and getFunctionByAuthority turns a lookup into a
 * yes/no by checking whether any row matched. Tags are read back with duplicate tagKey values
 * removed, ignoring case.
 */
package com.neusoft.report.repthe.dao;

import android.content.Context;

import com.neusoft.common.Constant;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.KeyValue;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.table.TableInfo;

public class AuthorityDao
{

    private Context mContext;

    private static String TAG = AuthorityDao.class.getName();

    private FinalDb db;

    public AuthorityDao(Context context)
    {
        mContext = context;

        // Obtains the local database handle used by every method below.
        db = CommonUtil.getLocalDb(mContext);

        // 权限
        if (!db.tableIsExist(TableInfo.get(AuthorityEntiy.class)))
        {

            // The table and its indexes are created together and only when the table is absent, so
            // an existing table keeps the columns and indexes it already has. Columns come from
            // the entity class through SqlBuilder, while the index statements name news_authority
            // directly.
            db.execSQL(SqlBuilder.getCreatTableSQL(AuthorityEntiy.class));
            db.execSQL("create index news_authority_id on news_authority(id)");
            db.execSQL("create index news_authority_libId on news_authority(libId)");
            db.execSQL("create index news_authority_libIdPath on news_authority(libIdPath)");
            db.execSQL("create index news_authority_menuId on news_authority(menuId)");

        }

        // key,value
        if (!db.tableIsExist(TableInfo.get(KeyValue.class)))
        {

            // Same pattern for the key/value table; key gets an index because getValue filters on
            // it.
            db.execSQL(SqlBuilder.getCreatTableSQL(KeyValue.class));
            db.execSQL("create index news_keyValue_id on news_keyValue(id)");
            db.execSQL("create index news_keyValue_key on news_keyValue(key)");

        }

        // 标签
        if (!db.tableIsExist(TableInfo.get(TagsDto.class)))
        {

            // The tag table gets only an id index, so getTags filtering by tagType has no
            // dedicated index.
            db.execSQL(SqlBuilder.getCreatTableSQL(TagsDto.class));
            db.execSQL("create index subject_tags_id on subject_tags(id)");

        }
    }

    /**
     * 清除所有数据
     */
    public void clearAllData()
    {
        // Clears authority, key/value and DomainCodeMasterEntity rows in one transaction; the tag
        // table is not cleared here.
        db.beginTransaction();
        db.deleteAll(AuthorityEntiy.class);
        db.deleteAll(KeyValue.class);
        db.deleteAll(DomainCodeMasterEntity.class);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * 保存标签值
     * 
     * @param entiys
     */
    public void saveTags(List<TagsDto> entiys)
    {

        // A null list does nothing, and an empty list opens and commits an empty transaction. All
        // inserts commit together at endTransaction, after setTransactionSuccessful.
        if (entiys != null)
        {

            db.beginTransaction();
            for (TagsDto entiy : entiys)
            {

                // Each tag is a plain INSERT, so saving the same list twice adds the rows again
                // unless a table constraint rejects them; getTags later collapses duplicates by
                // tagKey.
                db.saveBySql(this.getInsertSQL(entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 清空权限数据
     */
    public void clearAuthority()
    {
        db.beginTransaction();
        db.deleteAll(AuthorityEntiy.class);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存权限数据
     * 
     * @param entiys
     */
    public void save(List<AuthorityEntiy> entiys)
    {

        // Same batch pattern as saveTags, applied to authority rows.
        if (entiys != null)
        {

            db.beginTransaction();
            for (AuthorityEntiy entiy : entiys)
            {

                db.saveBySql(this.getInsertSQL(entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 保存key,value
     * 
     * @param key
     * @param entiys String数组
     */
    public void save(String key, List<String> entiys)
    {

        // Writes one row per string, each paired with the same key, so one key can hold many
        // values that getValue returns together.
        if (entiys != null)
        {

            db.beginTransaction();
            for (String entiy : entiys)
            {

                db.saveBySql(this.getInsertKeyValueSQL(key, entiy));

            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * @param key
     * @return
     */
    public List<KeyValue> getValue(String key)
    {
        List<KeyValue> entiys = null;

        // key must be non-null because escapeSql calls replace on it. A key such as O'Neil becomes
        // 'O''Neil' in the clause.
        StringBuffer where = new StringBuffer();
        where.append("key='").append(escapeSql(key)).append("'");

        entiys = db.findAllByWhere(KeyValue.class, where.toString());

        return entiys;
    }

    /**
     * 获得标签（去除tagKey重复的）
     * 
     * @param tagType 1、2、3 按类型查询，其它值查询全部
     * @return
     */
    public List<TagsDto> getTags(int tagType)
    {
        List<TagsDto> entiys = new ArrayList<TagsDto>();

        List<TagsDto> storedTags = null;
        // Types 1 to 3 filter on a quoted literal, e.g. tagType='2'. Any other value, such as 0 or
        // 4, reads every tag.
        if (tagType == 1 || tagType == 2 || tagType == 3)
        {
            StringBuffer where = new StringBuffer();
            where.append("tagType='").append(tagType).append("'");

            storedTags = db.findAllByWhere(TagsDto.class, where.toString());
        }
        else
        {
            storedTags = db.findAll(TagsDto.class);
        }

        if (storedTags != null && !storedTags.isEmpty())
        {
            // Keeps the first row seen for each tagKey, ignoring case: stored keys "News", "news",
            // "Sport" yield "News" and "Sport". Each row is compared with every tag kept so far,
            // so the pass is quadratic in the number of tags.
            for (TagsDto entiy : storedTags)
            {
                boolean isExists = false;

                if (entiys.isEmpty())
                {
                    entiys.add(entiy);
                    continue;
                }
                else
                {
                    for (TagsDto t : entiys)
                    {
                        if (t.getTagKey().equalsIgnoreCase(entiy.getTagKey()))
                        {
                            isExists = true;
                            break;
                        }
                    }

                    if (!isExists)
                    {
                        entiys.add(entiy);
                    }
                }

            }
        }

        return entiys;
    }

    /**
     * 根据权限列表判断是否有某一个权限
     * 
     * @param function
     * @return
     */
    public boolean getFunctionByAuthority(Constant.AUTHORITY_FUCTION function)
    {
        // True when at least one stored authority row carries the function's menuId.
        boolean result = false;
        List<AuthorityEntiy> entiys = this.getQueryByFunction(function);

        if (entiys.size() > 0)
        {
            result = true;
        }

        return result;
    }

    /**
     * 根据权限列表判断是否有某一个权限
     * 
     * @param function
     * @param libIdPath
     * @return
     */
    public boolean getFunctionByAuthority(Constant.AUTHORITY_FUCTION function, String libIdPath)
    {
        // Same test, narrowed to rows whose libIdPath also matches exactly.
        boolean result = false;
        List<AuthorityEntiy> entiys = this.getQueryByFunction(function, libIdPath);

        if (entiys.size() > 0)
        {
            result = true;
        }

        return result;
    }

    public List<AuthorityEntiy> getQueryByFunction(Constant.AUTHORITY_FUCTION function)
    {

        // Matches the stored menuId text against the value from function.getMenuId().
        StringBuffer where = new StringBuffer();
        where.append("menuId='").append(function.getMenuId()).append("'");

        return this.getQueryBySQL(where.toString());
    }

    public List<AuthorityEntiy> getQueryByFunction(Constant.AUTHORITY_FUCTION function, String libIdPath)
    {

        StringBuffer where = new StringBuffer();
        where.append("menuId='").append(function.getMenuId()).append("'").append(" and libIdPath='").append(escapeSql(libIdPath)).append("'");

        return this.getQueryBySQL(where.toString());
    }

    public List<AuthorityEntiy> getQueryByLibId(String libId)
    {

        StringBuffer where = new StringBuffer();
        where.append("libId='").append(escapeSql(libId)).append("'");

        return this.getQueryBySQL(where.toString());
    }

    public List<AuthorityEntiy> getQueryByLibPath(String libIdPath)
    {

        StringBuffer where = new StringBuffer();
        where.append("libIdPath='").append(escapeSql(libIdPath)).append("'");

        return this.getQueryBySQL(where.toString());
    }

    /**
     * All authority WHERE clauses reach the database here; callers pass the clause without the
     * WHERE keyword.
     */
    private List<AuthorityEntiy> getQueryBySQL(String where)
    {

        List<AuthorityEntiy> entiys = db.findAllByWhere(AuthorityEntiy.class, where);
        return entiys;
    }

    /**
     * 转义单引号，使值可放入SQL字符串常量中
     */
    private static String escapeSql(String value)
    {
        // Doubling each single quote lets the value sit inside a '...' SQL literal, e.g. it's
        // becomes it''s. A null value throws NullPointerException.
        return value.replace("'", "''");
    }

    /**
     * id is not in the column list, so its value comes from the table definition. Every getter
     * result passes through String.valueOf, so a null reference is stored as the text null rather
     * than SQL NULL.
     */
    private final String getInsertSQL(AuthorityEntiy entiy)
    {
        StringBuffer bufferSQL = new StringBuffer();

        bufferSQL.append("INSERT INTO news_authority")
                .append(" (libId,libIdPath,libName,menuId,menuName)")
                .append(" VALUES ('")
                .append(escapeSql(String.valueOf(entiy.getLibId())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getLibIdPath())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getLibName())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getMenuId())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getMenuName())))
                .append("')");

        return bufferSQL.toString();
    }

    private final String getInsertKeyValueSQL(String key, String value)
    {
        StringBuffer bufferSQL = new StringBuffer();

        // The column order matches the VALUES order below, and both key and value are written as
        // quoted text.
        bufferSQL.append("INSERT INTO news_keyValue")
                .append(" (key,value)")
                .append(" VALUES ('")
                .append(escapeSql(String.valueOf(key)))
                .append("','")
                .append(escapeSql(String.valueOf(value)))
                .append("')");

        return bufferSQL.toString();
    }

    private final String getInsertSQL(TagsDto entiy)
    {
        StringBuffer bufferSQL = new StringBuffer();

        // createTime and tagType are also written as quoted text, matching the quoted tagType
        // literal getTags filters on.
        bufferSQL.append("INSERT INTO subject_tags")
                .append(" (createTime,tagKey,tagName,tagType)")
                .append(" VALUES ('")
                .append(escapeSql(String.valueOf(entiy.getCreateTime())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getTagKey())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getTagName())))
                .append("','")
                .append(escapeSql(String.valueOf(entiy.getTagType())))
                .append("')");

        return bufferSQL.toString();
    }

}
