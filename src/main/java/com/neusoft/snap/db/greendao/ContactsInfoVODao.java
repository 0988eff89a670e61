/*
 * Maps ContactsInfoVO objects to rows of the CONTACTS_INFO_VO SQLite table for greenDAO's
 * AbstractDao, which makes the calls into the methods here. One fixed sequence of 59 columns runs
 * through the whole file. It appears as the Properties ordinals, the column order in createTable,
 * the 1-based bind indices in both bindValues methods, and the 0-based cursor offsets in readKey
 * and both readEntity methods. Adding, removing or reordering a field therefore means changing all
 * of these places together. Writes go from the entity through bindValues into a statement; reads
 * go from a cursor row through readEntity; after an insert, updateKeyAfterInsert copies the new
 * row id back into the entity.
 */
package com.neusoft.snap.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.ContactsInfoVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTS_INFO_VO".
*/
public class ContactsInfoVODao extends AbstractDao<ContactsInfoVO, Long> {

    /**
     * Must equal the quoted table name written into the SQL of createTable and dropTable. Those
     * strings do not read this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "CONTACTS_INFO_VO";

    /**
     * Properties of entity ContactsInfoVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose fourth argument marks it as primary key. It maps
         * to the "_id" column, so it is bound at index 1 and read from offset+0. A null Id means
         * the row has no key yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From here on, each property's ordinal is its cursor offset and ordinal plus one is its
         * bind index. For example, UserId has ordinal 1, so it is bound at index 2 and read from
         * offset+1.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property LabelColor = new Property(4, String.class, "labelColor", false, "LABEL_COLOR");
        public final static Property Relation = new Property(5, String.class, "relation", false, "RELATION");
        public final static Property Zzmm = new Property(6, String.class, "zzmm", false, "ZZMM");
        public final static Property Zzmmicon = new Property(7, String.class, "zzmmicon", false, "ZZMMICON");
        public final static Property Zzmmid = new Property(8, String.class, "zzmmid", false, "ZZMMID");
        public final static Property Pos = new Property(9, String.class, "pos", false, "POS");
        /**
         * Vp is a primitive int, so its column is INTEGER NOT NULL and bindValues binds it with no
         * null check. Every int, long and boolean property follows the same rule.
         */
        public final static Property Vp = new Property(10, int.class, "vp", false, "VP");
        public final static Property Mobilephone = new Property(11, String.class, "mobilephone", false, "MOBILEPHONE");
        public final static Property Telephone = new Property(12, String.class, "telephone", false, "TELEPHONE");
        public final static Property Gender = new Property(13, String.class, "gender", false, "GENDER");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        /**
         * Boolean properties such as AdminState live in INTEGER columns as 1 for true and 0 for
         * false, since the table has no boolean column type.
         */
        public final static Property AdminState = new Property(15, boolean.class, "adminState", false, "ADMIN_STATE");
        public final static Property SortLetters = new Property(16, String.class, "sortLetters", false, "SORT_LETTERS");
        public final static Property Type = new Property(17, int.class, "type", false, "TYPE");
        public final static Property WorkPlace = new Property(18, String.class, "workPlace", false, "WORK_PLACE");
        public final static Property Birthday = new Property(19, String.class, "birthday", false, "BIRTHDAY");
        public final static Property StaffId = new Property(20, String.class, "staffId", false, "STAFF_ID");
        public final static Property TeamAdmin = new Property(21, boolean.class, "teamAdmin", false, "TEAM_ADMIN");
        public final static Property HasOuters = new Property(22, boolean.class, "hasOuters", false, "HAS_OUTERS");
        public final static Property Region = new Property(23, String.class, "region", false, "REGION");
        public final static Property Address = new Property(24, String.class, "address", false, "ADDRESS");
        public final static Property Fax = new Property(25, String.class, "fax", false, "FAX");
        public final static Property StarFriend = new Property(26, boolean.class, "starFriend", false, "STAR_FRIEND");
        public final static Property MobileContactName = new Property(27, String.class, "mobileContactName", false, "MOBILE_CONTACT_NAME");
        public final static Property Name = new Property(28, String.class, "name", false, "NAME");
        public final static Property Introduce = new Property(29, String.class, "introduce", false, "INTRODUCE");
        public final static Property DeptInfos = new Property(30, String.class, "deptInfos", false, "DEPT_INFOS");
        public final static Property OuterDepts = new Property(31, String.class, "outerDepts", false, "OUTER_DEPTS");
        public final static Property NotShowFields = new Property(32, String.class, "notShowFields", false, "NOT_SHOW_FIELDS");
        public final static Property Hide = new Property(33, int.class, "hide", false, "HIDE");
        public final static Property HideMobile = new Property(34, int.class, "hideMobile", false, "HIDE_MOBILE");
        public final static Property Company = new Property(35, String.class, "company", false, "COMPANY");
        public final static Property FriendSwitch = new Property(36, int.class, "friendSwitch", false, "FRIEND_SWITCH");
        public final static Property DeptType = new Property(37, String.class, "deptType", false, "DEPT_TYPE");
        public final static Property ImPermit = new Property(38, String.class, "imPermit", false, "IM_PERMIT");
        public final static Property PanPermit = new Property(39, String.class, "panPermit", false, "PAN_PERMIT");
        public final static Property TopDept = new Property(40, String.class, "topDept", false, "TOP_DEPT");
        public final static Property IsDevice = new Property(41, boolean.class, "isDevice", false, "IS_DEVICE");
        /**
         * TotalScore and Rank are long, so they are read with getLong and keep their full 64-bit
         * range. The int properties are read with getInt.
         */
        public final static Property TotalScore = new Property(42, long.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property Rank = new Property(43, long.class, "rank", false, "RANK");
        public final static Property OhwyaaTagState = new Property(44, int.class, "ohwyaaTagState", false, "OHWYAA_TAG_STATE");
        public final static Property GroupId = new Property(45, String.class, "groupId", false, "GROUP_ID");
        public final static Property NotifyStatus = new Property(46, int.class, "notifyStatus", false, "NOTIFY_STATUS");
        public final static Property Avatar = new Property(47, String.class, "avatar", false, "AVATAR");
        public final static Property Count = new Property(48, int.class, "count", false, "COUNT");
        /**
         * Apart from Id, NewMsgCtr and ChatTime (ordinal 51) are the only properties with boxed
         * numeric types. Their INTEGER columns therefore allow NULL, and a null value comes back
         * as null rather than as a number.
         */
        public final static Property NewMsgCtr = new Property(49, Integer.class, "newMsgCtr", false, "NEW_MSG_CTR");
        public final static Property CreatorId = new Property(50, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property ChatTime = new Property(51, Long.class, "chatTime", false, "CHAT_TIME");
        public final static Property OpenStatus = new Property(52, int.class, "openStatus", false, "OPEN_STATUS");
        public final static Property RenameStatus = new Property(53, boolean.class, "renameStatus", false, "RENAME_STATUS");
        public final static Property TaskAmount = new Property(54, int.class, "taskAmount", false, "TASK_AMOUNT");
        public final static Property StarGroup = new Property(55, boolean.class, "starGroup", false, "STAR_GROUP");
        public final static Property GroupType = new Property(56, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property State = new Property(57, int.class, "state", false, "STATE");
        /**
         * Info, at ordinal 58, is the last column. A full row thus spans cursor offsets offset
         * through offset+58 and bind indices 1 through 59.
         */
        public final static Property Info = new Property(58, String.class, "info", false, "INFO");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to AbstractDao.
     */
    public ContactsInfoVODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the session is handed to AbstractDao together
     * with the config.
     */
    public ContactsInfoVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order. AUTOINCREMENT on "_id" makes SQLite assign a new
        // row id, never one from a deleted row, whenever _id is inserted as NULL. The columns of
        // primitive fields carry NOT NULL, matching the unconditional binds in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_INFO_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"LABEL\" TEXT," + // 3: label
                "\"LABEL_COLOR\" TEXT," + // 4: labelColor
                "\"RELATION\" TEXT," + // 5: relation
                "\"ZZMM\" TEXT," + // 6: zzmm
                "\"ZZMMICON\" TEXT," + // 7: zzmmicon
                "\"ZZMMID\" TEXT," + // 8: zzmmid
                "\"POS\" TEXT," + // 9: pos
                "\"VP\" INTEGER NOT NULL ," + // 10: vp
                "\"MOBILEPHONE\" TEXT," + // 11: mobilephone
                "\"TELEPHONE\" TEXT," + // 12: telephone
                "\"GENDER\" TEXT," + // 13: gender
                "\"EMAIL\" TEXT," + // 14: email
                "\"ADMIN_STATE\" INTEGER NOT NULL ," + // 15: adminState
                "\"SORT_LETTERS\" TEXT," + // 16: sortLetters
                "\"TYPE\" INTEGER NOT NULL ," + // 17: type
                "\"WORK_PLACE\" TEXT," + // 18: workPlace
                "\"BIRTHDAY\" TEXT," + // 19: birthday
                "\"STAFF_ID\" TEXT," + // 20: staffId
                "\"TEAM_ADMIN\" INTEGER NOT NULL ," + // 21: teamAdmin
                "\"HAS_OUTERS\" INTEGER NOT NULL ," + // 22: hasOuters
                "\"REGION\" TEXT," + // 23: region
                "\"ADDRESS\" TEXT," + // 24: address
                "\"FAX\" TEXT," + // 25: fax
                "\"STAR_FRIEND\" INTEGER NOT NULL ," + // 26: starFriend
                "\"MOBILE_CONTACT_NAME\" TEXT," + // 27: mobileContactName
                "\"NAME\" TEXT," + // 28: name
                "\"INTRODUCE\" TEXT," + // 29: introduce
                "\"DEPT_INFOS\" TEXT," + // 30: deptInfos
                "\"OUTER_DEPTS\" TEXT," + // 31: outerDepts
                "\"NOT_SHOW_FIELDS\" TEXT," + // 32: notShowFields
                "\"HIDE\" INTEGER NOT NULL ," + // 33: hide
                "\"HIDE_MOBILE\" INTEGER NOT NULL ," + // 34: hideMobile
                "\"COMPANY\" TEXT," + // 35: company
                "\"FRIEND_SWITCH\" INTEGER NOT NULL ," + // 36: friendSwitch
                "\"DEPT_TYPE\" TEXT," + // 37: deptType
                "\"IM_PERMIT\" TEXT," + // 38: imPermit
                "\"PAN_PERMIT\" TEXT," + // 39: panPermit
                "\"TOP_DEPT\" TEXT," + // 40: topDept
                "\"IS_DEVICE\" INTEGER NOT NULL ," + // 41: isDevice
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 42: totalScore
                "\"RANK\" INTEGER NOT NULL ," + // 43: rank
                "\"OHWYAA_TAG_STATE\" INTEGER NOT NULL ," + // 44: ohwyaaTagState
                "\"GROUP_ID\" TEXT," + // 45: groupId
                "\"NOTIFY_STATUS\" INTEGER NOT NULL ," + // 46: notifyStatus
                "\"AVATAR\" TEXT," + // 47: avatar
                "\"COUNT\" INTEGER NOT NULL ," + // 48: count
                "\"NEW_MSG_CTR\" INTEGER," + // 49: newMsgCtr
                "\"CREATOR_ID\" TEXT," + // 50: creatorId
                "\"CHAT_TIME\" INTEGER," + // 51: chatTime
                "\"OPEN_STATUS\" INTEGER NOT NULL ," + // 52: openStatus
                "\"RENAME_STATUS\" INTEGER NOT NULL ," + // 53: renameStatus
                "\"TASK_AMOUNT\" INTEGER NOT NULL ," + // 54: taskAmount
                "\"STAR_GROUP\" INTEGER NOT NULL ," + // 55: starGroup
                "\"GROUP_TYPE\" TEXT," + // 56: groupType
                "\"STATE\" INTEGER NOT NULL ," + // 57: state
                "\"INFO\" TEXT);"); // 58: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_INFO_VO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction.
     * It must stay index-for-index identical to the SQLiteStatement overload below, or the two
     * write paths would store different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsInfoVO entity) {
        // A statement can be executed for many entities, so earlier values are cleared first. Any
        // nullable field skipped below is then bound as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, which after clearBindings means NULL for _id, so SQLite picks
        // the key on insert. A set id, for example 7, is bound at index 1 and the row keeps key 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String follows this pattern: bind it at ordinal plus one when it is
        // present, otherwise leave the cleared NULL in place.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(5, labelColor);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(6, relation);
        }
 
        String zzmm = entity.getZzmm();
        if (zzmm != null) {
            stmt.bindString(7, zzmm);
        }
 
        String zzmmicon = entity.getZzmmicon();
        if (zzmmicon != null) {
            stmt.bindString(8, zzmmicon);
        }
 
        String zzmmid = entity.getZzmmid();
        if (zzmmid != null) {
            stmt.bindString(9, zzmmid);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(10, pos);
        }
        // vp is primitive and always bound; index 11 matches ordinal 10, and the int widens to
        // long without loss.
        stmt.bindLong(11, entity.getVp());
 
        String mobilephone = entity.getMobilephone();
        if (mobilephone != null) {
            stmt.bindString(12, mobilephone);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(13, telephone);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(14, gender);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        // true is stored as 1L and false as 0L. For example, adminState true binds 1 at index 16,
        // and readEntity reads it back from offset+15 as true.
        stmt.bindLong(16, entity.getAdminState() ? 1L: 0L);
 
        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(17, sortLetters);
        }
        // type is an int bound at index 18, one past its ordinal 17, with no null check because
        // its column is NOT NULL.
        stmt.bindLong(18, entity.getType());
 
        String workPlace = entity.getWorkPlace();
        if (workPlace != null) {
            stmt.bindString(19, workPlace);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(20, birthday);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(21, staffId);
        }
        // teamAdmin and hasOuters are neighbouring booleans at indices 22 and 23. Swapping these
        // two indices would still run but would store each flag in the other's column.
        stmt.bindLong(22, entity.getTeamAdmin() ? 1L: 0L);
        stmt.bindLong(23, entity.getHasOuters() ? 1L: 0L);
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(24, region);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(25, address);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(26, fax);
        }
        // starFriend, at index 27, uses the same 1/0 encoding as the other booleans.
        stmt.bindLong(27, entity.getStarFriend() ? 1L: 0L);
 
        String mobileContactName = entity.getMobileContactName();
        if (mobileContactName != null) {
            stmt.bindString(28, mobileContactName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(29, name);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(30, introduce);
        }
 
        String deptInfos = entity.getDeptInfos();
        if (deptInfos != null) {
            stmt.bindString(31, deptInfos);
        }
 
        String outerDepts = entity.getOuterDepts();
        if (outerDepts != null) {
            stmt.bindString(32, outerDepts);
        }
 
        String notShowFields = entity.getNotShowFields();
        if (notShowFields != null) {
            stmt.bindString(33, notShowFields);
        }
        // hide and hideMobile are ints bound at 34 and 35 with no null check, since their columns
        // are NOT NULL.
        stmt.bindLong(34, entity.getHide());
        stmt.bindLong(35, entity.getHideMobile());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(36, company);
        }
        // friendSwitch sits at index 37, between the nullable company (36) and deptType (38)
        // strings.
        stmt.bindLong(37, entity.getFriendSwitch());
 
        String deptType = entity.getDeptType();
        if (deptType != null) {
            stmt.bindString(38, deptType);
        }
 
        String imPermit = entity.getImPermit();
        if (imPermit != null) {
            stmt.bindString(39, imPermit);
        }
 
        String panPermit = entity.getPanPermit();
        if (panPermit != null) {
            stmt.bindString(40, panPermit);
        }
 
        String topDept = entity.getTopDept();
        if (topDept != null) {
            stmt.bindString(41, topDept);
        }
        // isDevice is the boolean at index 42; totalScore, rank and ohwyaaTagState follow at 43 to
        // 45 as plain numbers.
        stmt.bindLong(42, entity.getIsDevice() ? 1L: 0L);
        stmt.bindLong(43, entity.getTotalScore());
        stmt.bindLong(44, entity.getRank());
        stmt.bindLong(45, entity.getOhwyaaTagState());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(46, groupId);
        }
        // notifyStatus, at index 47, and count, at index 49, are ints and are always bound.
        stmt.bindLong(47, entity.getNotifyStatus());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(48, avatar);
        }
        stmt.bindLong(49, entity.getCount());
 
        // newMsgCtr is an Integer, so unlike the int fields it is bound only when non-null and
        // otherwise stays NULL. A value such as 5 is unboxed and widened to 5L.
        Integer newMsgCtr = entity.getNewMsgCtr();
        if (newMsgCtr != null) {
            stmt.bindLong(50, newMsgCtr);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(51, creatorId);
        }
 
        // chatTime is a Long and follows the same nullable rule at index 52.
        Long chatTime = entity.getChatTime();
        if (chatTime != null) {
            stmt.bindLong(52, chatTime);
        }
        // openStatus, renameStatus, taskAmount and starGroup fill indices 53 to 56 with no null
        // checks. The two booleans are encoded as 1 or 0.
        stmt.bindLong(53, entity.getOpenStatus());
        stmt.bindLong(54, entity.getRenameStatus() ? 1L: 0L);
        stmt.bindLong(55, entity.getTaskAmount());
        stmt.bindLong(56, entity.getStarGroup() ? 1L: 0L);
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(57, groupType);
        }
        // state is the last primitive, at index 58, just before the final nullable column.
        stmt.bindLong(58, entity.getState());
 
        // info is bound at index 59, the highest slot used here and one past its ordinal 58.
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(59, info);
        }
    }

    /**
     * Performs the same binding as the Database overload, but on Android's SQLiteStatement
     * directly. Any change to one overload has to be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsInfoVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String labelColor = entity.getLabelColor();
        if (labelColor != null) {
            stmt.bindString(5, labelColor);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(6, relation);
        }
 
        String zzmm = entity.getZzmm();
        if (zzmm != null) {
            stmt.bindString(7, zzmm);
        }
 
        String zzmmicon = entity.getZzmmicon();
        if (zzmmicon != null) {
            stmt.bindString(8, zzmmicon);
        }
 
        String zzmmid = entity.getZzmmid();
        if (zzmmid != null) {
            stmt.bindString(9, zzmmid);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(10, pos);
        }
        // The indices here repeat those of the first overload exactly. A mismatch in just one
        // overload would put a value in the wrong column only on that write path, without any
        // error.
        stmt.bindLong(11, entity.getVp());
 
        String mobilephone = entity.getMobilephone();
        if (mobilephone != null) {
            stmt.bindString(12, mobilephone);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(13, telephone);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(14, gender);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        stmt.bindLong(16, entity.getAdminState() ? 1L: 0L);
 
        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(17, sortLetters);
        }
        stmt.bindLong(18, entity.getType());
 
        String workPlace = entity.getWorkPlace();
        if (workPlace != null) {
            stmt.bindString(19, workPlace);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(20, birthday);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(21, staffId);
        }
        stmt.bindLong(22, entity.getTeamAdmin() ? 1L: 0L);
        stmt.bindLong(23, entity.getHasOuters() ? 1L: 0L);
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(24, region);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(25, address);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(26, fax);
        }
        stmt.bindLong(27, entity.getStarFriend() ? 1L: 0L);
 
        String mobileContactName = entity.getMobileContactName();
        if (mobileContactName != null) {
            stmt.bindString(28, mobileContactName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(29, name);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(30, introduce);
        }
 
        String deptInfos = entity.getDeptInfos();
        if (deptInfos != null) {
            stmt.bindString(31, deptInfos);
        }
 
        String outerDepts = entity.getOuterDepts();
        if (outerDepts != null) {
            stmt.bindString(32, outerDepts);
        }
 
        String notShowFields = entity.getNotShowFields();
        if (notShowFields != null) {
            stmt.bindString(33, notShowFields);
        }
        stmt.bindLong(34, entity.getHide());
        stmt.bindLong(35, entity.getHideMobile());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(36, company);
        }
        stmt.bindLong(37, entity.getFriendSwitch());
 
        String deptType = entity.getDeptType();
        if (deptType != null) {
            stmt.bindString(38, deptType);
        }
 
        String imPermit = entity.getImPermit();
        if (imPermit != null) {
            stmt.bindString(39, imPermit);
        }
 
        String panPermit = entity.getPanPermit();
        if (panPermit != null) {
            stmt.bindString(40, panPermit);
        }
 
        String topDept = entity.getTopDept();
        if (topDept != null) {
            stmt.bindString(41, topDept);
        }
        // The same 1/0 boolean encoding and plain long binds as in the first overload, at the same
        // indices 42 to 45.
        stmt.bindLong(42, entity.getIsDevice() ? 1L: 0L);
        stmt.bindLong(43, entity.getTotalScore());
        stmt.bindLong(44, entity.getRank());
        stmt.bindLong(45, entity.getOhwyaaTagState());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(46, groupId);
        }
        stmt.bindLong(47, entity.getNotifyStatus());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(48, avatar);
        }
        stmt.bindLong(49, entity.getCount());
 
        // As in the first overload, a null newMsgCtr leaves index 50 as NULL rather than binding
        // 0.
        Integer newMsgCtr = entity.getNewMsgCtr();
        if (newMsgCtr != null) {
            stmt.bindLong(50, newMsgCtr);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(51, creatorId);
        }
 
        Long chatTime = entity.getChatTime();
        if (chatTime != null) {
            stmt.bindLong(52, chatTime);
        }
        stmt.bindLong(53, entity.getOpenStatus());
        stmt.bindLong(54, entity.getRenameStatus() ? 1L: 0L);
        stmt.bindLong(55, entity.getTaskAmount());
        stmt.bindLong(56, entity.getStarGroup() ? 1L: 0L);
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(57, groupType);
        }
        stmt.bindLong(58, entity.getState());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(59, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the first of this entity's columns. offset is where those
        // columns start in the cursor, 0 for a plain query on this table, and a NULL _id yields
        // null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsInfoVO readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 59-argument constructor, passing values in ordinal
        // order. Many neighbouring parameters share a type, so a swap here would compile and
        // silently mix up fields. Nullable columns go through isNull so that NULL becomes null;
        // NOT NULL columns are read directly. With offset 3, for example, userName comes from
        // cursor column 5.
        ContactsInfoVO entity = new ContactsInfoVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // labelColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // relation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zzmm
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // zzmmicon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zzmmid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pos
            cursor.getInt(offset + 10), // vp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobilephone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // telephone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // gender
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.getShort(offset + 15) != 0, // adminState
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sortLetters
            cursor.getInt(offset + 17), // type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // workPlace
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // birthday
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // staffId
            cursor.getShort(offset + 21) != 0, // teamAdmin
            cursor.getShort(offset + 22) != 0, // hasOuters
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // region
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // address
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fax
            cursor.getShort(offset + 26) != 0, // starFriend
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // mobileContactName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // name
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // introduce
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // deptInfos
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // outerDepts
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // notShowFields
            cursor.getInt(offset + 33), // hide
            cursor.getInt(offset + 34), // hideMobile
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // company
            cursor.getInt(offset + 36), // friendSwitch
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // deptType
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // imPermit
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // panPermit
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // topDept
            cursor.getShort(offset + 41) != 0, // isDevice
            cursor.getLong(offset + 42), // totalScore
            cursor.getLong(offset + 43), // rank
            cursor.getInt(offset + 44), // ohwyaaTagState
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // groupId
            cursor.getInt(offset + 46), // notifyStatus
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // avatar
            cursor.getInt(offset + 48), // count
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // newMsgCtr
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // creatorId
            cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51), // chatTime
            cursor.getInt(offset + 52), // openStatus
            cursor.getShort(offset + 53) != 0, // renameStatus
            cursor.getInt(offset + 54), // taskAmount
            cursor.getShort(offset + 55) != 0, // starGroup
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // groupType
            cursor.getInt(offset + 57), // state
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58) // info
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsInfoVO entity, int offset) {
        // Overwrites the fields of an existing entity from the row instead of allocating a new
        // one, using the same offsets as the constructor call above. Every one of the 59 fields is
        // set, so none keeps a value from an earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabelColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZzmm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZzmmicon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZzmmid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPos(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // vp is read with getInt and no isNull check, matching its NOT NULL column.
        entity.setVp(cursor.getInt(offset + 10));
        entity.setMobilephone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTelephone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGender(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Booleans are read with getShort and compared with 0, so a stored 1, or any other
        // non-zero value, becomes true.
        entity.setAdminState(cursor.getShort(offset + 15) != 0);
        entity.setSortLetters(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.getInt(offset + 17));
        entity.setWorkPlace(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBirthday(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStaffId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTeamAdmin(cursor.getShort(offset + 21) != 0);
        entity.setHasOuters(cursor.getShort(offset + 22) != 0);
        entity.setRegion(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAddress(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFax(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStarFriend(cursor.getShort(offset + 26) != 0);
        entity.setMobileContactName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIntroduce(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDeptInfos(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOuterDepts(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setNotShowFields(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // hide and hideMobile come from offset+33 and offset+34, one below the bind indices 34 and
        // 35 used when writing.
        entity.setHide(cursor.getInt(offset + 33));
        entity.setHideMobile(cursor.getInt(offset + 34));
        entity.setCompany(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFriendSwitch(cursor.getInt(offset + 36));
        entity.setDeptType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setImPermit(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPanPermit(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTopDept(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIsDevice(cursor.getShort(offset + 41) != 0);
        // totalScore and rank use getLong, so values beyond the int range survive the round trip.
        entity.setTotalScore(cursor.getLong(offset + 42));
        entity.setRank(cursor.getLong(offset + 43));
        entity.setOhwyaaTagState(cursor.getInt(offset + 44));
        entity.setGroupId(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setNotifyStatus(cursor.getInt(offset + 46));
        entity.setAvatar(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCount(cursor.getInt(offset + 48));
        // newMsgCtr and chatTime need the isNull check because getInt and getLong return
        // primitives that cannot be null. Without the check, a stored NULL would become a plain
        // number on the entity.
        entity.setNewMsgCtr(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setCreatorId(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setChatTime(cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51));
        entity.setOpenStatus(cursor.getInt(offset + 52));
        entity.setRenameStatus(cursor.getShort(offset + 53) != 0);
        entity.setTaskAmount(cursor.getInt(offset + 54));
        // starGroup, at offset+55, is decoded like every other boolean: non-zero means true.
        entity.setStarGroup(cursor.getShort(offset + 55) != 0);
        entity.setGroupType(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setState(cursor.getInt(offset + 57));
        // offset+58 is the last column read, covering all 59 columns of the table.
        entity.setInfo(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactsInfoVO entity, long rowId) {
        // Receives SQLite's row id for the row just inserted and writes it into the entity. A
        // later getKey then returns it, so updates and deletes of the same object target that row.
        // For example, a first insert into an empty table typically gets 1, which is both stored
        // and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactsInfoVO entity) {
        // A null entity yields a null key instead of an exception. Otherwise the stored id is
        // returned, which is null until the entity has been inserted or given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContactsInfoVO entity) {
        // Unlike getKey, this dereferences entity, so it must not be given null. It returns false
        // for an entity with no id yet and true once updateKeyAfterInsert has set one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, declaring this entity type updateable to AbstractDao. This
        // goes with the entity having the _id key that getKey and hasKey read.
        return true;
    }
    
}
