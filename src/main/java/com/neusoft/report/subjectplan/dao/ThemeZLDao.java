/*
 * Keeps theme data records keyed by themeId in the local FinalDb database. saveThemeZL deletes any
 * row with that themeId and inserts the given entity in one transaction. getThemeZLByThemeId
 * returns the first matching row or null.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.ThemeZLEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ThemeZLDao {

	private static String TAG = ThemeZLDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public ThemeZLDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public ThemeZLEntityDB getThemeZLByThemeId(String themeId) {

		Log.i(TAG, "根据主题ID:" + themeId + "查找主题资料");
		List<ThemeZLEntityDB> themeZls = db.findAllByWhere(
				ThemeZLEntityDB.class, "themeId = '" + escapeSql(themeId) + "'");
		// When several rows share the themeId, only the first one the query returns is used. An
		// empty or null result yields null.
		if (themeZls != null && themeZls.size() > 0) {
			return themeZls.get(0);
		} else {
			return null;
		}

	}

	public void saveThemeZL(ThemeZLEntityDB themeZLEntityDB, String themeId) {
		Log.i(TAG, "更新主题");
		try {
			db.beginTransaction();
			try {
				// 如果是修改的话先删除数据库中具有相同主题ID的条目
				// 执行保存操作
				db.deleteByWhere(ThemeZLEntityDB.class, "themeId = '" + escapeSql(themeId)
						+ "'");
				// The entity is saved as given. Its own themeId field is not compared with the
				// themeId argument used for the delete.
				db.save(themeZLEntityDB);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(TAG, "保存主题资料失败, themeId:" + themeId, e);
		}
	}

	public void deleteAllThemeZL() {
		Log.i(TAG, "删除主数据");
		db.beginTransaction();
		db.deleteAll(ThemeZLEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
