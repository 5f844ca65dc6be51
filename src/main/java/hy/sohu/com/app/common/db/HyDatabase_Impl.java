package hy.sohu.com.app.common.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.i;
import androidx.room.util.TableInfo;

import hy.sohu.com.app.chat.dao.ChatConversationDao;
import hy.sohu.com.app.chat.dao.ChatConversationDao_Impl;
import hy.sohu.com.app.chat.dao.ChatMsgDao;
import hy.sohu.com.app.chat.dao.ChatMsgDao_Impl;
import hy.sohu.com.app.recommendflow.dao.RecommendFeedListRelationDao;
import hy.sohu.com.app.recommendflow.dao.RecommendFeedListRelationDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ChatRoomDao;
import unnamed.ChatRoomDaoImpl;
import unnamed.CircleDao;
import unnamed.CircleDaoImpl;
import unnamed.CommentDraftDao;
import unnamed.CommentDraftDaoImpl;
import unnamed.DbUtil;
import unnamed.EmptyListDao;
import unnamed.EmptyListSource;
import unnamed.FeedDao;
import unnamed.FeedDaoImpl;
import unnamed.HyMsgNoticeDao;
import unnamed.LivePhotoDao;
import unnamed.LivePhotoDaoImpl;
import unnamed.LogDao2;
import unnamed.MessageNoticeDao;
import unnamed.MessageNoticeDao2;
import unnamed.NoticeDao;
import unnamed.NoticeDao_Impl;
import unnamed.ProfileTimelineRelationDao;
import unnamed.ProfileTimelineRelationDaoImpl;
import unnamed.QueryConnection;
import unnamed.RepostDraftDao;
import unnamed.RepostDraftStore;
import unnamed.SearchHistoryDaoImpl;
import unnamed.SqlExecutor;
import unnamed.TagTabDaoImpl;
import unnamed.TagTabDataSource;
import unnamed.TimelineRelationDao;
import unnamed.UserDataDao;
import unnamed.UserDataRoomDao;

/**
 * Concrete HyDatabase. The anonymous subclass of i returned by n creates, drops and compares the
 * 18 tables. m names those tables for the InvalidationTracker, A lists the converters each DAO
 * class needs, and each getter creates its DAO at most once per instance of this class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HyDatabase_Impl extends HyDatabase {
  // Within this class each DAO field is assigned only in its own getter, inside
  // synchronized(this), and is read first without the lock. volatile makes sure a thread that sees
  // a non-null value also sees the fully constructed object.
  public volatile FeedDao _feedDao;

  public volatile CommentDraftDao _CommentDraftDao;

  // Holds the RepostDraftStore returned by getRepostDraftStore, which builds it as a
  // RepostDraftDao.
  public volatile RepostDraftStore _repostDraftStore;

  // Holds the LogDao2 returned by getLogDao, which builds it as a SearchHistoryDaoImpl.
  public volatile LogDao2 _timelineNoticeRelationBeanDao;

  // Holds the HyMsgNoticeDao returned by getHyMsgNoticeDao, which builds it as a
  // TimelineRelationDao.
  public volatile HyMsgNoticeDao _hyMsgNoticeDao;

  public volatile ProfileTimelineRelationDao _profileTimelineRelationBeanDao;

  // Holds the MessageNoticeDao returned by getMessageNoticeDao, which builds it as a
  // MessageNoticeDao2.
  public volatile MessageNoticeDao _recommendRelationBeanDao;

  // Holds the NoticeDao returned by getNoticeDao. The UserDataDao is kept separately in
  // _userDataDao_1.
  public volatile NoticeDao _userDataDao;

  public volatile ChatMsgDao _chatMsgDao;

  public volatile ChatConversationDao _chatConversationDao;

  // Holds the UserDataDao returned by getUserDataDao, which builds it as a UserDataRoomDao.
  public volatile UserDataDao _userDataDao_1;

  public volatile CircleDao _circleDao;

  public volatile ChatRoomDao _chatRoomDao;

  public volatile TagTabDataSource _tagTabDataSource;

  public volatile LivePhotoDao _livePhotoDao;

  // Static bridge used by g. It passes the connection unchanged to impl.K.
  public static void runOnOpen(HyDatabase_Impl impl, QueryConnection connection) {
    impl.K(connection);
  }

  @Override
  @NonNull
  public i n() {
    // Every table created in a must also be dropped in b, compared in j and named in m. Today all
    // four hold the same 18 tables, so adding or renaming a table means touching all four places.
    // The first string here is repeated verbatim in the room_master_table insert at the end of a.
    return new i(28, "6fd7a8b41ddd5860cbe5576f44c34635", "5c58cea2d961b7783fbe9f8df064c731") {
      // Runs every statement in order on the given connection. Each CREATE uses IF NOT EXISTS, so
      // a table or index that already exists is kept as it is rather than replaced. A table with
      // an older column layout therefore survives this method unchanged, and only the comparison
      // in j reports the difference.
      @Override
      public void a(@NonNull QueryConnection _queryConnection) {
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out an id again after its
        // row is deleted. feedId is a separate, nullable column and does not take part in the key.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `feeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tpl` INTEGER NOT NULL, `together` TEXT, `fRepostUserList` TEXT, `repost` TEXT, `upgrade` TEXT, `linkContent` TEXT, `sourceFeed` TEXT, `fastComment` TEXT, `hotComment` TEXT, `feedId` TEXT, `score` REAL NOT NULL, `isTopFeed` INTEGER NOT NULL, `isPaidTopFeed` INTEGER NOT NULL, `discScore` INTEGER NOT NULL, `discTagId` TEXT, `discTagName` TEXT, `discTimeStamp` INTEGER NOT NULL)");
        // A unique index over a nullable column allows many rows with a null feedId but rejects a
        // second row with the same non-null feedId. j lists this index as unique to match.
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_feeds_feedId` ON `feeds` (`feedId`)");
        // comment_draft is keyed by a TEXT id that the inserting code supplies, with no
        // AUTOINCREMENT. Inserting a second row with an existing id hits the primary key.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `userId` TEXT, `feedId` TEXT NOT NULL, `commentId` TEXT NOT NULL, `content` TEXT NOT NULL, `contentWithoutAt` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `atListJson` TEXT NOT NULL, `mediaListJson` TEXT NOT NULL, `stickerListJson` TEXT NOT NULL, `voicePath` TEXT NOT NULL, `voiceDuration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_feedId` ON `comment_draft` (`feedId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_userId` ON `comment_draft` (`userId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_commentId` ON `comment_draft` (`commentId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `repost_draft` (`id` TEXT NOT NULL, `userId` TEXT, `feedId` TEXT NOT NULL, `content` TEXT NOT NULL, `contentWithoutAt` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `atListJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_repost_draft_feedId` ON `repost_draft` (`feedId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_repost_draft_userId` ON `repost_draft` (`userId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `timeline_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `feedId` TEXT, `score` REAL NOT NULL)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_timeline_relation_userId_feedId` ON `timeline_relation` (`userId`, `feedId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `content` TEXT NOT NULL, `source` TEXT NOT NULL)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_search_history_userId` ON `search_history` (`userId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `atUsers` TEXT, `content` TEXT, `bilateral` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `timestamp` INTEGER, `isNewMsg` INTEGER NOT NULL, `msgDesc` TEXT, `displayFeed` TEXT, `displayType` TEXT, `replayUserInfo` TEXT, `repostFeedId` TEXT, `profileUserId` TEXT, `commentId` TEXT, `commentContentType` TEXT, `commentContentDesc` TEXT, `commentVoice` TEXT, `replayCommentId` TEXT, `status` INTEGER NOT NULL, `jumpCommentId` TEXT, `rootCommentId` TEXT, `anonymous` INTEGER NOT NULL, `anchorIndices` TEXT, `sign` TEXT, `story` TEXT, `msgId` TEXT, `pics` TEXT, `referenceInfo` TEXT, `headInfo` TEXT)");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_id` ON `messages` (`id`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_messages_type` ON `messages` (`type`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `user_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentUserId` TEXT, `mutualFollow` INTEGER NOT NULL, `followers` INTEGER NOT NULL, `follows` INTEGER NOT NULL, `ats` INTEGER NOT NULL, `versionChanged` INTEGER NOT NULL)");
        // msgId is both the primary key and covered by a unique index, and j expects both. Column
        // names, including orderInConvsation, must match j character for character.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_msg` (`msgId` TEXT NOT NULL, `fromUserId` TEXT, `toUserId` TEXT, `roomId` TEXT, `msg` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `groupId` TEXT, `conversationId` TEXT, `isRead` INTEGER NOT NULL, `isEmpty` INTEGER NOT NULL, `orderInConvsation` INTEGER NOT NULL, `groupAtIds` TEXT, `specificSign` TEXT, `image` TEXT, `audio` TEXT, `feed` TEXT, `feedComment` TEXT, `circle` TEXT, `extraData` TEXT, `category` INTEGER NOT NULL, `score` INTEGER NOT NULL, `rawMsgJson` TEXT, PRIMARY KEY(`msgId`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_msg_msgId` ON `chat_msg` (`msgId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_msg_conversationId` ON `chat_msg` (`conversationId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `recommend_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` TEXT, `tagId` TEXT, `recommendFeedId` TEXT, `score` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL)");
        // score is REAL here and in feeds and timeline_relation, but INTEGER in
        // recommend_relation, chat_msg and chat_room. The type string in j follows each table's
        // own statement, not the column name.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `profile_timeline_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `feedId` TEXT, `score` REAL NOT NULL, `isOrigin` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_profile_timeline_relation_userId_feedId` ON `profile_timeline_relation` (`userId`, `feedId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_conversation` (`conversationId` TEXT NOT NULL, `roomId` TEXT, `category` INTEGER NOT NULL, `atMsg` TEXT, `draft` TEXT, `lastMsg` TEXT, `lastMsgContent` TEXT, `unreadCount` INTEGER NOT NULL, `orderCount` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `groupStatement` TEXT, `groupActivity` TEXT, `groupStatus` INTEGER NOT NULL, `userCount` INTEGER NOT NULL, `groupDisturb` INTEGER NOT NULL, `groupContact` INTEGER NOT NULL, `inviteLevel` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `pics` TEXT, `users` TEXT, `kicked` INTEGER NOT NULL, `isFollow` INTEGER NOT NULL, `avatarPath` TEXT, `restrictShowing` INTEGER NOT NULL, `otherUserId` TEXT, `roomBean` TEXT, PRIMARY KEY(`conversationId`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_conversation_conversationId` ON `chat_conversation` (`conversationId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_conversation_updateTime` ON `chat_conversation` (`updateTime`)");
        // This table uses snake_case column names such as user_id and is_at, and j repeats them
        // exactly. The unique index on user_id sits alongside the primary key on the same column.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `hy_user_data` (`user_id` TEXT NOT NULL, `passport_id` TEXT, `user_name` TEXT, `user_desc` TEXT, `alias` TEXT, `avatar` TEXT, `user_pinyin` TEXT, `user_pinyinFirst` TEXT, `bilateral` INTEGER NOT NULL, `is_at` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `officialMark` TEXT, PRIMARY KEY(`user_id`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_hy_user_data_user_id` ON `hy_user_data` (`user_id`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_hy_user_data_bilateral` ON `hy_user_data` (`bilateral`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_hy_user_data_is_at` ON `hy_user_data` (`is_at`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_room` (`roomId` TEXT NOT NULL, `number` INTEGER NOT NULL, `score` INTEGER NOT NULL, `status` INTEGER NOT NULL, `roles` TEXT, `lastMsg` TEXT, `updateTime` INTEGER NOT NULL, `activity_id` TEXT, `session_id` TEXT, `expireAt` INTEGER NOT NULL, `scoreMax` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_room_roomId` ON `chat_room` (`roomId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_room_updateTime` ON `chat_room` (`updateTime`)");
        // sticker_group keys on id without AUTOINCREMENT. Like every other table except feeds, it
        // has no extra indexes beyond what j lists for it, which here is none.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `sticker_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `smallUrl` TEXT NOT NULL, `localUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `memo` TEXT NOT NULL, `priority` INTEGER NOT NULL, `support` INTEGER NOT NULL, `needNotice` INTEGER NOT NULL, `stickerList` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `circle` (`circleId` TEXT NOT NULL, `tabType` INTEGER NOT NULL, `recordTimeStamp` INTEGER NOT NULL, `noticeDraft` TEXT NOT NULL, `currentSwitchBoardId` TEXT NOT NULL, `showWelcome` INTEGER NOT NULL, `levelUp` INTEGER NOT NULL, `oldNoticeVersion` INTEGER NOT NULL, `topFeedId` TEXT NOT NULL, `showMapNew` INTEGER NOT NULL, PRIMARY KEY(`circleId`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_circle_circleId` ON `circle` (`circleId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `tag_tab` (`tagId` TEXT NOT NULL, `tagTab` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`tagId`))");
        SqlExecutor.execSql( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_tab_tagId` ON `tag_tab` (`tagId`)");
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `hy_msg_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardInfo` TEXT, `content` TEXT, `isNewMsg` INTEGER NOT NULL, `jumpUrl` TEXT, `msgId` TEXT, `timeId` REAL NOT NULL, `title` TEXT, `noticeType` TEXT)");
        // live_photo_detect is keyed on mediaStoreId. Only extractedImagePath and
        // extractedVideoPath may be null, and j marks just those two with false.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS `live_photo_detect` (`mediaStoreId` INTEGER NOT NULL, `absolutePath` TEXT NOT NULL, `isLivePhoto` INTEGER NOT NULL, `vendor` TEXT NOT NULL, `videoOffset` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `detectTime` INTEGER NOT NULL, `extractedImagePath` TEXT, `extractedVideoPath` TEXT, `extractTime` INTEGER NOT NULL, `presentationTimestampUs` INTEGER NOT NULL, `startMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, PRIMARY KEY(`mediaStoreId`))");
        // room_master_table is created here but is not dropped in b and not named in m, so it is
        // left in place when b runs.
        SqlExecutor.execSql( _queryConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity string written here is the same literal as the first string passed to new
        // i(...) in n. Changing one without the other leaves them out of step. INSERT OR REPLACE
        // keeps a single row for id 42, so running these statements a second time overwrites that
        // row instead of failing on the primary key.
        SqlExecutor.execSql( _queryConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd7a8b41ddd5860cbe5576f44c34635')");
      }

      @Override
      public void b(@NonNull QueryConnection _db) {
        // Drops the 18 tables created in a, in the same order. No table declares a foreign key, so
        // the order of these drops has no effect on whether they succeed.
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `feeds`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `comment_draft`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `repost_draft`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `timeline_relation`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `search_history`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `messages`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `user_version`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `chat_msg`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `recommend_relation`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `profile_timeline_relation`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `chat_conversation`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `hy_user_data`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `chat_room`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `sticker_group`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `circle`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `tag_tab`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `hy_msg_notice`");
        SqlExecutor.execSql( _db, "DROP TABLE IF EXISTS `live_photo_detect`");
      }

      @Override
      public void f(@NonNull QueryConnection _db) {
      }

      @Override
      public void g(@NonNull QueryConnection _db) {
        // g does no work of its own. It forwards the connection to the outer instance through
        // runOnOpen, because this anonymous class cannot call the outer K directly as its own
        // member.
        runOnOpen(HyDatabase_Impl.this, _db);
      }

      @Override
      public void h(@NonNull QueryConnection _db) {
      }

      @Override
      public void i(@NonNull QueryConnection _db) {
        // Hands the connection to DbUtil.onPostMigrate. Nothing else in this class calls that
        // method.
        DbUtil.onPostMigrate(_db);
      }

      // Compares all 18 tables against the layouts written in a, in the same order a creates them.
      // It returns an object built with false and an Expected/Found message at the first
      // difference, or with true and no message when every table matches.
      @Override
      @NonNull
      public i.a j(
          @NonNull final QueryConnection _db) {
        // Expected layout of feeds, kept in step with its CREATE statement in a. The third
        // argument is true exactly where that statement says NOT NULL. The fourth is 1 on the
        // primary key column and 0 on every other column. The 18 is the column count (id through
        // discTimeStamp). It only sizes the HashMap, so a wrong number changes nothing, but a
        // missing or extra put changes what the comparison expects.
        final Map<String, TableInfo.a> _columnsFeeds = new HashMap<String, TableInfo.a>(18);
        _columnsFeeds.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsFeeds.put("tpl", new TableInfo.a("tpl", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("together", new TableInfo.a("together", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("fRepostUserList", new TableInfo.a("fRepostUserList", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("repost", new TableInfo.a("repost", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("upgrade", new TableInfo.a("upgrade", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("linkContent", new TableInfo.a("linkContent", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("sourceFeed", new TableInfo.a("sourceFeed", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("fastComment", new TableInfo.a("fastComment", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("hotComment", new TableInfo.a("hotComment", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("feedId", new TableInfo.a("feedId", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("score", new TableInfo.a("score", "REAL", true, 0, null, 1));
        _columnsFeeds.put("isTopFeed", new TableInfo.a("isTopFeed", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("isPaidTopFeed", new TableInfo.a("isPaidTopFeed", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("discScore", new TableInfo.a("discScore", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("discTagId", new TableInfo.a("discTagId", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("discTagName", new TableInfo.a("discTagName", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("discTimeStamp", new TableInfo.a("discTimeStamp", "INTEGER", true, 0, null, 1));
        // Every foreign-key set is empty because no CREATE statement in a has a REFERENCES clause.
        // Adding one there means adding a matching entry here, or the comparison for that table
        // stops matching.
        final Set _foreignKeysFeeds = new HashSet(0);
        final Set<TableInfo.d> _indicesFeeds = new HashSet<TableInfo.d>(1);
        // The second argument is true exactly for the indexes that a creates with CREATE UNIQUE
        // INDEX. SQLite treats NULLs as distinct in a unique index, so any number of feeds rows
        // may have a null feedId while non-null feedIds stay unique.
        _indicesFeeds.add(new TableInfo.d("index_feeds_feedId", true, Arrays.asList("feedId"), Arrays.asList("ASC")));
        final TableInfo _infoFeeds = new TableInfo("feeds", _columnsFeeds, _foreignKeysFeeds, _indicesFeeds);
        final TableInfo _existingFeeds = TableInfo.a( _db, "feeds");
        // Returns on the first table that differs. The message names only that table even when
        // later tables differ too, and tables after it are not compared at all. The text has the
        // form "feeds(hy.sohu.com.app.timeline.bean.NewFeedBean).\n Expected:\n<expected>\n
        // Found:\n<found>".
        if (! _infoFeeds.equals(_existingFeeds)) {
          return new a(false, "feeds(hy.sohu.com.app.timeline.bean.NewFeedBean).\n"
                  + " Expected:\n" + _infoFeeds + "\n"
                  + " Found:\n" + _existingFeeds);
        }
        final Map<String, TableInfo.a> _columnsCommentDraft = new HashMap<String, TableInfo.a>(12);
        _columnsCommentDraft.put("id", new TableInfo.a("id", "TEXT", true, 1, null, 1));
        _columnsCommentDraft.put("userId", new TableInfo.a("userId", "TEXT", false, 0, null, 1));
        _columnsCommentDraft.put("feedId", new TableInfo.a("feedId", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("commentId", new TableInfo.a("commentId", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("content", new TableInfo.a("content", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("contentWithoutAt", new TableInfo.a("contentWithoutAt", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("saveTime", new TableInfo.a("saveTime", "INTEGER", true, 0, null, 1));
        _columnsCommentDraft.put("atListJson", new TableInfo.a("atListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("mediaListJson", new TableInfo.a("mediaListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("stickerListJson", new TableInfo.a("stickerListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("voicePath", new TableInfo.a("voicePath", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("voiceDuration", new TableInfo.a("voiceDuration", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysCommentDraft = new HashSet(0);
        final Set<TableInfo.d> _indicesCommentDraft = new HashSet<TableInfo.d>(3);
        _indicesCommentDraft.add(new TableInfo.d("index_comment_draft_feedId", false, Arrays.asList("feedId"), Arrays.asList("ASC")));
        _indicesCommentDraft.add(new TableInfo.d("index_comment_draft_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        _indicesCommentDraft.add(new TableInfo.d("index_comment_draft_commentId", false, Arrays.asList("commentId"), Arrays.asList("ASC")));
        final TableInfo _infoCommentDraft = new TableInfo("comment_draft", _columnsCommentDraft, _foreignKeysCommentDraft, _indicesCommentDraft);
        final TableInfo _existingCommentDraft = TableInfo.a( _db, "comment_draft");
        if (! _infoCommentDraft.equals(_existingCommentDraft)) {
          return new a(false, "comment_draft(hy.sohu.com.app.feedoperation.bean.CommentDraftBean).\n"
                  + " Expected:\n" + _infoCommentDraft + "\n"
                  + " Found:\n" + _existingCommentDraft);
        }
        final Map<String, TableInfo.a> _columnsRepostDraft = new HashMap<String, TableInfo.a>(7);
        _columnsRepostDraft.put("id", new TableInfo.a("id", "TEXT", true, 1, null, 1));
        _columnsRepostDraft.put("userId", new TableInfo.a("userId", "TEXT", false, 0, null, 1));
        _columnsRepostDraft.put("feedId", new TableInfo.a("feedId", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("content", new TableInfo.a("content", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("contentWithoutAt", new TableInfo.a("contentWithoutAt", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("saveTime", new TableInfo.a("saveTime", "INTEGER", true, 0, null, 1));
        _columnsRepostDraft.put("atListJson", new TableInfo.a("atListJson", "TEXT", true, 0, null, 1));
        final Set _foreignKeysRepostDraft = new HashSet(0);
        final Set<TableInfo.d> _indicesRepostDraft = new HashSet<TableInfo.d>(2);
        _indicesRepostDraft.add(new TableInfo.d("index_repost_draft_feedId", false, Arrays.asList("feedId"), Arrays.asList("ASC")));
        _indicesRepostDraft.add(new TableInfo.d("index_repost_draft_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoRepostDraft = new TableInfo("repost_draft", _columnsRepostDraft, _foreignKeysRepostDraft, _indicesRepostDraft);
        final TableInfo _existingRepostDraft = TableInfo.a( _db, "repost_draft");
        if (! _infoRepostDraft.equals(_existingRepostDraft)) {
          return new a(false, "repost_draft(hy.sohu.com.app.feedoperation.bean.RepostDraftBean).\n"
                  + " Expected:\n" + _infoRepostDraft + "\n"
                  + " Found:\n" + _existingRepostDraft);
        }
        final Map<String, TableInfo.a> _columnsTimelineRelation = new HashMap<String, TableInfo.a>(4);
        _columnsTimelineRelation.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsTimelineRelation.put("userId", new TableInfo.a("userId", "TEXT", false, 0, null, 1));
        _columnsTimelineRelation.put("feedId", new TableInfo.a("feedId", "TEXT", false, 0, null, 1));
        _columnsTimelineRelation.put("score", new TableInfo.a("score", "REAL", true, 0, null, 1));
        final Set _foreignKeysTimelineRelation = new HashSet(0);
        final Set<TableInfo.d> _indicesTimelineRelation = new HashSet<TableInfo.d>(1);
        // The column list and the ASC list have the same length and order as the columns in the
        // CREATE INDEX statement, here two of each: userId first, then feedId.
        _indicesTimelineRelation.add(new TableInfo.d("index_timeline_relation_userId_feedId", false, Arrays.asList("userId", "feedId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTimelineRelation = new TableInfo("timeline_relation", _columnsTimelineRelation, _foreignKeysTimelineRelation, _indicesTimelineRelation);
        final TableInfo _existingTimelineRelation = TableInfo.a( _db, "timeline_relation");
        if (! _infoTimelineRelation.equals(_existingTimelineRelation)) {
          return new a(false, "timeline_relation(hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean).\n"
                  + " Expected:\n" + _infoTimelineRelation + "\n"
                  + " Found:\n" + _existingTimelineRelation);
        }
        final Map<String, TableInfo.a> _columnsSearchHistory = new HashMap<String, TableInfo.a>(4);
        _columnsSearchHistory.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsSearchHistory.put("userId", new TableInfo.a("userId", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("content", new TableInfo.a("content", "TEXT", true, 0, null, 1));
        _columnsSearchHistory.put("source", new TableInfo.a("source", "TEXT", true, 0, null, 1));
        final Set _foreignKeysSearchHistory = new HashSet(0);
        final Set<TableInfo.d> _indicesSearchHistory = new HashSet<TableInfo.d>(1);
        _indicesSearchHistory.add(new TableInfo.d("index_search_history_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.a( _db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new a(false, "search_history(hy.sohu.com.app.search.common.bean.SearchHistoryBean).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final Map<String, TableInfo.a> _columnsMessages = new HashMap<String, TableInfo.a>(30);
        _columnsMessages.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsMessages.put("type", new TableInfo.a("type", "TEXT", false, 0, null, 1));
        _columnsMessages.put("atUsers", new TableInfo.a("atUsers", "TEXT", false, 0, null, 1));
        _columnsMessages.put("content", new TableInfo.a("content", "TEXT", false, 0, null, 1));
        _columnsMessages.put("bilateral", new TableInfo.a("bilateral", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgType", new TableInfo.a("msgType", "INTEGER", true, 0, null, 1));
        // timestamp is the only INTEGER column in messages created without NOT NULL, which is why
        // its third argument is false.
        _columnsMessages.put("timestamp", new TableInfo.a("timestamp", "INTEGER", false, 0, null, 1));
        _columnsMessages.put("isNewMsg", new TableInfo.a("isNewMsg", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgDesc", new TableInfo.a("msgDesc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("displayFeed", new TableInfo.a("displayFeed", "TEXT", false, 0, null, 1));
        _columnsMessages.put("displayType", new TableInfo.a("displayType", "TEXT", false, 0, null, 1));
        _columnsMessages.put("replayUserInfo", new TableInfo.a("replayUserInfo", "TEXT", false, 0, null, 1));
        _columnsMessages.put("repostFeedId", new TableInfo.a("repostFeedId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("profileUserId", new TableInfo.a("profileUserId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentId", new TableInfo.a("commentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentContentType", new TableInfo.a("commentContentType", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentContentDesc", new TableInfo.a("commentContentDesc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentVoice", new TableInfo.a("commentVoice", "TEXT", false, 0, null, 1));
        _columnsMessages.put("replayCommentId", new TableInfo.a("replayCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("status", new TableInfo.a("status", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("jumpCommentId", new TableInfo.a("jumpCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("rootCommentId", new TableInfo.a("rootCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("anonymous", new TableInfo.a("anonymous", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("anchorIndices", new TableInfo.a("anchorIndices", "TEXT", false, 0, null, 1));
        _columnsMessages.put("sign", new TableInfo.a("sign", "TEXT", false, 0, null, 1));
        _columnsMessages.put("story", new TableInfo.a("story", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgId", new TableInfo.a("msgId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("pics", new TableInfo.a("pics", "TEXT", false, 0, null, 1));
        _columnsMessages.put("referenceInfo", new TableInfo.a("referenceInfo", "TEXT", false, 0, null, 1));
        _columnsMessages.put("headInfo", new TableInfo.a("headInfo", "TEXT", false, 0, null, 1));
        final Set _foreignKeysMessages = new HashSet(0);
        final Set<TableInfo.d> _indicesMessages = new HashSet<TableInfo.d>(2);
        // a also creates this unique index on id, so it has to stay in this set for messages to
        // match, even though id is already the primary key.
        _indicesMessages.add(new TableInfo.d("index_messages_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.d("index_messages_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.a( _db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          return new a(false, "messages(hy.sohu.com.app.message.bean.MessageNoticeBean).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final Map<String, TableInfo.a> _columnsUserVersion = new HashMap<String, TableInfo.a>(7);
        _columnsUserVersion.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsUserVersion.put("currentUserId", new TableInfo.a("currentUserId", "TEXT", false, 0, null, 1));
        _columnsUserVersion.put("mutualFollow", new TableInfo.a("mutualFollow", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("followers", new TableInfo.a("followers", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("follows", new TableInfo.a("follows", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("ats", new TableInfo.a("ats", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("versionChanged", new TableInfo.a("versionChanged", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysUserVersion = new HashSet(0);
        final Set<TableInfo.d> _indicesUserVersion = new HashSet<TableInfo.d>(0);
        final TableInfo _infoUserVersion = new TableInfo("user_version", _columnsUserVersion, _foreignKeysUserVersion, _indicesUserVersion);
        final TableInfo _existingUserVersion = TableInfo.a( _db, "user_version");
        if (! _infoUserVersion.equals(_existingUserVersion)) {
          return new a(false, "user_version(hy.sohu.com.app.relation.mutual_follow.bean.UserVersionBean).\n"
                  + " Expected:\n" + _infoUserVersion + "\n"
                  + " Found:\n" + _existingUserVersion);
        }
        final Map<String, TableInfo.a> _columnsChatMsg = new HashMap<String, TableInfo.a>(25);
        _columnsChatMsg.put("msgId", new TableInfo.a("msgId", "TEXT", true, 1, null, 1));
        _columnsChatMsg.put("fromUserId", new TableInfo.a("fromUserId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("toUserId", new TableInfo.a("toUserId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("roomId", new TableInfo.a("roomId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("msg", new TableInfo.a("msg", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("type", new TableInfo.a("type", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("status", new TableInfo.a("status", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("sendStatus", new TableInfo.a("sendStatus", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("sendTime", new TableInfo.a("sendTime", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("groupId", new TableInfo.a("groupId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("conversationId", new TableInfo.a("conversationId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("isRead", new TableInfo.a("isRead", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("isEmpty", new TableInfo.a("isEmpty", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("orderInConvsation", new TableInfo.a("orderInConvsation", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("groupAtIds", new TableInfo.a("groupAtIds", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("specificSign", new TableInfo.a("specificSign", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("image", new TableInfo.a("image", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("audio", new TableInfo.a("audio", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("feed", new TableInfo.a("feed", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("feedComment", new TableInfo.a("feedComment", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("circle", new TableInfo.a("circle", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("extraData", new TableInfo.a("extraData", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("category", new TableInfo.a("category", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("score", new TableInfo.a("score", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("rawMsgJson", new TableInfo.a("rawMsgJson", "TEXT", false, 0, null, 1));
        final Set _foreignKeysChatMsg = new HashSet(0);
        final Set<TableInfo.d> _indicesChatMsg = new HashSet<TableInfo.d>(2);
        _indicesChatMsg.add(new TableInfo.d("index_chat_msg_msgId", true, Arrays.asList("msgId"), Arrays.asList("ASC")));
        _indicesChatMsg.add(new TableInfo.d("index_chat_msg_conversationId", false, Arrays.asList("conversationId"), Arrays.asList("ASC")));
        final TableInfo _infoChatMsg = new TableInfo("chat_msg", _columnsChatMsg, _foreignKeysChatMsg, _indicesChatMsg);
        final TableInfo _existingChatMsg = TableInfo.a( _db, "chat_msg");
        if (! _infoChatMsg.equals(_existingChatMsg)) {
          return new a(false, "chat_msg(hy.sohu.com.app.chat.dao.ChatMsgBean).\n"
                  + " Expected:\n" + _infoChatMsg + "\n"
                  + " Found:\n" + _existingChatMsg);
        }
        final Map<String, TableInfo.a> _columnsRecommendRelation = new HashMap<String, TableInfo.a>(6);
        _columnsRecommendRelation.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsRecommendRelation.put("feedId", new TableInfo.a("feedId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("tagId", new TableInfo.a("tagId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("recommendFeedId", new TableInfo.a("recommendFeedId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("score", new TableInfo.a("score", "INTEGER", true, 0, null, 1));
        _columnsRecommendRelation.put("timeStamp", new TableInfo.a("timeStamp", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysRecommendRelation = new HashSet(0);
        final Set<TableInfo.d> _indicesRecommendRelation = new HashSet<TableInfo.d>(0);
        final TableInfo _infoRecommendRelation = new TableInfo("recommend_relation", _columnsRecommendRelation, _foreignKeysRecommendRelation, _indicesRecommendRelation);
        final TableInfo _existingRecommendRelation = TableInfo.a( _db, "recommend_relation");
        if (! _infoRecommendRelation.equals(_existingRecommendRelation)) {
          return new a(false, "recommend_relation(hy.sohu.com.app.recommendflow.dao.RecommendRelationBean).\n"
                  + " Expected:\n" + _infoRecommendRelation + "\n"
                  + " Found:\n" + _existingRecommendRelation);
        }
        final Map<String, TableInfo.a> _columnsProfileTimelineRelation = new HashMap<String, TableInfo.a>(6);
        _columnsProfileTimelineRelation.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsProfileTimelineRelation.put("userId", new TableInfo.a("userId", "TEXT", false, 0, null, 1));
        _columnsProfileTimelineRelation.put("feedId", new TableInfo.a("feedId", "TEXT", false, 0, null, 1));
        _columnsProfileTimelineRelation.put("score", new TableInfo.a("score", "REAL", true, 0, null, 1));
        _columnsProfileTimelineRelation.put("isOrigin", new TableInfo.a("isOrigin", "INTEGER", true, 0, null, 1));
        _columnsProfileTimelineRelation.put("totalCount", new TableInfo.a("totalCount", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysProfileTimelineRelation = new HashSet(0);
        final Set<TableInfo.d> _indicesProfileTimelineRelation = new HashSet<TableInfo.d>(1);
        _indicesProfileTimelineRelation.add(new TableInfo.d("index_profile_timeline_relation_userId_feedId", false, Arrays.asList("userId", "feedId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoProfileTimelineRelation = new TableInfo("profile_timeline_relation", _columnsProfileTimelineRelation, _foreignKeysProfileTimelineRelation, _indicesProfileTimelineRelation);
        final TableInfo _existingProfileTimelineRelation = TableInfo.a( _db, "profile_timeline_relation");
        if (! _infoProfileTimelineRelation.equals(_existingProfileTimelineRelation)) {
          return new a(false, "profile_timeline_relation(hy.sohu.com.app.profile.bean.ProfileTimelineFeedRelationBean).\n"
                  + " Expected:\n" + _infoProfileTimelineRelation + "\n"
                  + " Found:\n" + _existingProfileTimelineRelation);
        }
        final Map<String, TableInfo.a> _columnsChatConversation = new HashMap<String, TableInfo.a>(28);
        _columnsChatConversation.put("conversationId", new TableInfo.a("conversationId", "TEXT", true, 1, null, 1));
        _columnsChatConversation.put("roomId", new TableInfo.a("roomId", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("category", new TableInfo.a("category", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("atMsg", new TableInfo.a("atMsg", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("draft", new TableInfo.a("draft", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("lastMsg", new TableInfo.a("lastMsg", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("lastMsgContent", new TableInfo.a("lastMsgContent", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("unreadCount", new TableInfo.a("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("orderCount", new TableInfo.a("orderCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("isGroup", new TableInfo.a("isGroup", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("name", new TableInfo.a("name", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("alias", new TableInfo.a("alias", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupStatement", new TableInfo.a("groupStatement", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupActivity", new TableInfo.a("groupActivity", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupStatus", new TableInfo.a("groupStatus", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("userCount", new TableInfo.a("userCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("groupDisturb", new TableInfo.a("groupDisturb", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("groupContact", new TableInfo.a("groupContact", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("inviteLevel", new TableInfo.a("inviteLevel", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("updateTime", new TableInfo.a("updateTime", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("pics", new TableInfo.a("pics", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("users", new TableInfo.a("users", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("kicked", new TableInfo.a("kicked", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("isFollow", new TableInfo.a("isFollow", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("avatarPath", new TableInfo.a("avatarPath", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("restrictShowing", new TableInfo.a("restrictShowing", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("otherUserId", new TableInfo.a("otherUserId", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("roomBean", new TableInfo.a("roomBean", "TEXT", false, 0, null, 1));
        final Set _foreignKeysChatConversation = new HashSet(0);
        final Set<TableInfo.d> _indicesChatConversation = new HashSet<TableInfo.d>(2);
        _indicesChatConversation.add(new TableInfo.d("index_chat_conversation_conversationId", true, Arrays.asList("conversationId"), Arrays.asList("ASC")));
        _indicesChatConversation.add(new TableInfo.d("index_chat_conversation_updateTime", false, Arrays.asList("updateTime"), Arrays.asList("ASC")));
        final TableInfo _infoChatConversation = new TableInfo("chat_conversation", _columnsChatConversation, _foreignKeysChatConversation, _indicesChatConversation);
        final TableInfo _existingChatConversation = TableInfo.a( _db, "chat_conversation");
        if (! _infoChatConversation.equals(_existingChatConversation)) {
          return new a(false, "chat_conversation(hy.sohu.com.app.chat.dao.ChatConversationBean).\n"
                  + " Expected:\n" + _infoChatConversation + "\n"
                  + " Found:\n" + _existingChatConversation);
        }
        final Map<String, TableInfo.a> _columnsHyUserData = new HashMap<String, TableInfo.a>(12);
        _columnsHyUserData.put("user_id", new TableInfo.a("user_id", "TEXT", true, 1, null, 1));
        _columnsHyUserData.put("passport_id", new TableInfo.a("passport_id", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_name", new TableInfo.a("user_name", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_desc", new TableInfo.a("user_desc", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("alias", new TableInfo.a("alias", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("avatar", new TableInfo.a("avatar", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_pinyin", new TableInfo.a("user_pinyin", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_pinyinFirst", new TableInfo.a("user_pinyinFirst", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("bilateral", new TableInfo.a("bilateral", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("is_at", new TableInfo.a("is_at", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("create_time", new TableInfo.a("create_time", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("officialMark", new TableInfo.a("officialMark", "TEXT", false, 0, null, 1));
        final Set _foreignKeysHyUserData = new HashSet(0);
        final Set<TableInfo.d> _indicesHyUserData = new HashSet<TableInfo.d>(3);
        _indicesHyUserData.add(new TableInfo.d("index_hy_user_data_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        _indicesHyUserData.add(new TableInfo.d("index_hy_user_data_bilateral", false, Arrays.asList("bilateral"), Arrays.asList("ASC")));
        _indicesHyUserData.add(new TableInfo.d("index_hy_user_data_is_at", false, Arrays.asList("is_at"), Arrays.asList("ASC")));
        final TableInfo _infoHyUserData = new TableInfo("hy_user_data", _columnsHyUserData, _foreignKeysHyUserData, _indicesHyUserData);
        final TableInfo _existingHyUserData = TableInfo.a( _db, "hy_user_data");
        if (! _infoHyUserData.equals(_existingHyUserData)) {
          return new a(false, "hy_user_data(hy.sohu.com.app.user.bean.UserDataBean).\n"
                  + " Expected:\n" + _infoHyUserData + "\n"
                  + " Found:\n" + _existingHyUserData);
        }
        final Map<String, TableInfo.a> _columnsChatRoom = new HashMap<String, TableInfo.a>(11);
        _columnsChatRoom.put("roomId", new TableInfo.a("roomId", "TEXT", true, 1, null, 1));
        _columnsChatRoom.put("number", new TableInfo.a("number", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("score", new TableInfo.a("score", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("status", new TableInfo.a("status", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("roles", new TableInfo.a("roles", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("lastMsg", new TableInfo.a("lastMsg", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("updateTime", new TableInfo.a("updateTime", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("activity_id", new TableInfo.a("activity_id", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("session_id", new TableInfo.a("session_id", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("expireAt", new TableInfo.a("expireAt", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("scoreMax", new TableInfo.a("scoreMax", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysChatRoom = new HashSet(0);
        final Set<TableInfo.d> _indicesChatRoom = new HashSet<TableInfo.d>(2);
        _indicesChatRoom.add(new TableInfo.d("index_chat_room_roomId", true, Arrays.asList("roomId"), Arrays.asList("ASC")));
        _indicesChatRoom.add(new TableInfo.d("index_chat_room_updateTime", false, Arrays.asList("updateTime"), Arrays.asList("ASC")));
        final TableInfo _infoChatRoom = new TableInfo("chat_room", _columnsChatRoom, _foreignKeysChatRoom, _indicesChatRoom);
        final TableInfo _existingChatRoom = TableInfo.a( _db, "chat_room");
        if (! _infoChatRoom.equals(_existingChatRoom)) {
          return new a(false, "chat_room(hy.sohu.com.app.chat.bean.RoomBean).\n"
                  + " Expected:\n" + _infoChatRoom + "\n"
                  + " Found:\n" + _existingChatRoom);
        }
        final Map<String, TableInfo.a> _columnsStickerGroup = new HashMap<String, TableInfo.a>(11);
        _columnsStickerGroup.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsStickerGroup.put("name", new TableInfo.a("name", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("url", new TableInfo.a("url", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("smallUrl", new TableInfo.a("smallUrl", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("localUrl", new TableInfo.a("localUrl", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("type", new TableInfo.a("type", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("memo", new TableInfo.a("memo", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("priority", new TableInfo.a("priority", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("support", new TableInfo.a("support", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("needNotice", new TableInfo.a("needNotice", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("stickerList", new TableInfo.a("stickerList", "TEXT", true, 0, null, 1));
        final Set _foreignKeysStickerGroup = new HashSet(0);
        final Set<TableInfo.d> _indicesStickerGroup = new HashSet<TableInfo.d>(0);
        final TableInfo _infoStickerGroup = new TableInfo("sticker_group", _columnsStickerGroup, _foreignKeysStickerGroup, _indicesStickerGroup);
        final TableInfo _existingStickerGroup = TableInfo.a( _db, "sticker_group");
        if (! _infoStickerGroup.equals(_existingStickerGroup)) {
          return new a(false, "sticker_group(hy.sohu.com.app.sticker.bean.StickerGroupBean).\n"
                  + " Expected:\n" + _infoStickerGroup + "\n"
                  + " Found:\n" + _existingStickerGroup);
        }
        final Map<String, TableInfo.a> _columnsCircle = new HashMap<String, TableInfo.a>(10);
        _columnsCircle.put("circleId", new TableInfo.a("circleId", "TEXT", true, 1, null, 1));
        _columnsCircle.put("tabType", new TableInfo.a("tabType", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("recordTimeStamp", new TableInfo.a("recordTimeStamp", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("noticeDraft", new TableInfo.a("noticeDraft", "TEXT", true, 0, null, 1));
        _columnsCircle.put("currentSwitchBoardId", new TableInfo.a("currentSwitchBoardId", "TEXT", true, 0, null, 1));
        _columnsCircle.put("showWelcome", new TableInfo.a("showWelcome", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("levelUp", new TableInfo.a("levelUp", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("oldNoticeVersion", new TableInfo.a("oldNoticeVersion", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("topFeedId", new TableInfo.a("topFeedId", "TEXT", true, 0, null, 1));
        _columnsCircle.put("showMapNew", new TableInfo.a("showMapNew", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysCircle = new HashSet(0);
        final Set<TableInfo.d> _indicesCircle = new HashSet<TableInfo.d>(1);
        _indicesCircle.add(new TableInfo.d("index_circle_circleId", true, Arrays.asList("circleId"), Arrays.asList("ASC")));
        final TableInfo _infoCircle = new TableInfo("circle", _columnsCircle, _foreignKeysCircle, _indicesCircle);
        final TableInfo _existingCircle = TableInfo.a( _db, "circle");
        if (! _infoCircle.equals(_existingCircle)) {
          return new a(false, "circle(hy.sohu.com.app.circle.bean.CircleBean).\n"
                  + " Expected:\n" + _infoCircle + "\n"
                  + " Found:\n" + _existingCircle);
        }
        final Map<String, TableInfo.a> _columnsTagTab = new HashMap<String, TableInfo.a>(3);
        _columnsTagTab.put("tagId", new TableInfo.a("tagId", "TEXT", true, 1, null, 1));
        _columnsTagTab.put("tagTab", new TableInfo.a("tagTab", "INTEGER", true, 0, null, 1));
        _columnsTagTab.put("saveTime", new TableInfo.a("saveTime", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysTagTab = new HashSet(0);
        final Set<TableInfo.d> _indicesTagTab = new HashSet<TableInfo.d>(1);
        _indicesTagTab.add(new TableInfo.d("index_tag_tab_tagId", true, Arrays.asList("tagId"), Arrays.asList("ASC")));
        final TableInfo _infoTagTab = new TableInfo("tag_tab", _columnsTagTab, _foreignKeysTagTab, _indicesTagTab);
        final TableInfo _existingTagTab = TableInfo.a( _db, "tag_tab");
        if (! _infoTagTab.equals(_existingTagTab)) {
          return new a(false, "tag_tab(hy.sohu.com.app.tagline.bean.TagTabBean).\n"
                  + " Expected:\n" + _infoTagTab + "\n"
                  + " Found:\n" + _existingTagTab);
        }
        final Map<String, TableInfo.a> _columnsHyMsgNotice = new HashMap<String, TableInfo.a>(9);
        _columnsHyMsgNotice.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsHyMsgNotice.put("cardInfo", new TableInfo.a("cardInfo", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("content", new TableInfo.a("content", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("isNewMsg", new TableInfo.a("isNewMsg", "INTEGER", true, 0, null, 1));
        _columnsHyMsgNotice.put("jumpUrl", new TableInfo.a("jumpUrl", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("msgId", new TableInfo.a("msgId", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("timeId", new TableInfo.a("timeId", "REAL", true, 0, null, 1));
        _columnsHyMsgNotice.put("title", new TableInfo.a("title", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("noticeType", new TableInfo.a("noticeType", "TEXT", false, 0, null, 1));
        final Set _foreignKeysHyMsgNotice = new HashSet(0);
        final Set<TableInfo.d> _indicesHyMsgNotice = new HashSet<TableInfo.d>(0);
        final TableInfo _infoHyMsgNotice = new TableInfo("hy_msg_notice", _columnsHyMsgNotice, _foreignKeysHyMsgNotice, _indicesHyMsgNotice);
        final TableInfo _existingHyMsgNotice = TableInfo.a( _db, "hy_msg_notice");
        if (! _infoHyMsgNotice.equals(_existingHyMsgNotice)) {
          return new a(false, "hy_msg_notice(hy.sohu.com.app.message.bean.HyNoticeBean).\n"
                  + " Expected:\n" + _infoHyMsgNotice + "\n"
                  + " Found:\n" + _existingHyMsgNotice);
        }
        final Map<String, TableInfo.a> _columnsLivePhotoDetect = new HashMap<String, TableInfo.a>(13);
        _columnsLivePhotoDetect.put("mediaStoreId", new TableInfo.a("mediaStoreId", "INTEGER", true, 1, null, 1));
        _columnsLivePhotoDetect.put("absolutePath", new TableInfo.a("absolutePath", "TEXT", true, 0, null, 1));
        _columnsLivePhotoDetect.put("isLivePhoto", new TableInfo.a("isLivePhoto", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("vendor", new TableInfo.a("vendor", "TEXT", true, 0, null, 1));
        _columnsLivePhotoDetect.put("videoOffset", new TableInfo.a("videoOffset", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("videoSize", new TableInfo.a("videoSize", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("detectTime", new TableInfo.a("detectTime", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("extractedImagePath", new TableInfo.a("extractedImagePath", "TEXT", false, 0, null, 1));
        _columnsLivePhotoDetect.put("extractedVideoPath", new TableInfo.a("extractedVideoPath", "TEXT", false, 0, null, 1));
        _columnsLivePhotoDetect.put("extractTime", new TableInfo.a("extractTime", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("presentationTimestampUs", new TableInfo.a("presentationTimestampUs", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("startMs", new TableInfo.a("startMs", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("durationMs", new TableInfo.a("durationMs", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysLivePhotoDetect = new HashSet(0);
        final Set<TableInfo.d> _indicesLivePhotoDetect = new HashSet<TableInfo.d>(0);
        final TableInfo _infoLivePhotoDetect = new TableInfo("live_photo_detect", _columnsLivePhotoDetect, _foreignKeysLivePhotoDetect, _indicesLivePhotoDetect);
        final TableInfo _existingLivePhotoDetect = TableInfo.a( _db, "live_photo_detect");
        if (! _infoLivePhotoDetect.equals(_existingLivePhotoDetect)) {
          return new a(false, "live_photo_detect(hy.sohu.com.app.common.livephoto.LivePhotoDetectBean).\n"
                  + " Expected:\n" + _infoLivePhotoDetect + "\n"
                  + " Found:\n" + _existingLivePhotoDetect);
        }
        // Reached only after all 18 tables compared equal.
        return new a(true, null);
      }
    };
  }

  @Override
  @NonNull
  public InvalidationTracker m() {
    // Both maps are empty, in line with a, which creates only plain tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here are handed to the tracker: the same 18 that a creates and b
    // drops, in the same order. A table added to a but not to this list is left out.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feeds","comment_draft","repost_draft","timeline_relation","search_history","messages","user_version","chat_msg","recommend_relation","profile_timeline_relation","chat_conversation","hy_user_data","chat_room","sticker_group","circle","tag_tab","hy_msg_notice","live_photo_detect");
  }

  @Override
  @NonNull
  public List q(
      @NonNull final Map autoMigrationSpecs) {
    // Returns a new empty list on each call. The autoMigrationSpecs argument is not read.
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public Set x() {
    // Returns a new empty set on each call.
    final HashSet _autoMigrationSpecs = new HashSet();
    return _autoMigrationSpecs;
  }

  // Pairs each DAO interface with the class its getter instantiates, and takes that class's
  // getRequiredConverters. For example, LogDao2 pairs with SearchHistoryDaoImpl as in getLogDao,
  // and HyMsgNoticeDao with TimelineRelationDao as in getHyMsgNoticeDao. A second put for the same
  // interface would replace the first, because HashMap keeps one value per key.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> A() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FeedDao.class, FeedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommentDraftDao.class, CommentDraftDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RepostDraftStore.class, RepostDraftDao.getRequiredConverters());
    _typeConvertersMap.put(LogDao2.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HyMsgNoticeDao.class, TimelineRelationDao.getRequiredConverters());
    _typeConvertersMap.put(ProfileTimelineRelationDao.class, ProfileTimelineRelationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecommendFeedListRelationDao.class, RecommendFeedListRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageNoticeDao.class, MessageNoticeDao2.getRequiredConverters());
    _typeConvertersMap.put(NoticeDao.class, NoticeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatMsgDao.class, ChatMsgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmptyListDao.class, EmptyListSource.getRequiredConverters());
    _typeConvertersMap.put(ChatConversationDao.class, ChatConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDataDao.class, UserDataRoomDao.getRequiredConverters());
    _typeConvertersMap.put(CircleDao.class, CircleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatRoomDao.class, ChatRoomDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TagTabDataSource.class, TagTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LivePhotoDao.class, LivePhotoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked creation. The unlocked read is the fast path once the DAO exists. The second
  // null check under the lock stops two threads that both saw null from building two instances.
  // All getters lock on this, so first-time creation of different DAOs waits on one another. After
  // the first call, the same instance is returned every time.
  @Override
  @NonNull
  public ChatConversationDao getChatConversationDao() {
    if (_chatConversationDao != null) {
      return _chatConversationDao;
    } else {
      synchronized(this) {
        if(_chatConversationDao == null) {
          _chatConversationDao = new ChatConversationDao_Impl(this);
        }
        return _chatConversationDao;
      }
    }
  }

  @Override
  @NonNull
  public ChatMsgDao getChatMsgDao() {
    if (_chatMsgDao != null) {
      return _chatMsgDao;
    } else {
      synchronized(this) {
        if(_chatMsgDao == null) {
          _chatMsgDao = new ChatMsgDao_Impl(this);
        }
        return _chatMsgDao;
      }
    }
  }

  @Override
  @NonNull
  public CommentDraftDao getCommentDraftDao() {
    if (_CommentDraftDao != null) {
      return _CommentDraftDao;
    } else {
      synchronized(this) {
        if(_CommentDraftDao == null) {
          _CommentDraftDao = new CommentDraftDaoImpl(this);
        }
        return _CommentDraftDao;
      }
    }
  }

  @Override
  @NonNull
  public FeedDao getFeedDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDaoImpl(this);
        }
        return _feedDao;
      }
    }
  }

  @Override
  @NonNull
  public ChatRoomDao getChatRoomDao() {
    if (_chatRoomDao != null) {
      return _chatRoomDao;
    } else {
      synchronized(this) {
        if(_chatRoomDao == null) {
          _chatRoomDao = new ChatRoomDaoImpl(this);
        }
        return _chatRoomDao;
      }
    }
  }

  @Override
  @NonNull
  public CircleDao getCircleDao() {
    if (_circleDao != null) {
      return _circleDao;
    } else {
      synchronized(this) {
        if(_circleDao == null) {
          _circleDao = new CircleDaoImpl(this);
        }
        return _circleDao;
      }
    }
  }

  @Override
  @NonNull
  public TagTabDataSource getTagTabDataSource() {
    if (_tagTabDataSource != null) {
      return _tagTabDataSource;
    } else {
      synchronized(this) {
        if(_tagTabDataSource == null) {
          _tagTabDataSource = new TagTabDaoImpl(this);
        }
        return _tagTabDataSource;
      }
    }
  }

  @Override
  @NonNull
  public LivePhotoDao getLivePhotoDao() {
    if (_livePhotoDao != null) {
      return _livePhotoDao;
    } else {
      synchronized(this) {
        if(_livePhotoDao == null) {
          _livePhotoDao = new LivePhotoDaoImpl(this);
        }
        return _livePhotoDao;
      }
    }
  }

  // Same double-checked pattern, but the field is _recommendRelationBeanDao and the object built
  // is a MessageNoticeDao2.
  @Override
  @NonNull
  public MessageNoticeDao getMessageNoticeDao() {
    if (_recommendRelationBeanDao != null) {
      return _recommendRelationBeanDao;
    } else {
      synchronized(this) {
        if(_recommendRelationBeanDao == null) {
          _recommendRelationBeanDao = new MessageNoticeDao2(this);
        }
        return _recommendRelationBeanDao;
      }
    }
  }

  // Same pattern, but this NoticeDao lives in the field named _userDataDao, not in _userDataDao_1.
  @Override
  @NonNull
  public NoticeDao getNoticeDao() {
    if (_userDataDao != null) {
      return _userDataDao;
    } else {
      synchronized(this) {
        if(_userDataDao == null) {
          _userDataDao = new NoticeDao_Impl(this);
        }
        return _userDataDao;
      }
    }
  }

  @Override
  @NonNull
  public ProfileTimelineRelationDao getProfileTimelineRelationDao() {
    if (_profileTimelineRelationBeanDao != null) {
      return _profileTimelineRelationBeanDao;
    } else {
      synchronized(this) {
        if(_profileTimelineRelationBeanDao == null) {
          _profileTimelineRelationBeanDao = new ProfileTimelineRelationDaoImpl(this);
        }
        return _profileTimelineRelationBeanDao;
      }
    }
  }

  // Same pattern. The RepostDraftStore is built as RepostDraftDao, the pairing A also uses.
  @Override
  @NonNull
  public RepostDraftStore getRepostDraftStore() {
    if (_repostDraftStore != null) {
      return _repostDraftStore;
    } else {
      synchronized(this) {
        if(_repostDraftStore == null) {
          _repostDraftStore = new RepostDraftDao(this);
        }
        return _repostDraftStore;
      }
    }
  }

  // Same pattern. The LogDao2 is built as SearchHistoryDaoImpl and stored in
  // _timelineNoticeRelationBeanDao. A keeps the same pairing for converters.
  @Override
  @NonNull
  public LogDao2 getLogDao() {
    if (_timelineNoticeRelationBeanDao != null) {
      return _timelineNoticeRelationBeanDao;
    } else {
      synchronized(this) {
        if(_timelineNoticeRelationBeanDao == null) {
          _timelineNoticeRelationBeanDao = new SearchHistoryDaoImpl(this);
        }
        return _timelineNoticeRelationBeanDao;
      }
    }
  }

  // Same pattern. The HyMsgNoticeDao is built as TimelineRelationDao, the pairing A also uses.
  @Override
  @NonNull
  public HyMsgNoticeDao getHyMsgNoticeDao() {
    if (_hyMsgNoticeDao != null) {
      return _hyMsgNoticeDao;
    } else {
      synchronized(this) {
        if(_hyMsgNoticeDao == null) {
          _hyMsgNoticeDao = new TimelineRelationDao(this);
        }
        return _hyMsgNoticeDao;
      }
    }
  }

  // Same pattern. The UserDataDao is built as UserDataRoomDao and stored in _userDataDao_1.
  @Override
  @NonNull
  public UserDataDao getUserDataDao() {
    if (_userDataDao_1 != null) {
      return _userDataDao_1;
    } else {
      synchronized(this) {
        if(_userDataDao_1 == null) {
          _userDataDao_1 = new UserDataRoomDao(this);
        }
        return _userDataDao_1;
      }
    }
  }
}
