/*
 * Stores each theme's timeline rows in the local FinalDb database, matched on the themeId column.
 * Reads and deletes put the escaped themeId into a quoted where clause. saveTimelineInfo replaces
 * one theme's list within a transaction, and addTimeline, updateTheme and deleteTimeline act
 * without one.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class TimelineInfoDao {

	private static String TAG = TimelineInfoDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public TimelineInfoDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	//根据主题ID查询对应的动态列表
	public List<TimelineInfoListItemEntityDB> getTimelineInfoByThemeId(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "查找动态");
		return db.findAllByWhere(TimelineInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	//更新数据库中的动态列表
	public void saveTimelineInfo(List<TimelineInfoListItemEntityDB> learningList,
								String themeId) {
		Log.i(TAG, "更新所有的动态");
		try {
			db.beginTransaction();
			// The delete and the inserts share the transaction. If a save throws, success is never
			// marked, so endTransaction in the finally block rolls everything back. The exception
			// then reaches the caller wrapped in a RuntimeException.
			db.deleteByWhere(TimelineInfoListItemEntityDB.class,
					"themeId = '" + escapeSql(themeId) + "'");
			// An empty list commits just the delete, leaving the theme with no rows. A null list
			// throws here and rolls the delete back.
			for (TimelineInfoListItemEntityDB info : learningList) {
				db.save(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "更新动态失败", e);
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	//添加动态信息
	public void addTimeline(TimelineInfoListItemEntityDB info) {
		Log.i(TAG, "添加一条动态信息");
		db.save(info);
	}

	public void updateTheme(TimelineInfoListItemEntityDB info) {
		Log.i(TAG, "更新一条动态信息");
		db.update(info);
	}

	// 根据主题ID删除动态
	public void deleteTimeline(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "删除动态");
		db.deleteByWhere(TimelineInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	//删除所有动态信息
	public void deleteAllTimelineInfo() {
		Log.i(TAG, "删除动态数据");
		db.beginTransaction();
		db.deleteAll(TimelineInfoListItemEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
