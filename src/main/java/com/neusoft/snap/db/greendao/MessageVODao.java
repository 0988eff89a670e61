/*
 * Maps MessageVO objects to rows of the MESSAGE_VO SQLite table for the greenDAO framework. The
 * Properties ordinals, the column order in createTable, the 1-based bind indices and the cursor
 * offsets all follow one fixed order of 19 columns, so a column change must be made in each place.
 * Writes go through bindValues, which fills a prepared statement from the entity's getters. Reads
 * go through readEntity, which builds an entity from a cursor row. After an insert, the row id
 * SQLite generated is written back into the entity as its key.
 */
package com.neusoft.snap.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.MessageVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_VO".
 */
public class MessageVODao extends AbstractDao<MessageVO, Long> {

    /**
     * The SQL strings below spell the table name out again, so changing this constant alone does
     * not rename the table.
     */
    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Properties of entity MessageVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key
         * and its column name. The ordinal equals the cursor offset read in readEntity and is one
         * less than the bind index; for example, Mid at ordinal 2 is bound at index 3. Only Id is
         * marked as the key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties map to NOT NULL columns, while the boxed Long id and the
         * String and byte array properties map to nullable ones.
         */
        public final static Property Oid = new Property(1, long.class, "oid", false, "OID");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property BothId = new Property(3, String.class, "bothId", false, "BOTH_ID");
        public final static Property ReadState = new Property(4, int.class, "readState", false, "READ_STATE");
        public final static Property SendState = new Property(5, int.class, "sendState", false, "SEND_STATE");
        public final static Property RecordState = new Property(6, int.class, "recordState", false, "RECORD_STATE");
        public final static Property Date = new Property(7, long.class, "date", false, "DATE");
        public final static Property Body = new Property(8, String.class, "body", false, "BODY");
        public final static Property Data = new Property(9, byte[].class, "data", false, "DATA");
        public final static Property Ttl = new Property(10, long.class, "ttl", false, "TTL");
        public final static Property EndDate = new Property(11, long.class, "endDate", false, "END_DATE");
        public final static Property MediaType = new Property(12, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property MsgType = new Property(13, String.class, "msgType", false, "MSG_TYPE");
        public final static Property LiveState = new Property(14, int.class, "liveState", false, "LIVE_STATE");
        public final static Property Msg = new Property(15, String.class, "msg", false, "MSG");
        public final static Property MsgCount = new Property(16, int.class, "msgCount", false, "MSG_COUNT");
        public final static Property Label = new Property(17, String.class, "label", false, "LABEL");
        public final static Property LabelColor = new Property(18, String.class, "labelColor", false, "LABEL_COLOR");
    }


    /**
     * Passes config straight to the base class, with no session attached.
     */
    public MessageVODao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to the base class.
     */
    public MessageVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. AUTOINCREMENT makes SQLite hand out
        // row ids that are not reused. Every primitive field is NOT NULL because readEntity reads
        // those columns without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OID\" INTEGER NOT NULL ," + // 1: oid
                "\"MID\" TEXT," + // 2: mid
                "\"BOTH_ID\" TEXT," + // 3: bothId
                "\"READ_STATE\" INTEGER NOT NULL ," + // 4: readState
                "\"SEND_STATE\" INTEGER NOT NULL ," + // 5: sendState
                "\"RECORD_STATE\" INTEGER NOT NULL ," + // 6: recordState
                "\"DATE\" INTEGER NOT NULL ," + // 7: date
                "\"BODY\" TEXT," + // 8: body
                "\"DATA\" BLOB," + // 9: data
                "\"TTL\" INTEGER NOT NULL ," + // 10: ttl
                "\"END_DATE\" INTEGER NOT NULL ," + // 11: endDate
                "\"MEDIA_TYPE\" TEXT," + // 12: mediaType
                "\"MSG_TYPE\" TEXT," + // 13: msgType
                "\"LIVE_STATE\" INTEGER NOT NULL ," + // 14: liveState
                "\"MSG\" TEXT," + // 15: msg
                "\"MSG_COUNT\" INTEGER NOT NULL ," + // 16: msgCount
                "\"LABEL\" TEXT," + // 17: label
                "\"LABEL_COLOR\" TEXT);"); // 18: labelColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVO entity) {
        // Clearing first matters when a prepared statement is reused: a null field below leaves
        // its parameter unbound, and that parameter reads as NULL only if the previous entity's
        // value was cleared.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite generates the key, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound unconditionally since their columns are NOT NULL.
        stmt.bindLong(2, entity.getOid());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String bothId = entity.getBothId();
        if (bothId != null) {
            stmt.bindString(4, bothId);
        }
        stmt.bindLong(5, entity.getReadState());
        stmt.bindLong(6, entity.getSendState());
        stmt.bindLong(7, entity.getRecordState());
        stmt.bindLong(8, entity.getDate());
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(9, body);
        }
 
        // The byte array is bound as a BLOB; a null array leaves DATA as NULL.
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(10, data);
        }
        stmt.bindLong(11, entity.getTtl());
        stmt.bindLong(12, entity.getEndDate());
 
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(13, mediaType);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(14, msgType);
        }
        stmt.bindLong(15, entity.getLiveState());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(16, msg);
        }
        stmt.bindLong(17, entity.getMsgCount());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(18, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(19, labelColor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVO entity) {
        // Same bindings as the DatabaseStatement version, but for Android's own SQLiteStatement.
        // Both must be changed together, or the two write paths would store different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOid());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String bothId = entity.getBothId();
        if (bothId != null) {
            stmt.bindString(4, bothId);
        }
        stmt.bindLong(5, entity.getReadState());
        stmt.bindLong(6, entity.getSendState());
        stmt.bindLong(7, entity.getRecordState());
        stmt.bindLong(8, entity.getDate());
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(9, body);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(10, data);
        }
        stmt.bindLong(11, entity.getTtl());
        stmt.bindLong(12, entity.getEndDate());
 
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(13, mediaType);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(14, msgType);
        }
        stmt.bindLong(15, entity.getLiveState());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(16, msg);
        }
        stmt.bindLong(17, entity.getMsgCount());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(18, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(19, labelColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset. A NULL id returns null rather than the 0
        // that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageVO readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when its columns start later in a wider row. For example, with offset 5, oid comes from
        // column 6 and labelColor from column 23. Nullable columns are tested with isNull first,
        // while NOT NULL ones are read directly.
        MessageVO entity = new MessageVO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bothId
            cursor.getInt(offset + 4), // readState
            cursor.getInt(offset + 5), // sendState
            cursor.getInt(offset + 6), // recordState
            cursor.getLong(offset + 7), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // body
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // data
            cursor.getLong(offset + 10), // ttl
            cursor.getLong(offset + 11), // endDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mediaType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msgType
            cursor.getInt(offset + 14), // liveState
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // msg
            cursor.getInt(offset + 16), // msgCount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // label
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // labelColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageVO entity, int offset) {
        // Overwrites every field of an existing entity in the same column order as the constructor
        // above, so a field left out here would keep its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.getLong(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBothId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReadState(cursor.getInt(offset + 4));
        entity.setSendState(cursor.getInt(offset + 5));
        entity.setRecordState(cursor.getInt(offset + 6));
        entity.setDate(cursor.getLong(offset + 7));
        entity.setBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setTtl(cursor.getLong(offset + 10));
        entity.setEndDate(cursor.getLong(offset + 11));
        entity.setMediaType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLiveState(cursor.getInt(offset + 14));
        entity.setMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgCount(cursor.getInt(offset + 16));
        entity.setLabel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLabelColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageVO entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in the entity lets later updates
        // and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageVO entity) {
        // Returns null both for a null entity and for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MessageVO entity) {
        // Unlike getKey, this dereferences the entity without a null check; a null id means the
        // entity has no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities of this type may be changed in place, such as
        // having their id set after insert.
        return true;
    }
    
}
