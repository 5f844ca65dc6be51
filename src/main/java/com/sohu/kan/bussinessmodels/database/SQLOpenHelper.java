/*
 * Base SQLiteOpenHelper that fixes the database file name and schema version and routes the
 * framework's create, upgrade and downgrade callbacks to four abstract hooks. Both onUpgrade and
 * onDowngrade dispatch on which version is higher, and any exception is logged and passed to
 * onUpgradeDbException for recovery. close is overridden to do nothing.
 */
package com.sohu.kan.bussinessmodels.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.kan.common.utils.LogUtils;

/**
 * 数据库操作抽象类 {@link SQLiteOpenHelper}
 */

public abstract class SQLOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes Android call onUpgrade on an existing database with a lower stored
     * version; a higher stored version triggers onDowngrade.
     */
    public static final int VERSION = 17;
    public static final String DATABASE_NAME = "sns.db";

    public SQLOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Invoked only through onCreate, when the database file has no schema yet.
     */
    public abstract void onCreateTables(SQLiteDatabase db);
    public abstract void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion);
    public abstract void onDegradeDb(SQLiteDatabase db, int oldVersion, int newVersion);
    public abstract void onUpgradeDbException(
            SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion   , int newVersion) {
        // The exception is not rethrown, so once the recovery hook returns the open continues and
        // the framework records the new version.
        try {
            if (newVersion > oldVersion) {
                onUpgradeDb(db, oldVersion, newVersion);
            } else if (oldVersion > newVersion){
                onDegradeDb(db, oldVersion, newVersion);
            }
        } catch (Exception e) {
            LogUtils.database( e.getMessage() );
            onUpgradeDbException(db,oldVersion,newVersion);
            e.printStackTrace();
        }
    }

    // 不关闭，保持共享的数据库连接
    @Override
    public void close() {
    }

    /**
     * Overriding this replaces the framework default, which throws on a downgrade; here a
     * downgrade reaches onDegradeDb.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (newVersion > oldVersion) {
                onUpgradeDb(db, oldVersion, newVersion);
            } else if (oldVersion > newVersion){
                onDegradeDb(db, oldVersion, newVersion);
            }
        } catch (Exception e) {
            LogUtils.database( e.getMessage() );
            onUpgradeDbException(db,oldVersion,newVersion);
            e.printStackTrace();
        }
    }

}
