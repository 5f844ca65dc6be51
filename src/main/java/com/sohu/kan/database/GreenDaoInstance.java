/*
 * Process-wide holder of one greenDAO session for the app database. initDaoSession must run before
 * getDaoSession is used, because the session stays null until then.
 */
package com.sohu.kan.database;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.database.greendao.DaoMaster;
import com.sohu.kan.database.greendao.DaoSession;

public class GreenDaoInstance {
    /**
     * Holder class that the JVM initializes only on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static final class GreenDaoInstanceImpl {
        private static final GreenDaoInstance instance = new GreenDaoInstance();
    }

    public static GreenDaoInstance getInstance() {
        return GreenDaoInstanceImpl.instance;
    }

    //数据库名
    public static final String GREEN_DAO_DATABASE_NAME = "sohuhy_greendao.db";

    private DaoSession mDaoSession;

    private GreenDaoInstance() {
    }

    /**
     * 初始化数据库
     */
    public void initDaoSession() {
        // Uses the application context, so the helper does not hold on to any activity.
        GreenDaoDbHelper helper = new GreenDaoDbHelper(SnsApplication.getInstance(), GREEN_DAO_DATABASE_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        // Each call replaces the stored session with a new one, and earlier callers keep the old
        // one.
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Returns null if initDaoSession has not run yet.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
