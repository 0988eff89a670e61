/*
 * Builds a RecordTimeEntity from the module key and the two times and passes it to RecordDao for
 * saving.
 */
package com.neusoft.common.utils;

import android.content.Context;

import com.neusoft.common.dao.RecordDao;
import com.neusoft.common.entity.RecordTimeEntity;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 记录模块使用时长
	 * @param model	模块编号
	 */
	public static void saveRecordData(Context context, String model, long startTime, long endTime) {
		RecordTimeEntity entity = new RecordTimeEntity();
		entity.setModel(model);
		entity.setStartTime(startTime);
		entity.setEndTime(endTime);
		// A new RecordDao is made on every call. No id is set, so the entity's id is still 0 when
		// it is saved.
		new RecordDao(context).saveData(entity);
	}
}
