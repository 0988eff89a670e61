/*
 * Stores and reads one-to-one chat messages in the "messages" table of a SQLCipher-encrypted
 * database, filtering conversation queries by a combined id built from two user ids. Read paths go
 * through obtainMessages or obtainData, which run a query, map rows with assemblePrivateMessageVO
 * or getCount, and then close both cursor and database. Write paths go through optimizeOperateDb,
 * operateDbWithoutCursor or the two batch methods, which wrap a list in one transaction. Each
 * operation is synchronized, reopens the database into the shared database field and closes it
 * before returning, so calls on one instance run one at a time. Row helpers reach the generic
 * runners as Method objects looked up by name.
 */
package com.neusoft.snap.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.neusoft.snap.db.PrivateChatDBHelper;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.vo.PrivateMessageVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PrivateChatDao {

    private static final String TABLE = "messages";

    public static final int READ_STATE_UNREAD = 0;

    public static final int READ_STATE_READING = 1;

    public static final int READ_STATE_READED = 2;

    private static final String TAG = "PrivateChatDao";

    private Context context;

    /**
     * Source of a database handle for every call; obtained once in the constructor and never
     * opened there.
     */
    private SQLiteOpenHelper mDbHealper;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SQLiteOpenHelper getmDbHealper() {
        return mDbHealper;
    }

    public void setmDbHealper(SQLiteOpenHelper mDbHealper) {
        this.mDbHealper = mDbHealper;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * A handle set here is replaced by the next operation, since every method reassigns the field
     * before using it.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Holds the most recently opened handle; each operation overwrites it and closes it in its
     * finally block, so between calls it normally refers to a closed database.
     */
    private SQLiteDatabase database = null;

    /**
     * Only looks up the helper from PrivateChatDBHelper.getInstance; no database is opened until
     * an operation runs.
     */
    public PrivateChatDao(Context context){
        this.context=context;
        mDbHealper= PrivateChatDBHelper.getInstance(context);
    }

    /**
     * Returns the newest unread message of the conversation, or null when there is none or the
     * reflective lookup of assemblePrivateMessageVO fails.
     */
    public synchronized PrivateMessageVO obtainLastMessage(String myUserId, String targetId){
        PrivateMessageVO privateMessageVO=null;
        try {
            // ORDER BY id DESC LIMIT 1 picks the highest id among unread rows, so with unread ids
            // 5 and 9 the row with id 9 is returned.
            String sql="SELECT * FROM " + TABLE + " WHERE read_state = " + READ_STATE_UNREAD + " AND bothid = ? ORDER BY id DESC LIMIT 1";
            String bothId = MessageUtil.constructBothId(myUserId, targetId);

            // obtainData invokes the mapper on the first row only and gives null when the query
            // returns no rows.
            privateMessageVO = obtainData(sql, new String[]{bothId},
                    this.getClass().getDeclaredMethod("assemblePrivateMessageVO", Cursor.class));
        }catch (NoSuchMethodException e){
            Log.e(TAG , "获取未读消息数量发生异常" , e);
        }
        return privateMessageVO;
    }

    /**
     * Returns the messages still to show: unread rows, plus rows being read whose end_date is
     * later than the current time in milliseconds.
     */
    public synchronized List<PrivateMessageVO> obtainMessages(String myUserId, String targetId) {
        String bothId = MessageUtil.constructBothId(myUserId, targetId);
        // AND binds tighter than OR, so this reads unread OR (reading AND end_date > now); a
        // reading row with end_date 1500 is kept at now = 1000 and dropped at now = 2000, while
        // unread rows are kept whatever their end_date.
        String sql = "SELECT * FROM " + TABLE + " WHERE (read_state = " + READ_STATE_UNREAD + "  OR read_state = " + READ_STATE_READING + " AND end_date > ?) AND bothid = ?" ;
        // Argument order must match the placeholders: the current time first, then bothId.
        return obtainMessages(sql, new String[]{Long.toString(new Date().getTime()), bothId});
    }

    /**
     * Returns every message of the conversation with an id strictly greater than oid, so only rows
     * stored after the given one, whatever their read state.
     */
    public synchronized List<PrivateMessageVO> obtainMessages(String myUserId, String targetId, long oid) {
        String bothId = MessageUtil.constructBothId(myUserId, targetId);
        String sql = "SELECT * FROM " + TABLE + " WHERE id > ? AND bothid = ?" ;
        return obtainMessages(sql, new String[]{Long.toString(oid), bothId});
    }

    /**
     * Runs a query and maps every row in cursor order; on a query or mapping error it logs and
     * returns the rows mapped so far, and it returns an empty list when the database is not open.
     */
    private synchronized List<PrivateMessageVO> obtainMessages(String sql, String[] selectArgs) {
        Cursor cursor = null;
        database = mDbHealper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        List<PrivateMessageVO> result = new ArrayList<PrivateMessageVO>();
        if (database.isOpen()) {
            try {
                cursor = database.rawQuery(sql, selectArgs);
                while(cursor.moveToNext()){
                    result.add(assemblePrivateMessageVO(cursor));
                }
            }catch (Exception e){
                Log.e(TAG , "获取数据异常" , e);
            }finally {
                if(cursor != null){
                    cursor.close();
                }
                if(database != null){
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Reads columns by position, so it depends on SELECT * yielding id, mid, bothid, read_state,
     * send_state, date, body, data, ttl, end_date, media_type, live_state in that order, the same
     * order the INSERT and constructAddParams use.
     */
    private PrivateMessageVO assemblePrivateMessageVO(Cursor cursor) {
        PrivateMessageVO privateMessageVO = new PrivateMessageVO();
        privateMessageVO.setOid(cursor.getLong(0));
        privateMessageVO.setMid(cursor.getString(1));
        privateMessageVO.setBothId(cursor.getString(2));
        privateMessageVO.setReadState(cursor.getInt(3));
        privateMessageVO.setSendState(cursor.getInt(4));
        privateMessageVO.setDate(cursor.getLong(5));
        privateMessageVO.setBody(cursor.getString(6));
        privateMessageVO.setData(cursor.getBlob(7));
        privateMessageVO.setTtl(cursor.getLong(8));
        privateMessageVO.setEndDate(cursor.getLong(9));
        privateMessageVO.setMediaType(cursor.getInt(10));
        privateMessageVO.setLiveState(cursor.getInt(11));
        return privateMessageVO;
    }

    /**
     * Counts unread rows of the conversation; COUNT(*) always yields exactly one row, which
     * getCount reads.
     */
    public synchronized long obtainUnreadCount(String myUserId, String targetId){
        long number=0l;
        try {
            String sql="SELECT COUNT(*) FROM " + TABLE + " WHERE read_state = " + READ_STATE_UNREAD + " AND bothid = ?";
            String bothId = MessageUtil.constructBothId(myUserId, targetId);

            // getCount returns a primitive long that Method.invoke boxes, so this cast unboxes it
            // back.
            number = (Long) obtainData(sql, new String[]{bothId},
                    this.getClass().getDeclaredMethod("getCount", Cursor.class));
        }catch (NoSuchMethodException e){
            Log.e(TAG , "获取未读消息数量发生异常" , e);
        }
        return number;
    }

    /**
     * Reached only by reflection from obtainUnreadCount; the cursor must already be positioned on
     * the first row.
     */
    private long getCount(Cursor cursor){
        return cursor.getLong(0);
    }

    /**
     * Generic single-row reader: runs the query, moves to the first row and hands the cursor to
     * the given mapper on this instance. The result stays null when there are no rows, the
     * database is not open, or the query or invocation throws. The unchecked cast means the
     * caller's expected type must match what the mapper returns.
     */
    private synchronized <T> T obtainData(String sql, String[] selectArgs, Method method){
        Cursor cursor = null;
        database = mDbHealper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        T result = null;
        if (database.isOpen()) {
            try {
                cursor = database.rawQuery(sql, selectArgs);
                // Only the first row is mapped; any further rows are ignored.
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    result = (T)method.invoke(this, cursor);
                }
            } catch (Exception e) {
                Log.e(TAG, "获取数量异常", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Inserts one message: null is supplied for the id column and the eleven placeholders take
     * their values in constructAddParams order.
     */
    public synchronized boolean addMessage(PrivateMessageVO privateMessageVO) {
        String sql = "INSERT INTO " + TABLE + " VALUES (null,?,?,?,?,?,?,?,?,?,?,?)";
        return operateDbWithoutCursor(sql, constructAddParams(privateMessageVO));
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or, on any
     * failure, none.
     */
    public synchronized boolean addMessages(List<PrivateMessageVO> privateMessageVOs) {
        boolean result = false;
        try {
            String sql = "INSERT INTO " + TABLE + " VALUES (null,?,?,?,?,?,?,?,?,?,?,?)";
            result = batchOperateDbWithoutCursor(sql, privateMessageVOs,
                    this.getClass().getDeclaredMethod("constructAddParams", PrivateMessageVO.class));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "添加消息出错", e);
        }
        return result;
    }

    /**
     * Element order must match the table's column order after id; a null message gives null.
     */
    private Object[] constructAddParams(PrivateMessageVO privateMessageVO) {
        Object[] result = null;
        if (privateMessageVO != null) {
            result = new Object[]{
                    privateMessageVO.getMid(), privateMessageVO.getBothId(), privateMessageVO.getReadState(), privateMessageVO.getSendState(),
                    privateMessageVO.getDate(), privateMessageVO.getBody(), privateMessageVO.getData(), privateMessageVO.getTtl(),
                    privateMessageVO.getEndDate(), privateMessageVO.getMediaType(), privateMessageVO.getLiveState()};
        }
        return result;
    }

    /**
     * Same fields as constructAddParams keyed by column name, in the ContentValues form that
     * optimizeOperateDb and batchOptimizeOperateDb accept.
     */
    private ContentValues constructAddArgs(PrivateMessageVO privateMessageVO) {
        ContentValues args = new ContentValues();
        args.put("mid", privateMessageVO.getMid());
        args.put("bothid", privateMessageVO.getBothId());
        args.put("read_state", privateMessageVO.getReadState());
        args.put("send_state", privateMessageVO.getSendState());
        args.put("date", privateMessageVO.getDate());
        args.put("body", privateMessageVO.getBody());
        args.put("data", privateMessageVO.getData());
        args.put("ttl", privateMessageVO.getTtl());
        args.put("end_date", privateMessageVO.getEndDate());
        args.put("media_type", privateMessageVO.getMediaType());
        args.put("live_state", privateMessageVO.getLiveState());

        return args;
    }

    /**
     * Supplies the column values for optimUpdateMessage; the row to change is picked by
     * constructUpdateWhere, not by these values.
     */
    private ContentValues constructUpdateArgs(PrivateMessageVO privateMessageVO){
        ContentValues args = new ContentValues();
        args.put("oid", privateMessageVO.getOid());
        args.put("read_state", privateMessageVO.getReadState());
        args.put("date", privateMessageVO.getDate());
        args.put("end_date", privateMessageVO.getEndDate());
        return args;
    }

    /**
     * Sole argument for the "id = ?" clause: the message's oid as text.
     */
    private String[] constructUpdateWhere(PrivateMessageVO privateMessageVO) {
        return new String[]{String.valueOf(privateMessageVO.getOid())};
    }

    /**
     * Updates read state, date and end date of each message by id inside one transaction, with
     * arguments from constructUpdateParams.
     */
    public synchronized boolean updateMessages(List<PrivateMessageVO> privateMessageVOs) {
        boolean result = false;
        try {
            String sql = "UPDATE " + TABLE
                    + " SET read_state = ?, date = ?, end_date = ? WHERE id = ?";
            result = batchOperateDbWithoutCursor(sql, privateMessageVOs,
                    this.getClass().getDeclaredMethod("constructUpdateParams", PrivateMessageVO.class));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "更新消息出错", e);
        }
        return result;
    }

    /**
     * Same kind of update as updateMessages but through SQLiteDatabase.update with per-message
     * ContentValues; any exception, including a failed reflective lookup, gives false.
     */
    public synchronized boolean optimUpdateMessage(List<PrivateMessageVO> privateMessageVOs) {
        boolean result = false;
        try {
            Method constructArgs = this.getClass().getDeclaredMethod("constructUpdateArgs", PrivateMessageVO.class);
            Method constructWhere = this.getClass().getDeclaredMethod("constructUpdateWhere", PrivateMessageVO.class);
            result = batchOptimizeOperateDb(ClauseType.update, TABLE, constructArgs, privateMessageVOs , "id = ?", constructWhere);
        } catch (Exception e) {
            Log.e(TAG, "更新消息出错", e);
        }
        return result;
    }

    /**
     * Element order follows the SET list, then the WHERE id.
     */
    private Object[] constructUpdateParams(PrivateMessageVO privateMessageVO) {
        Object[] result = null;
        if (privateMessageVO != null) {
            result = new Object[]{
                    privateMessageVO.getReadState(), String.valueOf(privateMessageVO.getDate()),
                    String.valueOf(privateMessageVO.getEndDate()), privateMessageVO.getOid()};
        }
        return result;
    }

    /**
     * Deletes messages whose mid equals the given value and returns the number of rows removed, or
     * 0 on error.
     */
    public synchronized int deleteMessage(String message){
        return optimizeOperateDb(ClauseType.delete, TABLE , null, "mid = ?", new String[]{message});
    }

    /**
     * The mids are inlined as quoted literals rather than bound, so formatListToString escapes
     * them; for example ["a", "b'c"] gives mid IN ('a','b''c').
     */
    public synchronized int deleteMessages(List<String> messages){
        String arg = "mid IN (" + formatListToString(messages) + ")" ;
        return optimizeOperateDb(ClauseType.delete, TABLE , null, arg, null);
    }

    /**
     * Joins quoted values with commas; a null or empty list gives an empty string, and a null
     * element is appended as the bare word null.
     */
    private String formatListToString(List<String> list) {
        StringBuilder result = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            result.append(singleQuote(list.get(0)));
            for (int i = 1; i < list.size(); i++) {
                result.append("," + singleQuote(list.get(i)));
            }
        }
        return result.toString();
    }

    // Wraps the value as an SQL string literal, doubling embedded quotes
    private String singleQuote(String str) {
        if (str != null) {
            return "'" + str.replace("'", "''") + "'";
        }
        return str;
    }

    /**
     * Chooses which SQLiteDatabase call the generic runners make.
     */
    public enum ClauseType {
        insert , update , delete
    }

    /**
     * Runs one insert, update or delete on a fresh writable handle and closes it afterwards.
     * Insert returns the new row id narrowed to int, update and delete return the affected row
     * count; the result is 0 when the database is not open or the call throws.
     */
    public synchronized int optimizeOperateDb(ClauseType clauseType, String table, ContentValues args, String whereClause, String[] whereArgs){
        int result = 0;
        database = mDbHealper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        if (database.isOpen()) {
            try {
                switch (clauseType){
                    case insert:
                        result = (int)database.insert(table, null, args);
                        break;
                    case update:
                        result = database.update(table, args, whereClause, whereArgs);
                        break;
                    case delete:
                        result = database.delete(table, whereClause, whereArgs);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "优化操作数据出现异常", e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Applies one statement per object inside a single transaction: constructArgs builds each
     * row's ContentValues and, for update, constructWhere builds the arguments for whereClause. If
     * any call throws, setTransactionSuccessful is skipped and endTransaction rolls back every
     * row, giving false.
     */
    public synchronized <T> boolean batchOptimizeOperateDb(ClauseType clauseType, String table, Method constructArgs, List<T> objects,
                                        String whereClause, Method constructWhere){
        boolean result = false;
        database = mDbHealper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        try {
            database.beginTransaction();
            if (database.isOpen()) {
                for (T object : objects) {
                    ContentValues args = (ContentValues)constructArgs.invoke(this, object);
                    switch (clauseType){
                        case insert:
                            database.insert(table, null, args);
                            break;
                        case update:
                            String[] where = (String[])constructWhere.invoke(this, object);
                            database.update(table, args, whereClause, where);
                            break;
                        case delete:
                            break;
                        default:
                            break;
                    }
                }
                database.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "处理数据异常", e);
            result = false;
        } finally {
            if (database != null) {
                // endTransaction must run before close so the transaction is committed or rolled
                // back on this same handle.
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    /**
     * Executes a statement that has no bound arguments and returns no rows; true only if execSQL
     * returned normally.
     */
    public synchronized boolean operateDbWithoutCursor(String sql) {
        boolean result = false;
        this.database = mDbHealper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        if (this.database.isOpen()) {
            try {
                this.database.execSQL(sql);
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "修复数据异常", e);
                result = false;
            } finally {
                if (this.database != null) {
                    this.database.close();
                }
            }
        }
        return result;
    }

    /**
     * Same as the single-argument form but with bound arguments, as addMessage uses.
     */
    public synchronized boolean operateDbWithoutCursor(String sql , Object[] object) {
        boolean result = false;
        this.database = mDbHealper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        if (this.database.isOpen()) {
            try {
                this.database.execSQL(sql, object);
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "修复数据异常", e);
                result = false;
            } finally {
                if (this.database != null) {
                    this.database.close();
                }
            }
        }
        return result;
    }

    /**
     * For each element the reflected method builds its bind arguments and the same SQL runs with
     * them, all in one transaction; a failure on any element rolls back the whole batch and
     * returns false, while an empty list writes nothing and returns true.
     */
    public synchronized <T> boolean batchOperateDbWithoutCursor(String sql, List<T> constructParamsParames, Method constructParamsObject) {
        boolean result = false;
        this.database = mDbHealper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        try {
            this.database.beginTransaction();
            if (this.database.isOpen()) {
                for (T t : constructParamsParames) {
                    Object[] params = (Object[])constructParamsObject.invoke(this, t);
                    this.database.execSQL(sql, params);
                }
                this.database.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "处理数据异常", e);
            result = false;
        } finally {
            if (this.database != null) {
                this.database.endTransaction();
                this.database.close();
            }
        }
        return result;
    }

    /**
     * Deletes all read messages and, only if that succeeded, runs VACUUM to rebuild the database
     * file without the freed pages. Each statement opens and closes its own handle, so VACUUM runs
     * outside any transaction, as SQLite requires.
     */
    public synchronized boolean fixMessages(){
        String deleteSql = "DELETE FROM " + TABLE + " WHERE read_state = " + READ_STATE_READED;
        boolean result = operateDbWithoutCursor(deleteSql);
        if(result) {
            String vacuumSql = "VACUUM";
            result = operateDbWithoutCursor(vacuumSql);
        }
        return result;
    }

    /**
     * Closes whatever handle the database field holds, which each operation has normally closed
     * already.
     */
    public synchronized void close() {
        if(database != null){
            database.close();
        }
    }

}
