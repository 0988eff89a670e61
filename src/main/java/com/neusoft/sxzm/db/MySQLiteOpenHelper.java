/*
 * Opens the greenDAO database and, when the schema version rises, migrates it instead of wiping
 * it. onUpgrade passes MigrationHelper the three upload entity DAOs and a listener through which
 * it drops and recreates all tables using DaoMaster.
 */
package com.neusoft.sxzm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntityDao;
import com.neusoft.sxzm.upload.obj.BusinessUploadPhotoEntityDao;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntityDao;
import com.neusoft.sxzm.upload.obj.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 创建一个dao类，继承DaoMaster.OpenHelper，重写onUpgrade()方法。
 */

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * factory may be null, as DbController passes, so the default cursor factory is used.
     */
    public MySQLiteOpenHelper(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The ifExists and ifNotExists flags come from MigrationHelper and are passed straight
        // through. Only the DAO classes listed after the listener have their rows carried across.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, BusinessUploadFileEntityDao.class,
                BusinessUploadPhotoEntityDao.class,
                BusinessUploadVideoEntityDao.class);
    }
}
