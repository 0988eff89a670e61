/*
 * Opens the SQLCipher database cache1.db and, on first creation, builds a messages table with two
 * indexes that start with bothid. getInstance is synchronized and always uses the one-argument
 * constructor, building one helper and returning it to every later caller.
 */
package com.neusoft.snap.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PrivateChatDBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "cache1.db";
    private static SQLiteOpenHelper mInstance;

    /**
     * Unlike the one-argument constructor, this one does not call loadLibs, so the SQLCipher
     * native libraries must already be loaded before a database is opened through it.
     */
    public PrivateChatDBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, VERSION);
    }

    public PrivateChatDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        // Loads the SQLCipher native libraries, which must be in place before the database is
        // opened.
        SQLiteDatabase.loadLibs(context);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE messages("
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
                + "media_type INTEGER, "
                + "live_state INTEGER"
                + ");");
        // These indexes serve lookups by bothid, and by bothid plus read_state, with rows ordered
        // by id.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS bid_idx_messages ON messages(bothid, id);");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS bid_read_state_idx_messages ON messages(bothid, read_state, id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public static synchronized SQLiteOpenHelper getInstance(Context context){
        if (mInstance == null){
            mInstance = new PrivateChatDBHelper(context);
        }
        return mInstance;
    }
}
