/*
 * Reads and writes rows of the mygroup table in an encrypted SQLite database, with the same handle
 * pattern as the contact DAO: each method opens a handle into the shared db field, and close()
 * acts on the latest one. Single-row add checks find first and then either updates the group's
 * logo, name and publicity or inserts a new row, while the list add writes every row in one
 * transaction. getAllGroups returns every row and also sorts each row into one of three field
 * lists (admin, member, other). The getters expose those lists, so callers must call getAllGroups
 * before reading them.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.db.GroupsDBHelper;
import com.neusoft.snap.vo.GroupsInfoVO;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class GroupsDao {

	// 数据库加密口令
	private static final String DB_PASSWORD = "YOUR_DB_PASSWORD";

	private SQLiteOpenHelper mDbHealper;

	private SQLiteDatabase db = null;

	private Context mContext;

	public GroupsDao(Context context) {
		mContext = context;
		mDbHealper = GroupsDBHelper.getInstance(context);
	}

	/**
	 * 判断群组表内这个群是否已经存在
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
						.rawQuery("select name from mygroup where groupId=? ",
								new String[] { id });
				// true only if a row with this groupId exists; an exception is printed and yields
				// false.
				result = cursor.moveToNext();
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
		return result;
	}

	/**
	 * 添加群组表
	 * 
	 * @param adminState
	 */
	public synchronized void add(String adminState, String applyState,
			String owner, String description, String followState,
			String groupId, String groupSmallLogo, String memberState,
			String name, String publicity) {
		// An existing groupId gets only groupSmallLogo, name and publicity overwritten; the other
		// seven columns keep their stored values.
		if (find(groupId)) {
			updateGroupInfo(groupSmallLogo, name, publicity, groupId);
			return;
		}
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {

			db.execSQL(
					"insert into mygroup (adminState, applyState, owner, description, "
							+ "followState, groupId, groupSmallLogo, memberState, name, publicity) "
							+ "values (?,?,?,?,?,?,?,?,?,?)",
					new Object[] { adminState, applyState, owner, description,
							followState, groupId, groupSmallLogo, memberState,
							name, publicity });
		}
	}

	/**
	 * 添加群组列表
	 * 
	 * @param groupsList 群组列表
	 */
	public synchronized void add(List<GroupsInfoVO> groupsList) {
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		// The transaction covers every row, so a thrown statement leaves setTransactionSuccessful
		// unreached and endTransaction rolls the whole list back.
		db.beginTransaction();
		try {
			if (db.isOpen()) {
				for (GroupsInfoVO group : groupsList) {
					db.execSQL(
							"replace into mygroup (adminState, applyState, owner, description, "
									+ "followState, groupId, groupSmallLogo, memberState, name, publicity) "
									+ "values (?,?,?,?,?,?,?,?,?,?)",
							new Object[] { group.getAdminState(),
									group.getApplyState(), group.getOwner(),
									group.getDescription(),
									group.getFollowState(), group.getGroupId(),
									group.getGroupSmallLogo(),
									group.getMemberState(), group.getName(),
									group.getPublicity() });
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 删除全部群组表
	 */
	public synchronized void deleteAll() {
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				db.execSQL("delete from mygroup");
				// Runs after the delete, so the next AUTOINCREMENT id for mygroup restarts at 1.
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
	 * sqlite_sequence: 保存表中当前自增长字段的最大值. sqlite_sequence是sqlite系统表,
	 * 创建表的时候自动创建
	 * </p>
	 * 
	 * @param db
	 */
	private synchronized void revertSeq(SQLiteDatabase db) {
		if (db.isOpen()) {
			// 将sqlite_sequence中，对应表的seq字段清零
			String sqlite_sequence_sql = "select * from sqlite_sequence";
			db.rawQuery(sqlite_sequence_sql, null).close();
			String update_sequence_sql = "update sqlite_sequence set seq=0 where name = 'mygroup'";
			db.execSQL(update_sequence_sql);
		}
	}

	/**
	 * 删除群组
	 */
	public synchronized void delete(String groupId) {
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			db.execSQL("delete from mygroup where groupId=?",
					new Object[] { groupId });
		}
	}

	/**
	 * 修改群组
	 */
	public synchronized void updateGroupInfo(String groupId,
			String memberState) {
		// In this overload groupId comes first, while the four-argument overload takes it last;
		// swapping the arguments silently matches no row.
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				db.execSQL(
						"update mygroup set memberState=? where groupId=?",
						new Object[] { memberState, groupId });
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
	 * 修改群组
	 */
	public synchronized void updateGroupInfo(String groupSmallLogo, String name,
			String publicity, String groupId) {
		// Called by add with (groupSmallLogo, name, publicity, groupId) in that order.
		db = mDbHealper.getWritableDatabase(DB_PASSWORD);
		if (db.isOpen()) {

			db.execSQL(
					"update mygroup set groupSmallLogo=?, name=?, publicity=? where groupId=?",
					new Object[] { groupSmallLogo, name, publicity, groupId });
		}
	}

	/**
	 * Only getAllGroups fills these lists; each call clears them first, so they hold the rows of
	 * the last call.
	 */
	private List<GroupsInfoVO> mMemberGroups = new ArrayList<GroupsInfoVO>();
	private List<GroupsInfoVO> mAdminGroups = new ArrayList<GroupsInfoVO>();
	private List<GroupsInfoVO> mOtherGroups = new ArrayList<GroupsInfoVO>();

	/**
	 * 查询表中所有群组
	 */
	public synchronized List<GroupsInfoVO> getAllGroups() {
		Cursor cursor = null;
		List<GroupsInfoVO> listGroupsInfoVO = new ArrayList<GroupsInfoVO>();
		mAdminGroups.clear();
		mMemberGroups.clear();
		mOtherGroups.clear();
		db = mDbHealper.getReadableDatabase(DB_PASSWORD);
		if (db.isOpen()) {
			try {
				cursor = db
						.rawQuery(
								"select adminState, applyState, owner, description, "
										+ "followState, groupId, groupSmallLogo, memberState, name, publicity "
										+ "from mygroup", null);

				while (cursor.moveToNext()) {
					GroupsInfoVO groupInfo = new GroupsInfoVO();
					groupInfo.setAdminState(cursor.getString(0));
					groupInfo.setApplyState(cursor.getString(1));
					groupInfo.setOwner(cursor.getString(2));
					groupInfo.setDescription(cursor.getString(3));
					groupInfo.setFollowState(cursor.getString(4));
					groupInfo.setGroupId(cursor.getString(5));
					groupInfo.setGroupSmallLogo(cursor.getString(6));
					groupInfo.setMemberState(cursor.getString(7));
					groupInfo.setName(cursor.getString(8));
					groupInfo.setPublicity(cursor.getString(9));
					listGroupsInfoVO.add(groupInfo);
					// Each row lands in exactly one list, checked in order: adminState "true" puts
					// it in admin, else an owner equal to the current user's id puts it in admin,
					// else memberState "true" puts it in member, else other. Example: adminState
					// "false" with owner equal to the current user goes to admin.
					if ("true".equals(cursor.getString(0))) {
						mAdminGroups.add(groupInfo);
					} else if (UserProfileManager.getInstance()
							.getCurrentUserInfo().getUserId()
							.equals(cursor.getString(2))) {
						mAdminGroups.add(groupInfo);
					} else if ("true".equals(cursor.getString(7))) {
						mMemberGroups.add(groupInfo);
					} else {
						mOtherGroups.add(groupInfo);
					}

				}
			} catch (Exception e) {
				// Rows handled before an exception remain in the returned list and in the three
				// field lists.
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

		return listGroupsInfoVO;
	}

	/**
	 * Returns the live field list rather than a copy, so its contents change on the next
	 * getAllGroups call.
	 */
	public List<GroupsInfoVO> getmAdminGroups() {
		return mAdminGroups;
	}

	public List<GroupsInfoVO> getmMemberGroups() {
		return mMemberGroups;
	}

	public List<GroupsInfoVO> getmOtherGroups() {
		return mOtherGroups;
	}

	public synchronized void close() {
		if (db != null) {
			db.close();
		}
	}
}
