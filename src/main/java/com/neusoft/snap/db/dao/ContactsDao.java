/*
 * Reads and writes rows of the contact table in an encrypted SQLite database reached through a
 * shared helper and a fixed passphrase. Each public method that touches the database opens a
 * readable or writable handle and stores it in the db field, which close() later acts on.
 * Single-row add first calls find, which opens and closes its own handle, and then either updates
 * part of the existing row through updateAllInfo or inserts a new one. The list add writes every
 * row inside one transaction, and deleteAll empties the table and then resets its sqlite_sequence
 * counter through revertSeq.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.neusoft.snap.db.ContactsDBHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 操作通讯录表
 */
public class ContactsDao {

	// 数据库加密口令
	private static final String DB_PASSWORD = "YOUR_DB_PASSWORD";

	private SQLiteOpenHelper mDbHealper;

	/**
	 * Holds whichever handle the most recent call opened; every method that reassigns it is
	 * synchronized, so one call cannot swap it while another is still using it.
	 */
	private SQLiteDatabase db = null;

	private Context mContext;

	public ContactsDao(Context context) {
		mContext = context;
		mDbHealper = ContactsDBHelper.getInstance(context);
	}

	/**
	 * Returns true when the table named by NewContactDao.CONTACT_TABLE_NAME has at least one row,
	 * and false when it has none or the handle is not open.
	 */
	public synchronized boolean ishaveData() {
		db = mDbHealper.getReadableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			String sql = "select * from " + NewContactDao.CONTACT_TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
			cursor.close();
			if (count == 0) {
				return false;
			} else{
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断联系人表内这个人是否已经存在
	 * 
	 * @param id
	 * @return
	 */
	public synchronized boolean find(String id) {
		Cursor cursor = null;
		boolean result = false;
		db = mDbHealper.getReadableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				cursor = db
						.rawQuery(
								"select userName from contact where userId=? ",
								new String[] { id });
				// moveToNext returns true only if some row matched, so result is plain existence;
				// an exception is printed and leaves result false.
				result = cursor.moveToNext();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// This handle is closed before returning, which is why add opens a new writable
				// handle after calling find.
				if (db != null) {
					db.close();
				}
			}

		}
		return result;
	}

	/**
	 * Returns null when no row matches, the handle is not open, or the query throws; otherwise it
	 * returns the first matching row only.
	 */
	public synchronized ContactsInfoVO getContactsInfoVO(String id) {
		Cursor cursor = null;
		ContactsInfoVO aimContactVO = null;
		db = mDbHealper.getReadableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				cursor = db.rawQuery("select userId, userName, relation, pos, " +
						"mobilephone, gender, email, deptInfos, avatarUrl, " +
						"sortLetters from contact where userId=? ", new String[] { id });
				if (cursor.moveToNext()) {
					aimContactVO = new ContactsInfoVO();
					// Cursor indices 0 to 9 follow the column order of the select above, so both
					// must change together.
					aimContactVO.setUserId(cursor.getString(0));
					aimContactVO.setUserName(cursor.getString(1));
					aimContactVO.setRelation(cursor.getString(2));
					aimContactVO.setPos(cursor.getString(3));
					aimContactVO.setMobilephone(cursor.getString(4));
					aimContactVO.setGender(cursor.getString(5));
					aimContactVO.setEmail(cursor.getString(6));
					aimContactVO.setDeptInfos(cursor.getString(7));
					aimContactVO.setAvatarUrl(cursor.getString(8));
					aimContactVO.setSortLetters(cursor.getString(9));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return aimContactVO;
	}

	/**
	 * 添加联系人表
	 * 
	 * @param userId
	 */
	public synchronized void add(String userId, String userName,
			String relation, String pos, String mobilephone, String gender,
			String email, String deptInfos, String avatarUrl, String sortLetters) {
		// For an existing userId only mobilephone, avatarUrl, deptInfos, pos and email are
		// overwritten; userName, relation, gender and sortLetters keep their stored values.
		if (find(userId)) {
			updateAllInfo(mobilephone, avatarUrl, deptInfos, pos, email, userId);
			return;
		}
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			db.execSQL("insert into contact (userId, userName, relation, pos, " +
					"mobilephone, gender, email, deptInfos, avatarUrl, sortLetters) values (?,?,?,?,?,?,?,?,?,?)",
					new Object[] { userId, userName,
							relation, pos, mobilephone,
							gender, email, deptInfos,
							avatarUrl, sortLetters });
		}
	}

	/**
	 * 添加通讯录列表
	 * 
	 * @param contactsList 通讯录列表
	 */
	public synchronized void add(List<ContactsInfoVO> contactsList) {
		// Under SQLite's REPLACE conflict handling, a new row that would duplicate a unique key
		// removes the old row first; which columns are unique comes from the table schema.
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		db.beginTransaction();
		try {
			if (db.isOpen()) {
				for (ContactsInfoVO contacts : contactsList) {
					db.execSQL(
							"replace into contact (userId, userName, relation, pos, "
									+ "mobilephone, gender, email, deptInfos, avatarUrl, sortLetters) "
									+ "values (?,?,?,?,?,?,?,?,?,?)",
							new Object[] { contacts.getUserId(),
									contacts.getUserName(),
									contacts.getRelation(), contacts.getPos(),
									contacts.getMobilephone(),
									contacts.getGender(), contacts.getEmail(),
									contacts.getDeptInfos(),
									contacts.getAvatarUrl(),
									contacts.getSortLetters() });
				}
				// Set only after every row has run. If any execSQL throws, the catch skips this
				// and endTransaction rolls back every row of the call, so all rows land or none
				// do; an empty list commits nothing.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// endTransaction must run before close so that the transaction is committed or
				// rolled back on an open handle.
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 删除联系人
	 */
	public synchronized void delete(String userId) {
		// A userId with no matching row changes nothing.
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			db.execSQL("delete from contact where userId=?",
					new Object[] { userId });
		}
	}

	/**
	 * 更新联系人表
	 */
	public synchronized void update(String relation, String userId) {
		// Changes only the relation column for the given userId.
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			db.execSQL("update contact set relation=? where userId=?",
					new Object[] { relation, userId });
		}
	}
	
	/**
	 * 更新联系人表全部信息
	 */
	public synchronized void updateAllInfo(String mobilephone, String avatarUrl, 
			String deptInfos, String pos, String email, String userId) {
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			// Parameter order (mobilephone, avatarUrl, deptInfos, pos, email, userId) matches the
			// placeholders, and add relies on it.
			db.execSQL("update contact set mobilephone=?, avatarUrl=?, " +
					"deptInfos=?, pos=?, email=? where userId=?",
					new Object[] {mobilephone, avatarUrl, deptInfos, pos, email, userId});
		}
	}

	/**
	 * 删除全部联系人表
	 */
	public synchronized void deleteAll() {
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				db.execSQL("delete from contact");
				// Setting seq to 0 makes the next AUTOINCREMENT id start again at 1 once the table
				// is empty.
				revertSeq(db);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

		}
	}

	/**
	 * 将sqlite_sequence中对应表的seq字段清零
	 * <p>
	 * sqlite_sequence: 保存表中当前自增长字段的最大值.sqlite_sequence是sqlite系统表,
	 * 创建表的时候自动创建
	 * </p>
	 * 
	 * @param db
	 */
	private synchronized void revertSeq(SQLiteDatabase db) {
		if (db.isOpen()) {
			// 将sqlite_sequence中，对应表的seq字段清零
			String sqlite_sequence_sql = "select * from sqlite_sequence";
			// The rows are not read; the cursor is closed at once.
			db.rawQuery(sqlite_sequence_sql, null).close();
			String update_sequence_sql = "update sqlite_sequence set seq=0 where name = 'contact'";
			db.execSQL(update_sequence_sql);
		}
	}

	/**
	 * 查询表中所有联系人
	 */
	public synchronized List<ContactsInfoVO> getAllContacts() {
		// Never returns null: an empty table or a failed query gives an empty list, and rows read
		// before an exception stay in it.
		Cursor cursor = null;
		List<ContactsInfoVO> listContactsInfoVO = new ArrayList<ContactsInfoVO>();
		db = mDbHealper.getReadableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				cursor = db
						.rawQuery("select userId, userName, relation, pos, "
								+ "mobilephone, gender, email, deptInfos, avatarUrl, sortLetters "
								+ "from contact", null);

				while (cursor.moveToNext()) {
					ContactsInfoVO contactInfo = new ContactsInfoVO();
					contactInfo.setUserId(cursor.getString(0));
					contactInfo.setUserName(cursor.getString(1));
					contactInfo.setRelation(cursor.getString(2));
					contactInfo.setPos(cursor.getString(3));
					contactInfo.setMobilephone(cursor.getString(4));
					contactInfo.setGender(cursor.getString(5));
					contactInfo.setEmail(cursor.getString(6));
					contactInfo.setDeptInfos(cursor.getString(7));
					contactInfo.setAvatarUrl(cursor.getString(8));
					contactInfo.setSortLetters(cursor.getString(9));
					listContactsInfoVO.add(contactInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return listContactsInfoVO;
	}

	/**
	 * Closes only the last handle stored in db; find, getContactsInfoVO and getAllContacts have
	 * already closed theirs.
	 */
	public synchronized void close() {
		if (db != null) {
			db.close();
		}
	}
}
