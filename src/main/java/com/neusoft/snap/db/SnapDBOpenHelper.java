/*
 * Opens the greenDAO-managed database through SQLCipher and, when the version rises, moves the
 * rows of four app tables into the schemas that the generated DAO classes define. onUpgrade first
 * runs the inherited upgrade. It then passes the table names and the matching DAO classes, in the
 * same order, to MigrationHelper.
 */
package com.neusoft.snap.db;

import android.content.Context;

import com.neusoft.snap.db.greendao.ContactsInfoVODao;
import com.neusoft.snap.db.greendao.DaoMaster;
import com.neusoft.snap.db.greendao.MessageVODao;
import com.neusoft.snap.db.greendao.RecentChatVODao;
import com.neusoft.snap.db.greendao.UploadTaskVODao;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * 重写 onUpgrade 数据库升级功能
 */
public class SnapDBOpenHelper extends DaoMaster.OpenHelper {

    public SnapDBOpenHelper(Context context, String name) {
        super(context, name);
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        ArrayList<String> tableNameList = new ArrayList<String>();
        tableNameList.add("messages");
        tableNameList.add("recent");
        tableNameList.add("contact");
        tableNameList.add("upload_task");
        // Migration runs only when the new version is higher, so an equal or lower version leaves
        // the data as it is.
        if(newVersion > oldVersion){//数据库升级后，将数据库中的数据搬迁到新的版本
            MigrationHelper.getInstance().migrate(db, tableNameList, MessageVODao.class,
                    RecentChatVODao.class, ContactsInfoVODao.class, UploadTaskVODao.class);
        }
    }

}
