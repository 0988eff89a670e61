/*
 * Registers the four DAO classes of the schema at version 21 and opens sessions over one database.
 * createAllTables and dropAllTables call each DAO's static table method in the same fixed order.
 * The constructor registers each DAO class so its config lands in daoConfigMap, which newSession
 * hands to DaoSession. OpenHelper ties the version to the Android open helper and builds every
 * table on a new database.
 */
package com.neusoft.snap.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 21): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the master and OpenHelper; the open helper compares it with the version stored
     * in the database file.
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactsInfoVODao.createTable(db, ifNotExists);
        MessageVODao.createTable(db, ifNotExists);
        RecentChatVODao.createTable(db, ifNotExists);
        UploadTaskVODao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactsInfoVODao.dropTable(db, ifExists);
        MessageVODao.dropTable(db, ifExists);
        RecentChatVODao.dropTable(db, ifExists);
        UploadTaskVODao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the plain SQLite handle in greenDAO's standard Database adapter.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactsInfoVODao.class);
        registerDaoClass(MessageVODao.class);
        registerDaoClass(RecentChatVODao.class);
        registerDaoClass(UploadTaskVODao.class);
    }

    public DaoSession newSession() {
        // Uses a session-wide identity scope, so loading the same key twice in one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, for example none, so that no entities are cached.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate only runs on a new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
}
