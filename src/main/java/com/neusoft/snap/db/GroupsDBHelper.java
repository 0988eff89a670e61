/*
 * Opens the SQLCipher group database mygroup.db and, on first creation, builds a mygroup table
 * with a unique index on groupId. The synchronized getInstance builds one helper and returns it to
 * every later caller.
 */
package com.neusoft.snap.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class GroupsDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes the helper call onUpgrade, which does nothing here, so the existing
     * mygroup table keeps its columns.
     */
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "mygroup.db";
    private static SQLiteOpenHelper mInstance;

    public GroupsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        // Loads the SQLCipher native libraries, which must be in place before the database is
        // opened.
        SQLiteDatabase.loadLibs(context);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE mygroup (" +
                "group_id integer primary key autoincrement, " +
                "adminState text, " +
                "applyState text, " +
                "owner text, " +
                "description text, " +
                "followState text, " +
                "groupId text, " +
                "groupSmallLogo text, " +
                "memberState text, " +
                "name text, " +
                "publicity text)");
        // Two rows with the same groupId violate this index, while group_id stays the
        // autoincrement row key.
        sqLiteDatabase.execSQL("create unique index idx_groupid on mygroup(groupId)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public static synchronized SQLiteOpenHelper getInstance(Context context){
        if (mInstance == null){
            // Only the first caller's context builds the helper; contexts passed later are not
            // used.
            mInstance = new GroupsDBHelper(context);
        }
        return mInstance;
    }
}
