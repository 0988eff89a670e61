/*
 * Stores analytics records in a local SQLite database through DBHelper and reads them back as JSON
 * batches. Session rows go to userInfo, and the operation, error and location rows for a session
 * go to recordInfo, errorInfo and locationInfo, all keyed by the dispatcher singleton's current
 * indexID at the time of the call. getAllCache assembles up to five sessions into one {"Data":
 * [...]} object and records which IDs it took in the static m_icount, m_arrayList and isMaxCount.
 * deleteOldCache or deleteAllCache read those fields, so they should run after getAllCache for the
 * batch just sent. Every method reassigns the shared static dbHelper and db and closes them in its
 * finally block.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.sdk.util.DBHelper;
import com.neusoft.sdk.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据库操作类
 */
public class DBOperate {
	//android手机数据库
	private static SQLiteDatabase db;  
	//数据库辅助类
	private static DBHelper dbHelper;
	//数据库游标
	private static Cursor cur, cur2;
	//设置缓存清理最大值
	private static int max_icount = 5;
	/**
	 * Set by getAllCache: true only when its last pass stopped at the count or size cap. The
	 * delete methods then remove just the collected IDs instead of clearing whole tables.
	 */
	private static boolean isMaxCount;
	/**
	 * Number of session IDs collected by the last getAllCache pass. It is always equal to
	 * m_arrayList.size(), because both are reset and grown together.
	 */
	private static  int m_icount;
	/**
	 * Session IDs, as strings, gathered by the last getAllCache pass, in userInfo cursor order.
	 */
	private static ArrayList<String> m_arrayList = new ArrayList<String> ();
	
	/**
	 * Routes the batch by type. "S" rows go to userInfo and "D" rows go to recordInfo. Any other
	 * value, including null, stores nothing, because equals is called on the literal.
	 */
	public static void saveJsonData(Context context, ArrayList<JSONObject> arrayList, String type) {
		//存入手机数据库中
		
		if ("S".equals(type))
			saveStaticDate(context, arrayList);
		if ("D".equals(type))
			saveDynamicDate(context, arrayList);
	}
	
	/**
	 * 保存采点房数据
	 */
	private static void saveStaticDate(Context context, ArrayList<JSONObject> arrayList){
		// Each save call builds a new helper, so no connection outlives the call.
		dbHelper = new DBHelper(context); 
		try {
			db = dbHelper.getWritableDatabase();  
			// Each insert runs on its own without a transaction. If one item throws, the rows
			// inserted before it stay and the rest are skipped.
			for(int i = 0, j = arrayList.size(); i < j; i++) {
				final JSONObject json = arrayList.get(i);
			     
			    // When indexID equals 1, setIndexID() is called first. The log and the insert then
			    // use the value read after that call.
			    if (NeuDispatcher.getInstance().indexID == 1) {
			        NeuDispatcher.getInstance().setIndexID();
			    }
			    Utils.logger("d", "DBOperate:saveStaticDate() indexID: " + NeuDispatcher.getInstance().indexID);
	            // userInfo takes two values per row, the session ID and the serialized JSON (the
	            // msg column read back later).
	            db.execSQL("insert into userInfo values(?,?)",   
					    new String[] { String.valueOf(NeuDispatcher.getInstance().indexID),
							    	  Utils.nvl(json.toString())});
			}
		} catch (Exception e) {
            Utils.logger("e", "save StaticDate error !", e);
			
		} finally {
			if (db != null ) db.close();
			if (dbHelper != null ) dbHelper.close();
		}
	}
	
	/**
	 * 保存采点流水帐数据
	 */
	private static void saveDynamicDate(Context context, ArrayList<JSONObject> arrayList){
		dbHelper = new DBHelper(context); 
		try {
			db = dbHelper.getWritableDatabase();  
			
			// Every record in the list gets the same PID, the current indexID. This links it to
			// the userInfo row with that ID.
			for(int i = 0, j = arrayList.size(); i < j; i++) {
				final JSONObject json = arrayList.get(i);
				 Utils.logger("d", "DBOperate:saveDynamicDate() indexID: " + NeuDispatcher.getInstance().indexID);
			     db.execSQL("insert into recordInfo values(?,?)",   
			 				    new String[] { String.valueOf(NeuDispatcher.getInstance().indexID),
											   Utils.nvl(json.toString())});
			}

		} catch (Exception e) {
			Utils.logger("e", "save DynamicDate error !", e);
		} finally {
			if (db != null ) db.close();
			if (dbHelper != null ) dbHelper.close();
		}
	}
	
	/**
	 * 取出手机上缓存的数据
	 * @param arrayList 取出的数据队列
	 */
	public static ArrayList<JSONObject> getAllCache(Context context, ArrayList<JSONObject> arrayList) {
		/* cacheInfo里存放
		 * "Data": [
		 *            jsonall1,
		 *            jsonall2,
		 *            ......
		 *          ]
		 */
		final JSONObject cacheInfo = new JSONObject();
		/* cacheInfo的Data节点
		 * Data : [
		 *          jsonall1,
		 *          jsonall2
		 *        ]
		 */
		final JSONArray jsonArray = new JSONArray();
		// The batch result is a single JSONObject appended to the caller's list, which is then
		// returned. If an exception occurs before the "Data" key is put, the appended object is
		// empty.
		final JSONArray jsonOperArry = new JSONArray();
		Cursor cursor = null;
		
		String loc = "";
		String country = "";
		String province = "";
		String city = "";
		
		dbHelper = new DBHelper(context); 
		try {
			// Reuses the static db only if it is still open; otherwise a readable one is opened.
			// The finally block closes it, so the next call reopens it.
			if (db == null || !db.isOpen())
				db = dbHelper.getReadableDatabase();

			// Resets the batch bookkeeping before scanning, so the delete methods see only this
			// pass. isMaxCount is not reset here, so if no row is collected it keeps its previous
			// value.
			m_icount = 0;
			m_arrayList.clear();
			if (cur != null)
				cur.close();
			
			cur = db.rawQuery("select * from userInfo ", new String[] {});
			while(cur.moveToNext()) {
				int currIndex = cur.getInt(0);
				final JSONArray Operatejsonarray = new JSONArray();
				if (cur2 != null)
					cur2.close();
				// Counts the operation records of this session. The current session is skipped
				// when it has none yet, while older sessions are included even with zero records.
				cur2 = db.rawQuery("select * from recordInfo where PID=?", new String[] { currIndex+"" });
				int count2 = cur2.getCount();
				if (currIndex == NeuDispatcher.getInstance().indexID &&
						count2 == 0)
					continue;
				final JSONObject json = new JSONObject(cur.getString(cur.getColumnIndex("msg")));
				if (cur2 != null)
					cur2.close();
				cur2 = db.rawQuery("select name,reason from errorInfo where ID=?", new String[] { currIndex+"" });
				
	              // A session that has an errorInfo row gets exception_name and exception_reason
	              // and no Operate array. Otherwise every recordInfo msg for the ID is parsed and
	              // attached as "Operate".
	              if( cur2.moveToNext()){
	                   json.put("exception_name",cur2.getString(cur2.getColumnIndex("name")));
	                   json.put("exception_reason",cur2.getString(cur2.getColumnIndex("reason")));
	              }else {
	                   cur2.close();
	                   cur2 = db.rawQuery("select * from recordInfo where PID=?", new String[] { currIndex+"" });
	                   while (cur2.moveToNext())
	                       Operatejsonarray.put(
	                                    new JSONObject(cur2.getString(cur2.getColumnIndex("msg"))));
	                   json.put("Operate", Operatejsonarray);
	              }
				if (cursor != null)
					cursor.close();
				cursor = db.rawQuery("select Loc,Country,Province,City from locationInfo where ID=?", new String[] { currIndex+"" });
				// If several locationInfo rows exist, the last one wins. The four variables live
				// outside the loop, so an ID with no location row carries the previous ID's
				// values, or empty strings for the first ID.
				while (cursor.moveToNext()) {
					loc = cursor.getString(cursor.getColumnIndex("Loc"));
					country = cursor.getString(cursor.getColumnIndex("Country"));
					province = cursor.getString(cursor.getColumnIndex("Province"));
					city = cursor.getString(cursor.getColumnIndex("City"));
				}
				json.put("Loc", loc);
				json.put("Country", country);
				json.put("Province", province);
				json.put("City", city);
				
				jsonArray.put(json);
				
				m_icount++;
				m_arrayList.add(currIndex+"");
				
				// The whole accumulated array is serialized on every pass to measure its size in
				// characters.
				int len = jsonArray.toString().length();
				isMaxCount = false;
				
				// Stops after five sessions or about a million characters. Example: with 7
				// eligible sessions, the loop breaks after the 5th with m_icount = 5 and
				// isMaxCount = true. With 3 sessions, the scan ends naturally and the last pass
				// leaves isMaxCount false.
				if (m_icount >= max_icount || len >= 1000000 ) {
					isMaxCount = true;
					break;
				}
			}

			cacheInfo.put("Data", jsonArray);
		} catch (Exception e) {
            Utils.logger("e", "save getAllCache error !", e);
		} finally {	
			if (cursor != null) cursor.close() ;
			if (cur2 != null) cur2.close() ;
			if (cur != null) cur.close() ;
			if (db != null ) db.close();
			if (dbHelper != null) dbHelper.close();
		}
		
		arrayList.add(cacheInfo);
		return arrayList;
	}
    /**
     * Builds the same {"Data": [...]} shape for the current session only. Each userInfo row with
     * the current indexID gets a one-element "Operate" array holding the given operate string,
     * plus location fields. If no row matches, Data is an empty array.
     */
    public static ArrayList<JSONObject> getEventDate(Context context,ArrayList<JSONObject> arrayList,String operate) {
        /* cacheInfo里存放
         * "Data": [
         *            jsonall1,
         *            jsonall2,
         *            ......
         *          ]
         */
        final JSONObject cacheInfo = new JSONObject();
        /* cacheInfo的Data节点
         * Data : [
         *          jsonall1,
         *          jsonall2
         *        ]
         */
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonOperArry = new JSONArray();
        Cursor cursor = null;
        
        int currIndex = 0;
        
        String loc = "";
        String country = "";
        String province = "";
        String city = "";
        
        dbHelper = new DBHelper(context); 
        try {
            db = dbHelper.getReadableDatabase();
            // Read once, so every query in this call uses the same session ID even if the
            // dispatcher changes it meanwhile.
            currIndex = NeuDispatcher.getInstance().indexID;
            cur = db.rawQuery("select * from userInfo where ID=?", new String[] { currIndex+"" });
            
            while(cur.moveToNext()) {
                final JSONArray Operatejsonarray = new JSONArray();
                 final JSONObject json = new JSONObject(cur.getString(cur.getColumnIndex("msg")));
                 final JSONArray jsonArrytemp = new JSONArray();
                 jsonArrytemp.put(operate);
                 json.put("Operate", jsonArrytemp);
                 if (cursor != null)
                     cursor.close();
                 cursor = db.rawQuery("select name from accountList", null);
                if (cursor != null)
                    cursor.close();
                // Location values come from the last matching locationInfo row, or stay empty
                // strings when there is none.
                cursor = db.rawQuery("select Loc,Country,Province,City from locationInfo where ID=?", new String[] { currIndex+"" });
                while (cursor.moveToNext()) {
                    loc = cursor.getString(cursor.getColumnIndex("Loc"));
                    country = cursor.getString(cursor.getColumnIndex("Country"));
                    province = cursor.getString(cursor.getColumnIndex("Province"));
                    city = cursor.getString(cursor.getColumnIndex("City"));
                }
                json.put("Loc", loc);
                json.put("Country", country);
                json.put("Province", province);
                json.put("City", city);
                
                jsonArray.put(json);
                
            }
            cacheInfo.put("Data", jsonArray);
        } catch (Exception e) {
            Utils.logger("e", "save getEventDate error !", e);
        } finally { 
            if (cursor != null) cursor.close() ;
            if (cur2 != null) cur2.close() ;
            if (cur != null) cur.close() ;
            if (db != null ) db.close();
            if (dbHelper != null) dbHelper.close();
        }
        
        arrayList.add(cacheInfo);
        return arrayList;
    }
	/**
	 * 删除数据库中缓存
	 */
	public static void deleteOldCache(Context context, ArrayList<JSONObject> arrayList){
		dbHelper = new DBHelper(context); 
		try {
			db = dbHelper.getReadableDatabase();
			cur = db.rawQuery("select * from userInfo ", new String[] {});
			final int count = cur.getCount();

			if (isMaxCount) {
				// Iterates m_icount entries of m_arrayList, which is valid because both hold the
				// same count.
				for (int i = 0; i < m_icount; i++) {
					String index = m_arrayList.get(i);
					db.execSQL("delete from userInfo where ID ==?", new String[] { index });
				    db.execSQL("delete from recordInfo where PID ==?", new String[] { index });    
					db.execSQL("delete from errorInfo where ID ==?", new String[] { index });    	
				}
			} else {
				db = dbHelper.getWritableDatabase();
				// Without a capped batch, every session except the current one is removed from the
				// three keyed tables.
				db.execSQL("delete from userInfo where ID !=?",   
					    	new String[] {NeuDispatcher.getInstance().indexID + ""});
			    db.execSQL("delete from recordInfo where PID !=?",   
					    	new String[] {NeuDispatcher.getInstance().indexID + ""});
				db.execSQL("delete from errorInfo where ID !=?",  
				    	new String[] {NeuDispatcher.getInstance().indexID + ""});
				cur2 = db.rawQuery("select * from recordInfo where PID=?", new String[] { NeuDispatcher.getInstance().indexID+"" });
				int count2 = cur2.getCount();
				
				// If the current session already has operation records, all four tables are
				// emptied, locationInfo included. Example: indexID 9 with 2 records leaves every
				// table empty. With 0 records, only ID 9's rows remain, and locationInfo is kept.
				if (count2 != 0) {
						db.execSQL("delete from userInfo");   
					    db.execSQL("delete from recordInfo");   
						db.execSQL("delete from errorInfo");   
						db.execSQL("delete from locationInfo");  
				}
				
			}
		} catch (Exception e) {
            Utils.logger("e", "save deleteOldCache error !", e);
		} finally {
			if (cur != null) cur.close() ;
			if (cur2 != null) cur2.close() ;
			if (db != null ) db.close();
			if (dbHelper != null ) dbHelper.close();
		}
	}
	
	/**
	 * 删除所有缓存
	 */
	public static void deleteAllCache(Context context, ArrayList<JSONObject> arrayList){
		dbHelper = new DBHelper(context); 
		try {
			db = dbHelper.getReadableDatabase();
			cur = db.rawQuery("select * from userInfo ", new String[] {});
			cur.getCount();
			if (isMaxCount) {
				for (int i = 0; i < m_icount; i++) {
					String index = m_arrayList.get(i);	
				    db.execSQL("delete from userInfo where ID ==?", new String[] { index });   
				    db.execSQL("delete from recordInfo where PID ==?", new String[] { index });   	
					db.execSQL("delete from errorInfo where ID ==?", new String[] { index });   	
				}
			} else {
				db = dbHelper.getWritableDatabase();
				db.execSQL("delete from userInfo");   
			    db.execSQL("delete from recordInfo");   
				db.execSQL("delete from errorInfo");   
				db.execSQL("delete from locationInfo");   	
			}
		} catch (Exception e) {
            Utils.logger("e", "save deleteOldCache error !", e);
		} finally {
			if (cur != null) cur.close() ;
			if (db != null ) db.close();
			if (dbHelper != null ) dbHelper.close();
		}
	}
	/**
	 * 保存用户名称
	 */
	public static void saveUsername(Context context, String username){
	    dbHelper = new DBHelper(context); 
	    try {
	        db = dbHelper.getWritableDatabase();
	        // accountList is cleared first, so it holds at most the one row inserted next.
	        db.execSQL("delete from accountList");
	        db.execSQL("insert into accountList values(?,?)",   
                        new String[] {NeuDispatcher.getInstance().indexID+"",
                                      username});
	        if (db != null ) db.close();
            db = dbHelper.getReadableDatabase();
            String indexId = NeuDispatcher.getInstance().indexID+"";
            cur = db.rawQuery("select * from userInfo where ID=?",   
                    new String[] {indexId});
            // The name is also merged into the stored session JSON, but only when a userInfo row
            // exists for the current ID. The last such row's msg is parsed, and the update then
            // rewrites msg for every row with that ID.
            if (cur.getCount()>0){
                cur.moveToLast();
                // If msg is not valid JSON, the exception is logged after accountList has already
                // been changed.
                final JSONObject json = new JSONObject(cur.getString(cur.getColumnIndex("msg")));
                 json.put("username", username);
                 if (db != null ) db.close();
                 db = dbHelper.getWritableDatabase();
                 Utils.logger("d", "DBOperate:saveStaticDate() indexID: " + NeuDispatcher.getInstance().indexID);
                 db.execSQL("update userInfo set msg = ? where ID = ?",   
                         new String[] { Utils.nvl(json.toString()),
                                        NeuDispatcher.getInstance().indexID+"" });
            }
	    } catch (Exception e) {
	        Utils.logger("e", "saveUsername error !", e);
	    } finally {
	        if (cur != null ) cur.close();
	        if (db != null ) db.close();
	        if (dbHelper != null ) dbHelper.close();
	    }
	}
	
    /* 取得用户名称
     * @return username
     */
	public static String getUsername(Context context){
	    String username = "";
	    Cursor cursor = null;
	    dbHelper = new DBHelper(context); 
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("select name from accountList", null);
            // Returns the name from the last accountList row. It returns an empty string when the
            // table is empty or any error is caught.
            if (cursor != null && cursor.getCount()>0){
                cursor.moveToLast();
                username = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            Utils.logger("e", "saveUsername error !", e);
        } finally {
            if (cursor != null )
                cursor.close();
            if (db != null )
                db.close();
            if (dbHelper != null )
                dbHelper.close();
        }
        return username;
	}
	
	/**
     * 保存ErrorInfo信息
     */
    public static void saveErrorInfo(Context context, ArrayList<JSONObject> arrayList){
        dbHelper = new DBHelper(context); 
        try {
            db = dbHelper.getWritableDatabase();  
            
            // Each item must have "name" and "reason". getString throws when either is missing,
            // which ends the loop, and the rows inserted before it stay.
            for(int i = 0, j = arrayList.size(); i < j; i++) {
                final JSONObject json = arrayList.get(i);
                 Utils.logger("d", "DBOperate:saveErrorInfo indexID: " + NeuDispatcher.getInstance().indexID+"\n name:"+
                 json.getString("name")+"\n reason:"
                 +json.getString("reason"));
                // Stores one errorInfo row per item, keyed by the current indexID. getAllCache
                // later uses this row to replace the session's Operate array with exception
                // fields.
                db.execSQL("insert into errorInfo values(?,?,?)",   
                                new String[] { String.valueOf(NeuDispatcher.getInstance().indexID),
                                               Utils.nvl(json.getString("name")),
                                               Utils.nvl(json.getString("reason"))});
                 
            }

        } catch (Exception e) {
            Utils.logger("e", "save ErrorInfo error !", e);
        } finally {
            if (db != null ) db.close();
            if (dbHelper != null ) dbHelper.close();
        }
    }
    
    /**
     * 保存LocationInfo信息
     */
    public static void saveLocationInfo(Context context, ArrayList<JSONObject> arrayList){
        dbHelper = new DBHelper(context); 
        try {
            db = dbHelper.getWritableDatabase();  
            
            // Each item needs all four keys Loc, Country, Province and City, or getString throws
            // and the loop stops. Rows already inserted remain.
            for(int i = 0, j = arrayList.size(); i < j; i++) {
                final JSONObject json = arrayList.get(i);
                 Utils.logger("d", "DBOperate:saveLocationInfo indexID: " + NeuDispatcher.getInstance().indexID);
                // The first column is the current indexID, matched by the locationInfo lookups in
                // getAllCache and getEventDate.
                db.execSQL("insert into locationInfo values(?,?,?,?,?)",   
                                new String[] { String.valueOf(NeuDispatcher.getInstance().indexID),
                                               Utils.nvl(json.getString("Loc")),
                                               Utils.nvl(json.getString("Country")),
                                               Utils.nvl(json.getString("Province")),
                                               Utils.nvl(json.getString("City"))});
                 
            }

        } catch (Exception e) {
            Utils.logger("e", "save saveLocationInfo error !", e);
        } finally {
            if (db != null ) db.close();
            if (dbHelper != null ) dbHelper.close();
        }
    }
}
