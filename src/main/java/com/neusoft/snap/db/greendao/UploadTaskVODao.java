package com.neusoft.snap.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.upload.UploadTaskVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_TASK_VO".
*/
public class UploadTaskVODao extends AbstractDao<UploadTaskVO, Long> {

    public static final String TABLENAME = "UPLOAD_TASK_VO";

    /**
     * Properties of entity UploadTaskVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UploadTaskID = new Property(1, String.class, "uploadTaskID", false, "UPLOAD_TASK_ID");
        public final static Property UploadTargetID = new Property(2, String.class, "uploadTargetID", false, "UPLOAD_TARGET_ID");
        public final static Property UploadPathID = new Property(3, String.class, "uploadPathID", false, "UPLOAD_PATH_ID");
        public final static Property UploadTargetType = new Property(4, String.class, "uploadTargetType", false, "UPLOAD_TARGET_TYPE");
        public final static Property UploadUrl = new Property(5, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property UploadFileName = new Property(6, String.class, "uploadFileName", false, "UPLOAD_FILE_NAME");
        public final static Property UploadParams = new Property(7, String.class, "uploadParams", false, "UPLOAD_PARAMS");
        public final static Property UploadState = new Property(8, int.class, "uploadState", false, "UPLOAD_STATE");
        public final static Property UploadFileUrl = new Property(9, String.class, "uploadFileUrl", false, "UPLOAD_FILE_URL");
        public final static Property UploadFileLength = new Property(10, long.class, "uploadFileLength", false, "UPLOAD_FILE_LENGTH");
        public final static Property UploadProgress = new Property(11, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property UploadCurrentPos = new Property(12, long.class, "uploadCurrentPos", false, "UPLOAD_CURRENT_POS");
        public final static Property UploadMsg = new Property(13, String.class, "uploadMsg", false, "UPLOAD_MSG");
    }


    public UploadTaskVODao(DaoConfig config) {
        super(config);
    }
    
    public UploadTaskVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_TASK_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPLOAD_TASK_ID\" TEXT," + // 1: uploadTaskID
                "\"UPLOAD_TARGET_ID\" TEXT," + // 2: uploadTargetID
                "\"UPLOAD_PATH_ID\" TEXT," + // 3: uploadPathID
                "\"UPLOAD_TARGET_TYPE\" TEXT," + // 4: uploadTargetType
                "\"UPLOAD_URL\" TEXT," + // 5: uploadUrl
                "\"UPLOAD_FILE_NAME\" TEXT," + // 6: uploadFileName
                "\"UPLOAD_PARAMS\" TEXT," + // 7: uploadParams
                "\"UPLOAD_STATE\" INTEGER NOT NULL ," + // 8: uploadState
                "\"UPLOAD_FILE_URL\" TEXT," + // 9: uploadFileUrl
                "\"UPLOAD_FILE_LENGTH\" INTEGER NOT NULL ," + // 10: uploadFileLength
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," + // 11: uploadProgress
                "\"UPLOAD_CURRENT_POS\" INTEGER NOT NULL ," + // 12: uploadCurrentPos
                "\"UPLOAD_MSG\" TEXT);"); // 13: uploadMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_TASK_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadTaskVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uploadTaskID = entity.getUploadTaskID();
        if (uploadTaskID != null) {
            stmt.bindString(2, uploadTaskID);
        }
 
        String uploadTargetID = entity.getUploadTargetID();
        if (uploadTargetID != null) {
            stmt.bindString(3, uploadTargetID);
        }
 
        String uploadPathID = entity.getUploadPathID();
        if (uploadPathID != null) {
            stmt.bindString(4, uploadPathID);
        }
 
        String uploadTargetType = entity.getUploadTargetType();
        if (uploadTargetType != null) {
            stmt.bindString(5, uploadTargetType);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(6, uploadUrl);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(7, uploadFileName);
        }
 
        String uploadParams = entity.getUploadParams();
        if (uploadParams != null) {
            stmt.bindString(8, uploadParams);
        }
        stmt.bindLong(9, entity.getUploadState());
 
        String uploadFileUrl = entity.getUploadFileUrl();
        if (uploadFileUrl != null) {
            stmt.bindString(10, uploadFileUrl);
        }
        stmt.bindLong(11, entity.getUploadFileLength());
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getUploadCurrentPos());
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(14, uploadMsg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadTaskVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uploadTaskID = entity.getUploadTaskID();
        if (uploadTaskID != null) {
            stmt.bindString(2, uploadTaskID);
        }
 
        String uploadTargetID = entity.getUploadTargetID();
        if (uploadTargetID != null) {
            stmt.bindString(3, uploadTargetID);
        }
 
        String uploadPathID = entity.getUploadPathID();
        if (uploadPathID != null) {
            stmt.bindString(4, uploadPathID);
        }
 
        String uploadTargetType = entity.getUploadTargetType();
        if (uploadTargetType != null) {
            stmt.bindString(5, uploadTargetType);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(6, uploadUrl);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(7, uploadFileName);
        }
 
        String uploadParams = entity.getUploadParams();
        if (uploadParams != null) {
            stmt.bindString(8, uploadParams);
        }
        stmt.bindLong(9, entity.getUploadState());
 
        String uploadFileUrl = entity.getUploadFileUrl();
        if (uploadFileUrl != null) {
            stmt.bindString(10, uploadFileUrl);
        }
        stmt.bindLong(11, entity.getUploadFileLength());
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getUploadCurrentPos());
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(14, uploadMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadTaskVO readEntity(Cursor cursor, int offset) {
        UploadTaskVO entity = new UploadTaskVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uploadTaskID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadTargetID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadPathID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uploadTargetType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadFileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uploadParams
            cursor.getInt(offset + 8), // uploadState
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uploadFileUrl
            cursor.getLong(offset + 10), // uploadFileLength
            cursor.getInt(offset + 11), // uploadProgress
            cursor.getLong(offset + 12), // uploadCurrentPos
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // uploadMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadTaskVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUploadTaskID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadTargetID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadPathID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadParams(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUploadState(cursor.getInt(offset + 8));
        entity.setUploadFileUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadFileLength(cursor.getLong(offset + 10));
        entity.setUploadProgress(cursor.getInt(offset + 11));
        entity.setUploadCurrentPos(cursor.getLong(offset + 12));
        entity.setUploadMsg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadTaskVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadTaskVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadTaskVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
