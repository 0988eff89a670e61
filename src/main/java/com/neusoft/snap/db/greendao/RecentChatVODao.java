/*
 * Maps RecentChatVO objects to rows of the 27-column RECENT_CHAT_VO table, for greenDAO's inserts,
 * updates and loads. Properties fixes each field's ordinal and column name. createTable lists the
 * same columns in the same order. Both bindValues methods fill statement parameters 1 to 27 from
 * the getters, and the readEntity methods read cursor columns offset+0 to offset+26 in that order.
 * These places have to stay in step: adding, removing or moving a column means changing all of
 * them. The key is the _id column, filled from the row id after an insert.
 */
package com.neusoft.snap.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.RecentChatVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECENT_CHAT_VO".
*/
public class RecentChatVODao extends AbstractDao<RecentChatVO, Long> {

    /**
     * The same name is also written out literally inside createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "RECENT_CHAT_VO";

    /**
     * Properties of entity RecentChatVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: a nullable Long stored in column _id, so a new entity can hold
         * null until insert assigns it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property TargetName = new Property(2, String.class, "targetName", false, "TARGET_NAME");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property SubType = new Property(4, String.class, "subType", false, "SUB_TYPE");
        public final static Property LangJson = new Property(5, String.class, "langJson", false, "LANG_JSON");
        public final static Property MsgShow = new Property(6, String.class, "msgShow", false, "MSG_SHOW");
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one below the statement
         * parameter in bindValues. For example, Time has ordinal 7, is read at offset+7 and is
         * bound as parameter 8.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property MsgType = new Property(8, String.class, "msgType", false, "MSG_TYPE");
        /**
         * Properties of primitive type, here and below, map to NOT NULL columns and are always
         * bound. A missing value reads back as 0.
         */
        public final static Property NewMsgCount = new Property(9, int.class, "newMsgCount", false, "NEW_MSG_COUNT");
        public final static Property Online = new Property(10, int.class, "online", false, "ONLINE");
        public final static Property DiscussionGroupId = new Property(11, String.class, "discussionGroupId", false, "DISCUSSION_GROUP_ID");
        public final static Property Dept = new Property(12, String.class, "dept", false, "DEPT");
        public final static Property Pos = new Property(13, String.class, "pos", false, "POS");
        public final static Property CreatorId = new Property(14, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property LocalSendState = new Property(15, int.class, "localSendState", false, "LOCAL_SEND_STATE");
        public final static Property RecentAtMeInfos = new Property(16, String.class, "recentAtMeInfos", false, "RECENT_AT_ME_INFOS");
        public final static Property AvatarUploadTime = new Property(17, String.class, "avatarUploadTime", false, "AVATAR_UPLOAD_TIME");
        public final static Property Avatar = new Property(18, String.class, "avatar", false, "AVATAR");
        /**
         * topTime and topFlag are a long and an int, so each is stored and read even when it is 0.
         */
        public final static Property TopTime = new Property(19, long.class, "topTime", false, "TOP_TIME");
        public final static Property TopFlag = new Property(20, int.class, "topFlag", false, "TOP_FLAG");
        public final static Property Draft = new Property(21, String.class, "draft", false, "DRAFT");
        public final static Property DraftTime = new Property(22, long.class, "draftTime", false, "DRAFT_TIME");
        public final static Property MsgUrlType = new Property(23, String.class, "msgUrlType", false, "MSG_URL_TYPE");
        public final static Property Label = new Property(24, String.class, "label", false, "LABEL");
        public final static Property LabelColor = new Property(25, String.class, "labelColor", false, "LABEL_COLOR");
        /**
         * 26 is the highest ordinal, so a row has 27 columns counting _id.
         */
        public final static Property MsgBaseBody = new Property(26, String.class, "msgBaseBody", false, "MSG_BASE_BODY");
    }


    /**
     * Builds the DAO without a session. DaoSession uses the two-argument form.
     */
    public RecentChatVODao(DaoConfig config) {
        super(config);
    }
    
    public RecentChatVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: true gives CREATE TABLE IF NOT EXISTS "RECENT_CHAT_VO" (…), while false makes
        // the statement fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are double-quoted so SQLite takes them as identifiers. AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows. The NOT NULL columns are exactly those backed by
        // primitive fields, which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_CHAT_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"TARGET_NAME\" TEXT," + // 2: targetName
                "\"MESSAGE\" TEXT," + // 3: message
                "\"SUB_TYPE\" TEXT," + // 4: subType
                "\"LANG_JSON\" TEXT," + // 5: langJson
                "\"MSG_SHOW\" TEXT," + // 6: msgShow
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"MSG_TYPE\" TEXT," + // 8: msgType
                "\"NEW_MSG_COUNT\" INTEGER NOT NULL ," + // 9: newMsgCount
                "\"ONLINE\" INTEGER NOT NULL ," + // 10: online
                "\"DISCUSSION_GROUP_ID\" TEXT," + // 11: discussionGroupId
                "\"DEPT\" TEXT," + // 12: dept
                "\"POS\" TEXT," + // 13: pos
                "\"CREATOR_ID\" TEXT," + // 14: creatorId
                "\"LOCAL_SEND_STATE\" INTEGER NOT NULL ," + // 15: localSendState
                "\"RECENT_AT_ME_INFOS\" TEXT," + // 16: recentAtMeInfos
                "\"AVATAR_UPLOAD_TIME\" TEXT," + // 17: avatarUploadTime
                "\"AVATAR\" TEXT," + // 18: avatar
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 19: topTime
                "\"TOP_FLAG\" INTEGER NOT NULL ," + // 20: topFlag
                "\"DRAFT\" TEXT," + // 21: draft
                "\"DRAFT_TIME\" INTEGER NOT NULL ," + // 22: draftTime
                "\"MSG_URL_TYPE\" TEXT," + // 23: msgUrlType
                "\"LABEL\" TEXT," + // 24: label
                "\"LABEL_COLOR\" TEXT," + // 25: labelColor
                "\"MSG_BASE_BODY\" TEXT);"); // 26: msgBaseBody
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: false gives DROP TABLE "RECENT_CHAT_VO", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_CHAT_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentChatVO entity) {
        // Clearing is needed because the statement is reused. A null field skips its bind, and
        // without clearing, the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT key chooses the next id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            // Parameter indexes start at 1 and sit one above the property ordinal: targetId is
            // ordinal 1 and parameter 2.
            stmt.bindString(2, targetId);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(3, targetName);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }
 
        String langJson = entity.getLangJson();
        if (langJson != null) {
            stmt.bindString(6, langJson);
        }
 
        String msgShow = entity.getMsgShow();
        if (msgShow != null) {
            stmt.bindString(7, msgShow);
        }
        // time is a primitive, so it is bound every time and fills its NOT NULL column even when
        // it is 0.
        stmt.bindLong(8, entity.getTime());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        // Counts and flags are bound as longs; int values widen without loss.
        stmt.bindLong(10, entity.getNewMsgCount());
        stmt.bindLong(11, entity.getOnline());
 
        String discussionGroupId = entity.getDiscussionGroupId();
        if (discussionGroupId != null) {
            stmt.bindString(12, discussionGroupId);
        }
 
        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(13, dept);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(14, pos);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(15, creatorId);
        }
        // localSendState is bound whatever its value. Reading it back uses getInt, which matches
        // the int getter.
        stmt.bindLong(16, entity.getLocalSendState());
 
        String recentAtMeInfos = entity.getRecentAtMeInfos();
        if (recentAtMeInfos != null) {
            stmt.bindString(17, recentAtMeInfos);
        }
 
        String avatarUploadTime = entity.getAvatarUploadTime();
        if (avatarUploadTime != null) {
            stmt.bindString(18, avatarUploadTime);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }
        stmt.bindLong(20, entity.getTopTime());
        stmt.bindLong(21, entity.getTopFlag());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(22, draft);
        }
        // draftTime is a primitive and is bound even when draft is null, so a row can hold a draft
        // time with no draft text.
        stmt.bindLong(23, entity.getDraftTime());
 
        String msgUrlType = entity.getMsgUrlType();
        if (msgUrlType != null) {
            stmt.bindString(24, msgUrlType);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(25, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(26, labelColor);
        }
 
        String msgBaseBody = entity.getMsgBaseBody();
        if (msgBaseBody != null) {
            // Parameter 27, the last one, matches the 27th column in createTable.
            stmt.bindString(27, msgBaseBody);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement version above, for the plain SQLiteStatement path.
     * The two methods have to change together, or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentChatVO entity) {
        // Cleared for the same reuse reason as in the DatabaseStatement version.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(3, targetName);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }
 
        String langJson = entity.getLangJson();
        if (langJson != null) {
            stmt.bindString(6, langJson);
        }
 
        String msgShow = entity.getMsgShow();
        if (msgShow != null) {
            stmt.bindString(7, msgShow);
        }
        // time goes to parameter 8 here too, always bound.
        stmt.bindLong(8, entity.getTime());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        stmt.bindLong(10, entity.getNewMsgCount());
        stmt.bindLong(11, entity.getOnline());
 
        String discussionGroupId = entity.getDiscussionGroupId();
        if (discussionGroupId != null) {
            stmt.bindString(12, discussionGroupId);
        }
 
        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(13, dept);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(14, pos);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(15, creatorId);
        }
        stmt.bindLong(16, entity.getLocalSendState());
 
        String recentAtMeInfos = entity.getRecentAtMeInfos();
        if (recentAtMeInfos != null) {
            stmt.bindString(17, recentAtMeInfos);
        }
 
        String avatarUploadTime = entity.getAvatarUploadTime();
        if (avatarUploadTime != null) {
            stmt.bindString(18, avatarUploadTime);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }
        stmt.bindLong(20, entity.getTopTime());
        stmt.bindLong(21, entity.getTopFlag());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(22, draft);
        }
        stmt.bindLong(23, entity.getDraftTime());
 
        String msgUrlType = entity.getMsgUrlType();
        if (msgUrlType != null) {
            stmt.bindString(24, msgUrlType);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(25, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(26, labelColor);
        }
 
        String msgBaseBody = entity.getMsgBaseBody();
        if (msgBaseBody != null) {
            // The last bind again fills parameter 27.
            stmt.bindString(27, msgBaseBody);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL key becomes null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentChatVO readEntity(Cursor cursor, int offset) {
        // The argument order follows the entity's constructor parameters. Text columns check
        // isNull so that NULL stays null, while primitive columns are read directly, so a NULL
        // there comes back as 0.
        RecentChatVO entity = new RecentChatVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // langJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgShow
            cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgType
            cursor.getInt(offset + 9), // newMsgCount
            cursor.getInt(offset + 10), // online
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // discussionGroupId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dept
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pos
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // creatorId
            cursor.getInt(offset + 15), // localSendState
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // recentAtMeInfos
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // avatarUploadTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // avatar
            cursor.getLong(offset + 19), // topTime
            cursor.getInt(offset + 20), // topFlag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // draft
            cursor.getLong(offset + 22), // draftTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // msgUrlType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // label
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // labelColor
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // msgBaseBody
        );
        // The new object is detached; greenDAO attaches it to the identity scope where one is in
        // use.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentChatVO entity, int offset) {
        // Refills an existing object in place, as greenDAO does on refresh. Every field is
        // overwritten, including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLangJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgShow(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNewMsgCount(cursor.getInt(offset + 9));
        entity.setOnline(cursor.getInt(offset + 10));
        entity.setDiscussionGroupId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDept(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPos(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatorId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalSendState(cursor.getInt(offset + 15));
        entity.setRecentAtMeInfos(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAvatarUploadTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAvatar(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTopTime(cursor.getLong(offset + 19));
        entity.setTopFlag(cursor.getInt(offset + 20));
        entity.setDraft(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDraftTime(cursor.getLong(offset + 22));
        entity.setMsgUrlType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLabel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLabelColor(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Reads offset+26 last, the same final column that the constructor form reads.
        entity.setMsgBaseBody(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecentChatVO entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes can
        // find the row. With an INTEGER PRIMARY KEY, the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecentChatVO entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentChatVO entity) {
        // An entity with a null id counts as not yet stored. greenDAO's save uses this to choose
        // update for entities with an id and insert for those without.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True: the entity has setters, so greenDAO may write into it, as updateKeyAfterInsert and
        // the in-place readEntity do.
        return true;
    }
    
}
