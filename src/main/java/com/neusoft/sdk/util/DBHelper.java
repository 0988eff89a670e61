/*
 * SQLite helper for the tracking cache file neusdk.db at schema version 1. onCreate builds all
 * five tables the first time the database is opened.
 */
package com.neusoft.sdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 采点缓存库：会话(userInfo)、流水(recordInfo)、异常(errorInfo)、位置(locationInfo)、账号(accountList)
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "neusdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary keys or constraints are declared, so rows are stored exactly as inserted,
		// duplicates included.
		db.execSQL("create table userInfo (ID integer, msg text)");
		db.execSQL("create table recordInfo (PID integer, msg text)");
		db.execSQL("create table errorInfo (ID integer, name text, reason text)");
		db.execSQL("create table locationInfo (ID integer, Loc text, Country text, Province text, City text)");
		db.execSQL("create table accountList (ID integer, name text)");
	}

	/**
	 * Android calls this only when the version passed to super is raised above that of an existing
	 * database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
