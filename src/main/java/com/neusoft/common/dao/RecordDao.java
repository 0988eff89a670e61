/*
 * Stores play-duration records as RecordTimeEntity rows in the local FinalDb from
 * CommonUtil.getLocalDb; records are added one at a time with saveData, read back all together
 * with getAllData, and cleared all together with removeAllData.
 */
package com.neusoft.common.dao;

import android.content.Context;

import com.neusoft.common.entity.RecordTimeEntity;
import com.neusoft.im.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 播放时长记录本地保存
 * 
 * 
 */
public class RecordDao {
	
    private static String TAG = RecordDao.class.getName();
    private Context mContext;
    private FinalDb db;
    
    public RecordDao(Context mContext){
        this.mContext = mContext;
        db = CommonUtil.getLocalDb(this.mContext);
    }

    /**
     * 保存播放时长表数据
     * @param entity 表实体
     */
    public void saveData(RecordTimeEntity entity) {
    	if(entity == null){
    		return;
    	}
		db.save(entity);
	}
	
	/**
     * 获取所有播放时长表数据
     * @return 表实体
     */
	public List<RecordTimeEntity> getAllData(){
		List<RecordTimeEntity> list = db.findAll(RecordTimeEntity.class);
		// An empty table gives null rather than an empty list, so callers must check for null
		// before iterating.
		if(list != null && list.size() >= 1){
			return list;
		}
		return null;
	}
    
    /**
     * 移除播放时长表所有数据
     */
	public void removeAllData(){
		db.deleteAll(RecordTimeEntity.class);
	}
}
