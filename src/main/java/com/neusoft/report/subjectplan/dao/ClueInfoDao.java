/*
 * Stores the clue rows of each theme in the local FinalDb database, matched on the themeId column.
 * Queries and deletes build their where clause by quoting the escaped themeId. saveClueInfo
 * replaces one theme's rows inside a transaction, while the single-row methods write directly.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.ClueInfoListItemEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ClueInfoDao {

	private static String TAG = ClueInfoDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public ClueInfoDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside the quoted literal, so a'b becomes a''b. A
		// null value stays null and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public List<ClueInfoListItemEntityDB> getClueInfoByThemeId(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "查找线索");
		return db.findAllByWhere(ClueInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	public void saveClueInfo(List<ClueInfoListItemEntityDB> learningList,
			String themeId) {
		Log.i(TAG, "更新所有的线索");
		db.beginTransaction();
		try {
			// Deleting first makes the save a full replacement, so rows for the theme that are
			// absent from learningList disappear. If a save throws, setTransactionSuccessful is
			// skipped, so endTransaction discards the delete, and the error is rethrown unchecked.
			db.deleteByWhere(ClueInfoListItemEntityDB.class,
					"themeId = '" + escapeSql(themeId) + "'");
			for (ClueInfoListItemEntityDB info : learningList) {
				db.save(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "保存线索失败", e);
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	public void addClueInfo(ClueInfoListItemEntityDB info) {
		Log.i(TAG, "添加一条线索信息");
		db.save(info);
	}

	public void updateTheme(ClueInfoListItemEntityDB info) {
		Log.i(TAG, "更新一条线索信息");
		db.update(info);
	}

	public void deleteClueInfo(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "删除线索");
		db.deleteByWhere(ClueInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	public void deleteAllClueInfo() {
		Log.i(TAG, "删除线索数据");
		db.beginTransaction();
		db.deleteAll(ClueInfoListItemEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
