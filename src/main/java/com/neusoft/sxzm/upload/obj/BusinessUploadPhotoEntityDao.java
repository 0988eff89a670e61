/*
 * Maps BusinessUploadPhotoEntity to the BUSINESS_UPLOAD_PHOTO_ENTITY SQLite table for greenDAO,
 * with the same structure as the file-entity DAO but over eight columns. Property ordinals run 0
 * to 7, bind indexes 1 to 8, and cursor columns offset to offset plus 7. All three must change
 * together when a field is added or reordered.
 */
package com.neusoft.sxzm.upload.obj;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_UPLOAD_PHOTO_ENTITY".
 */
public class BusinessUploadPhotoEntityDao extends AbstractDao<BusinessUploadPhotoEntity, Long> {

    public static final String TABLENAME = "BUSINESS_UPLOAD_PHOTO_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MobileId = new Property(1, String.class, "mobileId", false, "MOBILE_ID");
        public final static Property LibraryID = new Property(2, String.class, "libraryID", false, "LIBRARY_ID");
        public final static Property FolderId = new Property(3, String.class, "folderId", false, "FOLDER_ID");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property PicturePath = new Property(5, String.class, "picturePath", false, "PICTURE_PATH");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        /**
         * UploadStatus is the only primitive, so it alone maps to a NOT NULL column.
         */
        public final static Property UploadStatus = new Property(7, int.class, "uploadStatus", false, "UPLOAD_STATUS");
    }

    public BusinessUploadPhotoEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also takes the owning DaoSession; the one-argument form leaves it out.
     */
    public BusinessUploadPhotoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true inserts IF NOT EXISTS, so repeated creation does nothing; false makes
        // SQLite fail when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT _id lets SQLite pick the key when the id parameter is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_UPLOAD_PHOTO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"MOBILE_ID\" TEXT," +
                "\"LIBRARY_ID\" TEXT," +
                "\"FOLDER_ID\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"PICTURE_PATH\" TEXT," +
                "\"MD5\" TEXT," +
                "\"UPLOAD_STATUS\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_UPLOAD_PHOTO_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessUploadPhotoEntity entity) {
        // Resets every parameter to NULL first, so string fields skipped below for being null are
        // stored as NULL and no value from an earlier entity survives on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mobileId = entity.getMobileId();
        if (mobileId != null) {
            stmt.bindString(2, mobileId);
        }
        String libraryID = entity.getLibraryID();
        if (libraryID != null) {
            stmt.bindString(3, libraryID);
        }
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(4, folderId);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(6, picturePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }
        // Bound unconditionally: ordinal 7 gives bind index 8, the last parameter.
        stmt.bindLong(8, entity.getUploadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessUploadPhotoEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mobileId = entity.getMobileId();
        if (mobileId != null) {
            stmt.bindString(2, mobileId);
        }
        String libraryID = entity.getLibraryID();
        if (libraryID != null) {
            stmt.bindString(3, libraryID);
        }
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(4, folderId);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(6, picturePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }
        stmt.bindLong(8, entity.getUploadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessUploadPhotoEntity readEntity(Cursor cursor, int offset) {
        BusinessUploadPhotoEntity entity = new BusinessUploadPhotoEntity();
        // Shares the column mapping with the filling overload instead of repeating it.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessUploadPhotoEntity entity, int offset) {
        // Every index is offset plus the ordinal: with offset 0, UPLOAD_STATUS is column 7; with
        // offset 3, it is column 10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLibraryID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFolderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicturePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No null check, because the column is NOT NULL.
        entity.setUploadStatus(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BusinessUploadPhotoEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the caller's instance has its key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusinessUploadPhotoEntity entity) {
        // Tolerates null: a null entity and a not-yet-inserted one both give null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BusinessUploadPhotoEntity entity) {
        // entity must be non-null here, since it is dereferenced directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
