/*
 * Maps BusinessUploadVideoEntity objects to rows of a 38-column SQLite table through greenDAO's
 * AbstractDao, which calls these overrides during inserts, updates, loads and key handling. The
 * Properties ordinals fix each column's position: bindValues writes field N to statement parameter
 * N+1, and both readEntity methods read field N from cursor column offset+N. All of these must
 * stay aligned with the column order in createTable. createTable and dropTable are static, so they
 * run against a Database without a DAO instance. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity, and getKey and hasKey then report it.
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
 * DAO for table "BUSINESS_UPLOAD_VIDEO_ENTITY".
 */
public class BusinessUploadVideoEntityDao extends AbstractDao<BusinessUploadVideoEntity, Long> {

    /**
     * Table name as it appears, quoted, in the CREATE and DROP statements below; keep all three
     * spellings identical or the generated SQL and queries will target different tables.
     */
    public static final String TABLENAME = "BUSINESS_UPLOAD_VIDEO_ENTITY";

    /**
     * Properties of entity BusinessUploadVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column position used by readEntity and, plus one, the parameter
         * index used by bindValues. Id is the only property flagged as primary key and maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileID = new Property(1, String.class, "fileID", false, "FILE_ID");
        public final static Property LibraryID = new Property(2, String.class, "libraryID", false, "LIBRARY_ID");
        public final static Property FolderId = new Property(3, String.class, "folderId", false, "FOLDER_ID");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property VideoPath = new Property(5, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property FirstFramePath = new Property(6, String.class, "firstFramePath", false, "FIRST_FRAME_PATH");
        /**
         * Primitive-typed properties such as this long map to NOT NULL columns, and are read back
         * without an isNull check, unlike the boxed and String ones.
         */
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property UploadDate = new Property(9, String.class, "uploadDate", false, "UPLOAD_DATE");
        public final static Property Md5 = new Property(10, String.class, "md5", false, "MD5");

        /**
         * Ordinals continue at 11 without a gap; inserting a property anywhere requires
         * renumbering every later ordinal, bind index and cursor offset together.
         */
        public final static Property UploadedFragmentNum = new Property(11, int.class, "uploadedFragmentNum", false, "UPLOADED_FRAGMENT_NUM");
        public final static Property UploadedAllNum = new Property(12, int.class, "uploadedAllNum", false, "UPLOADED_ALL_NUM");
        public final static Property UploadStatus = new Property(13, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property FileType = new Property(14, int.class, "fileType", false, "FILE_TYPE");
        public final static Property ThumbnailUrl = new Property(15, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Size = new Property(16, long.class, "size", false, "SIZE");
        public final static Property PreviewUrl = new Property(17, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property SourceUrl = new Property(18, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property Editor = new Property(19, String.class, "editor", false, "EDITOR");
        public final static Property Created = new Property(20, String.class, "created", false, "CREATED");
        public final static Property PublishUrl = new Property(21, String.class, "publishUrl", false, "PUBLISH_URL");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and decoded as nonzero equals true.
         */
        public final static Property Published = new Property(22, boolean.class, "published", false, "PUBLISHED");
        public final static Property Publish = new Property(23, String.class, "publish", false, "PUBLISH");
        public final static Property Width = new Property(24, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(25, int.class, "height", false, "HEIGHT");
        public final static Property Hdpi = new Property(26, int.class, "hdpi", false, "HDPI");
        public final static Property Vdpi = new Property(27, int.class, "vdpi", false, "VDPI");

        /**
         * Ordinals 28 to 34 follow the same scheme: Strings are nullable columns, the boolean is
         * NOT NULL.
         */
        public final static Property Comment = new Property(28, String.class, "comment", false, "COMMENT");
        public final static Property EnComment = new Property(29, String.class, "enComment", false, "EN_COMMENT");
        public final static Property RecordDate = new Property(30, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property IsFix = new Property(31, boolean.class, "isFix", false, "IS_FIX");
        public final static Property Language = new Property(32, String.class, "language", false, "LANGUAGE");
        public final static Property Chunks = new Property(33, String.class, "chunks", false, "CHUNKS");
        public final static Property Chunk = new Property(34, String.class, "chunk", false, "CHUNK");

        /**
         * The last three properties, ordinals 35 to 37, close the table; MobileId at 37
         * corresponds to bind parameter 38, the highest index used.
         */
        public final static Property IsUpload = new Property(35, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property FileSteamId = new Property(36, String.class, "fileSteamId", false, "FILE_STEAM_ID");
        public final static Property MobileId = new Property(37, String.class, "mobileId", false, "MOBILE_ID");

    }

    /**
     * Builds the DAO from a DaoConfig alone, without a session; the base class takes the table and
     * statements from the config.
     */
    public BusinessUploadVideoEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also links the DAO to its DaoSession, passed through to the base class.
     */
    public BusinessUploadVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ..." and is a
        // no-op on an existing table; with false, running it twice fails because the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        StringBuilder appendSql = new StringBuilder();
        // Columns are appended in ordinal order; the table's physical column order must match the
        // Properties ordinals because the cursors read by position.
        appendSql.append("CREATE TABLE " + constraint + "\"BUSINESS_UPLOAD_VIDEO_ENTITY\" (");

        // AUTOINCREMENT makes SQLite pick a new, never-reused id when the row is inserted with a
        // NULL _id, which is what bindValues leaves when the entity's id is null.
        appendSql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");// 0: id
        appendSql.append("\"FILE_ID\" TEXT,"); // 1: fileID
        appendSql.append("\"LIBRARY_ID\" TEXT,"); // 2: libraryID
        appendSql.append("\"FOLDER_ID\" TEXT,"); // 3: folderId
        appendSql.append("\"FILE_NAME\" TEXT,"); // 4: fileName
        appendSql.append("\"VIDEO_PATH\" TEXT,"); // 5: videoPath
        appendSql.append("\"FIRST_FRAME_PATH\" TEXT,"); // 6: firstFramePath
        // NOT NULL matches the primitive long field, which can never hold null, so bindValues
        // always binds it.
        appendSql.append("\"DURATION\" INTEGER NOT NULL ,"); // 7: duration
        appendSql.append("\"TITLE\" TEXT,"); // 8: title
        appendSql.append("\"UPLOAD_DATE\" TEXT,"); // 9: uploadDate
        appendSql.append("\"MD5\" TEXT,"); // 10: md5

        appendSql.append("\"UPLOADED_FRAGMENT_NUM\" INTEGER NOT NULL ,");//11: uploadedFragmentNum
        appendSql.append("\"UPLOADED_ALL_NUM\" INTEGER NOT NULL ,");//12: uploadedAllNum
        appendSql.append("\"UPLOAD_STATUS\" INTEGER NOT NULL ,");//13: uploadStatus
        appendSql.append("\"FILE_TYPE\" INTEGER NOT NULL ,");//14: fileType
        appendSql.append("\"THUMBNAIL_URL\" TEXT,");//15: thumbnailUrl
        appendSql.append("\"SIZE\" INTEGER NOT NULL ,");//16: size
        appendSql.append("\"PREVIEW_URL\" TEXT,");//17: previewUrl
        appendSql.append("\"SOURCE_URL\" TEXT,");//18: sourceUrl
        appendSql.append("\"EDITOR\" TEXT,");//19: editor
        appendSql.append("\"CREATED\" TEXT,");//20: created
        appendSql.append("\"PUBLISH_URL\" TEXT,");//21: publishUrl
        appendSql.append("\"PUBLISHED\" INTEGER NOT NULL ,");//22: published
        appendSql.append("\"PUBLISH\" TEXT,");//23: publish
        appendSql.append("\"WIDTH\" INTEGER NOT NULL ,");//24: width
        appendSql.append("\"HEIGHT\" INTEGER NOT NULL ,");//25: height
        appendSql.append("\"HDPI\" INTEGER NOT NULL ,");//26: hdpi
        appendSql.append("\"VDPI\" INTEGER NOT NULL ,");//27: vdpi

        appendSql.append("\"COMMENT\" TEXT,");//28: comment
        appendSql.append("\"EN_COMMENT\" TEXT,");//29: enComment
        appendSql.append("\"RECORD_DATE\" TEXT,");//30: recordDate
        appendSql.append("\"IS_FIX\" INTEGER NOT NULL ,");//31: isFix
        appendSql.append("\"LANGUAGE\" TEXT,");//32: language
        appendSql.append("\"CHUNKS\" TEXT,");//33: chunks
        appendSql.append("\"CHUNK\" TEXT,");//34: chunk

        appendSql.append("\"IS_UPLOAD\" INTEGER NOT NULL ,");//35: isUpload
        appendSql.append("\"FILE_STEAM_ID\" TEXT,");//36: fileSteamId
        // The final column closes the parenthesis and statement instead of ending with a comma;
        // moving a column to the end means moving this closing text with it.
        appendSql.append("\"MOBILE_ID\" TEXT);");//37: mobileId

        // Executes the whole statement at once; a failure here leaves no table, and the DAO's
        // statements will fail until it exists.
        db.execSQL(appendSql.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping a missing table
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_UPLOAD_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity using greenDAO's Database
     * abstraction; parameter positions are the property ordinals plus one, since SQLite parameters
     * start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessUploadVideoEntity entity) {
        // Clears the previous entity's values first, because this statement is reused; a null
        // field skips its bind and must therefore end up as NULL rather than keeping an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the row gets NULL for _id and SQLite assigns a fresh
            // key on insert.
            stmt.bindLong(1, id);
        }

        String fileID = entity.getFileID();
        if (fileID != null) {
            stmt.bindString(2, fileID);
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

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }

        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(7, firstFramePath);
        }
        // Primitive fields are bound unconditionally; a duration of 0 is stored as 0, not NULL.
        stmt.bindLong(8, entity.getDuration());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(10, uploadDate);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }

        // The four int fields go to parameters 12 to 15 through bindLong, which widens each int to
        // long.
        stmt.bindLong(12, entity.getUploadedFragmentNum());
        stmt.bindLong(13, entity.getUploadedAllNum());
        stmt.bindLong(14, entity.getUploadStatus());
        stmt.bindLong(15, entity.getFileType());

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(16, thumbnailUrl);
        }
        stmt.bindLong(17, entity.getSize());

        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(18, previewUrl);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(19, sourceUrl);
        }

        String editor = entity.getEditor();
        if (editor != null) {
            stmt.bindString(20, editor);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(21, created);
        }

        String publishUrl = entity.getPublishUrl();
        if (publishUrl != null) {
            stmt.bindString(22, publishUrl);
        }

        // The boolean becomes 1 or 0, e.g. true binds 1, and readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(23, entity.getPublished() ? 1l : 0l);

        String publish = entity.getPublish();
        if (publish != null) {
            stmt.bindString(24, publish);
        }

        stmt.bindLong(25, entity.getWidth());
        stmt.bindLong(26, entity.getHeight());
        stmt.bindLong(27, entity.getHdpi());
        stmt.bindLong(28, entity.getVdpi());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(29, comment);
        }

        String enComment = entity.getEnComment();
        if (enComment != null) {
            stmt.bindString(30, enComment);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(31, recordDate);
        }
        // Same boolean encoding at parameter 32, matching the IS_FIX column at ordinal 31.
        stmt.bindLong(32, entity.getIsFix() ? 1l : 0l);

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(33, language);
        }

        String chunks = entity.getChunks();
        if (chunks != null) {
            stmt.bindString(34, chunks);
        }

        String chunk = entity.getChunk();
        if (chunk != null) {
            stmt.bindString(35, chunk);
        }

        // Same boolean encoding at parameter 36, matching the IS_UPLOAD column at ordinal 35.
        stmt.bindLong(36, entity.getIsUpload() ? 1l : 0l);

        String fileSteamId = entity.getFileSteamId();
        if (fileSteamId != null) {
            stmt.bindString(37, fileSteamId);
        }

        String mobileId = entity.getMobileId();
        if (mobileId != null) {
            // Parameter 38 is the last of the 38 placeholders; an unbound or extra index here
            // would shift or drop the MOBILE_ID value.
            stmt.bindString(38, mobileId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but for Android's SQLiteStatement; the two
     * bodies must stay identical in order and indices, or rows written through each path would
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessUploadVideoEntity entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit values from
        // the last entity bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileID = entity.getFileID();
        if (fileID != null) {
            stmt.bindString(2, fileID);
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

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }

        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(7, firstFramePath);
        }
        stmt.bindLong(8, entity.getDuration());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(10, uploadDate);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }

        stmt.bindLong(12, entity.getUploadedFragmentNum());
        stmt.bindLong(13, entity.getUploadedAllNum());
        stmt.bindLong(14, entity.getUploadStatus());
        stmt.bindLong(15, entity.getFileType());

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(16, thumbnailUrl);
        }
        stmt.bindLong(17, entity.getSize());

        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(18, previewUrl);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(19, sourceUrl);
        }

        String editor = entity.getEditor();
        if (editor != null) {
            stmt.bindString(20, editor);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(21, created);
        }

        String publishUrl = entity.getPublishUrl();
        if (publishUrl != null) {
            stmt.bindString(22, publishUrl);
        }

        stmt.bindLong(23, entity.getPublished() ? 1l : 0l);

        String publish = entity.getPublish();
        if (publish != null) {
            stmt.bindString(24, publish);
        }

        stmt.bindLong(25, entity.getWidth());
        stmt.bindLong(26, entity.getHeight());
        stmt.bindLong(27, entity.getHdpi());
        stmt.bindLong(28, entity.getVdpi());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(29, comment);
        }

        String enComment = entity.getEnComment();
        if (enComment != null) {
            stmt.bindString(30, enComment);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(31, recordDate);
        }
        stmt.bindLong(32, entity.getIsFix() ? 1l : 0l);

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(33, language);
        }

        String chunks = entity.getChunks();
        if (chunks != null) {
            stmt.bindString(34, chunks);
        }

        String chunk = entity.getChunk();
        if (chunk != null) {
            stmt.bindString(35, chunk);
        }

        stmt.bindLong(36, entity.getIsUpload() ? 1l : 0l);

        String fileSteamId = entity.getFileSteamId();
        if (fileSteamId != null) {
            stmt.bindString(37, fileSteamId);
        }

        String mobileId = entity.getMobileId();
        if (mobileId != null) {
            stmt.bindString(38, mobileId);
        }
    }

    /**
     * Reads only the primary key from column offset, returning null when the column is NULL so a
     * boxed Long stays distinguishable from 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // _id = 0, FILE_ID = 1, LIBRARY_ID = 2, FOLDER_ID = 3, FILE_NAME = 4, VIDEO_PATH = 5,
    // FIRST_FRAME_PATH = 6, DURATION = 7, TITLE = 8, UPLOAD_DATE = 9, MD5 = 10,
    // UPLOADED_FRAGMENT_NUM = 11, UPLOADED_ALL_NUM = 12, UPLOAD_STATUS = 13, FILE_TYPE = 14, THUMBNAIL_URL = 15,
    // SIZE = 16, PREVIEW_URL = 17, SOURCE_URL = 18, EDITOR = 19, CREATED = 20,
    // PUBLISH_URL = 21, PUBLISHED = 22, PUBLISH = 23, WIDTH = 24, HEIGHT = 25, HDPI = 26, VDPI = 27,
    // COMMENT = 28, EN_COMMENT = 29, RECORD_DATE = 30, IS_FIX = 31, LANGUAGE = 32,
    // CHUNKS = 33, CHUNK = 34, IS_UPLOAD = 35,FILE_STEAM_ID = 36,MOBILE_ID = 37
    @Override
    public BusinessUploadVideoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. Every column index is offset plus the ordinal;
        // with offset 0 duration is column 7, with offset 38 (this table after another 38-column
        // block in a join) it would be column 45. Argument order must equal the entity
        // constructor's parameter order, so a mismatch in positions or types there would put
        // values into the wrong fields.
        BusinessUploadVideoEntity entity = new BusinessUploadVideoEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // libraryID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // folderId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firstFramePath
                cursor.getLong(offset + 7), // duration
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uploadDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // md5
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbnailUrl

                cursor.getLong(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // previewUrl
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sourceUrl
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // editor
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // created
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // publishUrl
                cursor.getShort(offset + 22) != 0,
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // publish
                cursor.getInt(offset + 24),
                cursor.getInt(offset + 25),
                cursor.getInt(offset + 26),
                cursor.getInt(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // comment
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // enComment
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // recordDate
                cursor.getShort(offset + 31) != 0,
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // language
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // chunks
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // chunk
                cursor.getShort(offset + 35) != 0,
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // fileSteamId
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // mobileId
        );
        // The returned entity already carries its id, so getKey works on it immediately.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, including the id; it
     * uses the same positions and null handling as the constructing version, so the two must
     * change together.
     */
    @Override
    public void readEntity(Cursor cursor, BusinessUploadVideoEntity entity, int offset) {
        // Nullable columns go through isNull first, so a NULL becomes a Java null instead of the
        // cursor's default value for its type.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLibraryID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFolderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirstFramePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploadDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMd5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadedFragmentNum(cursor.getInt(offset + 11));
        entity.setUploadedAllNum(cursor.getInt(offset + 12));
        entity.setUploadStatus(cursor.getInt(offset + 13));
        entity.setFileType(cursor.getInt(offset + 14));
        entity.setThumbnailUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSize(cursor.getLong(offset + 16));
        entity.setPreviewUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSourceUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEditor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreated(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPublishUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Published is decoded with getShort and a nonzero test, so any nonzero stored value reads
        // as true.
        entity.setPublished(cursor.getShort(offset + 22) != 0);
        entity.setPublish(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWidth(cursor.getInt(offset + 24));
        entity.setHeight(cursor.getInt(offset + 25));
        entity.setHdpi(cursor.getInt(offset + 26));
        entity.setVdpi(cursor.getInt(offset + 27));
        entity.setComment(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setEnComment(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRecordDate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsFix(cursor.getShort(offset + 31) != 0);
        entity.setLanguage(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setChunks(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setChunk(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsUpload(cursor.getShort(offset + 35) != 0);
        entity.setFileSteamId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // MobileId, at offset plus 37, is the last field and the highest column index this method
        // reads.
        entity.setMobileId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));

    }

    /**
     * Called by the base class after an insert with the row id SQLite assigned, which equals _id
     * because that column is an INTEGER PRIMARY KEY.
     */
    @Override
    protected final Long updateKeyAfterInsert(BusinessUploadVideoEntity entity, long rowId) {
        // Storing the row id on the entity lets later updates and deletes find this row by its
        // key; e.g. a first insert into an empty table gives row id 1, so getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns the entity's id as its key, or null both for a null entity and for one not yet
     * inserted.
     */
    @Override
    public Long getKey(BusinessUploadVideoEntity entity) {
        // Only this method guards against a null entity; hasKey below has no such check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already has an id, which a DAO can use to tell a saved entity
     * from a new one.
     */
    @Override
    public boolean hasKey(BusinessUploadVideoEntity entity) {
        // Calls getId directly, so the entity argument must not be null.
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities of this type can be changed after insert,
     * which allows the generated key to be written back through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
