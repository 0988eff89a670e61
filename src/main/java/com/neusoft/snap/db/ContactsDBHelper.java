/*
 * Opens the SQLCipher contacts database mycontact.db and, on first creation, builds a contact
 * table with a unique index on userId. The synchronized getInstance builds one helper and returns
 * it to every later caller.
 */
package com.neusoft.snap.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ContactsDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes the helper call onUpgrade, which does nothing here, so existing tables
     * keep their old columns.
     */
    private static final int VERSION = 2;
    private static final String DATABASE_NAME = "mycontact.db";
    private static SQLiteOpenHelper mInstance;

    public ContactsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        // Loads the SQLCipher native libraries, which must be in place before any database is
        // opened.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE contact (" +
                "_id integer primary key autoincrement," +
                "userId text," +
                "userName text, " +
                "relation text, " +
                "pos text, " +
                "mobilephone text, " +
                "gender text, " +
                "email text, " +
                "dept text, " +
                "avatarUrl text, " +
                "sortLetters text)");
        // The unique index makes a second row with the same userId violate the constraint.
        sqLiteDatabase.execSQL("create unique index idx_userid on contact(userId)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteOpenHelper getInstance(Context context){
        if (mInstance == null){
            // Only the first caller's context builds the helper; contexts passed later are not
            // used.
            mInstance = new ContactsDBHelper(context);
        }
        return mInstance;
    }
}
