/*
 * Opens the draft database named and versioned in FeedDraftContent and creates its single table on
 * first use. On a downgrade it drops and recreates that table. getFeedDraftDb opens one writable
 * connection and hands the same one back on later calls.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 草稿箱创建
 */
public class FeedDraftHelper extends SQLiteOpenHelper {

    private static final String TAG = FeedDraftHelper.class.getSimpleName();// 将简单类名作为TAG
    /**
     * Filled on the first call to getFeedDraftDb and returned on every later call.
     */
    SQLiteDatabase mDatabase;

    public FeedDraftHelper(Context context) {
        super(context, FeedDraftContent.DATABASE_NAME, null, FeedDraftContent.DATABASE_VERSION);// 调用父类的构造函数
    }

    /**
     * 当上下文需要使用到SQLiteDatabase的时候，就会随之调用这个方法。这里需要注意的是，
     * 这个只是上下文需要获得，但是database没有存在的时候才会被调用。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFeedDraftTable(db);// 创建草稿箱表
    }

    /**
     * 版本升级时不做处理
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 降级时删除并重建草稿箱表
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE_FEED_DRAFT_CACHE uses IF NOT EXISTS, so the drop must run first or the old table
        // and its rows would survive.
        destroyFeedDraftTable(db);
        onCreate(db);
    }

    /**
     * 草稿箱表
     */
    private void createFeedDraftTable(SQLiteDatabase db) {
        db.execSQL(FeedDraftContent.FeedDraftTable.CREATE_FEED_DRAFT_CACHE);
    }

    /**
     * 删除草稿箱表
     */
    private void destroyFeedDraftTable(SQLiteDatabase db) {
        db.execSQL(FeedDraftContent.FeedDraftTable.DROP_FEED_DRAFT_CACHE);
    }

    /**
     * 取getWritableDatabase()
     * getWritableDatabase()以读写方式打开数据库
     */
    public SQLiteDatabase getFeedDraftDb() {
        // The outer check skips the lock once the database is open. The inner check stops a second
        // thread that waited on the lock from opening it again.
        if (mDatabase == null) {
            synchronized (this) {
                if (mDatabase == null) {
                    mDatabase = super.getWritableDatabase();
                }
            }
        }
        return mDatabase;
    }
}
