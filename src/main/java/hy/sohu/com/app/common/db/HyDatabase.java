/*
 * Declares a database type with one abstract DAO getter per stored area, and hands out one built
 * instance per user id. getInstance goes through a single, lazily created Builder. Its build
 * method looks up the current user id in a shared static map and builds a database only when that
 * id has no entry yet. The builder also supplies the migration chain from schema version 1 to 28
 * and a creation callback that only logs.
 */
package hy.sohu.com.app.common.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.chat.dao.ChatConversationDao;
import hy.sohu.com.app.chat.dao.ChatMsgDao;
import hy.sohu.com.app.recommendflow.dao.RecommendFeedListRelationDao;
import hy.sohu.com.app.timeline.model.db.FeedDao;
import unnamed.ChatRoomDao;
import unnamed.LivePhotoDao;
import unnamed.TimelineFeedRelationDao;
import hy.sohu.com.comm_lib.db.BaseDatabase;

import java.util.HashMap;
import java.util.Map;

import unnamed.CircleDao;
import unnamed.CommentDraftDao;
import unnamed.SearchHistoryDao;
import unnamed.Logger2;
import unnamed.MessageNoticeDao;
import androidx.room.migration.Migration;
import unnamed.AppDatabaseMigrations;
import unnamed.NoticeDao;
import unnamed.ProfileTimelineRelationDao;
import unnamed.RepostDraftStore;
import androidx.sqlite.db.SupportSQLiteDatabase;
import unnamed.TagTabDataSource;
import unnamed.UserDataDao;
import unnamed.StickerGroupDao;
import unnamed.UserIdHolder;
import unnamed.UserManager2;

public abstract class HyDatabase extends BaseDatabase {

    /**
     * Maps a user id from UserIdHolder to that user's built HyDatabase and is filled only by
     * Builder.build. Nothing here removes entries, so a user's database stays cached once it has
     * been built.
     */
    public static Map instances = new HashMap();

    public static Map getInstances() {
        return instances;
    }

    /**
     * Every call runs build, which returns the cached instance for the current user id or builds
     * it on first use. Only the context from the very first call is kept, because later calls
     * reuse the singleton Builder.
     */
    public static HyDatabase getInstance(Context context) {
        return Builder.getBuilder(context).build();
    }

    public abstract ChatConversationDao getChatConversationDao();

    public abstract ChatMsgDao getChatMsgDao();

    public abstract NoticeDao getNoticeDao();

    public abstract MessageNoticeDao getMessageNoticeDao();

    public abstract FeedDao getFeedDao();

    public abstract SearchHistoryDao getLogDao();

    public abstract ChatRoomDao getChatRoomDao();

    public abstract LivePhotoDao getLivePhotoDao();

    public abstract CommentDraftDao getCommentDraftDao();

    public abstract TagTabDataSource getTagTabDataSource();

    public abstract RepostDraftStore getRepostDraftStore();

    public abstract ProfileTimelineRelationDao getProfileTimelineRelationDao();

    public abstract UserDataDao getUserDataDao();

    public abstract TimelineFeedRelationDao getTimelineFeedRelationDao();


    public abstract CircleDao getCircleDao();

    public abstract StickerGroupDao stickerGroupDao();

    public abstract RecommendFeedListRelationDao recommendFeedListRelationDao();


    /**
     * A process-wide singleton. The field database holds the most recently built instance, while
     * the static map holds every user's instance.
     */
    public static final class Builder extends DatabaseBuilder {
        public static Builder instance;
        public Context context;
        public HyDatabase database;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Synchronized so that two first callers cannot create two builders. The context argument
         * is ignored after the first call.
         */
        public static synchronized Builder getBuilder(Context context) {
            if (instance == null) {
                instance = new Builder(context);
            }
            return instance;
        }

        @Override
        public RoomDatabase.Callback getCallback() {
            Logger2.log("cjf---","HyDatabase getCallback");
            return new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    Logger2.log("cjf---","HyDatabase onCreate");
                }


            };
        }

        @Override
        public Migration[] getMigrations() {
            Logger2.log("cjf---","HyDatabase getMigration");
            return new Migration[]{
                    AppDatabaseMigrations.MIGRATION_1_2,
                    AppDatabaseMigrations.MIGRATION_2_3,
                    AppDatabaseMigrations.MIGRATION_3_4,
                    AppDatabaseMigrations.MIGRATION_4_5,
                    AppDatabaseMigrations.MIGRATION_5_6,
                    AppDatabaseMigrations.MIGRATION_6_7,
                    AppDatabaseMigrations.MIGRATION_7_8,
                    AppDatabaseMigrations.MIGRATION_8_9,
                    AppDatabaseMigrations.MIGRATION_9_10,
                    AppDatabaseMigrations.MIGRATION_10_11,
                    AppDatabaseMigrations.MIGRATION_11_12,
                    AppDatabaseMigrations.MIGRATION_12_13,
                    AppDatabaseMigrations.MIGRATION_13_14,
                    AppDatabaseMigrations.MIGRATION_14_15,
                    AppDatabaseMigrations.MIGRATION_15_16,
                    AppDatabaseMigrations.MIGRATION_16_17,
                    AppDatabaseMigrations.MIGRATION_17_18,
                    AppDatabaseMigrations.MIGRATION_18_19,
                    AppDatabaseMigrations.MIGRATION_19_20,
                    AppDatabaseMigrations.MIGRATION_20_21,
                    AppDatabaseMigrations.MIGRATION_21_22,
                    AppDatabaseMigrations.MIGRATION_22_23,
                    AppDatabaseMigrations.MIGRATION_23_24,
                    AppDatabaseMigrations.MIGRATION_24_25,
                    AppDatabaseMigrations.MIGRATION_25_26,
                    AppDatabaseMigrations.MIGRATION_26_27,
                    AppDatabaseMigrations.MIGRATION_27_28
            };
        }

        // One database instance is kept per user id
        public synchronized HyDatabase build() {
            // An inherited null name becomes empty so the contains check below cannot throw.
            if (dbName == null)
                dbName = "";
            // Only logs and changes nothing. For example, with user id "42" and an empty dbName,
            // "".contains("42") is false, so it logs.
            if (!TextUtils.isEmpty(UserManager2.getInstance().getUserIdOrAlternative())
                    && !dbName.contains(UserManager2.getInstance().getUserIdOrAlternative()))
                Logger2.log("cx_database", "current user = " + UserManager2.getInstance().getUserIdOrAlternative() + ", lastDb = " + dbName);
            // The key comes from UserIdHolder, not UserManager2 as in the log above. On a miss a
            // new database is built and cached. A user switch therefore gets a separate instance,
            // and switching back reuses the old one.
            if (!getInstances().containsKey(UserIdHolder.getUserId())) {
                database = (HyDatabase) super.build(context, HyDatabase.class);
                getInstances().put(UserIdHolder.getUserId(), database);
            }
            // Reads the map again instead of returning database, so a cache hit returns this
            // user's instance even when database still points at another user's.
            return (HyDatabase) getInstances().get(UserIdHolder.getUserId());
        }
    }
}
