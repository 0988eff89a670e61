/*
 * Keeps each theme's manuscript rows in the local FinalDb database, matched on the themeId column.
 * Lookups and deletes put the escaped themeId into a quoted where clause. saveManuscriptInfo swaps
 * a theme's whole list inside one transaction, and the other writes touch rows without one.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.ManuscriptInfoListItemEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ManuscriptInfoDao {

	private static String TAG = ManuscriptInfoDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public ManuscriptInfoDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and a null themeId stays null, which is then concatenated as
		// the text null.
		return value == null ? null : value.replace("'", "''");
	}

	// 根据主题ID查询对应的稿件列表
	public List<ManuscriptInfoListItemEntityDB> getManuscriptInfoByThemeId(
			String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "查找稿件");
		return db.findAllByWhere(ManuscriptInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	// 更新数据库中的稿件列表
	public void saveManuscriptInfo(List<ManuscriptInfoListItemEntityDB> learningList,
			String themeId) {
		Log.i(TAG, "更新所有的稿件");
		try {
			db.beginTransaction();
			// The delete and the saves commit together only if the loop finishes. On an exception
			// the transaction ends unmarked, so the old rows remain. The error is only logged, so
			// the caller gets no signal that the save failed.
			db.deleteByWhere(ManuscriptInfoListItemEntityDB.class,
					"themeId = '" + escapeSql(themeId) + "'");
			for (ManuscriptInfoListItemEntityDB info : learningList) {
				db.save(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "更新稿件失败", e);
		} finally {
			db.endTransaction();
		}
	}

	//不管稿件信息的个数，都添加
	public void addManuscriptInfo(ManuscriptInfoListItemEntityDB info) {
		Log.i(TAG, "添加一条稿件信息");
		db.save(info);
	}

	public void updateTheme(ManuscriptInfoListItemEntityDB info) {
		Log.i(TAG, "更新一条稿件信息");
		db.update(info);
	}

	// 根据主题ID删除稿件
	public void deleteManuscriptInfo(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "删除稿件");
		db.deleteByWhere(ManuscriptInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	// 删除所有稿件的信息
	public void deleteAllManuscriptInfo() {
		Log.i(TAG, "删除稿件数据");
		db.beginTransaction();
		db.deleteAll(ManuscriptInfoListItemEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
