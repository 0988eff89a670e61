/*
 * Wraps greenDAO access to the upload-video table in the sxzm.db database. The constructor opens a
 * writable database through MySQLiteOpenHelper, builds a DaoMaster and a session from it, and
 * keeps the BusinessUploadVideoEntityDao that every query method uses. getInstance hands out one
 * shared instance, built from the first Context passed in. Rows are matched by mobileId
 * (insertOrReplace, updateByMobileId, searchByWhere, delete), by primary id (update) or by fileID
 * (the two list queries).
 */
package com.neusoft.sxzm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntityDao;
import com.neusoft.sxzm.upload.obj.DaoMaster;
import com.neusoft.sxzm.upload.obj.DaoSession;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DbController {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static  DbController mDbController;
    private SQLiteDatabase db;
    private Context context;
    private MySQLiteOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private BusinessUploadVideoEntityDao businessUploadVideoEntityDao;

    /**
     * 单例模式
     */
    public static  DbController getInstance(Context context){
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (mDbController == null) {
            synchronized (DbController.class) {
                if (mDbController == null) {
                    // Later calls ignore their context argument; the Context from the first caller
                    // is the one kept.
                    mDbController = new DbController(context);
                }
            }
        }
        return mDbController;
    }

    public DbController(Context context) {
        this.context = context;
        // Opening the writable database here makes the helper create the schema or run its
        // onUpgrade migration before the DAO is obtained.
        mHelper = new MySQLiteOpenHelper(context, "sxzm.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        businessUploadVideoEntityDao = mDaoSession.getBusinessUploadVideoEntityDao();
    }

    /**
     * Rebuilds the helper if the field is null, then returns a readable handle from it.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new MySQLiteOpenHelper(context, "sxzm.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new MySQLiteOpenHelper(context, "sxzm.db", null);
        }
        return mHelper.getWritableDatabase();
    }




    /**
     * 通过mobileId 插入或更新数据库
     */
    public void insertOrReplace(BusinessUploadVideoEntity businessUploadVideoEntity) {
        // unique() returns null when no row has this mobileId, and greenDAO throws if more than
        // one row matches.
        BusinessUploadVideoEntity existing = businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.MobileId.eq(businessUploadVideoEntity.getMobileId())).build().unique();
        if(existing!=null){
            // Copying the stored primary key makes update overwrite that row rather than add one.
            // For example, a stored row with id 7 and mobileId "m1" and an incoming entity with
            // mobileId "m1" give the entity id 7, and all of row 7's columns are replaced.
            businessUploadVideoEntity.setId(existing.getId());
            businessUploadVideoEntityDao.update(businessUploadVideoEntity);
        }else{
            businessUploadVideoEntityDao.insert(businessUploadVideoEntity);
        }

    }

    /**
     * Returns the row id greenDAO assigns to the new row.
     */
    public long insert(BusinessUploadVideoEntity businessUploadVideoEntity) {
        return businessUploadVideoEntityDao.insert(businessUploadVideoEntity);
    }

    /**
     * 通过mobileId 更新数据库
     */
    public void updateByMobileId(BusinessUploadVideoEntity businessUploadVideoEntity) {

        List<BusinessUploadVideoEntity> list=businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.MobileId.eq(businessUploadVideoEntity.getMobileId())).build().list();
        // With no match this does nothing; with several rows sharing the mobileId, only the first
        // listed row's id is used.
        if(list!=null && !list.isEmpty()) {
            businessUploadVideoEntity.setId(list.get(0).getId());
            businessUploadVideoEntityDao.update(businessUploadVideoEntity);
        }
    }

    /**
     * 更新数据库
     */
    public void update(BusinessUploadVideoEntity businessUploadVideoEntity) {
        // The update only runs when a row with the entity's id already exists; otherwise nothing
        // is written.
        BusinessUploadVideoEntity uentity =businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.Id.eq(businessUploadVideoEntity.getId())).build().unique();
        if(uentity!=null) {
            businessUploadVideoEntityDao.update(businessUploadVideoEntity);
        }
    }

    public BusinessUploadVideoEntity searchByWhere(String mobileId) {

        // Returns null when nothing matches; more than one match makes unique() throw, as in
        // insertOrReplace.
        return businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.MobileId.eq(mobileId)).build().unique();
    }

    /**
     * 查询全部数据
     */
    public List<BusinessUploadVideoEntity> searchAll() {

        return businessUploadVideoEntityDao.queryBuilder().list();
    }

    /**
     * 根据稿件id查询数据表
     */
    public List<BusinessUploadVideoEntity> searchByFileId(String fileId) {
        return businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.FileID.eq(fileId))
                .list();
    }

    /**
     * 根据文稿id查询数据表  获取已经上传的信息
     */
    public List<BusinessUploadVideoEntity> searchUploadEdByFileId(String fileId) {
        // Both conditions must hold (AND), so rows for this fileID with any other status are left
        // out.
        return businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.FileID.eq(fileId),BusinessUploadVideoEntityDao.Properties.UploadStatus.eq(2))
                .list();
    }

    /**
     * 删除一条数据
     *
     * @param mobileId 标识
     */
    public void delete(String mobileId) {
        QueryBuilder<BusinessUploadVideoEntity> where = businessUploadVideoEntityDao.queryBuilder()
                .where(BusinessUploadVideoEntityDao.Properties.MobileId.eq(mobileId));
        DeleteQuery<BusinessUploadVideoEntity> bd = where.buildDelete();

        // Deletes the matching rows directly in SQL without detaching entities already loaded into
        // the session's identity scope, so instances fetched earlier can still be served from that
        // cache.
        bd.executeDeleteWithoutDetachingEntities();
    }
}
