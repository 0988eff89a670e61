/*
 * Persists the person rows of each theme in the local FinalDb database, found and deleted through
 * the themeId column. savePersonInfo replaces one theme's rows as a unit. addTimeline, updateTheme
 * and deleteTimeline all act on this person table.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class PersonInfoDao {

	private static String TAG = PersonInfoDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public PersonInfoDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	public List<PersonInfoListItemEntityDB> getPersonInfoByThemeId(String themeId) {
		return db.findAllByWhere(PersonInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	public void savePersonInfo(List<PersonInfoListItemEntityDB> learningList,
								String themeId) {
		try {
			db.beginTransaction();
			// The inner finally always ends the transaction. The outer catch then logs any failure
			// without rethrowing, including one from beginTransaction or endTransaction. The rows
			// commit only if setTransactionSuccessful was reached.
			try {
				db.deleteByWhere(PersonInfoListItemEntityDB.class,
						"themeId = '" + escapeSql(themeId) + "'");
				for (PersonInfoListItemEntityDB info : learningList) {
					db.save(info);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(TAG, "savePersonInfo failed", e);
		}
	}

	public void addTimeline(PersonInfoListItemEntityDB info) {
		db.save(info);
	}

	public void updateTheme(PersonInfoListItemEntityDB info) {
		db.update(info);
	}

	public void deleteTimeline(String themeId) {
		db.deleteByWhere(PersonInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	public void deleteAllPersonInfo() {
		Log.i(TAG, "删除CY数据");
		db.beginTransaction();
		db.deleteAll(PersonInfoListItemEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
