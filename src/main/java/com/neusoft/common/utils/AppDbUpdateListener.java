/*
 * Database upgrade callback for FinalDb that only logs the old and new schema versions and never
 * changes the database. getInstance lazily creates one shared instance on first call, without
 * synchronization. The constructor is public, so other instances can still be made.
 */
package com.neusoft.common.utils;

import com.neusoft.im.utils.Log4Util;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.FinalDb;

/**
 * Eop 数据库更新工具类
 * 
 */
public class AppDbUpdateListener implements FinalDb.DbUpdateListener {

    /** 日志TAG */
    private static final String TAG = "peopledaily.AppDbUpdateListener";
    
    /** Eop 数据库更新工具实例*/
    private static AppDbUpdateListener instance;

    /**
     * 构造方法
     * 
     */
    public AppDbUpdateListener() {
        super();
    }
    
    /**
     * 获取Eop 数据库更新工具实例
     * @return 返回Eop数据库更新工具实例
     */
    public static AppDbUpdateListener getInstance() {
        if (instance == null) {
            instance = new AppDbUpdateListener();
            
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated here, so any schema change between versions must be handled
        // elsewhere.
        Log4Util.i(TAG, "SQLiteDatabase oldVersion: " + oldVersion + "newVersion: " + newVersion);
    }

}
