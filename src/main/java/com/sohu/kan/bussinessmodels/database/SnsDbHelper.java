/*
 * Concrete helper for sns.db that defines the full schema for a fresh install, additive upgrade
 * steps, and a drop-and-rebuild path for downgrades and failed upgrades. Tables come from SQL
 * supplied by the DAO classes, one feed table per PageView, topic and user-detail tables, and a
 * default-config asset whose lines run as SQL. getWritableDB opens the database lazily and then
 * keeps returning that object; Repo holds the single instance.
 */
package com.sohu.kan.bussinessmodels.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.dao.ChatThreadDao;
import com.sohu.kan.bussinessmodels.database.dao.CommentDraftDao;
import com.sohu.kan.bussinessmodels.database.dao.FeedCachedDao;
import com.sohu.kan.bussinessmodels.database.dao.FeedDetailDao;
import com.sohu.kan.bussinessmodels.database.dao.LogDao;
import com.sohu.kan.bussinessmodels.database.dao.NewFeedDaoImpl;
import com.sohu.kan.bussinessmodels.database.dao.ProfileFeedlistDao;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDao;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDetailDaoImpl;
import com.sohu.kan.bussinessmodels.database.dao.RelationDao;
import com.sohu.kan.bussinessmodels.database.dao.RepostDraftDao;
import com.sohu.kan.bussinessmodels.database.dao.TopicDaoImpl;
import com.sohu.kan.bussinessmodels.database.dao.UsersDao;
import com.sohu.kan.bussinessmodels.database.lightdao.DbUtility;
import com.sohu.kan.bussinessmodels.database.lightdao.tables.ChatMessageDao;
import com.sohu.kan.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Used to openDataBase (create, upgrade and degrade)  {@link SQLiteDatabase on android}<br>
 */
public class SnsDbHelper extends SQLOpenHelper {
    /**
     * volatile so the double-checked open in getWritableDB publishes the database to other threads
     * safely.
     */
    private volatile SQLiteDatabase mDatabase;
    /**
     * Kept to read the default-config asset during create and upgrade.
     */
    private Context context;
    public SnsDbHelper(
            Context context) {

        super(context);
        this.context=context;
    }


    public SQLiteDatabase getWritableDB() {
        // The first open runs onCreate or onUpgrade inside getWritableDatabase, so schema work
        // happens on whichever thread asks first.
        if (mDatabase == null) {
            synchronized (this) {
                if (mDatabase == null) {
                    mDatabase = super.getWritableDatabase();
                }
            }
        }
        return mDatabase;
    }
    @Override
    public void onCreateTables(SQLiteDatabase db) {

        // execSubscribeDefSql runs last, after every table it might write into exists.
        LogUtils.database("on onCreateTables db");
            db.execSQL(ProfileUserDao.getProfileUserSql());
            db.execSQL(ProfileUserDao.CREATE_INDEX_PROFILEUSER);
            // relation
            db.execSQL(RelationDao.createRelationTable());
            db.execSQL(RelationDao.createPropertyTable());

            db.execSQL(UsersDao.createTable());
            db.execSQL(UsersDao.createIndex());

            db.execSQL(ChatThreadDao.createTable());
            db.execSQL(ChatThreadDao.createIndex());

            db.execSQL(DbUtility.getSqlCreateTable(ChatMessageDao.getTableOptions()));
            db.execSQL(DbUtility.getSqlCreateIndex(ChatMessageDao.getTableIndex()));

            db.execSQL(LogDao.createTable());
            db.execSQL(LogDao.createIndex());
            // The same statement also runs in onUpgradeDb; "if not exists" makes the repeat
            // harmless.
            db.execSQL(" create table if not exists dataproperty (   _id Integer,     component TEXT,       name  TEXT,       value TEXT,       desc  TEXT,       UNIQUE(_id) ON CONFLICT REPLACE)");
            db.execSQL(CommentDraftDao.createTable());
            db.execSQL(RepostDraftDao.createTable());

            createFeedCacheNew(db);
            createTopicInfoNew(db);
            createUserDetailNew(db);

            execSubscribeDefSql(db,context);
    }

    /**
     * Creates one feed table and index for each of the five PageView values; the trigger statement
     * runs once the timeline and detail tables exist.
     */
    private void createFeedCacheNew(SQLiteDatabase db){
        //时间线
        db.execSQL(NewFeedDaoImpl.getFeedCreateSQL(PageView.timeline));
        db.execSQL(NewFeedDaoImpl.getIndexCreateSQLByPageView(PageView.timeline));
        //大卡详情
        db.execSQL(NewFeedDaoImpl.getFeedCreateSQL(PageView.detail));
        db.execSQL(NewFeedDaoImpl.getIndexCreateSQLByPageView(PageView.detail));
        //更新关系表的触发器
        db.execSQL(NewFeedDaoImpl.getFeedTriggerCreateSQL());
        //用户发卡
        db.execSQL(NewFeedDaoImpl.getFeedCreateSQL(PageView.profile));
        db.execSQL(NewFeedDaoImpl.getIndexCreateSQLByPageView(PageView.profile));
        //摘录详情
        db.execSQL(NewFeedDaoImpl.getFeedCreateSQL(PageView.topic));
        db.execSQL(NewFeedDaoImpl.getIndexCreateSQLByPageView(PageView.topic));

        db.execSQL(NewFeedDaoImpl.getFeedCreateSQL(PageView.notLoggedPlaza));
        db.execSQL(NewFeedDaoImpl.getIndexCreateSQLByPageView(PageView.notLoggedPlaza));
    }

    /**
     * Topic info table, then its trigger, then the topic recommend table.
     */
    private void createTopicInfoNew(SQLiteDatabase db){
        db.execSQL(TopicDaoImpl.getTopicInfoCreateSQL());
        db.execSQL(TopicDaoImpl.getTopicInfoTriggerSQL());
        //topic feeds
        db.execSQL(TopicDaoImpl.getTopicRecommendCreateSQL());
    }
    private void createUserDetailNew(SQLiteDatabase db){
        db.execSQL(ProfileUserDetailDaoImpl.getCreateTableSQL());
        db.execSQL(ProfileUserDetailDaoImpl.getCreateTriggerSQL());
    }


    @Override
    public void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogUtils.database("on onUpgradeDb db");
        // The framework passes VERSION (17) as newVersion, so this 3..16 block is skipped and
        // every later block whose test is on newVersion alone runs on each upgrade, whatever the
        // old version was. Any statement that throws lands in SQLOpenHelper.onUpgrade, which drops
        // and rebuilds through onUpgradeDbException.
        if (newVersion > 3 && newVersion <= 16 ) {
            db.execSQL(FeedCachedDao.createTable());
            db.execSQL(FeedCachedDao.createIndex());


            db.execSQL(ProfileFeedlistDao.createTable());
            db.execSQL(ProfileFeedlistDao.createIndex());

            db.execSQL(FeedDetailDao.createTable());
            db.execSQL(FeedDetailDao.createIndex());
        }
        if (newVersion > 3) {
            // relation
            db.execSQL(RelationDao.createRelationTable());
            db.execSQL(RelationDao.createPropertyTable());
            db.execSQL(" create table if not exists dataproperty (   _id Integer,     component TEXT,       name  TEXT,       value TEXT,       desc  TEXT,       UNIQUE(_id) ON CONFLICT REPLACE)");
            execSubscribeDefSql(db,context);
        }

        if (newVersion > 5) {

            db.execSQL(UsersDao.createTable());
            db.execSQL(UsersDao.createIndex());

            db.execSQL(ChatThreadDao.createTable());
            db.execSQL(ChatThreadDao.createIndex());

            db.execSQL(DbUtility.getSqlCreateTable(ChatMessageDao.getTableOptions()));
            db.execSQL(DbUtility.getSqlCreateIndex(ChatMessageDao.getTableIndex()));
        }

        // Runs on every upgrade, not only when leaving version 6.
        if (newVersion > 6) {
            ChatMessageDao.alterAtVersion6(db);
            ChatThreadDao.alterAtVersion6(db);
        }

        if (newVersion > 11){
            db.execSQL(LogDao.createTable());
            db.execSQL(LogDao.createIndex());
        }

        // The only step that checks oldVersion: an upgrade from 10 applies it, one from 14 skips
        // it.
        if (newVersion > 11 && oldVersion <= 10){
            ChatMessageDao.alterAtVersion12(db);
        }
        if (newVersion > 15){
            db.execSQL(CommentDraftDao.createTable());
        }
        // Drops the old feed-cache, profile-list and detail tables and indexes, then builds the
        // same newer tables that onCreateTables builds.
        if (newVersion > 16){
            db.execSQL("DROP TABLE IF EXISTS feed_cached");
            db.execSQL("DROP INDEX IF EXISTS feed_cached_index");

            db.execSQL("DROP TABLE IF EXISTS "+ProfileFeedlistDao.TableName);
            db.execSQL("DROP INDEX IF EXISTS "+ProfileFeedlistDao.INDEX_NAME);

            db.execSQL("DROP TABLE IF EXISTS "+FeedDetailDao.TableName);
            db.execSQL("DROP INDEX IF EXISTS "+FeedDetailDao.INDEX_NAME);


            createFeedCacheNew(db);
            createTopicInfoNew(db);
            createUserDetailNew(db);
            db.execSQL(RepostDraftDao.createTable());
        }

    }

    @Override
    public void onDegradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade keeps no data: the listed tables are dropped and the schema is rebuilt from
        // scratch.
        LogUtils.database("on onDegradeDb db");
        clearDB(db);
        onCreateTables(db);
    }

    @Override
    public void onUpgradeDbException(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.database("on onUpgradeDbException db");
        clearDB(db);
        onCreateTables(db);
    }



    /**
     * Each listed table is dropped and its AUTOINCREMENT counter reset, e.g. "feed" gives "DROP
     * TABLE IF EXISTS feed ;" then the sqlite_sequence update for 'feed'. Only names in these two
     * arrays are dropped.
     */
    private void clearDB(SQLiteDatabase db){
        LogUtils.database("on clearDB db");
        String _SQL_DELEMT = "DROP TABLE IF EXISTS %s ;";
        String _SQL_DELEMT_INDEX = "DROP index IF EXISTS %s ;";
        String _SQL_NEW_ID = "update sqlite_sequence SET seq=0 where name='%s';";
        String[] _tables = { "feed",
                "recommends",
                ProfileFeedlistDao.TableName,
                FeedDetailDao.TableName,
                "t_relation",
                "t_property",
                ChatThreadDao.TABLE_NAME,
                ChatMessageDao.TABLE_NAME,
                LogDao.TABLE_NAME,
                "comment_draft",
                NewFeedDaoImpl.getTableNameByPageView(PageView.detail),
                NewFeedDaoImpl.getTableNameByPageView(PageView.timeline),
                NewFeedDaoImpl.getTableNameByPageView(PageView.notLoggedPlaza),
                NewFeedDaoImpl.getTableNameByPageView(PageView.profile),
                NewFeedDaoImpl.getTableNameByPageView(PageView.topic),
                ProfileUserDetailDaoImpl.getTableName(),
        };
        String[] _indexes = {
                    "feed_index",
                    "profileUserIndex",
                    ProfileFeedlistDao.INDEX_NAME,
                    FeedDetailDao.INDEX_NAME,
                    "feed_cached_index",
                    UsersDao.INDEX_NAME,
                    ChatThreadDao.INDEX_NAME,
                    ChatMessageDao.INDEX_NAME,
                    LogDao.INDEX_NAME,
                NewFeedDaoImpl.getIndexNameByPageView(PageView.detail),
                NewFeedDaoImpl.getIndexNameByPageView(PageView.timeline),
                NewFeedDaoImpl.getIndexNameByPageView(PageView.notLoggedPlaza),
                NewFeedDaoImpl.getIndexNameByPageView(PageView.profile),
                NewFeedDaoImpl.getIndexNameByPageView(PageView.topic),
        };

        for (String table : _tables ) {
            db.execSQL(String.format(_SQL_DELEMT, table));
            db.execSQL(String.format(_SQL_NEW_ID,table));
        }

        for (String ix : _indexes) {
            db.execSQL(String.format(_SQL_DELEMT_INDEX, ix));
        }
    }

    /**
     * Reads the asset named by a string resource one line at a time and runs each line as its own
     * SQL statement, so a statement cannot span lines. Resource, SQL and IO errors are caught and
     * printed, which stops the remaining lines but lets create or upgrade carry on.
     */
    private void execSubscribeDefSql(SQLiteDatabase db,Context context){
        LogUtils.database("on execSubscribeDefSql");
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(context.getResources().getString(R.string.default_config));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str;
            while (true){
                str = br.readLine();
                if (str == null)
                    break;
                str = str.trim();
                LogUtils.e("execSubscribeDefSql",str);
                // Skips blank or very short lines; for example an empty line trims to length 0 and
                // is not executed.
                if (str.length() > 5)
                    db.execSQL(str);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
