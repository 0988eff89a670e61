/*
 * Caches folder, group and upload-video records in the local FinalDb from CommonUtil, and reads
 * them back. Folders and groups form parent/child trees keyed by id: the save methods replace a
 * whole table at once, and the lookups walk the tree one level at a time. Upload-video rows are
 * saved, updated and deleted one by one and found by fileID. Every id is passed through escapeSql
 * before it goes into a quoted where clause.
 */
package com.neusoft.business.dao;

import android.content.Context;

import com.neusoft.business.entity.BusinessFolderEntity;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.business.entity.BusinessUploadVideoEntity;
import com.neusoft.im.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class BusinessDao {

	private Context mContext;
	private FinalDb db;
	private static String TAG = BusinessDao.class.getName();
	
	
	public BusinessDao(Context context){
		this.mContext = context;
		db = CommonUtil.getLocalDb(mContext);
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value){
		// Example: a'b becomes a''b, so the clause 'a''b' matches the stored text a'b. A null id
		// stays null, and string concatenation then writes the literal text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	public void saveFolderList(List<BusinessFolderEntity> list){
		// An empty or null list returns before deleting, so the cached folders survive. Otherwise
		// the table is wiped and refilled, which keeps no stale rows.
		if(list==null ||list.size()==0){
			return;
		}
		db.deleteAll(BusinessFolderEntity.class);
		for (BusinessFolderEntity businessFolderEntity : list) {
			db.save(businessFolderEntity);
		}
	}
	
	public List<BusinessFolderEntity> getFirstFolderList(){
		// Top-level folders are only those whose parent is SQL NULL; an empty-string parent does
		// not count here.
		return db.findAllByWhere(BusinessFolderEntity.class, " parent is null ");
	}
	
	public List<BusinessFolderEntity> getFolderChildListByFolderId(String fileId){
		return db.findAllByWhere(BusinessFolderEntity.class, "parent = '"+escapeSql(fileId)+"'");
	}
	
	public String getParentByFolderId(String fileId){
		// Returns "" when no folder has this id. A found folder with no parent returns whatever
		// getParent holds, which may be null.
		List<BusinessFolderEntity> list = db.findAllByWhere(BusinessFolderEntity.class, "folderId = '"+escapeSql(fileId)+"'");
		if(list==null||list.size()==0){
			return "";
		}else{
			return list.get(0).getParent();
		}
	}
	
	public void saveGroupList(List<BusinessGroupEntity> list){
		if(list==null ||list.size()==0){
			return;
		}
		db.deleteAll(BusinessGroupEntity.class);
		for (BusinessGroupEntity businessGroupEntity : list) {
			db.save(businessGroupEntity);
		}
	}
	
	public List<BusinessGroupEntity> getFirstGroupList(){
		// Unlike folders, top-level groups match both an empty and a null parent.
		return db.findAllByWhere(BusinessGroupEntity.class, "parent = '' OR parent is null ");
	}
	
	public List<BusinessGroupEntity> getGroupChildListByGroupId(String groupId){
		return db.findAllByWhere(BusinessGroupEntity.class, "parent = '"+escapeSql(groupId)+"'");
	}
	
	public String getGroupParentByGroupId(String groupId){
		List<BusinessGroupEntity> list = db.findAllByWhere(BusinessGroupEntity.class, "groupId = '"+escapeSql(groupId)+"'");
		if(list==null||list.size()==0){
			return "";
		}else{
			return list.get(0).getParent();
		}
	}
	public List<BusinessGroupEntity> getChildrenGroup(){
		// Selects groups whose hasChildren column is 0.
		return db.findAllByWhere(BusinessGroupEntity.class, "hasChildren = 0 ");
	}
	public void saveVideo(BusinessUploadVideoEntity uploadVideoEntity){
		if(uploadVideoEntity!=null){
			db.save(uploadVideoEntity);
		}
	}
	public void updateVideo(BusinessUploadVideoEntity uploadVideoEntity){
		if(uploadVideoEntity!=null){
			db.update(uploadVideoEntity);
		}
	}
	public void deleteVideoByFileID(String fileID){
		db.deleteByWhere(BusinessUploadVideoEntity.class, "fileID = '"+escapeSql(fileID)+"'");
	}
	
	public List<BusinessUploadVideoEntity> getBusinessUploadList() {
		// The where clause is empty, so every upload row is returned, sorted by uploadDate.
		return db.findAllByWhere(BusinessUploadVideoEntity.class, "", "uploadDate");
	}
	public BusinessUploadVideoEntity getBusinessUploadVideoEntityByFileID(String fileID){
		List<BusinessUploadVideoEntity> list = db.findAllByWhere(BusinessUploadVideoEntity.class, "fileID = '"+escapeSql(fileID)+"'");
		if(list==null||list.size()==0){
			// Returns null when nothing matches, whereas the parent lookups above return "" in
			// that case.
			return null;
		}else{
			return list.get(0);
		}
		
	}
}
