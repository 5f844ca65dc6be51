/*
 * Builds and opens a greenDAO schema of version 1 with two tables, the chat-friend table and the
 * friend-version table. The static create and drop helpers run each DAO's table statement in the
 * same fixed order. The constructors wrap the database and register both DAO classes, which fills
 * daoConfigMap; every new session is handed that map. OpenHelper creates all tables the first time
 * a database file is opened, and it is abstract, so a subclass must supply the upgrade step.
 */
package com.sohu.kan.database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Raising it makes the open helper run the
     * subclass's upgrade step on databases already on the device.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips a table that already exists, so calling this
        // again on the same database is harmless.
        ChatFriendBeanDao.createTable(db, ifNotExists);
        FriendVersionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChatFriendBeanDao.dropTable(db, ifExists);
        FriendVersionDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the platform database in greenDAO's Database interface, so both constructors end in
     * the same registration below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO that is not registered here gets no entry in daoConfigMap, so no session can build
        // it.
        registerDaoClass(ChatFriendBeanDao.class);
        registerDaoClass(FriendVersionDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes a session keep one entity object per key, so loading the same row
        // twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The scope is chosen by the caller; IdentityScopeType.None skips the per-key cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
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
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a newly created database file,
            // where no table can exist yet.
            createAllTables(db, false);
        }
    }
}
