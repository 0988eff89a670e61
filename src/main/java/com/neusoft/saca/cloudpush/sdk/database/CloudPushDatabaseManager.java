/*
 * An SQLite record of received push messages keyed by app key and message id, used to drop
 * duplicates. addMessage inserts a pair and reports whether it was new; updateMessageAck sets ack
 * on a stored pair. One process-wide instance is built on the application context, and both
 * methods are synchronized on it.
 */
package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已收到的推送消息：收到时记录，应用处理后标记已回执；重复的消息不再下发
 */
public class CloudPushDatabaseManager extends SQLiteOpenHelper {

    private static CloudPushDatabaseManager sInstance;

    private CloudPushDatabaseManager(Context context) {
        super(context, "cloudpush.db", null, 1);
    }

    public static synchronized CloudPushDatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the singleton never holds an Activity.
            sInstance = new CloudPushDatabaseManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes a repeated (appKey, msgId) insert conflict; ack starts
        // at 0.
        db.execSQL("CREATE TABLE message (appKey TEXT, msgId INTEGER, ack INTEGER DEFAULT 0, PRIMARY KEY (appKey, msgId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 新消息返回true
    public synchronized boolean addMessage(String appKey, long msgId) {
        // Receiving msgId 42 twice for the same app key returns true, then false.
        ContentValues values = new ContentValues();
        values.put("appKey", appKey);
        values.put("msgId", msgId);
        // CONFLICT_IGNORE makes the insert return -1 for an existing pair instead of throwing.
        return getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public synchronized void updateMessageAck(String appKey, long msgId) {
        ContentValues values = new ContentValues();
        values.put("ack", 1);
        // If no row matches, nothing is updated and no error is raised; msgId is bound as a string
        // argument.
        getWritableDatabase().update("message", values, "appKey = ? AND msgId = ?", new String[]{appKey, String.valueOf(msgId)});
    }
}
