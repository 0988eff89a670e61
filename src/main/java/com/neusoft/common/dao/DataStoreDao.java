/*
 * Keeps string key/value settings as DataStoreEntity rows in the local FinalDb database returned
 * by CommonUtil.getLocalDb in the constructor. Every method ignores a null or empty key. The
 * String-based methods find rows with a where clause in which each single quote in the key is
 * doubled, so the key it's is matched as 'it''s'.
 */
package com.neusoft.common.dao;

import android.content.Context;

import com.neusoft.common.entity.DataStoreEntity;
import com.neusoft.im.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DataStoreDao {
	
    private static String TAG = DataStoreDao.class.getName();
    private Context mContext;
    private FinalDb db;
    
    public DataStoreDao(Context mContext){
        this.mContext = mContext;
        db = CommonUtil.getLocalDb(this.mContext);
    }

    /**
     * 保存配置数据
     * @param dataStore 配置表实体
     */
    public void saveData(DataStoreEntity dataStore) {
    	if(dataStore == null || dataStore.getKey() == null || "".equals(dataStore.getKey())){
    		return;
    	}
		db.save(dataStore);
	}
	
    /**
     * 保存配置数据
     * @param key 配置表键值
     * @param value 配置表内容
     */
    public void saveData(String key , String value) {
    	if(key == null || "".equals(key)){
    		return;
    	}
		// Deletes all rows already stored under this key before saving, so after this call the key
		// has exactly one row; saveData(DataStoreEntity) does no such delete and can add a second
		// row for a key.
		List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = '" + key.replace("'", "''") + "'");
		if(list != null && list.size() > 0){
			for(DataStoreEntity tmp : list){
				db.delete(tmp);
			}
		}
    	DataStoreEntity dataStore = new DataStoreEntity();
    	dataStore.setKey(key);
    	dataStore.setValue(value);
		db.save(dataStore);
	}
    
	/**
     * 获得配置表内容
     * @param key 配置表键值
     * @return 配置表内容
     */
	public String getData(String key){
		if(key != null && !"".equals(key)){
			List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = '" + key.replace("'", "''") + "'");
			// When several rows share the key, only the value of the first row returned is used;
			// with no rows the method falls through and returns null.
			if(list != null && list.size() >= 1){
				return list.get(0).getValue();
			}
		}
		return null;
	}
    
	/**
     * 移除配置表内容
     * @param key 配置表键值
     */
	public void removeData(String key){
		if(key != null && !"".equals(key)){
			List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = '" + key.replace("'", "''") + "'");
			for(int i = 0 ; i < list.size() ; i++){
				db.delete(list.get(i));
			}
		}
	}
	
	
}
