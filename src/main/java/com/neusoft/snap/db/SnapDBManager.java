/*
 * Stores chat messages, recent-conversation rows, contacts and upload tasks in one SQLCipher
 * database, reached through a process-wide singleton. Almost every operation follows the same
 * shape: take the shared handle from openDatabase, run a raw query, update, insert or delete, then
 * release it through closeDatabase. An atomic counter lets these open/close pairs nest, so a
 * method such as addMessageIfNotExist or batchSaveRecentByChatList can call isMsgExist,
 * obtainRecent or insertRecent while its own handle is held, and the handle is only closed when
 * the outermost caller releases it. Most methods catch and log their exceptions and hand back a
 * default such as false, zero, an empty list or a blank MessageVO. Message rows are looked up by
 * mid and grouped by a bothid plus msg_type pair, recent rows by targetid plus msgtype, contacts
 * by userid and upload rows by upload_task_id.
 */
package com.neusoft.snap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.greendao.ContactsInfoVODao;
import com.neusoft.snap.db.greendao.MessageVODao;
import com.neusoft.snap.db.greendao.RecentChatVODao;
import com.neusoft.snap.db.greendao.UploadTaskVODao;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteDatabase;

public class SnapDBManager {
    private static final boolean Use_GreenDao = false;
    private static final String TAG = "SnapDBManager";
    private static final boolean ENCRYPTED = true;
    /**
     * Singleton holder; close() sets it back to null so the next getInstance call builds a fresh
     * manager with a zeroed open counter.
     */
    private static SnapDBManager instance;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. The handle is opened when
     * this goes from 0 to 1 and closed when it drops back to 0, which is what allows the nested
     * open/close pairs used throughout the class.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SnapDBHelper mDBHelper;
    private SnapDBOpenHelper mGreenDaoHelper;
    private MessageVODao mMsgDao;
    private RecentChatVODao mRecentChatDao;
    private ContactsInfoVODao mContactDao;
    /**
     * Shared handle. Every method reassigns it from openDatabase, which keeps returning the same
     * object while the counter is above zero, so nested callers all work on one connection and one
     * transaction.
     */
    private SQLiteDatabase database;
    private UploadTaskVODao mUploadTaskDao;
    /**
     * Kept so that openDatabase can obtain the helper again if mDBHelper is ever null.
     */
    private Context context;

    /**
     * SQLCipher's native libraries have to be loaded before the helper opens any encrypted
     * database, so loadLibs runs first.
     */
    private SnapDBManager(Context context) {
        SQLiteDatabase.loadLibs(context);
        this.context = context;
        mDBHelper = SnapDBHelper.getInstance(context);
    }

    /**
     * 删除以用户命名的旧数据库
     */
    private void deleteOldUserDatabaseName() {
        // Builds the file name from the current user id plus ".db", so user id "u1" maps to
        // "u1.db" in the app's database directory. The file is only deleted when it exists.
        String database = UserProfileManager.getInstance().getCurrentUserId() + ".db";
        File file = SnapApplication.context.getDatabasePath(database);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The context argument matters only on the first call, or the first call after close(); later
     * calls return the existing manager whatever context they pass. This lock is the class
     * monitor, while the instance methods lock the manager object itself, so the two do not
     * exclude each other.
     */
    public static SnapDBManager getInstance(Context context) {
        synchronized (SnapDBManager.class) {
            if (instance == null) {
                synchronized (SnapDBManager.class) {
                    if (instance == null) {
                        instance = new SnapDBManager(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Reference-counted open. Example: an outer call moves the counter 0→1 and opens the handle; a
     * nested call moves it 1→2 and reuses the handle; the nested close moves it 2→1 and leaves the
     * handle open; the outer close moves it 1→0 and closes it. If the open throws, the stack trace
     * is printed and the current field value is returned.
     */
    private synchronized SQLiteDatabase openDatabase() {
        // The helper is fetched again only when it is absent, using the context stored at
        // construction.
        if (mDBHelper == null) {
            mDBHelper = SnapDBHelper.getInstance(context);
        }
        try {
            // Only the outermost open tries to open the handle. Nested opens just bump the counter
            // and return the handle that is already there.
            if (mOpenCounter.incrementAndGet() == 1) {
                // This also reopens a handle that was closed outside the counter, for example by
                // close() on the helper.
                if (database == null || !database.isOpen()) {
                    // Every open in this class uses the same passphrase. The readable open in
                    // getContactsInfoVO has to pass the identical string.
                    database = mDBHelper.getWritableDatabase("PeopleDailyDBKey");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Releases one open. Only the release that brings the counter to zero closes the handle, so a
     * nested helper call finishing early cannot close the handle while an outer method, or its
     * transaction, still needs it.
     */
    private synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                    // Clearing the field makes the next outermost openDatabase see null and open a
                    // new handle instead of reusing a closed one.
                    database = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mOpenCounter.get() < 0) {
            mOpenCounter.set(0);
        }
    }

    /**
     * Closes both helpers and drops the singleton reference. This object's counter and database
     * field are left as they are, so callers should switch to a new getInstance result rather than
     * keep using this one.
     */
    public synchronized void close() {
        if (mDBHelper != null) {
            mDBHelper.closeDB();
        }
        if (mGreenDaoHelper != null) {
            mGreenDaoHelper.close();
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Runs one write statement with bound parameters and returns true only if execSQL did not
     * throw. It is used from inside addMessageIfNotExist's open, so its own open/close pair nests
     * and leaves the outer handle open.
     */
    private synchronized boolean operateDbWithoutCursor(String sql, Object[] params) {
        boolean result = false;
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL(sql, params);
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "\u4fee\u590d\u6570\u636e\u5f02\u5e38", e);
            } finally {
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Reports whether any message row has this mid, whatever its bothid. This method is not
     * synchronized itself, but the synchronized callers such as addMessageIfNotExist and
     * updateMessageStatus already hold the lock when they call it.
     */
    public boolean isMsgExist(String id) {
        boolean isExist = false;
        database = openDatabase();
        Cursor cursor = null;
        if (database.isOpen()) {
            String[] arg = new String[] { id };
            // The mid is bound as a parameter, so any characters in it are matched literally.
            cursor = database.rawQuery("SELECT * from messages where mid=?", arg);
            try {
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6d88\u606f\u5217\u8868\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // This release balances the open above on every path, including when the handle was not
        // open.
        closeDatabase();
        return isExist;
    }

    /**
     * Upsert keyed by mid. An unknown mid is inserted with every column. A known mid rewrites
     * every column of the row that matches both bothid and mid. The result is true when the insert
     * succeeded or the update touched at least one row. If the stored row has the same mid under a
     * different bothid, the update matches nothing and false is returned.
     */
    public synchronized boolean addMessageIfNotExist(MessageVO message) {
        boolean flag = false;
        database = openDatabase();
        if (database.isOpen()) {
            // Nested open: the counter rises to 2 inside isMsgExist and falls back to 1, so the
            // handle opened above stays open.
            boolean isMsgExist = isMsgExist(message.getMid());
            if (!isMsgExist) {
                // The first column is bound to null so the database assigns the row id that later
                // reads as oid. The remaining placeholders are filled positionally by
                // constructAddParams, so their count and order must follow the table's column
                // order.
                String statement = "INSERT INTO messages VALUES (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                Object[] params = constructAddParams(message);
                // This goes through operateDbWithoutCursor, whose nested open/close pair leaves
                // this method's handle in place for the closeDatabase below.
                flag = operateDbWithoutCursor(statement, params);
            } else {
                // The update path sets columns by name, so unlike the insert it does not depend on
                // the table's column order.
                ContentValues values = new ContentValues();
                values.put("mid", message.getMid());
                values.put("bothid", message.getBothId());
                values.put("read_state", message.getReadState());
                values.put("send_state", message.getSendState());
                values.put("record_state", message.getRecordState());
                values.put("date", message.getDate());
                values.put("body", message.getBody());
                values.put("data", message.getData());
                values.put("ttl", message.getTtl());
                values.put("end_date", message.getEndDate());
                values.put("media_type", message.getMediaType());
                values.put("live_state", message.getLiveState());
                values.put("msg_type", message.getMsgType());
                values.put("msg", message.getMsg());
                values.put("label", message.getLabel());
                values.put("labelColor", message.getLabelColor());
                String where = "bothid = ? AND mid = ? ";
                String[] args = { message.getBothId(), message.getMid() };
                // update returns the number of rows changed; 0 means no row carried this exact
                // bothid/mid pair.
                if (database.update("messages", values, where, args) > 0) {
                    flag = true;
                }
            }
        }
        closeDatabase();
        return flag;
    }

    /**
     * Positional argument order for the insert above: mid, bothid, read_state, send_state, date,
     * body, data, ttl, end_date, media_type, live_state, msg_type, record_state, msg, label,
     * labelColor. record_state comes after msg_type here, so adding or moving a column means
     * changing the table order and this array together.
     */
    private Object[] constructAddParams(MessageVO msg) {
        if (msg != null) {
            return new Object[] { msg.getMid(), msg.getBothId(), msg.getReadState(), msg.getSendState(), msg.getDate(),
                    msg.getBody(), msg.getData(), msg.getTtl(), msg.getEndDate(), msg.getMediaType(), msg.getLiveState(),
                    msg.getMsgType(), msg.getRecordState(), msg.getMsg(), msg.getLabel(), msg.getLabelColor() };
        }
        return null;
    }

    /** 根据mid获取消息体 **/
    public synchronized MessageVO obtainMessage(String mid) {
        // Returns the last row read for this mid. When no row matches, the result is a new empty
        // MessageVO rather than null, so callers must test its fields, not null.
        MessageVO vo = new MessageVO();
        vo = new MessageVO();
        database = openDatabase();
        if (database.isOpen()) {
            String sql = "SELECT * from messages where mid = ?";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { mid });
                // If several rows share the mid, each loop pass overwrites vo, so the last row the
                // cursor returns wins.
                while (cursor.moveToNext()) {
                    vo = assembleMessageVO(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return vo;
    }

    /** 根据bothId、消息类型和mid获取消息体 **/
    public synchronized MessageVO obtainMessagesById(String bothId, String msgType, String mid) {
        // Same lookup as obtainMessage, narrowed to one conversation and message type. The result
        // is still an empty MessageVO, not null, when nothing matches.
        MessageVO vo = new MessageVO();
        vo = new MessageVO();
        database = openDatabase();
        if (database.isOpen()) {
            String sql = "SELECT * from messages where bothid = ? and msg_type = ? and mid = ?";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType, mid });
                while (cursor.moveToNext()) {
                    vo = assembleMessageVO(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return vo;
    }

    public synchronized List<MessageVO> obtainMessages(String bothId, String msgType, long date) {
        // Defaults to a page of 20 messages.
        return obtainMessages(bothId, msgType, date, 20);
    }

    /**
     * Paging by time. date 0 means start from the newest message; any other value keeps only
     * messages strictly older than it. Rows are fetched newest-first so that LIMIT keeps the most
     * recent ones, then the list is reversed to oldest-first. Example: dates 100, 200, 300,
     * date=300, limit=2 selects 200 then 100 and returns [100, 200]. A call with an int third
     * argument binds to the page overload, not this one.
     */
    public synchronized List<MessageVO> obtainMessages(String bothId, String msgType, long date, int limit) {
        List<MessageVO> list = new ArrayList<>();
        database = openDatabase();
        if (database.isOpen()) {
            String sql;
            if (date == 0) {
                // date and limit are Java numbers concatenated into the text. Only bothid and
                // msg_type are bound parameters.
                sql = "SELECT * from messages where bothid = ? and msg_type = ? ORDER BY date DESC LIMIT " + limit;
            } else {
                sql = "SELECT * from messages where bothid = ? and msg_type = ? and date < " + date
                        + " ORDER BY date DESC LIMIT " + limit;
            }
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType });
                while (cursor.moveToNext()) {
                    list.add(assembleMessageVO(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        // Reversing turns the DESC fetch into chronological order for display.
        Collections.reverse(list);
        return list;
    }

    /**
     * Messages at or after date, read in ascending date order and then reversed, so this list
     * comes back newest-first, the opposite of obtainMessages. Example: dates 100, 200, 300 with
     * date=150 selects 200, 300 and returns [300, 200].
     */
    public synchronized List<MessageVO> obtainMessagesByTime(String bothId, String msgType, long date) {
        List<MessageVO> list = new ArrayList<>();
        database = openDatabase();
        if (database.isOpen()) {
            String sql;
            sql = "SELECT * from messages where bothid = ? and msg_type = ? and date >= " + date + " ORDER BY date ";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType });
                while (cursor.moveToNext()) {
                    list.add(assembleMessageVO(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Every message of one media type in a conversation, oldest-first. No reversal is applied and
     * there is no limit.
     */
    public synchronized List<MessageVO> obtainMessagesByMediaType(String bothId, String msgType, String mediaType) {
        List<MessageVO> list = new ArrayList<>();
        database = openDatabase();
        if (database.isOpen()) {
            String sql;
            sql = "SELECT * from messages where bothid = ? and msg_type = ? and media_type = ? ORDER BY date ASC";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType, mediaType });
                while (cursor.moveToNext()) {
                    list.add(assembleMessageVO(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * The bothid is derived from the target and type through MessageUtil.getBothId, and one row is
     * requested with date 0, meaning the newest message. Reversing a one-element list changes
     * nothing. Returns null when the conversation has no messages.
     */
    public synchronized MessageVO obtainTheLastMessage(String targetId, String msgType) {
        List<MessageVO> list = obtainMessages(MessageUtil.getBothId(targetId, msgType), msgType, 0, 1);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Removes messages of the three group-style types whose bothid is not in gIds, returning the
     * number of rows removed. A null or empty set skips the delete and returns 0, so it never
     * turns into a delete of all group messages.
     */
    public synchronized int deleteGroupMsgNotCurrent(Set<String> gIds) {
        int delNumber = 0;
        database = openDatabase();

        if (database.isOpen()) {
            try {
                StringBuilder whereClause = new StringBuilder();
                if (gIds != null && gIds.size() > 0) {
                    // Each id passes through sqlEscapeString, so quotes inside an id cannot break
                    // out of the NOT IN list.
                    String condit = joinSqlStrings(gIds);
                    whereClause.append(" bothid not in (" + condit + ") and (msg_type = 'group' or msg_type = 'teamGroup' or msg_type = 'groupMeeting')");
                    delNumber = database.delete("messages", whereClause.toString(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return delNumber;
    }

    /**
     * Deletes only rows of this bothid whose type is group, teamGroup or groupMeeting. Rows of
     * other types sharing the same bothid are kept.
     */
    public synchronized void deleteGroupMsgByGroupId(String deleteGroupId) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.delete("messages", "bothid = ? and (msg_type = ? or msg_type= ? or msg_type= ? )",
                        new String[] { deleteGroupId, "group", "teamGroup", "groupMeeting" });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Deletes only public_account_1 rows for this bothid.
     */
    public synchronized void deleteMsgByOfficailAccountsId(String deleteGroupId) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.delete("messages", "bothid = ? and (msg_type = ?)",
                        new String[] { deleteGroupId, "public_account_1" });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Substring search within one conversation. It matches only rows whose media_type is an empty
     * string and skips security messages. The query has no ORDER BY, so the list is SQLite's
     * natural row order, reversed.
     */
    public synchronized List<MessageVO> searchMessages(String bothId, String search) {
        List<MessageVO> list = new ArrayList<>();

        database = openDatabase();
        if (database.isOpen()) {
            // The double-quoted pair has no matching column name, so SQLite reads it as an empty
            // string literal.
            String sql = "SELECT * from messages where msg like ? and media_type = \"\""
                    + " and bothid=? and msg_type != 'security'";
            Cursor cursor = null;
            try {

                // The search text is wrapped in % on both sides and bound as a parameter. Example:
                // "tea" matches "team" and "instead".
                cursor = database.rawQuery(sql, new String[] { "%" + search + "%", bothId });
                while (cursor.moveToNext()) {
                    MessageVO vo = new MessageVO();
                    // Column 0 of SELECT * is read as the row id, so this mapping depends on id
                    // being the table's first column.
                    vo.setOid(cursor.getLong(0));
                    vo.setMid(cursor.getString(cursor.getColumnIndex("mid")));
                    vo.setBothId(cursor.getString(cursor.getColumnIndex("bothid")));
                    vo.setReadState(cursor.getInt(cursor.getColumnIndex("read_state")));
                    vo.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                    vo.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
                    vo.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    vo.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    vo.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                    vo.setTtl(cursor.getLong(cursor.getColumnIndex("ttl")));
                    vo.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    vo.setMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
                    vo.setLiveState(cursor.getInt(cursor.getColumnIndex("live_state")));
                    vo.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                    vo.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    vo.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                    vo.setLabelColor(cursor.getString(cursor.getColumnIndex("labelColor")));
                    list.add(vo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Global search returning one row per conversation. count(*) in column 0 gives the number of
     * hits in that bothid; the other columns come from one of that group's matching rows, chosen
     * by SQLite. Example: two hits in conversation A and one in B give two entries with msgCount 2
     * and 1. Groups are ordered by date ascending and then reversed.
     */
    public synchronized List<MessageVO> searchMessages(String search) {
        List<MessageVO> list = new ArrayList<>();

        database = openDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            String sql = "SELECT count(*),* from messages where msg like ? and "
                    + "media_type = \"\""
                    + " and "
                    + "(msg_type = 'user' or msg_type = 'group' or msg_type = 'teamGroup' or msg_type = 'groupMeeting')"
                    + " and "
                    + "(bothid not in (?,?,?,?))"
                    + " group by bothid order by date asc";

            // Four bothids, each pairing the current user with a sender id from MessageUtil; the
            // NOT IN clause keeps those four conversations out of the search.
            String meId = UserProfileManager.getInstance().getCurrentUserId();
            String bothId1 = MessageUtil.constructBothId(meId, MessageUtil.getMeetingMsgSenderUserId());
            String bothId2 = MessageUtil.constructBothId(meId, MessageUtil.getSystemWorkMsgSenderUserId());
            String bothId3 = MessageUtil.constructBothId(meId, MessageUtil.getMailMsgSenderUserId());
            String bothId4 = MessageUtil.constructBothId(meId, MessageUtil.getTaskMsgSenderUserId());
            String[] pas = new String[] { "%" + search + "%", bothId1, bothId2, bothId3, bothId4 };
            try {
                cursor = database.rawQuery(sql, pas);
                while (cursor.moveToNext()) {
                    MessageVO vo = new MessageVO();
                    vo.setMsgCount(cursor.getInt(0));
                    // Because count(*) occupies column 0, the row id shifts to column 1.
                    // assembleMessageVO cannot be reused here because it reads the id from column
                    // 0.
                    vo.setOid(cursor.getLong(1));
                    vo.setMid(cursor.getString(cursor.getColumnIndex("mid")));
                    vo.setBothId(cursor.getString(cursor.getColumnIndex("bothid")));
                    vo.setReadState(cursor.getInt(cursor.getColumnIndex("read_state")));
                    vo.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                    vo.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
                    vo.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    vo.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    vo.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                    vo.setTtl(cursor.getLong(cursor.getColumnIndex("ttl")));
                    vo.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    vo.setMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
                    vo.setLiveState(cursor.getInt(cursor.getColumnIndex("live_state")));
                    vo.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                    vo.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    // 标头
                    vo.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                    vo.setLabelColor(cursor.getString(cursor.getColumnIndex("labelColor")));
                    list.add(vo);
                }
                // The reversal happens inside the try, so if an exception stops the loop the rows
                // gathered so far are returned unreversed.
                Collections.reverse(list);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Page-based loading. The limit grows with the page: page 0 gives 20 rows, page 2 gives 60.
     * Each call re-reads from the newest message, so a later page contains all earlier ones, and
     * the result is reversed to oldest-first.
     */
    public synchronized List<MessageVO> obtainMessages(String bothId, String msgType, int page) {
        List<MessageVO> list = new ArrayList<>();

        int limit = (page + 1) * 20;
        database = openDatabase();
        if (database.isOpen()) {
            String sql = "SELECT * from messages where bothid = ? and msg_type = ? ORDER BY date DESC LIMIT " + limit;

            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType });
                while (cursor.moveToNext()) {
                    list.add(assembleMessageVO(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * The unread count is the size of a full SELECT * cursor over rows whose read_state is 0. It
     * returns 0 when nothing matches or on error.
     */
    public synchronized int obtainUnreadCount(String bothId, String msgType) {
        int count = 0;
        database = openDatabase();

        if (database.isOpen()) {
            String sql = "SELECT * from messages where bothid = ? and msg_type = ? and read_state = '0'";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[] { bothId, msgType });
                // getCount forces the cursor to walk every matching row.
                count = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return count;
    }

    /**
     * Marks one message as recorded: record_state becomes 1, and when the stored body parses as
     * JSON the file bean's voice state is also set to 1 and the body rewritten. The lookup, the
     * parse and the update all share one try, so if any step throws, no column is updated.
     */
    public synchronized void updateMessageRecorded(String bothId, String mid) {
        String where = "bothid = ? AND mid = ? ";
        String[] args = new String[] { bothId, mid };
        ContentValues values = new ContentValues();
        values.put("record_state", 1);

        database = openDatabase();
        if (database.isOpen()) {
            String sql = "SELECT * from messages where bothid = ? and mid = ?";
            Cursor cursor = null;
            MessageVO vo = null;
            try {
                cursor = database.rawQuery(sql, args);
                // The last matching row is kept if bothid/mid matches more than one row.
                while (cursor.moveToNext()) {
                    vo = assembleMessageVO(cursor);
                }
                Gson gson = new Gson();
                // The body JSON is parsed with Gson into the same bean type that MyJsonUtils
                // writes back below.
                ReceivedMessageBodyBean msgVo = gson.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
                if (msgVo != null) {
                    ReceivedMessageFileBean fileBean = msgVo.getMessage().getFmfb();
                    fileBean.setVoiceState(1);
                    values.put("body", MyJsonUtils.toJsonStr(msgVo));
                }
                // The log line carries the number of rows the update changed.
                Log.d("snap_im_db", "updateMessageStatus:" + database.update("messages", values, where, args));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
    }

    /**
     * Sets read_state to 1 for the row matching both bothid and mid. The inner braces only scope
     * the locals.
     */
    public synchronized void updateMessageReaded(String bothId, String mid) {
        {
            String where = "bothid = ? AND mid = ? ";
            String[] args = new String[] { bothId, mid };
            ContentValues values = new ContentValues();
            values.put("read_state", 1);

            database = openDatabase();
            if (database.isOpen()) {
                try {
                    Log.d("snap_im_db", "updateMessageStatus:" + database.update("messages", values, where, args));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * For a known mid, sets send_state to 1 and moves the date. It also stamps the body JSON with
     * local status 1 and the new time, so the row columns and the body agree. The row is matched
     * by mid alone across conversations. An unknown mid does nothing.
     */
    public synchronized void updateImPermissionMessage(String mid, long date) {
        if (isMsgExist(mid)) {
            String where = "mid = ? ";
            String[] args = new String[] { mid };
            ContentValues values = new ContentValues();
            values.put("send_state", 1);
            values.put("date", date);
            // obtainMessage and the isMsgExist check above each open and release the handle on
            // their own before this method opens it for the update.
            MessageVO vo = obtainMessage(mid);
            ReceivedMessageBodyBean bo = MyJsonUtils.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
            if (bo != null) {
                bo.setLocalMsgStatus(1);
                bo.setTime(date);
                values.put("body", MyJsonUtils.toJsonStr(bo));
            }

            database = openDatabase();
            if (database.isOpen()) {
                try {
                    database.update("messages", values, where, args);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * Existence is checked by mid only. A known mid gets send_state, date and body rewritten on
     * the row matching bothid and mid. An unknown mid is stored as a new message built from the
     * body JSON, with the bothid derived from its type.
     */
    public synchronized void updateMessageStatus(int sendState, String bothId, String mid, long date, String body) {
        if (isMsgExist(mid)) {
            String where = "bothid = ? AND mid = ? ";
            String[] args = new String[] { bothId, mid };
            ContentValues values = new ContentValues();
            values.put("send_state", sendState);
            values.put("date", date);
            values.put("body", body);

            database = openDatabase();
            if (database.isOpen()) {
                try {
                    database.update("messages", values, where, args);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
        } else {
            // The stored row is built from the parsed body, and body, date and send state are then
            // overridden with the caller's values.
            ReceivedMessageBodyBean bodyBean = MyJsonUtils.fromJson(body, ReceivedMessageBodyBean.class);

            MessageVO message = new MessageVO(bodyBean);
            message.setBody(body);
            message.setDate(date);
            message.setSendState(sendState);
            // 对bothid进行组装
            String msgtype = bodyBean.getType();
            // Any type not handled below keeps this empty bothid.
            String bothId2 = "";
            String meId2 = "";
            // For user messages the bothid is built from recipient and sender by
            // MessageUtil.constructBothId.
            if (msgtype.equals("user")) {
                bothId2 = MessageUtil.constructBothId(bodyBean.getRecipient(), bodyBean.getSender());
            } else if (msgtype.equals("group") || msgtype.equals("teamGroup") || "groupMeeting".equals(msgtype)) {
                // Group-style messages use the discussion group id when it is non-empty, otherwise
                // the recipient. Example: type "group", discussionGroupId "" and recipient "g1"
                // give bothid "g1".
                meId2 = bodyBean.getDiscussionGroupId().isEmpty() ? bodyBean.getRecipient() : bodyBean.getDiscussionGroupId();
                bothId2 = meId2;
            } else if (msgtype.equals("security")) {
                bothId2 = MessageUtil.constructBothId(bodyBean.getRecipient(), bodyBean.getSender());
            }
            message.setBothId(bothId2);
            // addMessageIfNotExist checks existence again; the mid was just found absent, so this
            // normally takes its insert path.
            addMessageIfNotExist(message);
        }
    }

    /**
     * Empties the messages table. Only SQLException is caught here.
     */
    public synchronized void deleteAllMessages() {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL("delete from messages");
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Deletes every row with this mid, in any conversation.
     */
    public synchronized void deleteMessages(String mid) {
        String where = "mid = ?";
        String[] args = new String[] { mid };

        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.delete("messages", where, args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * One delete with a quoted IN list. Example: ["m1", "m'2"] gives mid in ( 'm1','m''2'). An
     * empty list yields "mid in ( )", which SQLite accepts and which matches no row. The open sits
     * inside the try and the release in finally, so they stay paired even when something throws.
     */
    public synchronized void deleteMultipleMessages(ArrayList<String> mIds) {
        try {
            database = openDatabase();
            if (database.isOpen()) {
                String condit = joinSqlStrings(mIds);
                String where = " mid in ( " + condit + ")";
                database.delete("messages", where, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public synchronized void clearChatLog(String targrtId, String msgType) {
        {
            // The bothid is derived from the target and type the same way obtainTheLastMessage
            // derives it.
            String bId = MessageUtil.getBothId(targrtId, msgType);
            String where = "bothid = ?  AND msg_type = ? ";
            String[] args = new String[] { bId, msgType };
            database = openDatabase();
            if (database.isOpen()) {
                try {
                    database.delete("messages", where, args);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
            // The summary on the recent row is blanked after the message delete has released its
            // handle. deleteRecentChatMsgBody opens its own, and the recent row itself is kept.
            deleteRecentChatMsgBody(targrtId, msgType);
        }
    }

    public synchronized void clearChatLogByTime(String targrtId, String msgType, String time) {
        {
            // time is bound as a string and compared against the date column, so rows at or before
            // that instant are removed.
            String bId = MessageUtil.getBothId(targrtId, msgType);
            String where = "bothid = ?  AND msg_type = ? AND date<= ?";
            String[] args = new String[] { bId, msgType, time };
            database = openDatabase();
            if (database.isOpen()) {
                try {
                    database.delete("messages", where, args);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
            // The recent-list summary is blanked even when newer messages remain after the time
            // cut.
            deleteRecentChatMsgBody(targrtId, msgType);
        }
    }

    /**
     * Maps the cursor's current row to a MessageVO. The row id is read from column 0 and all other
     * fields by column name, so the query must select id first, as SELECT * on this table does.
     * The caller positions the cursor and closes it.
     */
    public MessageVO assembleMessageVO(Cursor cursor) {
        MessageVO vo = new MessageVO();
        vo.setOid(cursor.getLong(0));

        vo.setMid(cursor.getString(cursor.getColumnIndex("mid")));
        vo.setBothId(cursor.getString(cursor.getColumnIndex("bothid")));
        vo.setReadState(cursor.getInt(cursor.getColumnIndex("read_state")));
        vo.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
        vo.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
        vo.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        vo.setBody(cursor.getString(cursor.getColumnIndex("body")));
        vo.setData(cursor.getBlob(cursor.getColumnIndex("data")));
        vo.setTtl(cursor.getLong(cursor.getColumnIndex("ttl")));
        vo.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
        vo.setMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
        vo.setLiveState(cursor.getInt(cursor.getColumnIndex("live_state")));
        vo.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
        vo.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        // label
        vo.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        vo.setLabelColor(cursor.getString(cursor.getColumnIndex("labelColor")));
        return vo;
    }

    /**
     * 获取某一密聊中id大于指定值的消息
     */
    public synchronized List<MessageVO> obtainSecMessages(String bothid, long id) {
        // Security messages of one conversation whose row id is greater than the given one,
        // oldest-first. Passing the largest oid already loaded fetches only the rows added since.
        // The id is bound as a string.
        List<MessageVO> messages = new ArrayList<MessageVO>();
        String sql = "SELECT * FROM messages WHERE id > ? AND bothid = ? AND msg_type = 'security' ORDER BY date asc";
        String[] args = new String[2];
        args[0] = Long.toString(id);
        args[1] = bothid;
        messages = obtainMessages(sql, args);
        return messages;
    }

    /**
     * 获取某一聊天中的所有密信（未读/未确认/销毁时间未到）
     */
    public synchronized List<MessageVO> obtainSecMessages(String bothId) {
        // Because AND binds tighter than OR, the clause reads: unread, or (unconfirmed and a
        // file), or (read and end_date still in the future), all within this security
        // conversation. Example: a read message whose end_date is already past drops out, while an
        // unread one stays whatever its end_date.
        List<MessageVO> messages = new ArrayList<MessageVO>();
        // 1.未读 2.未确认 3.未到销毁时间
        String sql = "SELECT * FROM messages WHERE (read_state = 0 " + " OR record_state = 0 AND media_type = 'file' "
                + "OR read_state = 1 AND end_date > ?) AND bothid = ? AND msg_type = 'security' ORDER BY date asc";
        // The current time in milliseconds, as a string, is the bound compared with end_date.
        String date = Long.toString(new Date().getTime());
        String[] args = new String[2];
        args[0] = date;
        args[1] = bothId;
        messages = obtainMessages(sql, args);
        return messages;
    }

    /**
     * 获取某一聊天中的所有密信（未读/未确认）
     */
    public synchronized List<MessageVO> obtainSingleSecMessages(String bothId) {
        // Same selection as the two-argument-free obtainSecMessages without the end_date branch,
        // so read text messages are never included whatever their expiry.
        List<MessageVO> messages = new ArrayList<MessageVO>();

        String sql = "SELECT * FROM messages WHERE (read_state = 0 OR record_state = 0 AND media_type = 'file') "
                + "AND bothid = ? AND msg_type = 'security' ORDER BY date asc";
        messages = obtainMessages(sql, new String[] { bothId });
        return messages;
    }

    /**
     * Shared runner for the security queries above. It maps every row in the order the SQL gives
     * it, with no reversal, and returns an empty list if the handle is closed or the query throws.
     */
    private synchronized List<MessageVO> obtainMessages(String sql, String[] args) {
        database = openDatabase();
        List<MessageVO> list = new ArrayList<>();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    list.add(assembleMessageVO(cursor));
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6570\u636e\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Chooses what batchOptimizeOperateDb does with each item; the delete case performs no
     * operation.
     */
    private enum ClauseType {
        insert, update, delete,
    }

    /**
     * Hands the two private helpers below to the batch runner as reflected Method objects, so
     * every message in the list is updated by row id inside one transaction. Renaming or changing
     * the parameter type of either helper breaks the lookup at run time; that lands in the catch
     * and returns false.
     */
    public synchronized boolean optimUpdateMessage(List<MessageVO> list) {
        boolean success = false;
        try {
            Method values = this.getClass().getDeclaredMethod("constructUpdateArgs", MessageVO.class);
            Method where = this.getClass().getDeclaredMethod("constructUpdateWhere", MessageVO.class);
            success = batchOptimizeOperateDb(ClauseType.update, "messages", values, list, "id = ?", where);
        } catch (Exception e) {
            Log.e(TAG, "\u66f4\u65b0\u6d88\u606f\u51fa\u9519", e);
        }
        return success;
    }

    /**
     * Column values for one message update in optimUpdateMessage: the read state, date and end
     * date that the caller sets when a burn countdown starts.
     */
    private ContentValues constructUpdateArgs(MessageVO message) {
        ContentValues values = new ContentValues();
        values.put("read_state", message.getReadState());
        values.put("date", message.getDate());
        values.put("end_date", message.getEndDate());
        return values;
    }

    /**
     * Arguments for the "id = ?" clause of optimUpdateMessage.
     */
    private String[] constructUpdateWhere(MessageVO message) {
        // The row id, as text, fills the "id = ?" clause; a MessageVO whose oid was never loaded
        // from the database gives its default value here.
        return new String[] { String.valueOf(message.getOid()) };
    }

    /**
     * Runs one insert or update per item inside a single transaction. clauseArgsMethod must return
     * ContentValues and whereArgsMethod a String[]; both are invoked on this manager with the
     * item. whereClause and whereArgsMethod are used only for update. The transaction is marked
     * successful only after the whole list is processed, so a failure on any item rolls back the
     * earlier ones and returns false.
     */
    public synchronized <T> boolean batchOptimizeOperateDb(ClauseType clauseType, String tableName, Method clauseArgsMethod,
            List<T> list, String whereClause, Method whereArgsMethod) {
        database = openDatabase();
        boolean success = false;
        try {
            // beginTransaction comes before the isOpen test so that the endTransaction in finally
            // always has a transaction to end.
            database.beginTransaction();
            if (database.isOpen()) {
                for (T vo : list) {
                    ContentValues values = (ContentValues) clauseArgsMethod.invoke(SnapDBManager.this, vo);
                    switch (clauseType) {
                    case insert:
                        database.insert(tableName, null, values);
                        break;
                    case update:
                        String[] whereArgs = (String[]) whereArgsMethod.invoke(SnapDBManager.this, vo);
                        database.update(tableName, values, whereClause, whereArgs);
                        break;
                    case delete:
                        break;
                    default:
                        break;
                    }
                }
                // Reached only if no item threw; without this mark, endTransaction rolls
                // everything back.
                database.setTransactionSuccessful();
                success = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "\u5904\u7406\u6570\u636e\u5f02\u5e38", e);
        } finally {
            if (database != null) {
                // The transaction is ended before the handle is released, because releasing the
                // last open closes the connection.
                database.endTransaction();
                closeDatabase();
            }
        }
        return success;

    }

    /**
     * Whether a recent row exists for this target/type pair. It is not synchronized, and it is
     * called from saveRecent and deleteRecentChatMsgBody while they hold both the lock and an open
     * handle.
     */
    public boolean isRecentExist(String targetid, String msgtype) {
        boolean isExist = false;
        database = openDatabase();
        Cursor cursor = null;
        if (database.isOpen()) {
            String[] arg = new String[] { targetid, msgtype };
            cursor = database.rawQuery("SELECT * from recent where targetid=? and msgtype=?", arg);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    isExist = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        closeDatabase();
        return isExist;
    }

    /**
     * 获取草稿内容
     */
    public synchronized String getDraft(String targetid, String msgtype) {
        // Returns the stored draft, or an empty string when the column is null or empty. When no
        // row matches, the cursor is not on a row, so reading the column throws; the catch then
        // leaves the empty default.
        String draft = "";
        database = openDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select draft from recent where targetid=?  and msgtype =?",
                        new String[] { targetid, msgtype });
                if (cursor != null) {
                    // The result of moveToNext is not checked; see the no-row behaviour noted
                    // above.
                    cursor.moveToNext();
                    String d = cursor.getString(cursor.getColumnIndex("draft"));
                    if (!TextUtils.isEmpty(d)) {
                        draft = d;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return draft;
    }

    /**
     * Update first. When no recent row matches, the identity and display columns are added to the
     * same values and a row is inserted, so saving a draft for a conversation not yet listed
     * creates its entry. draftTime is written only for a non-empty draft, so clearing a draft
     * leaves the previous draftTime stored. This method is not synchronized.
     */
    public void updateDraft(RecentChatVO vo) {
        String[] args = new String[] { vo.getTargetId(), vo.getMsgType() };
        ContentValues values = new ContentValues();
        values.put("draft", vo.getDraft());
        if (!TextUtils.isEmpty(vo.getDraft())) {
            values.put("draftTime", vo.getDraftTime());
        }

        database = openDatabase();
        if (database.isOpen()) {
            try {
                int ret = database.update("recent", values, "targetid = ? AND msgtype = ? ", args);
                // ret counts the changed rows; 0 means no row had this targetid/msgtype pair.
                if (ret <= 0) {
                    values.put("targetid", vo.getTargetId());
                    values.put("targetname", vo.getTargetName());
                    values.put("msgtype", vo.getMsgType());
                    values.put("avatar", vo.getAvatar());
                    values.put("discussionGroupId", vo.getDiscussionGroupId());
                    values.put("creatorId", vo.getCreatorId());
                    values.put("lastmessage", vo.getMessage());
                    database.insert("recent", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Queries through the GreenDao DAO rather than the raw handle and returns the first match, or
     * null.
     */
    private RecentChatVO getRecentByIdAndType(String targetId, String msgType) {
        List<RecentChatVO> list = mRecentChatDao.queryBuilder()
                .where(RecentChatVODao.Properties.TargetId.eq(targetId), RecentChatVODao.Properties.MsgType.eq(msgType)).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Methods For RecentChat
     */
    public synchronized void batchSaveRecentByChatList(List<RecentChatVO> recentChatVOs) {
        // Merges a server-side recent list into the table in one transaction. All local rows are
        // loaded first; each incoming row is matched against them with RecentChatVO.equals;
        // unmatched rows are inserted through insertRecent, and matched rows are updated by
        // targetid and msgtype. The comparison is a nested loop over both lists.
        database = openDatabase();
        try {
            if (database.isOpen()) {
                // obtainRecent opens and releases its own nested handle before the transaction
                // starts; the counter returns to 1, so the handle stays open for the transaction.
                List<RecentChatVO> recentList = obtainRecent();
                database.beginTransaction();

                for (RecentChatVO r : recentChatVOs) {
                    ContentValues values = new ContentValues();
                    RecentChatVO rv = null;
                    for (RecentChatVO local : recentList) {
                        if (r.equals(local)) {
                            rv = local;
                            break;
                        }
                    }
                    if (rv == null) {
                        // insertRecent also nests its open/close pair, so the insert joins this
                        // transaction instead of closing the connection.
                        insertRecent(r);
                    } else {
                        String where = "targetid = ? and msgtype = ? ";
                        String[] args = new String[] { r.getTargetId(), r.getMsgType() };
                        // 本地已存在，则只更新显示该会话时需要的最小字段集
                        // 更新会话名称
                        values.put("targetname", r.getTargetName());
                        // 本地记录未处于发送中时，更新会话列表最后一条消息
                        if (rv.getLocalSendState() == 0) {
                            values.put("lastmessage", r.getMessage());
                            values.put("lastMessageShow", r.getMsgShow());
                            values.put("time", r.getTime());
                            values.put("localSendState", r.getLocalSendState());
                            values.put("msgSubType", r.getSubType());
                            values.put("msgLangJson", r.getLangJson());
                            values.put("msgBaseBody", r.getMsgBaseBody());
                            // label
                            values.put("label", r.getLabel());
                            values.put("labelColor", r.getLabelColor());
                        }
                        // 更新最新消息数量
                        values.put("newmsgnum", r.getNewMsgCount());
                        values.put("discussionGroupId", r.getDiscussionGroupId());
                        values.put("dept", r.getDept());
                        values.put("creatorId", r.getCreatorId());
                        values.put("avatar", r.getAvatar());
                        values.put("msgUrlType", r.getMsgUrlType());
                        // 置顶信息
                        values.put("topTime", r.getTopTime());
                        values.put("topFlag", r.getTopFlag());
                        // label
                        values.put("label", r.getLabel());
                        values.put("labelColor", r.getLabelColor());

                        database.update("recent", values, where, args);
                    }
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * 批量保存公众号最近会话
     */

    public synchronized void batchSaveRecentOfficailAccounts(List<RecentChatVO> officailList) {
        // Same merge as batchSaveRecentByChatList, but the local side is only the public_account_1
        // rows. The last-message fields are always overwritten, without a send-state test, and the
        // sub-type, language and base-body columns are not touched on update.
        database = openDatabase();
        try {
            if (database.isOpen()) {
                // The nested read completes and releases its handle before beginTransaction,
                // leaving the outer handle open.
                List<RecentChatVO> officailDBList = obtainOfficialAccountsDynamicRecent();
                database.beginTransaction();
                for (RecentChatVO r : officailList) {
                    ContentValues values = new ContentValues();
                    boolean isMsgExist = false;
                    for (RecentChatVO local : officailDBList) {
                        if (r.equals(local)) {
                            isMsgExist = true;
                            break;
                        }
                    }
                    if (!isMsgExist) {
                        insertRecent(r);
                    } else {
                        String where = "targetid = ? and msgtype = ? ";
                        String[] args = new String[] { r.getTargetId(), r.getMsgType() };
                        // 本地已存在，则只更新显示该会话时需要的最小字段集
                        // 更新会话名称
                        values.put("targetname", r.getTargetName());
                        // 更新会话列表最后一条消息
                        values.put("time", r.getTime());
                        values.put("lastmessage", r.getMessage());
                        values.put("lastMessageShow", r.getMsgShow());
                        // 更新最新消息数量
                        values.put("newmsgnum", r.getNewMsgCount());
                        values.put("discussionGroupId", r.getDiscussionGroupId());
                        values.put("dept", r.getDept());
                        values.put("creatorId", r.getCreatorId());
                        values.put("localSendState", r.getLocalSendState());
                        values.put("avatar", r.getAvatar());
                        values.put("msgUrlType", r.getMsgUrlType());

                        // 置顶信息
                        values.put("topTime", r.getTopTime());
                        values.put("topFlag", r.getTopFlag());

                        database.update("recent", values, where, args);
                    }
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * Plain insert of every recent column, with no existence check of its own. saveRecent and the
     * batch merges test for an existing row before calling it. Its open/close pair nests, so it
     * can run inside a caller's transaction.
     */
    public synchronized void insertRecent(RecentChatVO chat) {
        database = openDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("targetid", chat.getTargetId());
            values.put("targetname", chat.getTargetName());
            values.put("lastmessage", chat.getMessage());
            values.put("lastMessageShow", chat.getMsgShow());
            values.put("time", chat.getTime());
            values.put("msgtype", chat.getMsgType());
            values.put("newmsgnum", chat.getNewMsgCount());
            values.put("discussionGroupId", chat.getDiscussionGroupId());
            values.put("dept", chat.getDept());
            values.put("creatorId", chat.getCreatorId());
            values.put("localSendState", chat.getLocalSendState());
            values.put("recentAtMeInfos", chat.getRecentAtMeInfos());
            values.put("avatartime", chat.getAvatarUploadTime());
            values.put("avatar", chat.getAvatar());
            values.put("topTime", chat.getTopTime());
            values.put("topFlag", chat.getTopFlag());
            // draft
            values.put("draft", chat.getDraft());
            values.put("draftTime", chat.getDraftTime());

            values.put("msgUrlType", chat.getMsgUrlType());

            values.put("msgSubType", chat.getSubType());
            values.put("msgLangJson", chat.getLangJson());
            values.put("msgBaseBody", chat.getMsgBaseBody());
            // label
            values.put("label", chat.getLabel());
            values.put("labelColor", chat.getLabelColor());
            try {
                database.insert("recent", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * 对外接口，设置最近会话时保存
     */
    public synchronized void saveRecent(RecentChatVO chat, boolean needUpdateNewMsgCount, boolean needUpdateRecentAtInfos) {
        // A conversation whose target is the current user is never written to the recent table.
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        if (chat.getTargetId().equals(currentUserId)) {
            return;
        }

        database = openDatabase();
        if (database.isOpen()) {
            // These values are used only on the update path; a new row is inserted from the full
            // chat object by insertRecent.
            ContentValues values = new ContentValues();
            values.put("targetname", chat.getTargetName());
            // On update, an empty message, display text or avatar leaves the stored value
            // unchanged instead of blanking it.
            if (!TextUtils.isEmpty(chat.getMessage())) {
                values.put("lastmessage", chat.getMessage());
            }
            if (!TextUtils.isEmpty(chat.getMsgShow())) {
                values.put("lastMessageShow", chat.getMsgShow());
            }
            values.put("time", chat.getTime());
            // The two flags let callers refresh the summary without resetting the unread count or
            // the at-me data.
            if (needUpdateNewMsgCount) {
                values.put("newmsgnum", chat.getNewMsgCount());
            }

            values.put("msgBaseBody", chat.getMsgBaseBody());
            values.put("msgLangJson", chat.getLangJson());
            values.put("msgSubType", chat.getSubType());

            values.put("discussionGroupId", chat.getDiscussionGroupId());
            values.put("dept", chat.getDept());
            values.put("creatorId", chat.getCreatorId());
            values.put("localSendState", chat.getLocalSendState());

            if (!TextUtils.isEmpty(chat.getAvatar())) {
                values.put("avatar", chat.getAvatar());
            }
            if (needUpdateRecentAtInfos) {
                values.put("recentAtMeInfos", chat.getRecentAtMeInfos());
            }
            values.put("msgUrlType", chat.getMsgUrlType());
            // label
            values.put("label", chat.getLabel());
            values.put("labelColor", chat.getLabelColor());
            try {
                // isRecentExist nests inside this method's open handle.
                if (!isRecentExist(chat.getTargetId(), chat.getMsgType())) {
                    // A message containing the recall text never creates a new row; it can only
                    // update a conversation that is already listed.
                    if (!chat.getMessage()
                            .contains(ResourcesUtil.getString(R.string.msg_recall))) {
                        insertRecent(chat);
                    }
                } else {
                    String where = "targetid = ? and msgtype = ?";
                    String[] args = new String[] { chat.getTargetId(), chat.getMsgType() };
                    database.update("recent", values, where, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    public synchronized void batchUpdateRecentAvatarTime(List<RecentChatVO> recentChatVOs) {
        // One ContentValues is reused for every item; each pass overwrites avatartime before its
        // update. The update matches targetid alone, so it covers every msgtype of that target.
        database = openDatabase();
        ContentValues values = new ContentValues();
        try {
            if (database.isOpen()) {
                database.beginTransaction();
                for (RecentChatVO recentChatVO : recentChatVOs) {
                    String where = "targetid = ? ";
                    String[] args = new String[] { recentChatVO.getTargetId() };
                    values.put("avatartime", recentChatVO.getAvatarUploadTime());
                    database.update("recent", values, where, args);
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
                closeDatabase();
            }
        }

    }

    /**
     * Renames every recent row with this targetid, whatever its msgtype.
     */
    public synchronized void updateRecentName(String targetId, String name) {
        try {
            database = openDatabase();
            if (database.isOpen()) {
                String sql = "update recent set targetname=? where targetid=?";
                database.execSQL(sql, new Object[] { name, targetId });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 更新最近会话的置顶状态
     * 
     * @param topFlag 置顶标志
     * @param topTime 置顶时间
     */
    public synchronized void updateRecentTop(String targetId, String msgType, int topFlag, long topTime) {
        // Sets the top flag and time on the one row matching targetid and msgtype; no row is
        // created when none matches.
        try {
            database = openDatabase();
            if (database.isOpen()) {
                String sql = "update recent set topFlag=? , topTime=? where targetid=? and msgtype=?";
                database.execSQL(sql, new Object[] { topFlag, topTime, targetId, msgType });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 获取指定聊天框的置顶标志
     */
    public synchronized int getChatTopFlag(String targetId, String msgType) {
        // Returns the topFlag of the last matching row, or 0 when there is no row or the query
        // throws; the catch block is empty.
        int topFlag = 0;
        database = openDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * from recent where targetid=? and msgtype=?";
                cursor = database.rawQuery(sql, new String[] { targetId, msgType });
                while (cursor.moveToNext()) {
                    RecentChatVO recentChatVO = assembleRecentChatVO(cursor);
                    topFlag = recentChatVO.getTopFlag();
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }

        }
        return topFlag;
    }

    // 清空最近会话列表
    public synchronized void deleteAllRecent() {
        // A null where clause deletes every recent row, including public-account rows and rows
        // holding drafts.
        database = openDatabase();

        if (database.isOpen()) {
            try {
                database.delete("recent", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Removes one recent row by targetid and msgtype; the conversation's messages stay in the
     * messages table.
     */
    public synchronized void deleteRecent(String targetid, String type) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                String where = "targetid = ? and msgtype = ? ";
                String[] args = new String[] { targetid, type };
                database.delete("recent", where, args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Prunes recent rows whose targetid is not in the server's list. public_account_1 rows and
     * rows with a non-empty draft are always kept. A null or empty list removes every other
     * draft-less row. Example: local targets a, b, c, where b has a draft, and targetReturns [a]:
     * c is deleted, a and b remain, and 1 is returned.
     */
    public synchronized int updateRecentRemoveNoUsed(Collection<String> targetReturns) {
        int delNumber = 0;
        database = openDatabase();

        if (database.isOpen()) {
            try {

                StringBuilder whereClause = new StringBuilder();
                if (targetReturns != null && targetReturns.size() > 0) {
                    String condit = joinSqlStrings(targetReturns);
                    whereClause.append(" targetid not in (" + condit
                            + ") and msgtype != 'public_account_1' and (draft is null or draft = '')");
                } else {
                    whereClause.append(" msgtype != 'public_account_1' and (draft is null or draft = '')");
                }
                delNumber = database.delete("recent", whereClause.toString(), null);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return delNumber;
    }

    /**
     * Deletes the given target/type pairs in one statement, sparing rows that hold a draft.
     * Example with two items: ((targetid = 'a' and msgtype = 'user') or (targetid = 'g' and
     * msgtype = 'group')) and (draft is null or draft = ''). A null or empty list deletes nothing
     * and returns 0.
     */
    public synchronized int batchDeleteRecent(List<RecentChatVO> recentChatVOs) {
        database = openDatabase();
        int delNumber = 0;
        if (database.isOpen()) {
            try {
                StringBuilder in1 = new StringBuilder();
                if (recentChatVOs != null && recentChatVOs.size() > 0) {
                    for (RecentChatVO recentChatVO : recentChatVOs) {
                        // Both values go through quoteSqlString, so quotes inside an id or type
                        // are doubled rather than ending the literal.
                        in1.append("(targetid = " + quoteSqlString(recentChatVO.getTargetId()) + " and msgtype = "
                                + quoteSqlString(recentChatVO.getMsgType()) + ") or ");
                    }
                    String whereStr = in1.toString();
                    // The loop appends " or " after every pair, so the final one is trimmed to
                    // leave a valid expression.
                    if (in1.toString().endsWith(" or ")) {
                        whereStr = in1.toString().substring(0, in1.toString().length() - " or ".length());
                    }
                    whereStr = "(" + whereStr + ") and (draft is null or draft = '')";
                    delNumber = database.delete("recent", whereStr, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return delNumber;

    }

    /**
     * Acts only on public_account_1 rows. With a non-empty list it deletes those whose targetid is
     * not listed; with a null or empty list it deletes all of them. Unlike
     * updateRecentRemoveNoUsed, drafts do not protect a row here.
     */
    public synchronized int updateRecentRemoveNoUsedOfficailAccountOptional(Collection<String> targetReturns) {
        int delNumber = 0;
        database = openDatabase();

        if (database.isOpen()) {
            try {

                String condit = " msgtype = 'public_account_1'";
                if (targetReturns != null && targetReturns.size() > 0) {
                    condit = joinSqlStrings(targetReturns);
                    condit = " targetid not in (" + condit + ") and msgtype = 'public_account_1'";
                }
                delNumber = database.delete("recent", condit, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return delNumber;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns a null value into the text null, which then becomes
     * the literal 'null'.
     */
    private static String quoteSqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Joins the escaped values with commas for use inside an IN list. Example: [a, b'c] gives
     * 'a','b''c'. An empty collection gives an empty string.
     */
    private static String joinSqlStrings(Collection<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSqlString(value));
        }
        return sb.toString();
    }

    /**
     * Sets read_state to 1 on every message of the given bothid and msg_type, whichever type is
     * passed.
     */
    public synchronized void resetSecurityAllRead(String bothId, String msgType) {
        String where = "bothid = ? AND msg_type = ? ";
        String[] args = new String[] { bothId, msgType };
        ContentValues values = new ContentValues();
        values.put("read_state", 1);

        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.update("messages", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    // 聊天框的未读变 已读
    public synchronized void resetUnreadForRecent(String targetId, String msgType) {
        // Marks a conversation as read in the recent list by zeroing newmsgnum and clearing the
        // at-me data; the message rows' read_state is not changed here.
        String where = "targetid = ? AND msgtype = ? ";
        String[] args = new String[] { targetId, msgType };
        ContentValues values = new ContentValues();
        values.put("newmsgnum", 0);
        values.put("recentAtMeInfos", "");

        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.update("recent", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    public synchronized void deleteRecentChatMsgBody(String tid, String type) {
        // The handle is opened before the existence test so that isRecentExist can nest inside it.
        // Each branch below releases it once, keeping the counter balanced.
        database = openDatabase();
        String where = "targetid = ? and msgtype = ? ";
        String[] args = new String[] { tid, type };
        ContentValues values = new ContentValues();
        // Only lastmessage and the at-me data are blanked; lastMessageShow, time and the row
        // itself are kept.
        values.put("lastmessage", "");
        values.put("recentAtMeInfos", "");
        if (database.isOpen() && isRecentExist(tid, type)) {
            try {
                database.update("recent", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        } else {
            closeDatabase();
        }
    }

    /**
     * Rows suitable as forwarding targets: the user and group-style types, minus four fixed target
     * ids, newest time first.
     */
    public synchronized List<RecentChatVO> obtainRecentForward() {
        List<RecentChatVO> list = new ArrayList<RecentChatVO>();
        database = openDatabase();

        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * from recent where targetid not in(?,?,?,?)"
                        + " and msgtype in(?,?,?,?) ORDER BY time desc";
                String[] arg = new String[] { "work", "meeting", "mail", "task", "user", "group", "teamGroup",
                        "groupMeeting" };
                cursor = database.rawQuery(sql, arg);
                while (cursor.moveToNext()) {
                    RecentChatVO chat = assembleRecentChatVO(cursor);
                    list.add(chat);
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Every recent row, unfiltered and in SQLite's natural order; the batch merge uses this as its
     * local snapshot.
     */
    public synchronized List<RecentChatVO> obtainRecent() {
        List<RecentChatVO> list = new ArrayList<RecentChatVO>();
        database = openDatabase();

        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * from recent";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    RecentChatVO chat = assembleRecentChatVO(cursor);
                    list.add(chat);
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Only public_account_1 rows; this is the local snapshot for batchSaveRecentOfficailAccounts.
     */
    public synchronized List<RecentChatVO> obtainOfficialAccountsDynamicRecent() {
        List<RecentChatVO> list = new ArrayList<RecentChatVO>();
        database = openDatabase();

        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * from recent where msgtype = 'public_account_1'";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    RecentChatVO chat = assembleRecentChatVO(cursor);
                    list.add(chat);
                }
            } catch (Exception e) {
                Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Maps the cursor's current row to a RecentChatVO, every field by column name; the caller
     * positions and closes the cursor.
     */
    private RecentChatVO assembleRecentChatVO(Cursor cursor) {
        RecentChatVO chat = new RecentChatVO();
        chat.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
        chat.setTargetName(cursor.getString(cursor.getColumnIndex("targetname")));
        chat.setMessage(cursor.getString(cursor.getColumnIndex("lastmessage")));
        chat.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        chat.setLabelColor(cursor.getString(cursor.getColumnIndex("labelColor")));
        chat.setMsgShow(cursor.getString(cursor.getColumnIndex("lastMessageShow")));
        chat.setTime(cursor.getLong((cursor.getColumnIndex("time"))));
        chat.setMsgType(cursor.getString(cursor.getColumnIndex("msgtype")));
        chat.setNewMsgCount(cursor.getInt(cursor.getColumnIndex("newmsgnum")));
        chat.setDiscussionGroupId(
                cursor.getString(cursor.getColumnIndex("discussionGroupId")));
        chat.setDept(cursor.getString(cursor.getColumnIndex("dept")));
        chat.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
        chat.setLocalSendState(cursor.getInt(cursor.getColumnIndex("localSendState")));
        chat.setRecentAtMeInfos(cursor.getString(cursor.getColumnIndex("recentAtMeInfos")));
        chat.setAvatarUploadTime(
                cursor.getString(cursor.getColumnIndex("avatartime")));
        chat.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        chat.setTopTime(cursor.getLong(cursor.getColumnIndex("topTime")));
        chat.setTopFlag(cursor.getInt(cursor.getColumnIndex("topFlag")));
        // draft
        chat.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
        chat.setDraftTime(cursor.getLong(cursor.getColumnIndex("draftTime")));
        chat.setMsgUrlType(cursor.getString(cursor.getColumnIndex("msgUrlType")));

        chat.setSubType(cursor.getString(cursor.getColumnIndex("msgSubType")));
        chat.setLangJson(cursor.getString(cursor.getColumnIndex("msgLangJson")));
        chat.setMsgBaseBody(cursor.getString(cursor.getColumnIndex("msgBaseBody")));
        return chat;
    }

    /**
     * Writes every contact with REPLACE inside one transaction. SQLite REPLACE removes any row
     * that conflicts on a unique constraint before inserting, so re-sending a contact overwrites
     * it instead of failing. The column list, the placeholders and the argument array must keep
     * the same order and length.
     */
    public synchronized void batchAddContacts(List<ContactsInfoVO> contacts) {
        database = openDatabase();
        try {
            if (database.isOpen()) {
                database.beginTransaction();
                for (ContactsInfoVO c : contacts) {
                    // 跳过星标朋友分组项
                    if (!TextUtils.equals(c.getSortLetters(), "1" + ResourcesUtil.getString(R.string.contact_start_friend))) {
                        String sql = "replace into contact (userid, username, relation, pos, vp, mobilephone, telephone, email, sortletter, gender, type, workPlace, staffId, hasOuters, region, address, fax, starFriend, mobileContactName,name, introduce, deptInfos, outerDepts, notShowFields, hide, hideMobile, company,adminState,friendSwitch,imPermit,panPermit)  "
                                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
                                + ")";

                        database.execSQL(sql, new Object[] { c.getUserId(), c.getUserName(), c.getRelation(), c.getPos(),
                                c.getVp(), c.getMobilephone(), c.getTelephone(), c.getEmail(), c.getSortLetters(),
                                c.getGender(), c.getType(), c.getWorkPlace(), c.getStaffId(), c.getHasOuters(), c.getRegion(),
                                c.getAddress(), c.getFax(), c.getStarFriend(), c.getMobileContactName(), c.getName(),
                                c.getIntroduce(), c.getDeptInfos(), c.getOuterDepts(), c.getNotShowFields(), c.getHide(),
                                c.getHideMobile(), c.getCompany(), c.getAdminState(), c.getFriendSwitch(), c.getImPermit(),
                                c.getPanPermit() });
                    }
                }
                // Reached only if every REPLACE succeeded; otherwise endTransaction rolls the
                // whole batch back.
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * Friends are the contact rows whose relation is the string "2".
     */
    public synchronized List<ContactsInfoVO> getAllFriends() {
        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
        database = openDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from contact where relation=? ", new String[] { "2" });
                list = createInfoByCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Maps each remaining cursor row to a ContactsInfoVO. hasOuters, starFriend and adminState are
     * read as integers where 1 means true and any other value false. The caller owns the cursor
     * and closes it.
     */
    private List<ContactsInfoVO> createInfoByCursor(Cursor cursor) {
        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();

        while (cursor.moveToNext()) {
            ContactsInfoVO info = new ContactsInfoVO();
            info.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
            info.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            info.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
            info.setPos(cursor.getString(cursor.getColumnIndex("pos")));
            info.setVp(cursor.getInt(cursor.getColumnIndex("vp")));
            info.setMobilephone(cursor.getString(cursor.getColumnIndex("mobilephone")));
            info.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
            info.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            info.setSortLetters(cursor.getString(cursor.getColumnIndex("sortletter")));
            info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            info.setType(cursor.getInt(cursor.getColumnIndex("type")));
            info.setWorkPlace(cursor.getString(cursor.getColumnIndex("workPlace")));
            info.setStaffId(cursor.getString(cursor.getColumnIndex("staffId")));
            info.setHasOuters(cursor.getInt(cursor.getColumnIndex("hasOuters")) == 1);
            info.setRegion(cursor.getString(cursor.getColumnIndex("region")));

            info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            info.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            info.setStarFriend(cursor.getInt(cursor.getColumnIndex("starFriend")) == 1);
            info.setMobileContactName(
                    cursor.getString(cursor.getColumnIndex("mobilecontactname")));

            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
            info.setDeptInfos(cursor.getString(cursor.getColumnIndex("deptInfos")));
            info.setOuterDepts(cursor.getString(cursor.getColumnIndex("outerDepts")));
            info.setNotShowFields(
                    cursor.getString(cursor.getColumnIndex("notShowFields")));
            info.setHide(cursor.getInt(cursor.getColumnIndex("hide")));
            info.setHideMobile(cursor.getInt(cursor.getColumnIndex("hideMobile")));
            info.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            info.setAdminState(
                    cursor.getInt(cursor.getColumnIndex("adminState")) == 1 ? true : false);
            info.setFriendSwitch(
                    cursor.getInt(cursor.getColumnIndex("friendSwitch")));
            info.setImPermit(cursor.getString(cursor.getColumnIndex("imPermit")));
            info.setPanPermit(cursor.getString(cursor.getColumnIndex("panPermit")));

            list.add(info);
        }
        return list;
    }

    /**
     * Returns the first contact row for this userid, or null. The handle is taken from the
     * helper's readable open rather than from openDatabase, and then released through
     * closeDatabase like the others.
     */
    public synchronized ContactsInfoVO getContactsInfoVO(String userId) {
        ContactsInfoVO vo = null;
        database = mDBHelper.getReadableDatabase("PeopleDailyDBKey");
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from contact where userid=? ", new String[] { userId });
                List<ContactsInfoVO> contactsInfoVOS = createInfoByCursor(cursor);
                if (contactsInfoVOS != null && contactsInfoVOS.size() > 0) {
                    vo = contactsInfoVOS.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
        return vo;
    }

    /**
     * Rewrites the relation column for every row with this userid.
     */
    public synchronized void updateContactRelation(String relation, String userid) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL("update contact set relation=? where userid=?", new Object[] { relation, userid });
            } catch (Exception e) {
                Log.e(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
            } finally {
                closeDatabase();
            }
        }
    }

    public synchronized void updateContactStar(String userid, boolean isStar) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                // The boolean is stored as 1 or 0, the encoding createInfoByCursor reads back.
                database.execSQL("update contact set starFriend=? where userid=?", new Object[] { isStar ? 1 : 0, userid });
            } catch (Exception e) {
                Log.e(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Single-contact version of the REPLACE in batchAddContacts, without the star-friend header
     * filter and without a transaction.
     */
    public synchronized void updateContactInfo(ContactsInfoVO vo) {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                String sql = "replace into contact (userid, username, relation, pos, vp, mobilephone, telephone, email, sortletter, gender, type, workPlace, staffId, hasOuters, region, address, fax, starFriend, mobileContactName,name, introduce, deptInfos, outerDepts, notShowFields, hide, hideMobile, company,adminState,friendSwitch,imPermit,panPermit)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                Object[] o = new Object[] { vo.getUserId(), vo.getUserName(), vo.getRelation(), vo.getPos(), vo.getVp(),
                        vo.getMobilephone(), vo.getTelephone(), vo.getEmail(), vo.getSortLetters(), vo.getGender(),
                        vo.getType(), vo.getWorkPlace(), vo.getStaffId(), vo.getHasOuters(), vo.getRegion(), vo.getAddress(),
                        vo.getFax(), vo.getStarFriend(), vo.getMobileContactName(), vo.getName(), vo.getIntroduce(),
                        vo.getDeptInfos(), vo.getOuterDepts(), vo.getNotShowFields(), vo.getHide(), vo.getHideMobile(),
                        vo.getCompany(), vo.getAdminState(), vo.getFriendSwitch(), vo.getImPermit(), vo.getPanPermit() };

                database.execSQL(sql, o);
            } catch (Exception e) {
                Log.d(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Clears the whole contact table, not only the friend rows; only SQLException is caught.
     */
    public synchronized void deleteAllFriends() {
        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL("delete from contact");
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * A null task is ignored. The row is inserted only when its task id is not stored yet;
     * otherwise the call does nothing. isUploadJobExist nests inside this open, and each branch
     * releases the handle once.
     */
    public synchronized void insertUploadJob(UploadTaskVO utVO) {
        if (utVO == null)
            return;
        database = openDatabase();

        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("upload_task_id", utVO.getUploadTaskID());
            values.put("upload_target_id", utVO.getUploadTargetID());
            values.put("upload_target_type", utVO.getUploadTargetType());

            values.put("upload_url", utVO.getUploadUrl());
            values.put("upload_file_url", utVO.getUploadFileUrl());
            values.put("upload_file_name", utVO.getUploadFileName());
            values.put("upload_current_pos", utVO.getUploadCurrentPos());
            values.put("upload_file_length", utVO.getUploadFileLength());

            values.put("upload_file_params", utVO.getUploadParams());
            values.put("upload_progress", utVO.getUploadProgress());
            values.put("upload_msg", utVO.getUploadMsg());

            values.put("upload_state", utVO.getUploadState());

            values.put("upload_path_id", utVO.getUploadPathID());

            if (!isUploadJobExist(utVO.getUploadTaskID())) {
                try {
                    database.insert("upload_task", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            } else {
                closeDatabase();
            }
        }
    }

    /**
     * Updates message, state and progress on the row with this task id. Only SQLException is
     * caught; the release in finally still runs for other exceptions.
     */
    public synchronized void updateUploadState(String uploadTaskID, int state, String msg, int progress) {

        try {
            database = openDatabase();

            if (database.isOpen()) {

                ContentValues values = new ContentValues();
                values.put("upload_msg", msg);
                values.put("upload_state", state);
                values.put("upload_progress", progress);

                database.update("upload_task", values, "upload_task_id = ? ", new String[] { uploadTaskID });

            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Whether any upload row has this task id. The query runs before the try, while the cursor is
     * closed in finally.
     */
    public synchronized boolean isUploadJobExist(String uploadTaskID) {
        boolean isExist = false;
        database = openDatabase();
        Cursor cursor = null;

        if (database.isOpen()) {
            String[] arg = new String[] { uploadTaskID };
            cursor = database.rawQuery("select * from upload_task where upload_task_id = ?", arg);
            try {
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        closeDatabase();
        return isExist;
    }

    /**
     * Returns the first upload row for this task id, or null when none matches or the query
     * throws.
     */
    public synchronized UploadTaskVO getUploadJob(String uploadTaskID) {
        UploadTaskVO vo = null;
        Cursor cursor = null;
        try {
            database = openDatabase();

            if (database.isOpen()) {
                cursor = database.rawQuery("select * from upload_task where upload_task_id=?", new String[] { uploadTaskID });
                List<UploadTaskVO> list = createIUploadTaskByCursor(cursor);

                if (list != null && list.size() > 0) {
                    vo = list.get(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return vo;
    }

    /**
     * This method has no catch, so a delete failure reaches the caller; the finally still releases
     * the handle.
     */
    public synchronized void deleteUploadJob(String uploadTaskID) {
        String where = "upload_task_id =?";
        String[] args = new String[] { uploadTaskID };

        database = openDatabase();
        if (database.isOpen()) {
            try {
                database.delete("upload_task", where, args);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Upload rows for one target, target type and path whose upload_state is not 3. It returns an
     * empty list when none match or the query throws.
     */
    public synchronized List<UploadTaskVO> obtainUnFinishedUploadJob(String targetID, String targetType, String pathID) {
        Cursor cursor = null;
        List<UploadTaskVO> list = new ArrayList<UploadTaskVO>();

        try {
            database = openDatabase();
            if (database.isOpen()) {
                cursor = database
                        .rawQuery(
                                "select * from upload_task where upload_target_id=? and upload_target_type=? and upload_path_id=? and upload_state!=?",
                                new String[] { targetID, targetType, pathID, "3" });
                list = createIUploadTaskByCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Maps each remaining cursor row to an UploadTaskVO by column name. File length and current
     * position are read as int. The caller owns the cursor.
     */
    private List<UploadTaskVO> createIUploadTaskByCursor(Cursor cursor) {
        List<UploadTaskVO> list = new ArrayList<UploadTaskVO>();

        while (cursor.moveToNext()) {
            UploadTaskVO vo = new UploadTaskVO();

            vo.setUploadTaskID(cursor.getString(cursor.getColumnIndex("upload_task_id")));
            vo.setUploadTargetID(cursor.getString(cursor.getColumnIndex("upload_target_id")));
            vo.setUploadTargetType(
                    cursor.getString(cursor.getColumnIndex("upload_target_type")));

            vo.setUploadState(cursor.getInt(cursor.getColumnIndex("upload_state")));

            vo.setUploadParams(cursor.getString(cursor.getColumnIndex("upload_file_params")));

            vo.setUploadUrl(cursor.getString(cursor.getColumnIndex("upload_url")));
            vo.setUploadFileUrl(cursor.getString(cursor.getColumnIndex("upload_file_url")));
            vo.setUploadFileLength(
                    cursor.getInt(cursor.getColumnIndex("upload_file_length")));
            vo.setUploadCurrentPos(
                    cursor.getInt(cursor.getColumnIndex("upload_current_pos")));

            vo.setUploadProgress(cursor.getInt(cursor.getColumnIndex("upload_progress")));
            vo.setUploadMsg(cursor.getString(cursor.getColumnIndex("upload_msg")));
            vo.setUploadFileName(cursor.getString(cursor.getColumnIndex("upload_file_name")));

            vo.setUploadPathID(cursor.getString(cursor.getColumnIndex("upload_path_id")));

            list.add(vo);
        }

        return list;
    }

    /**
     * 更新消息体中的消息类型
     * 
     * @param bothId 消息所属会话的bothId
     * @param type 目标消息类型
     * @param mid 消息的唯一标识id
     */
    public void updateMessageType(String bothId, String type, String mid) {
        // Rewrites the message type stored inside the body JSON of the row matching bothid and
        // mid, keeping the last row read. When no row matches or the body does not parse, no body
        // is put into values. This method is not synchronized.
        String where = "bothid = ? AND mid = ? ";
        String[] args = new String[] { bothId, mid };
        ContentValues values = new ContentValues();

        database = openDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * from messages where bothid = ? and mid = ?";
                cursor = database.rawQuery(sql, args);
                MessageVO vo = null;
                while (cursor.moveToNext()) {
                    vo = assembleMessageVO(cursor);
                }
                Gson gson = new Gson();
                ReceivedMessageBodyBean msgVo = null;
                if (vo != null) {
                    msgVo = gson.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
                }
                if (msgVo != null) {
                    // Only the type inside the nested message object changes; the msg_type column
                    // of the row is not updated.
                    msgVo.getMessage().setType(type);
                    values.put("body", MyJsonUtils.toJsonStr(msgVo));
                }
                Log.d("snap_im_db", "updateMessageStatus:" + database.update("messages", values, where, args));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
    }

}
