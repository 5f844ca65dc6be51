/*
 * Room Migration objects that each move the app's SQLite schema forward by exactly one version,
 * mostly with raw SQL. Room chains them in version order when it opens an older database, so each
 * step assumes the schema the previous step left behind. Most steps add columns or create tables
 * and indices. 16→17 and 18→19 rebuild a table through a temporary copy. 7→8 and 23→24 throw away
 * existing rows. 2→3 is the only step that reads rows and rewrites them, using extractOtherUserId
 * together with the current user id from UserIdHolder.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

// db迁移
public abstract class AppDatabaseMigrations {
    /**
     * Adds a nullable column, so every existing feeds row reads NULL for upgrade.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("ALTER TABLE feeds  ADD COLUMN upgrade TEXT");
        }
    };

    /**
     * Adds otherUserId and backfills it for one-to-one conversations (isGroup = 0). Group rows
     * keep NULL.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // The column change and the backfill share one transaction. setTransactionSuccessful
            // is also called in the catch block, so an exception part-way still commits the new
            // column and the rows updated so far, and the upgrade continues.
            db.beginTransaction();
            // Declared outside the try so the finally block can close it on both the normal path
            // and the exception path.
            Cursor cursor = null;
            try {
                // 添加 otherUserId 字段
                db.execSQL("ALTER TABLE chat_conversation  ADD COLUMN otherUserId TEXT");
                // 迁移现有数据：从 conversationId 中提取 otherUserId
                cursor = db.query("SELECT * FROM chat_conversation WHERE isGroup = 0");
                // moveToFirst returns false on an empty result, so a database with no one-to-one
                // conversations skips the loop and only gains the column.
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // getColumnIndex returns -1 when the column is absent. The resulting read
                        // failure lands in the catch block, which still commits.
                        String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
                        String userId = extractOtherUserId(conversationId);

                        ContentValues values = new ContentValues();
                        values.put("otherUserId", userId);
                        Logger2.f("cx_otherId", "convId=" + conversationId + ", otherId=" + userId + ", userId=" + UserIdHolder.getUserId());
                        // The second argument is the conflict algorithm; 5 is
                        // SQLiteDatabase.CONFLICT_REPLACE. The row is matched by conversationId,
                        // so every row sharing that id gets the same otherUserId.
                        db.update("chat_conversation", 5, values,
                                "conversationId = ?",
                                new String[]{conversationId});
                        // The loop advances one row at a time and stops once isAfterLast turns
                        // true past the final row.
                        cursor.moveToNext();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // 数据迁移失败时忽略，不中断升级
                db.setTransactionSuccessful();
            } finally {
                // Both paths marked the transaction successful, so this always commits. The cursor
                // is closed afterwards, whether or not the loop ran.
                db.endTransaction();
                if (null != cursor)
                    cursor.close();
            }
        }

    };
    /**
     * SQLite only allows ALTER TABLE ADD COLUMN with NOT NULL when a non-null DEFAULT is given.
     * Existing conversations start with groupStatus 0.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE chat_conversation ADD COLUMN groupStatus INTEGER NOT NULL DEFAULT 0");
        }
    };

    // 添加通讯录表及备注字段

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF NOT EXISTS lets these creations run without failing on a database that already
            // has the table. Both contact tables are dropped again in 25→26.
            db.execSQL("CREATE TABLE IF NOT EXISTS `contact_info` (`contactId` TEXT NOT NULL, `contactVersion` TEXT NOT NULL, `syncType` TEXT NOT NULL, PRIMARY KEY(`contactId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `contact_user_info` (`userId` TEXT NOT NULL, `userName` TEXT, `contactName` TEXT, `avatar` TEXT, `sex` INTEGER NOT NULL, `description` TEXT, `bilateral` INTEGER NOT NULL, `score` INTEGER NOT NULL, `pinyin` TEXT NOT NULL, `pinyinFirst` TEXT NOT NULL, PRIMARY KEY(`userId`))");
            // Existing user and conversation rows take the column default for alias, and no old
            // data is copied into it.
            db.execSQL("ALTER TABLE hy_user_data ADD COLUMN alias TEXT DEFAULT \"\"");
            db.execSQL("ALTER TABLE chat_conversation ADD COLUMN alias TEXT DEFAULT \"\"");
        }
    };

    /**
     * Conversation and message rows gain room fields, and a chat_room table is created keyed by
     * roomId.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //添加会话对象相关字段
            db.execSQL("ALTER TABLE chat_conversation ADD COLUMN roomId TEXT");
            // category and the later score use NOT NULL with DEFAULT 0 because SQLite rejects
            // adding a NOT NULL column without a default.
            db.execSQL("ALTER TABLE chat_conversation ADD COLUMN category INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE chat_conversation ADD COLUMN roomBean TEXT");
            //添加消息对象相关字段
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN roomId TEXT");
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN category INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN score INTEGER NOT NULL DEFAULT 0");
            //创建房间对象表
            db.execSQL("CREATE TABLE IF NOT EXISTS `chat_room` (`roomId` TEXT NOT NULL, `number` INTEGER NOT NULL, `score` INTEGER NOT NULL, `status` INTEGER NOT NULL, `roles` TEXT, `lastMsg` TEXT, `updateTime` INTEGER NOT NULL, `activity_id` TEXT, `session_id` TEXT, `expireAt` INTEGER NOT NULL, `scoreMax` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
            // These CREATE INDEX statements have no IF NOT EXISTS, so they fail if an index of the
            // same name already exists. The unique index on roomId repeats the uniqueness the
            // primary key already gives.
            db.execSQL("CREATE UNIQUE INDEX `index_chat_room_roomId` ON `chat_room` (`roomId`)");
            db.execSQL("CREATE INDEX `index_chat_room_updateTime` ON `chat_room` (`updateTime`)");
            // Adds a column to the contact_user_info table created in 4→5.
            db.execSQL("ALTER TABLE contact_user_info ADD COLUMN contactId TEXT");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // With INTEGER PRIMARY KEY, id aliases the rowid, so an insert that leaves it out gets
            // a generated rowid.
            db.execSQL("CREATE TABLE IF NOT EXISTS `recommend_relation` (`id` INTEGER NOT NULL DEFAULT 0, `tagId` TEXT, `feedId` TEXT,`recommendFeedId` TEXT,`score` INTEGER NOT NULL,`timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // The three disc* columns are added to existing feeds rows, with discTimeStamp
            // defaulting to 0 and the tag fields NULL.
            db.execSQL("ALTER TABLE feeds ADD COLUMN discTimeStamp INTEGER NOT NULL DEFAULT 0 ");
            db.execSQL("ALTER TABLE feeds ADD COLUMN discTagId TEXT ");
            db.execSQL("ALTER TABLE feeds ADD COLUMN discTagName TEXT ");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Every feeds row is deleted before the index is rebuilt as UNIQUE. Otherwise existing
            // duplicate feedId values would make CREATE UNIQUE INDEX fail.
            db.execSQL("DELETE FROM feeds");
            // DROP INDEX has no IF EXISTS, so this step needs index_feeds_feedId to exist in the
            // version-7 schema. Swapping this line with the next would fail on the duplicate index
            // name.
            db.execSQL("DROP INDEX `index_feeds_feedId`");
            db.execSQL("CREATE UNIQUE INDEX `index_feeds_feedId` ON `feeds` (`feedId`)");
            // The new column is added after the table is emptied, so its default only matters for
            // rows inserted later.
            db.execSQL("ALTER TABLE feeds ADD COLUMN discScore INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    /**
     * Creates sticker_group and adds columns to comment_draft and messages. The messages columns
     * added here are lost when 23→24 recreates that table.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //表情包
            db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `smallUrl` TEXT NOT NULL, `localUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `memo` TEXT NOT NULL, `priority` INTEGER NOT NULL, `support` INTEGER NOT NULL, `needNotice` INTEGER NOT NULL, `stickerList` TEXT NOT NULL, PRIMARY KEY(`id`))");
            //评论草稿箱表
            db.execSQL("ALTER TABLE comment_draft ADD COLUMN mediaListJson TEXT NOT NULL DEFAULT \"\"");
            // The draft JSON columns are NOT NULL with a default, so existing drafts stay valid
            // under the constraint.
            db.execSQL("ALTER TABLE comment_draft ADD COLUMN stickerListJson TEXT NOT NULL DEFAULT \"\"");
            //消息表
            db.execSQL("ALTER TABLE messages ADD COLUMN jumpCommentId TEXT ");
            db.execSQL("ALTER TABLE messages ADD COLUMN commentContentType TEXT ");
            db.execSQL("ALTER TABLE messages ADD COLUMN commentContentDesc TEXT ");
            db.execSQL("ALTER TABLE messages ADD COLUMN rootCommentId TEXT ");
        }
    };

    /**
     * Creates the circle and tag_tab tables, each with a unique index on its primary-key column.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //circle 表
            db.execSQL("CREATE TABLE IF NOT EXISTS `circle` (`circleId` TEXT NOT NULL, `tabType` INTEGER NOT NULL, `recordTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`circleId`))");
            db.execSQL("CREATE UNIQUE INDEX `index_circle_circleId` ON `circle` (`circleId`)");
            //tag_tab表
            db.execSQL("CREATE TABLE IF NOT EXISTS `tag_tab` (`tagId` TEXT NOT NULL, `tagTab` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`tagId`))");
            db.execSQL("CREATE UNIQUE INDEX `index_tag_tab_tagId` ON `tag_tab` (`tagId`)");
        }
    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // circle rows from 9→10 get the default noticeDraft, which satisfies NOT NULL.
            db.execSQL("ALTER TABLE circle ADD COLUMN noticeDraft TEXT NOT NULL DEFAULT \"\"");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing messages become non-anonymous (0). This column survives because 23→24
            // recreates it.
            db.execSQL("ALTER TABLE messages ADD COLUMN anonymous INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // circle gains currentSwitchBoardId and messages gains a nullable anchorIndices
            // column.
            db.execSQL("ALTER TABLE circle ADD COLUMN currentSwitchBoardId TEXT NOT NULL DEFAULT \"\"");
            db.execSQL("ALTER TABLE messages ADD COLUMN anchorIndices TEXT");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Both chat_msg columns are nullable, so existing messages read NULL.
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN circle TEXT");
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN rawMsgJson TEXT");
        }
    };

    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // oldVersion and showNotice are later copied into oldNoticeVersion and showWelcome by
            // 18→19.
            db.execSQL("ALTER TABLE search_history ADD COLUMN source TEXT NOT NULL DEFAULT \"\"");
            db.execSQL("ALTER TABLE circle ADD COLUMN oldVersion TEXT NOT NULL DEFAULT \"\"");
            db.execSQL("ALTER TABLE circle ADD COLUMN topFeedId TEXT NOT NULL DEFAULT \"\"");
            db.execSQL("ALTER TABLE circle ADD COLUMN showNotice INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE circle ADD COLUMN levelUp INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing feeds read NULL for fastComment.
            db.execSQL("ALTER TABLE feeds ADD COLUMN fastComment TEXT");
        }
    };

    /**
     * Rebuilds hy_user_data by creating a new table, copying rows, dropping the old table and
     * renaming the copy. The order matters: dropping before copying would lose every user row.
     * Only the eleven listed columns are carried over; any other column of the old table is
     * discarded with it. The copy fails if a source row holds NULL in bilateral, is_at or
     * create_time, which are NOT NULL here.
     */
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //创建hy_user_data_temporary表
            db.execSQL("CREATE TABLE IF NOT EXISTS `hy_user_data_temporary` (`user_id` TEXT NOT NULL, `passport_id` TEXT, `user_name` TEXT, `user_desc` TEXT, `alias` TEXT, `avatar` TEXT, `user_pinyin` TEXT, `user_pinyinFirst` TEXT, `bilateral` INTEGER NOT NULL, `is_at` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");

            //把hy_user_data数据copy到临时表
            db.execSQL("INSERT INTO hy_user_data_temporary(user_id, passport_id, user_name,user_desc,alias,avatar,user_pinyin,user_pinyinFirst,bilateral,is_at,create_time) SELECT user_id, passport_id, user_name,user_desc,alias,avatar,user_pinyin,user_pinyinFirst,bilateral,is_at,create_time FROM hy_user_data");

            //删除hy_user_data表
            db.execSQL("DROP TABLE hy_user_data");

            //重命名hy_user_data_temporary表
            db.execSQL("ALTER TABLE hy_user_data_temporary RENAME TO hy_user_data");

            //创建索引
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_hy_user_data_bilateral` ON `hy_user_data` (`bilateral`)");
            // The indices are recreated on the renamed table because dropping the old table
            // removed its indices. IF NOT EXISTS keeps these statements from failing if an index
            // of that name is already present.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_hy_user_data_is_at` ON `hy_user_data` (`is_at`)");
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hy_user_data_user_id` ON `hy_user_data` (`user_id`)");
        }
    };

    /**
     * Existing messages read NULL for activityId.
     */
    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE messages ADD COLUMN activityId TEXT");
        }
    };

    /**
     * Rebuilds circle to rename two columns. The INSERT maps oldVersion into oldNoticeVersion and
     * showNotice into showWelcome, and copies the other listed columns by name. oldVersion was
     * TEXT and oldNoticeVersion is INTEGER, so SQLite's INTEGER affinity converts numeric-looking
     * text and stores anything else as given. Columns of the old table that are not listed are
     * dropped. The unique index is recreated at the end because dropping circle removed it.
     */
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //创建临时表 temp_circle
            db.execSQL("CREATE TABLE IF NOT EXISTS `temp_circle` (`circleId` TEXT NOT NULL, `tabType` INTEGER NOT NULL, `recordTimeStamp` INTEGER NOT NULL, `noticeDraft` TEXT NOT NULL, `currentSwitchBoardId` TEXT NOT NULL, `showWelcome` INTEGER NOT NULL, `levelUp` INTEGER NOT NULL, `oldNoticeVersion` INTEGER NOT NULL DEFAULT -1, `topFeedId` TEXT NOT NULL, PRIMARY KEY(`circleId`))");

            //插入源表数据
            db.execSQL("INSERT INTO `temp_circle` (circleId,tabType,recordTimeStamp,noticeDraft,currentSwitchBoardId,topFeedId,levelUp,oldNoticeVersion,showWelcome)" + "SELECT circleId,tabType,recordTimeStamp,noticeDraft,currentSwitchBoardId,topFeedId,levelUp,oldVersion,showNotice FROM circle");

            //删除源表
            db.execSQL("DROP TABLE circle");

            //重命名临时表为 circle
            db.execSQL("ALTER TABLE temp_circle RENAME TO circle");

            //创建索引
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_circle_circleId` ON `circle` (`circleId`)");

        }
    };

    /**
     * 新增字段 showMapNew
     */
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing circles get showMapNew 0.
            db.execSQL("ALTER TABLE circle ADD COLUMN showMapNew INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * 新增字段 sign、story
     */
    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Both fields are nullable TEXT, so older messages read NULL.
            db.execSQL("ALTER TABLE messages ADD COLUMN sign TEXT");
            db.execSQL("ALTER TABLE messages ADD COLUMN story TEXT");
        }
    };

    /**
     * 新增字段 isPaidTopFeed
     */
    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing feeds are marked 0 for isPaidTopFeed.
            db.execSQL("ALTER TABLE feeds ADD COLUMN isPaidTopFeed INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    /**
     * 新增字段 feedComment
     */
    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing chat messages read NULL for feedComment.
            db.execSQL("ALTER TABLE chat_msg ADD COLUMN feedComment TEXT");
        }
    };

    /**
     * Creates hy_msg_notice with an autoincrementing id, then discards the messages table and all
     * its rows and recreates it empty.
     */
    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //hy_msg_notice tab
            db.execSQL("CREATE TABLE IF NOT EXISTS `hy_msg_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardInfo` TEXT, `content` TEXT, `isNewMsg` INTEGER NOT NULL, `jumpUrl` TEXT, `msgId` TEXT, `timeId` REAL NOT NULL, `title` TEXT)");
            // messages tab
            db.execSQL("DROP TABLE IF EXISTS messages");
            // The recreated schema keeps jumpCommentId, rootCommentId, anonymous, anchorIndices,
            // sign and story. It leaves out commentContentType, commentContentDesc and activityId,
            // which is why 27→28 can add the first two again without a duplicate-column error.
            db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `atUsers` TEXT, `content` TEXT, `bilateral` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `timestamp` INTEGER, `isNewMsg` INTEGER NOT NULL, `msgDesc` TEXT, `displayFeed` TEXT, `displayType` TEXT, `replayUserInfo` TEXT, `repostFeedId` TEXT, `profileUserId` TEXT, `commentId` TEXT, `replayCommentId` TEXT, `status` INTEGER NOT NULL, `jumpCommentId` TEXT, `rootCommentId` TEXT, `anonymous` INTEGER NOT NULL, `anchorIndices` TEXT, `sign` TEXT, `story` TEXT, `msgId` TEXT, `pics` TEXT, `referenceInfo` TEXT, `headInfo` TEXT)");
            // The unique index on id repeats the primary key's uniqueness. The index on type lets
            // lookups by type avoid a full scan.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_id` ON `messages` (`id`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_type` ON `messages` (`type`)");
        }
    };

    /**
     * 新增字段 hotComment
     */
    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing feeds read NULL for hotComment.
            db.execSQL("ALTER TABLE feeds ADD COLUMN hotComment TEXT");
        }
    };

    /**
     * 删除通讯录tab
     */
    public static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF EXISTS keeps the step from failing if either contact table is already gone. Their
            // rows are discarded.
            db.execSQL("DROP TABLE IF EXISTS contact_info");
            db.execSQL("DROP TABLE IF EXISTS contact_user_info");
        }
    };

    /**
     * 添加通知类型字段 noticeType
     */
    public static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing notices take the default "1" as their noticeType.
            db.execSQL("ALTER TABLE hy_msg_notice ADD COLUMN noticeType TEXT DEFAULT \"1\"");
        }
    };

    /**
     * 添加实况照片检测表及评论语音相关字段
     */
    public static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        // Creates live_photo_detect keyed by mediaStoreId, then adds comment fields to messages,
        // voice fields to drafts, and an official mark to users.
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // 创建live_photo_detect表缓存实况照片检测结果
            db.execSQL("CREATE TABLE IF NOT EXISTS `live_photo_detect` (`mediaStoreId` INTEGER NOT NULL, `absolutePath` TEXT NOT NULL, `isLivePhoto` INTEGER NOT NULL, `vendor` TEXT NOT NULL, `videoOffset` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `detectTime` INTEGER NOT NULL, `extractedImagePath` TEXT, `extractedVideoPath` TEXT, `extractTime` INTEGER NOT NULL, `presentationTimestampUs` INTEGER NOT NULL, `startMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, PRIMARY KEY(`mediaStoreId`))");

            // 消息表评论相关字段
            db.execSQL("ALTER TABLE messages ADD COLUMN commentContentType TEXT");
            // These ADD COLUMN statements succeed only because 23→24 rebuilt messages without
            // them. Re-running them against a table that already has them would fail with a
            // duplicate column.
            db.execSQL("ALTER TABLE messages ADD COLUMN commentContentDesc TEXT");
            db.execSQL("ALTER TABLE messages ADD COLUMN commentVoice TEXT");

            // 评论草稿箱语音字段
            db.execSQL("ALTER TABLE comment_draft ADD COLUMN voicePath TEXT NOT NULL DEFAULT \"\"");
            // The voice fields are NOT NULL with defaults, so existing drafts get an empty path
            // and a duration of 0.
            db.execSQL("ALTER TABLE comment_draft ADD COLUMN voiceDuration INTEGER NOT NULL DEFAULT 0");

            //官方标识字段
            db.execSQL("ALTER TABLE hy_user_data ADD COLUMN officialMark TEXT");
        }
    };

    /**
     * Derives the other participant's id from a one-to-one conversation id by removing the current
     * user's id from a "conv_" form. With current user "u1", "conv_u1_u2" gives "u2" and
     * "conv_u2_u1" gives "u2". "conv_a_b" matches neither side and is returned whole. A null or
     * empty id gives "".
     */
    public static String extractOtherUserId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return "";
        // 如果 conversationId 以 "conv_" 开头且包含当前 userId，移除它
        if (conversationId.startsWith("conv_")) {
            String userId = UserIdHolder.getUserId();
            // 5 is the length of "conv_", so conv is everything after that prefix.
            String conv = conversationId.substring(5);
            // The leading-id form is tried before the trailing one, so "conv_u1_u1" gives "u1"
            // from this branch.
            if (conv.startsWith(userId + "_")) {
                return conv.substring(userId.length() + 1);
            }
            if (conv.endsWith("_" + userId)) {
                // Removes the underscore plus the user id from the end. For "u2_u1", 5 − 2 − 1 = 2
                // characters remain, giving "u2".
                return conv.substring(0, conv.length() - userId.length() - 1);
            }
        }
        return conversationId;
    }
}
