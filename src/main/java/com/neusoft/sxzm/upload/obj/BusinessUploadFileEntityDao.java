/*
 * Maps BusinessUploadFileEntity to the BUSINESS_UPLOAD_FILE_ENTITY SQLite table for greenDAO. It
 * creates and drops the table, binds an entity's fields into insert or update statements, and
 * rebuilds entities from cursor rows. Three places share one column order and must agree: the
 * Property ordinals, the 1-based bind indexes (ordinal plus one) and the cursor indexes (offset
 * plus ordinal). Adding or moving a field means changing Properties, createTable, both bindValues
 * overloads and readEntity together.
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
 * DAO for table "BUSINESS_UPLOAD_FILE_ENTITY".
 */
public class BusinessUploadFileEntityDao extends AbstractDao<BusinessUploadFileEntity, Long> {

    public static final String TABLENAME = "BUSINESS_UPLOAD_FILE_ENTITY";

    /**
     * Each Property pairs an ordinal, a Java type, the bean property name and the column name;
     * only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MobileId = new Property(1, String.class, "mobileId", false, "MOBILE_ID");
        public final static Property LibraryID = new Property(2, String.class, "libraryID", false, "LIBRARY_ID");
        public final static Property FolderId = new Property(3, String.class, "folderId", false, "FOLDER_ID");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property PicturePath = new Property(5, String.class, "picturePath", false, "PICTURE_PATH");
        public final static Property FirstFramePath = new Property(6, String.class, "firstFramePath", false, "FIRST_FRAME_PATH");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property FileType = new Property(9, int.class, "fileType", false, "FILE_TYPE");
        public final static Property UploadStatus = new Property(10, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property UploadedAllNum = new Property(11, int.class, "uploadedAllNum", false, "UPLOADED_ALL_NUM");
        public final static Property UploadedFragmentNum = new Property(12, int.class, "uploadedFragmentNum", false, "UPLOADED_FRAGMENT_NUM");
        /**
         * AlreadyUpload is declared boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property AlreadyUpload = new Property(13, boolean.class, "alreadyUpload", false, "ALREADY_UPLOAD");
    }

    public BusinessUploadFileEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also receives the DaoSession that owns this DAO; the one-argument form
     * leaves it out.
     */
    public BusinessUploadFileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "BUSINESS_UPLOAD_FILE_ENTITY" (...), so calling it on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a new
        // id from SQLite; text columns accept NULL, while the five primitive-backed columns are
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_UPLOAD_FILE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"MOBILE_ID\" TEXT," +
                "\"LIBRARY_ID\" TEXT," +
                "\"FOLDER_ID\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"PICTURE_PATH\" TEXT," +
                "\"FIRST_FRAME_PATH\" TEXT," +
                "\"MD5\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"FILE_TYPE\" INTEGER NOT NULL," +
                "\"UPLOAD_STATUS\" INTEGER NOT NULL," +
                "\"UPLOADED_ALL_NUM\" INTEGER NOT NULL," +
                "\"UPLOADED_FRAGMENT_NUM\" INTEGER NOT NULL," +
                "\"ALREADY_UPLOAD\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_UPLOAD_FILE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessUploadFileEntity entity) {
        // Clearing first resets every parameter to NULL, so a null field, which is skipped below,
        // is stored as NULL rather than keeping a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, letting SQLite assign the key on insert.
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
        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(7, firstFramePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        // Primitive fields are bound unconditionally at indexes 10 to 14; for example, fileType
        // has ordinal 9 and so bind index 10.
        stmt.bindLong(10, entity.getFileType());
        stmt.bindLong(11, entity.getUploadStatus());
        stmt.bindLong(12, entity.getUploadedAllNum());
        stmt.bindLong(13, entity.getUploadedFragmentNum());
        // true is written as 1 and false as 0, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(14, entity.isAlreadyUpload() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessUploadFileEntity entity) {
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
        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(7, firstFramePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getFileType());
        stmt.bindLong(11, entity.getUploadStatus());
        stmt.bindLong(12, entity.getUploadedAllNum());
        stmt.bindLong(13, entity.getUploadedFragmentNum());
        stmt.bindLong(14, entity.isAlreadyUpload() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessUploadFileEntity readEntity(Cursor cursor, int offset) {
        BusinessUploadFileEntity entity = new BusinessUploadFileEntity();
        // Delegates to the filling overload, so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessUploadFileEntity entity, int offset) {
        // offset is added to every column index: with offset 0, FILE_TYPE is read from column 9;
        // with offset 5, from column 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Text columns are checked with isNull first, so a NULL column becomes a null field.
        entity.setMobileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLibraryID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFolderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicturePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirstFramePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The NOT NULL integer columns are read directly, without a null check.
        entity.setFileType(cursor.getInt(offset + 9));
        entity.setUploadStatus(cursor.getInt(offset + 10));
        entity.setUploadedAllNum(cursor.getInt(offset + 11));
        entity.setUploadedFragmentNum(cursor.getInt(offset + 12));
        // Any nonzero stored value counts as true.
        entity.setAlreadyUpload(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BusinessUploadFileEntity entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the caller's object carries
        // its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusinessUploadFileEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BusinessUploadFileEntity entity) {
        // Dereferences entity directly, so unlike getKey it must not receive null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the AbstractDao base class that this entity type is updateable.
        return true;
    }
}
