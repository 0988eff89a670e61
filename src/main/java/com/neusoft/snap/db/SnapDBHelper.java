/*
 * Defines and maintains the schema of a per-user SQLCipher database holding recent chats,
 * messages, contacts and upload tasks. The open helper calls onCreate for a new file and onUpgrade
 * with the stored version for an older one. onUpgrade runs, in ascending order, every step whose
 * threshold is above the old version, so an old database walks through each later step.
 * getInstance builds one shared helper on first use, naming the file after the current user id.
 * closeDB opens the database with SECRET_KEY, closes it and clears the shared helper, so the next
 * getInstance call builds a new one.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.SQLException;

import com.neusoft.nmaf.im.UserProfileManager;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * @类 名: SnapDBHelper
 * @解决 问题:存储消息的Msql操作拓展类
 */
public class SnapDBHelper extends SQLiteOpenHelper {
	/**
	 * Schema version given to the base helper by the private constructor; raising it makes the
	 * next open call onUpgrade with the stored older value.
	 */
	private final static int version = 21;

	/**
	 * Current layout of recent, used by onCreate and by the rebuild in step 3; a column added here
	 * also needs an ALTER step in onUpgrade for existing databases.
	 */
	private final static String RECENT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS recent ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "targetid TEXT, "
			+ "targetname TEXT, "
			+ "lastmessage TEXT, "
			+ "lastMessageShow TEXT, "
			+ "msgSubType TEXT, "
			+ "msgLangJson TEXT, "
			+ "msgBaseBody TEXT, "
			+ "time TEXT, "
			+ "msgtype TEXT, "
			+ "newmsgnum INTEGER, "
			+ "discussionGroupId TEXT, "
			+ "dept TEXT, "
			+ "creatorId TEXT, "
			+ "localSendState INTEGER, "
			+ " recentAtMeInfos TEXT, "
			+ "avatartime TEXT, "
			+ "avatar TEXT, "
			+ "topTime INTEGER, "
			+ "topFlag INTEGER "
			+ ",draft TEXT, "
			+ "draftTime INTEGER, "
			+ "msgUrlType TEXT,"
			+ " label TEXT, labelColor TEXT "
			+ " );";

	/**
	 * Current layout of messages, used by onCreate and by the rebuild in step 6.
	 */
	private final static String MESSAGES_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ "messages ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "mid VARCHAR(36), "
			+ "bothid TEXT, "
			+ "read_state INTEGER, "
			+ "send_state INTEGER, "
			+ "date INTEGER, "
			+ "body TEXT, "
			+ "data BLOB, "
			+ "ttl INTEGER, "
			+ "end_date INTEGER, "
			+ "media_type TEXT, "
			+ "live_state INTEGER, "
			+ "msg_type TEXT, "
			+ "record_state INTEGER, "
			+ "msg TEXT,"
			+ "label TEXT, labelColor TEXT"
			+ " );";

    /**
     * Created by onCreate and by step 15; IF NOT EXISTS lets it run on a database that already has
     * the table.
     */
    private final static String UPLOAD_TASK_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS upload_task (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "upload_task_id INTEGER, " +
            "upload_target_id TEXT, " +
            "upload_target_type TEXT, " +
            "upload_state INTEGER, " +
            "upload_file_params TEXT, " +
            "upload_url TEXT, " +
            "upload_file_url TEXT, " +
            "upload_file_length INTEGER, " +
            "upload_progress INTEGER, " +
            "upload_msg TEXT, " +
            "upload_file_name TEXT, " +
            "upload_path_id TEXT, " +
            "upload_current_pos INTEGER " +
            " );";

	/**
	 * Current layout of contact, used by onCreate, step 5 and the drop-and-recreate in step 10.
	 */
	private final static String CONTACT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS contact ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "userid TEXT, "
			+ "username TEXT, "
			+ "vp TEXT, "
			+ "relation TEXT, "
			+ "pos TEXT, "
			+ "mobilephone TEXT, "
			+ "telephone TEXT, "
			+ "email TEXT, "
			+ "dept TEXT, "
			+ "sortletter TEXT, "
			+ " gender TEXT, "
			+ " type INTEGER, "
			+ " location TEXT, "
			+ " birthday TEXT, "
			+ " staffId TEXT, "
			+ " hasOuters INTEGER, "
			+ " region TEXT, "
			+ " address TEXT, "
			+ " fax TEXT, "
			+ " signature TEXT, "
			+ " starFriend INTEGER, "
			+ " adminState INTEGER, "
			+ " name TEXT,"
			+ " introduce TEXT,"
			+ " deptInfos TEXT,"
			+ " outerDepts TEXT,"
			+ " notShowFields TEXT,"
			+ " hide INTEGER,"
			+ " hideMobile INTEGER,"
			+ " company TEXT,"
			+ " workPlace TEXT,"
			+ " mobilecontactname TEXT,"
			+ " friendSwitch INTEGER,"
			+ " imPermit TEXT,"
			+ " panPermit TEXT"
			+ "  );";

	/**
	 * Composite indexes let queries that filter messages by bothid, or by bothid and read_state,
	 * walk the rows in id order.
	 */
	private static final String MESSAGES_TABLE_INDEX1 = "CREATE INDEX IF NOT EXISTS bid_idx_messages ON messages(bothid, id);";
	private static final String MESSAGES_TABLE_INDEX2 = "CREATE INDEX IF NOT EXISTS bid_read_state_idx_messages ON messages(bothid, read_state, id);";
	/**
	 * Has no IF NOT EXISTS, so running it on a contact table that already has this index throws.
	 */
	private static final String MESSAGES_TABLE_INDEX3 = "create unique index idx_userid on contact(userid)";
	/**
	 * The default makes existing rows read 0 instead of null.
	 */
	private static final String ALERT_TABLE_RECENT_CHAT = "ALTER TABLE recent ADD COLUMN newmsgnum INTEGER default 0";
	private static final String DROP_TABLE_RECENT_CHAT = "DROP TABLE recent";

	/**
	 * Passphrase closeDB uses to open the encrypted database.
	 */
	public final static String SECRET_KEY = "<DB_SECRET_KEY>";
	/**
	 * Shared helper returned by getInstance and cleared by closeDB.
	 */
	private static SnapDBHelper mInstance;

	/**
	 * Neither public constructor calls loadLibs, unlike the private one.
	 */
	public SnapDBHelper(Context context, String name,
						SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	public SnapDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Each user id gets its own database file; the native SQLCipher libraries are loaded when the
	 * helper is built.
	 */
	private SnapDBHelper(Context context) {
        super(context, getUserDatabaseName(), null, version);
		SQLiteDatabase.loadLibs(context);
	}

    private static String getUserDatabaseName() {
        // A user id of "u42" gives "u42.db"; a null id would give "null.db" through string
        // concatenation.
        return UserProfileManager.getInstance().getCurrentUserId() + ".db";
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created before the indexes, since each index names a table that must already
		// exist.
		db.execSQL(RECENT_TABLE_CREATE);
		db.execSQL(MESSAGES_TABLE_CREATE);
		db.execSQL(CONTACT_TABLE_CREATE);
        db.execSQL(UPLOAD_TASK_TABLE_CREATE);
		db.execSQL(MESSAGES_TABLE_INDEX3);
		db.execSQL(MESSAGES_TABLE_INDEX1);
		db.execSQL(MESSAGES_TABLE_INDEX2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: a stored version of 12 skips every step up to and including the one guarded by
		// 12, then runs steps 13 through 20.
		if (oldVersion < 2) {
			try{
				// A failure is only printed, and the upgrade goes on with the next step.
				db.execSQL(ALERT_TABLE_RECENT_CHAT);
			}catch(SQLException e){
				e.printStackTrace();
			}

		}
		if(oldVersion < 3){
			try{
				// Dropping recent discards its rows; the table is then recreated with the full
				// current column set.
				db.execSQL(DROP_TABLE_RECENT_CHAT);// 删除旧表 ... 需要新建 对应字段的表
				db.execSQL(RECENT_TABLE_CREATE);
			}
			catch(SQLException e){
				e.printStackTrace();
			}
		}
		if(oldVersion < 4){
			try{
				// On a database rebuilt in step 3 this column already exists, so the ALTER throws
				// and the catch absorbs it.
				db.execSQL("ALTER TABLE recent ADD COLUMN recentAtMeInfos TEXT ");
			}catch(SQLException e){
				e.printStackTrace();
			}

		}
		if (oldVersion < 5) {
			try {
				// If the unique index already exists, the exception is printed and the step still
				// counts as done.
				db.execSQL(CONTACT_TABLE_CREATE);
				db.execSQL(MESSAGES_TABLE_INDEX3);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 6){
			try{
				// Rows are not copied from messagesOld before it is dropped, so existing messages
				// are discarded and the table comes back with the current schema.
				db.execSQL("ALTER TABLE messages RENAME TO messagesOld");
				db.execSQL(MESSAGES_TABLE_CREATE);
				db.execSQL(MESSAGES_TABLE_INDEX1);
				db.execSQL(MESSAGES_TABLE_INDEX2);
				db.execSQL("DROP TABLE messagesOld");
			}catch(SQLException e) {
				e.printStackTrace();
			}

		}
		// These statements are outside any try, so any failing ALTER throws out of onUpgrade.
		// For oldVersion below 5, step 5 already created contact with the current schema.
		if (oldVersion < 7 && oldVersion >= 5) {
			db.execSQL("ALTER TABLE contact ADD COLUMN type INTEGER ");
			db.execSQL("ALTER TABLE contact ADD COLUMN location TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN birthday TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN staffId TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN hasOuters INTEGER ");

			db.execSQL("ALTER TABLE contact ADD COLUMN region TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN address TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN fax TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN signature TEXT ");
			db.execSQL("ALTER TABLE contact ADD COLUMN starFriend INTEGER ");
			db.execSQL("ALTER TABLE contact ADD COLUMN adminState INTEGER ");
		}
		// Only databases at version 6 or 7 need record_state, since step 6 rebuilt messages with
		// it; this ALTER sits outside any try.
		if (oldVersion < 8) {
			if (oldVersion >= 6) {
				db.execSQL("ALTER TABLE messages ADD COLUMN record_state INTEGER ");
			}
		}
		// For oldVersion below 3, step 3 already rebuilt recent with avatartime.
		if (oldVersion < 9 && oldVersion >= 3) {
			db.execSQL("ALTER TABLE recent ADD COLUMN avatartime TEXT ");
		}
		if (oldVersion < 10) {
			// Every database below version 10 ends up with an empty contact table in the current
			// schema, so the later contact ALTERs in steps 14 and 18 throw on duplicate columns
			// and are caught.
			db.execSQL("DROP TABLE IF EXISTS contact");
			db.execSQL(CONTACT_TABLE_CREATE);
		}
		if (oldVersion < 11) {
			try {
				db.execSQL("ALTER TABLE recent ADD COLUMN avatar TEXT ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		if (oldVersion < 12) {
			try {
				// Both ALTERs share one try, so if the first throws the second is skipped.
				db.execSQL("ALTER TABLE recent ADD COLUMN topTime TEXT ");
				db.execSQL("ALTER TABLE recent ADD COLUMN topFlag INTEGER ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		if (oldVersion < 13) {
			try {
				db.execSQL("ALTER TABLE messages ADD COLUMN msg TEXT ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		if (oldVersion < 14) {
			try {
				db.execSQL("ALTER TABLE contact ADD COLUMN friendSwitch INTEGER ");
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		if (oldVersion < 15) {
			try {
				db.execSQL("ALTER TABLE recent ADD COLUMN draft TEXT ");
				db.execSQL("ALTER TABLE recent ADD COLUMN draftTime INTEGER ");
				// If either draft ALTER throws, this table creation in the same try is skipped.
				db.execSQL(UPLOAD_TASK_TABLE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

        if (oldVersion < 16) {
            try {
                db.execSQL("ALTER TABLE recent ADD COLUMN lastMessageShow TEXT ");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 17) {
            try {
                db.execSQL("ALTER TABLE recent ADD COLUMN msgUrlType TEXT ");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

		/** 添加一条精通权限的数据库操作*/
		if (oldVersion < 18) {
			try {
				// Adds the two permission columns to contact.
				db.execSQL("ALTER TABLE contact ADD COLUMN imPermit TEXT ");
				db.execSQL("ALTER TABLE contact ADD COLUMN panPermit TEXT ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		if (oldVersion < 19) {
			try {
				db.execSQL("ALTER TABLE recent ADD COLUMN msgSubType TEXT ");
				db.execSQL("ALTER TABLE recent ADD COLUMN msgLangJson TEXT ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		if (oldVersion < 20) {
			try {
				db.execSQL("ALTER TABLE recent ADD COLUMN label TEXT ");
				db.execSQL("ALTER TABLE recent ADD COLUMN labelColor TEXT ");
				// The label and labelColor columns for messages share a try with the recent
				// ALTERs, so a failure there skips them.
				db.execSQL("ALTER TABLE messages ADD COLUMN label TEXT ");
				db.execSQL("ALTER TABLE messages ADD COLUMN labelColor TEXT ");
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The class lock is held for the whole check-and-create, so concurrent callers get the same
	 * helper; ctx is used only on the first call.
	 */
	public static SnapDBHelper getInstance(Context ctx) {
		synchronized (SnapDBHelper.class) {
			if (mInstance == null) {
				synchronized (SnapDBHelper.class) {
					if (mInstance == null) {
						mInstance = new SnapDBHelper(ctx);
					}
				}
			}
			return mInstance;
		}
	}


	public void closeDB() {
		if (mInstance != null) {
			try {
				// Opening with SECRET_KEY fetches the database so it can be closed; any failure is
				// only printed.
				SQLiteDatabase db = mInstance.getWritableDatabase(SECRET_KEY);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when closing failed, so the next getInstance builds a helper for
			// whichever user is current then.
			mInstance = null;
		}
	}
}
