/*
 * Persists the material rows of each theme in the local FinalDb database. It offers a themeId
 * lookup, a transactional replacement of one theme's list and a wipe of the whole table, but no
 * single-row add or update.
 */
package com.neusoft.report.subjectplan.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.MaterialInfoListItemEntityDB;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 素材
 */
public class MaterialInfoDao {

	private static String TAG = MaterialInfoDao.class.getName();

	private Context mContext;
	private FinalDb db;

	public MaterialInfoDao(Context context) {
		mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// 转义单引号，防止拼接到查询条件中的值破坏语句
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, and null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public List<MaterialInfoListItemEntityDB> getMaterialInfoByThemeId(String themeId) {
		Log.i(TAG, "根据主题ID:" + themeId + "查找资料");
		return db.findAllByWhere(MaterialInfoListItemEntityDB.class,
				"themeId = '" + escapeSql(themeId) + "'");
	}

	public void saveMaterialInfo(List<MaterialInfoListItemEntityDB> learningList,
								String themeId) {
		Log.i(TAG, "更新所有的线索");
		try {
			db.beginTransaction();
			// Old rows for the theme are removed in the same transaction as the inserts, so a
			// failure midway leaves them intact. The exception is logged and not rethrown.
			db.deleteByWhere(MaterialInfoListItemEntityDB.class,
					"themeId = '" + escapeSql(themeId) + "'");
			for (MaterialInfoListItemEntityDB info : learningList) {
				db.save(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "保存素材失败", e);
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAllMaterialInfo() {
		Log.i(TAG, "删除主题资料数据");
		db.beginTransaction();
		db.deleteAll(MaterialInfoListItemEntityDB.class);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
