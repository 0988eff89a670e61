/*
 * Reads single contact rows from the local database, matching either the user id or the VoIP
 * account column and returning the first ContactEntity found, or null. The constructor fetches a
 * FinalDb from CommonUtil.getLocalDb, and both lookups build their WHERE clause as text from the
 * KEY_ column names. The three SQL templates put a '#' mark inside quoted literals and sort rows
 * by a displayOrder column cast to an integer.
 */
package com.neusoft.contact.dao;

import android.content.Context;
import android.util.Log;

import com.neusoft.contact.entity.ContactEntity;
import com.neusoft.im.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 通讯录管理
 */
public class ContactDao {
    private static String TAG = ContactDao.class.getName();

    private Context mContext;
    private FinalDb db;

    public ContactDao(Context mContext) {
        this.mContext = mContext;
        this.db = CommonUtil.getLocalDb(mContext);
    }


    /**
     * Column names of the contact table; KEY_TRUENAME holds the column name "userName", not a
     * separate true-name column.
     */
    private static final String KEY_USERID = "userId";
    private static final String KEY_TRUENAME = "userName";
    private static final String KEY_POSITION = "position";
    private static final String KEY_HEADURL = "iconUrl";
    private static final String KEY_ISCONTACT = "isContact";
    private static final String KEY_VOIPACCOUNT = "voipAccount";

    /**
     * String.valueOf turns a null userId into the text "null", so the query matches a stored value
     * of that text instead of failing. For O'Neil the clause reads userId='O''Neil'.
     */
    public ContactEntity getContactByUserId(String userId) {
        Log.i(TAG, "从本地获取好友信息");
        // single quotes are doubled so the value stays inside the SQL literal
        List<ContactEntity> entityList = db.findAllByWhere(ContactEntity.class, KEY_USERID + "='" + String.valueOf(userId).replace("'", "''") + "'");

        // A null list and an empty list both give null. With several matches, the first row the
        // query returned wins.
        if (entityList != null && entityList.size() > 0) {
            return entityList.get(0);
        } else {
            return null;
        }
    }

    /**
     * The same lookup keyed by the VoIP account; the match's user name is also written to the log
     * before it is returned.
     */
    public ContactEntity getContactByVoipAccount(String voipAccount) {
        Log.i(TAG, "从本地获取好友Voip信息");
        // single quotes are doubled so the value stays inside the SQL literal
        List<ContactEntity> entityList = db.findAllByWhere(ContactEntity.class, KEY_VOIPACCOUNT + "='" + String.valueOf(voipAccount).replace("'", "''") + "'");

        if (entityList != null && entityList.size() > 0) {
            Log.i("Debug_SQL",String.valueOf(((ContactEntity)entityList.get(0)).getUserName()));
            return entityList.get(0);
        } else {
            return null;
        }
    }


    /**
     * 客户端查询语句中比较的值
     */
    private static final String SEARCH_SQL =
            "select distinct contact.* " +
                    " from contact where (contact.userName like '%#%' " +
                    " or  contact.trueNamePinyin like '%#%'" +
                    " or  contact.userNamePySx like '%#%' " +
                    ") order By cast(displayOrder as int) DESC";


    /**
     * 根据groupId查询其下所有直接子节点。
     */
    private static final String GET_CONTACT_BY_ORGID_SQL =
            "SELECT * FROM contact  join orgUserRelation where orgUserRelation.orgId = '#' and orgUserRelation.userId = contact.userId " +
                    "order By cast(orgUserRelation.displayOrder as int) DESC ";

    /**
     * 搜索一个用户所在的所有组织机构列表
     */
    private static final String GET_CONTACT_POSITION_LIST_SQL =
            "SELECT * FROM orgUserRelation , department " +
                    "WHERE orgUserRelation.orgId = department.orgId AND orgUserRelation.userId = '#' " +
                    "order By cast(department.displayOrder as int) ASC , department.orgId ASC";


}
