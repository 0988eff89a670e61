/*
 * Manages the table of all theme records in the local FinalDb database. Records can be read by
 * primary key, by a where clause on themeId, all at once, as a leading slice, or as a count.
 * saveAllTheme replaces the entire table in one transaction and rethrows failures unchecked.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntityALLDB;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ThemeInfoAllDao {

	private static String TAG = ThemeInfoAllDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public ThemeInfoAllDao(Context con) {
		mContext = con;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// 添加一条主题信息
	public void addThemeInfoAll(ThemeInfoEntityALLDB theme) {
		Log.i(TAG, "添加一条主题信息到全部主题表");
		db.save(theme);
	}

	// 根据themeId删除主题信息
	public void deleteThemeInfoAll(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "删除主题");
		db.deleteByWhere(ThemeInfoEntityALLDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	// 更新一条主题信息
	public void updateTheme(ThemeInfoEntityALLDB theme) {
		Log.i(TAG, "更新一条主题信息");
		db.update(theme);
	}

	// 根据主题ID查询对应主题
	public ThemeInfoEntityALLDB getThemeInfoByThemeId(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "查找主题");
		// findById matches the primary key, so this finds a row only when themeId holds the value
		// stored as that row's id.
		return db.findById(themeId,
				ThemeInfoEntityALLDB.class);
	}

	// 删除数据库中的所有主题数据
	public void deleteAllThemeInfoEntityALL() {
		Log.i(TAG, "删除所有表中的数据");
		db.beginTransaction();
		db.deleteAll(ThemeInfoEntityALLDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// 将数据保存到数据库中
	public void saveAllTheme(List<ThemeInfoEntityALLDB> themes) {
		Log.i(TAG, "更新所有的主题");
		try {
			db.beginTransaction();
			try {
				// This clears every row, not just one theme's, so the list passed in becomes the
				// whole table. If a save fails, the transaction ends without success and the old
				// table is kept.
				db.deleteAll(ThemeInfoEntityALLDB.class);
				for (ThemeInfoEntityALLDB info : themes) {
					db.save(info);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(TAG, "保存所有主题失败", e);
			throw new RuntimeException(e);
		}
	}

	// 查询所有的主题基础数据
	public List<ThemeInfoEntityALLDB> getAllThemeInfoEntityALL() {
		return db.findAll(ThemeInfoEntityALLDB.class);
	}

	//查询前count条基础数据
	public List<ThemeInfoEntityALLDB> findAllThemeInfoEntityALLByCount(int count){
		// Loads every row and then slices in memory. With 10 rows, count 3 copies rows 0 to 2 into
		// a new list, while count 15 returns the loaded list itself. A negative count copies
		// nothing and yields an empty list.
		List<ThemeInfoEntityALLDB> allList = db.findAll(ThemeInfoEntityALLDB.class);
		List<ThemeInfoEntityALLDB> returnList = new ArrayList<ThemeInfoEntityALLDB>();
		if(count >= allList.size()){
			return allList;
		}else{
			for(int i=0;i<count;i++){
				returnList.add(allList.get(i));
			}
			Log.d("debug.out", "搜索到"+returnList.size()+"个结果");
			return returnList;
		}
	}

	//根据ID删除基础数据
	public void deleteAllThemeInfoEntityALLById(String id) {
		// Deletes by primary key, unlike deleteThemeInfoAll, which matches the themeId column.
		db.deleteById(ThemeInfoEntityALLDB.class,id);
	}

	public int getThemeInfoEntityALLCount() {
		return db.findCount(ThemeInfoEntityALLDB.class);
	}

}
