/*
 * Defines the SQLite schema for 18 app tables through Room and hands out one DAO object per DAO
 * interface. Room takes the delegate from createOpenDelegate and calls its hooks. createAllTables
 * builds the tables and indexes, onValidateSchema compares each live table against a layout
 * written out in code, dropAllTables removes them, and onOpen forwards the connection through
 * runOnOpen to start invalidation tracking. clearAllTables and createInvalidationTracker repeat
 * the same list of table names, so every list must change together with the CREATE statements.
 * Each DAO getter builds its implementation the first time it is called, caching it in a volatile
 * field and locking this instance, and passes this database to the constructor.
 */
package hy.sohu.com.app.common.db;

import unnamed.StickerGroupDao;
import unnamed.StickerGroupDaoImpl;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.TableInfo;

import hy.sohu.com.app.chat.dao.ChatConversationDao;
import hy.sohu.com.app.chat.dao.ChatConversationDao_Impl;
import hy.sohu.com.app.chat.dao.ChatMsgDao;
import hy.sohu.com.app.chat.dao.ChatMsgDao_Impl;
import hy.sohu.com.app.recommendflow.dao.RecommendFeedListRelationDao;
import hy.sohu.com.app.recommendflow.dao.RecommendFeedListRelationDao_Impl;
import hy.sohu.com.app.timeline.model.db.FeedDao;
import hy.sohu.com.app.timeline.model.db.FeedDao_Impl;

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
import unnamed.ListProvider;
import unnamed.EmptyListSource;
import unnamed.TimelineFeedRelationDao;
import unnamed.LivePhotoDao;
import unnamed.LivePhotoDaoImpl;
import unnamed.SearchHistoryDao;
import unnamed.MessageNoticeDao;
import unnamed.MessageNoticeDao2;
import unnamed.NoticeDao;
import unnamed.NoticeDao_Impl;
import unnamed.ProfileTimelineRelationDao;
import unnamed.RepostDraftDao;
import unnamed.RepostDraftStore;
import unnamed.SearchHistoryDaoImpl;
import unnamed.TagTabDaoImpl;
import unnamed.TagTabDataSource;
import unnamed.TimelineRelationDao;
import unnamed.UserDataDao;
import unnamed.UserDataRoomDao;

/**
 * Concrete HyDatabase. The anonymous subclass of RoomOpenDelegate returned by createOpenDelegate creates, drops and compares the
 * 18 tables. createInvalidationTracker names those tables for the InvalidationTracker, getRequiredTypeConverters lists the converters each DAO
 * class needs, and each getter creates its DAO at most once per instance of this class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HyDatabase_Impl extends HyDatabase {
  // Lazily filled cache behind getFeedDao. It stays null until the first call, then holds the
  // single FeedDao_Impl built for this database. It is volatile so that the getter's unlocked null
  // check sees a value another thread wrote inside its synchronized block, instead of a stale null
  // that would send it into the lock again.
  public volatile FeedDao _feedDao;

  // Cache behind getCommentDraftDao. It holds the CommentDraftDaoImpl built on first use, and
  // nothing in this class resets it to null afterwards.
  public volatile CommentDraftDao _CommentDraftDao;

  // Cache behind getRepostDraftStore. The object stored here is a RepostDraftDao, typed by the
  // RepostDraftStore interface that the getter returns.
  public volatile RepostDraftStore _repostDraftStore;

  // Holds the SearchHistoryDao returned by getLogDao, which builds it as a SearchHistoryDaoImpl.
  public volatile SearchHistoryDao _searchHistoryDao;

  // Holds the TimelineFeedRelationDao returned by getTimelineFeedRelationDao, which builds it as a
  // TimelineRelationDao.
  public volatile TimelineFeedRelationDao _hyMsgNoticeDao;

  // Cache behind getProfileTimelineRelationDao. It holds an instance of ProfileTimelineRelationDao
  // itself, which that getter constructs directly with this database.
  public volatile ProfileTimelineRelationDao _profileTimelineRelationBeanDao;

  // Cache behind getMessageNoticeDao, despite its name. That getter stores a MessageNoticeDao2
  // here, and getRequiredTypeConverters pairs MessageNoticeDao with the same class.
  public volatile MessageNoticeDao _recommendRelationBeanDao;

  // Cache behind getNoticeDao, which stores a NoticeDao_Impl here. The UserDataDao lives in
  // _userDataDao_1, so reading this field yields a NoticeDao.
  public volatile NoticeDao _userDataDao;

  // Cache behind getChatMsgDao. It holds the ChatMsgDao_Impl created on the first call.
  public volatile ChatMsgDao _chatMsgDao;

  // Cache behind stickerGroupDao. It holds the StickerGroupDaoImpl created on the first call.
  public volatile StickerGroupDao _stickerGroupDao;

  // Cache behind getChatConversationDao. It holds the ChatConversationDao_Impl created on the
  // first call.
  public volatile ChatConversationDao _chatConversationDao;

  // Cache behind getUserDataDao, which builds a UserDataRoomDao. It is separate from _userDataDao,
  // which holds the NoticeDao.
  public volatile UserDataDao _userDataDao_1;

  // Cache behind getCircleDao. It holds the CircleDaoImpl created on the first call.
  public volatile CircleDao _circleDao;

  // Cache behind getChatRoomDao. It holds the ChatRoomDaoImpl created on the first call.
  public volatile ChatRoomDao _chatRoomDao;

  // Cache behind getTagTabDataSource. The stored object is a TagTabDaoImpl, typed by the
  // TagTabDataSource interface.
  public volatile TagTabDataSource _tagTabDataSource;

  // Cache behind getLivePhotoDao. It holds the LivePhotoDaoImpl created on the first call.
  public volatile LivePhotoDao _livePhotoDao;

  // Cache behind recommendFeedListRelationDao. It holds the RecommendFeedListRelationDao_Impl
  // created on the first call.
  public volatile RecommendFeedListRelationDao _recommendFeedListRelationDao;

  // Static bridge used by onOpen. It passes the connection unchanged to impl.internalInitInvalidationTracker.
  public static void runOnOpen(HyDatabase_Impl impl, SQLiteConnection connection) {
    // internalInitInvalidationTracker is inherited, not declared in this class. It receives the
    // same connection that Room just opened and passed to the delegate's onOpen.
    impl.internalInitInvalidationTracker(connection);
  }

  // Room calls this to get the hooks that create, drop, validate and open the schema. The 28
  // passed below is the schema version. When Room opens a file recorded at this same version, it
  // compares the stored hash with the strings given here, and a mismatch stops the open.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Every table created in createAllTables must also be dropped in dropAllTables, compared in onValidateSchema and named in createInvalidationTracker. Today all
    // four hold the same 18 tables, so adding or renaming a table means touching all four places.
    // The first string here is repeated verbatim in the room_master_table insert at the end of createAllTables.
    return new RoomOpenDelegate(28, "6fd7a8b41ddd5860cbe5576f44c34635", "5c75a474a707d3ea2ecc3044de233c35") {
      // Runs every statement in order on the given connection. Each CREATE uses IF NOT EXISTS, so
      // a table or index that already exists is kept as it is rather than replaced. A table with
      // an older column layout therefore survives this method unchanged, and only the comparison
      // in onValidateSchema reports the difference.
      @Override
      public void createAllTables(@NonNull SQLiteConnection _queryConnection) {
        // The id column uses AUTOINCREMENT, so SQLite never hands out the id of a deleted feeds
        // row again. feedId itself is nullable in the table; its uniqueness comes only from the
        // index created next.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `feeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tpl` INTEGER NOT NULL, `together` TEXT, `fRepostUserList` TEXT, `repost` TEXT, `upgrade` TEXT, `linkContent` TEXT, `sourceFeed` TEXT, `fastComment` TEXT, `hotComment` TEXT, `feedId` TEXT, `score` REAL NOT NULL, `isTopFeed` INTEGER NOT NULL, `isPaidTopFeed` INTEGER NOT NULL, `discScore` INTEGER NOT NULL, `discTagId` TEXT, `discTagName` TEXT, `discTimeStamp` INTEGER NOT NULL)");
        // A unique index over a nullable column allows many rows with a null feedId but rejects a
        // second row with the same non-null feedId. onValidateSchema lists this index as unique to match.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_feeds_feedId` ON `feeds` (`feedId`)");
        // Drafts are keyed by a TEXT id that the caller supplies, since nothing generates it.
        // Every column except userId is NOT NULL, so inserting a draft whose content, JSON list or
        // voicePath is null fails with a constraint error.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `userId` TEXT, `feedId` TEXT NOT NULL, `commentId` TEXT NOT NULL, `content` TEXT NOT NULL, `contentWithoutAt` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `atListJson` TEXT NOT NULL, `mediaListJson` TEXT NOT NULL, `stickerListJson` TEXT NOT NULL, `voicePath` TEXT NOT NULL, `voiceDuration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Three separate single-column indexes, not one combined index, so a lookup by feedId,
        // userId or commentId alone can each use an index. All three are non-unique, so many
        // drafts may share one feedId.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_feedId` ON `comment_draft` (`feedId`)");
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_userId` ON `comment_draft` (`userId`)");
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_comment_draft_commentId` ON `comment_draft` (`commentId`)");
        // Same layout as comment_draft without commentId, the media, sticker and voice columns.
        // The id is again a caller-supplied TEXT primary key, and only userId may be null.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `repost_draft` (`id` TEXT NOT NULL, `userId` TEXT, `feedId` TEXT NOT NULL, `content` TEXT NOT NULL, `contentWithoutAt` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `atListJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Two non-unique indexes, on feedId and on userId, which onValidateSchema lists under the
        // same names.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_repost_draft_feedId` ON `repost_draft` (`feedId`)");
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_repost_draft_userId` ON `repost_draft` (`userId`)");
        // Relation rows pair a userId with a feedId and a REAL score. Both ids may be null, and
        // nothing in the table stops the same pair from being inserted twice.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `timeline_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `feedId` TEXT, `score` REAL NOT NULL)");
        // The composite index orders by userId first and feedId second. It can serve a lookup by
        // userId alone or by both columns, but not by feedId alone, and it is non-unique.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_timeline_relation_userId_feedId` ON `timeline_relation` (`userId`, `feedId`)");
        // content and source are NOT NULL but userId is not, so history rows without a user are
        // accepted. The AUTOINCREMENT id keeps insertion order increasing.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `content` TEXT NOT NULL, `source` TEXT NOT NULL)");
        // Non-unique index on the nullable userId column, expected in onValidateSchema as
        // index_search_history_userId.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_search_history_userId` ON `search_history` (`userId`)");
        // Thirty columns, most of them nullable TEXT. timestamp is the only INTEGER column in this
        // table that may be null, while bilateral, msgType, isNewMsg, status and anonymous must
        // always be set.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `atUsers` TEXT, `content` TEXT, `bilateral` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `timestamp` INTEGER, `isNewMsg` INTEGER NOT NULL, `msgDesc` TEXT, `displayFeed` TEXT, `displayType` TEXT, `replayUserInfo` TEXT, `repostFeedId` TEXT, `profileUserId` TEXT, `commentId` TEXT, `commentContentType` TEXT, `commentContentDesc` TEXT, `commentVoice` TEXT, `replayCommentId` TEXT, `status` INTEGER NOT NULL, `jumpCommentId` TEXT, `rootCommentId` TEXT, `anonymous` INTEGER NOT NULL, `anchorIndices` TEXT, `sign` TEXT, `story` TEXT, `msgId` TEXT, `pics` TEXT, `referenceInfo` TEXT, `headInfo` TEXT)");
        // A unique index on the primary key column. SQLite already enforces id uniqueness, so this
        // index adds no new rule; it has to exist because onValidateSchema lists it.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_id` ON `messages` (`id`)");
        // Non-unique index on the nullable type column, so many rows may share one type.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_messages_type` ON `messages` (`type`)");
        // No index is created for user_version, matching the empty index set that onValidateSchema
        // builds for it. All counter columns are NOT NULL, and only currentUserId may be null.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `user_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentUserId` TEXT, `mutualFollow` INTEGER NOT NULL, `followers` INTEGER NOT NULL, `follows` INTEGER NOT NULL, `ats` INTEGER NOT NULL, `versionChanged` INTEGER NOT NULL)");
        // msgId is both the primary key and covered by a unique index, and onValidateSchema expects both. Column
        // names, including orderInConvsation, must match j character for character.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_msg` (`msgId` TEXT NOT NULL, `fromUserId` TEXT, `toUserId` TEXT, `roomId` TEXT, `msg` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `groupId` TEXT, `conversationId` TEXT, `isRead` INTEGER NOT NULL, `isEmpty` INTEGER NOT NULL, `orderInConvsation` INTEGER NOT NULL, `groupAtIds` TEXT, `specificSign` TEXT, `image` TEXT, `audio` TEXT, `feed` TEXT, `feedComment` TEXT, `circle` TEXT, `extraData` TEXT, `category` INTEGER NOT NULL, `score` INTEGER NOT NULL, `rawMsgJson` TEXT, PRIMARY KEY(`msgId`))");
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_msg_msgId` ON `chat_msg` (`msgId`)");
        // Non-unique index, since many messages share one conversationId. Rows with a null
        // conversationId are allowed.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_msg_conversationId` ON `chat_msg` (`conversationId`)");
        // Created without any index, so onValidateSchema builds an empty index set for
        // recommend_relation. Here score is INTEGER, unlike feeds.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `recommend_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` TEXT, `tagId` TEXT, `recommendFeedId` TEXT, `score` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL)");
        // score is REAL here and in feeds and timeline_relation, but INTEGER in
        // recommend_relation, chat_msg and chat_room. The type string in onValidateSchema follows each table's
        // own statement, not the column name.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `profile_timeline_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `feedId` TEXT, `score` REAL NOT NULL, `isOrigin` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL)");
        // Composite non-unique index on userId then feedId, built the same way as the
        // timeline_relation one. Duplicate pairs are allowed.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_profile_timeline_relation_userId_feedId` ON `profile_timeline_relation` (`userId`, `feedId`)");
        // Conversations are keyed by a caller-supplied TEXT conversationId. Flags and counters
        // such as unreadCount, isGroup and kicked are NOT NULL, while names, drafts and the
        // JSON-like text columns may be null.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_conversation` (`conversationId` TEXT NOT NULL, `roomId` TEXT, `category` INTEGER NOT NULL, `atMsg` TEXT, `draft` TEXT, `lastMsg` TEXT, `lastMsgContent` TEXT, `unreadCount` INTEGER NOT NULL, `orderCount` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `groupStatement` TEXT, `groupActivity` TEXT, `groupStatus` INTEGER NOT NULL, `userCount` INTEGER NOT NULL, `groupDisturb` INTEGER NOT NULL, `groupContact` INTEGER NOT NULL, `inviteLevel` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `pics` TEXT, `users` TEXT, `kicked` INTEGER NOT NULL, `isFollow` INTEGER NOT NULL, `avatarPath` TEXT, `restrictShowing` INTEGER NOT NULL, `otherUserId` TEXT, `roomBean` TEXT, PRIMARY KEY(`conversationId`))");
        // Unique index on the primary key column, which onValidateSchema expects as
        // index_chat_conversation_conversationId.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_conversation_conversationId` ON `chat_conversation` (`conversationId`)");
        // Non-unique index on updateTime, so conversations with equal update times can coexist.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_conversation_updateTime` ON `chat_conversation` (`updateTime`)");
        // This is the only table whose columns use snake_case names such as user_id and is_at,
        // apart from officialMark and user_pinyinFirst. onValidateSchema must use these exact
        // spellings.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `hy_user_data` (`user_id` TEXT NOT NULL, `passport_id` TEXT, `user_name` TEXT, `user_desc` TEXT, `alias` TEXT, `avatar` TEXT, `user_pinyin` TEXT, `user_pinyinFirst` TEXT, `bilateral` INTEGER NOT NULL, `is_at` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `officialMark` TEXT, PRIMARY KEY(`user_id`))");
        // Unique index repeating the user_id primary key, listed with unique true in
        // onValidateSchema.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_hy_user_data_user_id` ON `hy_user_data` (`user_id`)");
        // Non-unique indexes on the two INTEGER flag columns bilateral and is_at, each listed
        // separately in onValidateSchema.
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_hy_user_data_bilateral` ON `hy_user_data` (`bilateral`)");
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_hy_user_data_is_at` ON `hy_user_data` (`is_at`)");
        // Rooms are keyed by a TEXT roomId. Every INTEGER column is NOT NULL, while roles,
        // lastMsg, activity_id and session_id may be null.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `chat_room` (`roomId` TEXT NOT NULL, `number` INTEGER NOT NULL, `score` INTEGER NOT NULL, `status` INTEGER NOT NULL, `roles` TEXT, `lastMsg` TEXT, `updateTime` INTEGER NOT NULL, `activity_id` TEXT, `session_id` TEXT, `expireAt` INTEGER NOT NULL, `scoreMax` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        // Unique index on the roomId primary key plus a non-unique index on updateTime.
        // onValidateSchema expects both, with unique true only for the first.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_room_roomId` ON `chat_room` (`roomId`)");
        SQLite.execSQL( _queryConnection, "CREATE INDEX IF NOT EXISTS `index_chat_room_updateTime` ON `chat_room` (`updateTime`)");
        // sticker_group keys on id without AUTOINCREMENT. Like every other table except feeds, it
        // has no extra indexes beyond what onValidateSchema lists for it, which here is none.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `sticker_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `smallUrl` TEXT NOT NULL, `localUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `memo` TEXT NOT NULL, `priority` INTEGER NOT NULL, `support` INTEGER NOT NULL, `needNotice` INTEGER NOT NULL, `stickerList` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Every column in circle is NOT NULL, including the TEXT fields noticeDraft,
        // currentSwitchBoardId and topFeedId. An insert must therefore supply a non-null string
        // for each of them, even when it is empty.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `circle` (`circleId` TEXT NOT NULL, `tabType` INTEGER NOT NULL, `recordTimeStamp` INTEGER NOT NULL, `noticeDraft` TEXT NOT NULL, `currentSwitchBoardId` TEXT NOT NULL, `showWelcome` INTEGER NOT NULL, `levelUp` INTEGER NOT NULL, `oldNoticeVersion` INTEGER NOT NULL, `topFeedId` TEXT NOT NULL, `showMapNew` INTEGER NOT NULL, PRIMARY KEY(`circleId`))");
        // Unique index on the circleId primary key, expected with unique true in onValidateSchema.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_circle_circleId` ON `circle` (`circleId`)");
        // A small keyed table: one row per tagId with two NOT NULL integers. Inserting a second
        // row with the same tagId fails unless the insert statement replaces.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `tag_tab` (`tagId` TEXT NOT NULL, `tagTab` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`tagId`))");
        // Unique index repeating the tagId primary key, expected in onValidateSchema.
        SQLite.execSQL( _queryConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_tab_tagId` ON `tag_tab` (`tagId`)");
        // No index is created here. timeId is REAL NOT NULL, so onValidateSchema must list it as
        // REAL with notNull true.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `hy_msg_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardInfo` TEXT, `content` TEXT, `isNewMsg` INTEGER NOT NULL, `jumpUrl` TEXT, `msgId` TEXT, `timeId` REAL NOT NULL, `title` TEXT, `noticeType` TEXT)");
        // Keyed by mediaStoreId as an INTEGER primary key without AUTOINCREMENT. Only
        // extractedImagePath and extractedVideoPath may be null, so a detection row can be written
        // before any extraction has happened.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS `live_photo_detect` (`mediaStoreId` INTEGER NOT NULL, `absolutePath` TEXT NOT NULL, `isLivePhoto` INTEGER NOT NULL, `vendor` TEXT NOT NULL, `videoOffset` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `detectTime` INTEGER NOT NULL, `extractedImagePath` TEXT, `extractedVideoPath` TEXT, `extractTime` INTEGER NOT NULL, `presentationTimestampUs` INTEGER NOT NULL, `startMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, PRIMARY KEY(`mediaStoreId`))");
        // room_master_table is created here but is not dropped in dropAllTables and not named in createInvalidationTracker, so it is
        // left in place when b runs.
        SQLite.execSQL( _queryConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity string written here is the same literal as the first string passed to new
        // RoomOpenDelegate(...) in createOpenDelegate. Changing one without the other leaves them out of step. INSERT OR REPLACE
        // keeps a single row for id 42, so running these statements a second time overwrites that
        // row instead of failing on the primary key.
        SQLite.execSQL( _queryConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd7a8b41ddd5860cbe5576f44c34635')");
      }

      // Room calls this when it has to discard the existing schema. Dropping a table also removes
      // its indexes, which is why there is no DROP INDEX anywhere. IF EXISTS keeps each statement
      // from failing on a file where that table was never created.
      @Override
      public void dropAllTables(@NonNull SQLiteConnection _db) {
        // Drops the 18 tables created in createAllTables, in the same order. No table declares a foreign key, so
        // the order of these drops has no effect on whether they succeed.
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `feeds`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `comment_draft`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `repost_draft`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `timeline_relation`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `search_history`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `messages`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `user_version`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `chat_msg`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `recommend_relation`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `profile_timeline_relation`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `chat_conversation`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `hy_user_data`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `chat_room`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `sticker_group`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `circle`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `tag_tab`");
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `hy_msg_notice`");
        // Last of the 18 drops. room_master_table is not in this list.
        SQLite.execSQL( _db, "DROP TABLE IF EXISTS `live_photo_detect`");
      }

      // Left empty, so a newly created database starts with every table empty apart from the
      // single room_master_table row that createAllTables writes.
      @Override
      public void onCreate(@NonNull SQLiteConnection _db) {
      }

      // Runs each time a connection opens the database, after creation or validation, and only
      // forwards the connection.
      @Override
      public void onOpen(@NonNull SQLiteConnection _db) {
        // onOpen does no work of its own. It forwards the connection to the outer instance through
        // runOnOpen, because this anonymous class cannot call the outer internalInitInvalidationTracker directly as its own
        // member.
        runOnOpen(HyDatabase_Impl.this, _db);
      }

      // Left empty, so nothing runs after a migration completes, before Room goes on to validate
      // the schema.
      @Override
      public void onPostMigrate(@NonNull SQLiteConnection _db) {
      }

      // Runs before migrations are applied. None of the 18 tables is an FTS table, as the empty
      // shadow-table map in createInvalidationTracker also shows.
      @Override
      public void onPreMigrate(@NonNull SQLiteConnection _db) {
        // Hands the connection to DBUtil.dropFtsSyncTriggers. Nothing else in this class calls that
        // method.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares all 18 tables against the layouts written in createAllTables, in the same order it creates them.
      // It returns an object built with false and an Expected/Found message at the first
      // difference, or with true and no message when every table matches.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection _db) {
        // Expected layout of feeds, kept in step with its CREATE statement in createAllTables. The third
        // argument is true exactly where that statement says NOT NULL. The fourth is 1 on the
        // primary key column and 0 on every other column. The 18 is the column count (id through
        // discTimeStamp). It only sizes the HashMap, so a wrong number changes nothing, but a
        // missing or extra put changes what the comparison expects.
        final Map<String, TableInfo.Column> _columnsFeeds = new HashMap<String, TableInfo.Column>(18);
        // Each Column takes the name, declared type, notNull, primary-key position (1 for the
        // single key column, 0 otherwise), a default value and a final 1. The default is null
        // because no CREATE statement declares a DEFAULT, and the final 1 marks the column as
        // described in code rather than read from the database.
        _columnsFeeds.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeeds.put("tpl", new TableInfo.Column("tpl", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("together", new TableInfo.Column("together", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("fRepostUserList", new TableInfo.Column("fRepostUserList", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("repost", new TableInfo.Column("repost", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("upgrade", new TableInfo.Column("upgrade", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("linkContent", new TableInfo.Column("linkContent", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("sourceFeed", new TableInfo.Column("sourceFeed", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("fastComment", new TableInfo.Column("fastComment", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("hotComment", new TableInfo.Column("hotComment", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
        // REAL with notNull true, matching "score REAL NOT NULL" in the feeds statement. Changing
        // either side alone makes the comparison fail for feeds.
        _columnsFeeds.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
        _columnsFeeds.put("isTopFeed", new TableInfo.Column("isTopFeed", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("isPaidTopFeed", new TableInfo.Column("isPaidTopFeed", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("discScore", new TableInfo.Column("discScore", "INTEGER", true, 0, null, 1));
        _columnsFeeds.put("discTagId", new TableInfo.Column("discTagId", "TEXT", false, 0, null, 1));
        _columnsFeeds.put("discTagName", new TableInfo.Column("discTagName", "TEXT", false, 0, null, 1));
        // Last of the 18 feeds columns. A column present in the live table but missing from this
        // map also counts as a mismatch.
        _columnsFeeds.put("discTimeStamp", new TableInfo.Column("discTimeStamp", "INTEGER", true, 0, null, 1));
        // Every foreign-key set is empty because no CREATE statement in createAllTables has a REFERENCES clause.
        // Adding one there means adding a matching entry here, or the comparison for that table
        // stops matching.
        final Set _foreignKeysFeeds = new HashSet(0);
        // Capacity 1 for the single index on feeds. Each TableInfo.Index takes the index name, the
        // unique flag, the column list and the matching list of sort orders.
        final Set<TableInfo.Index> _indicesFeeds = new HashSet<TableInfo.Index>(1);
        // The second argument is true exactly for the indexes that createAllTables creates with CREATE UNIQUE
        // INDEX. SQLite treats NULLs as distinct in a unique index, so any number of feeds rows
        // may have a null feedId while non-null feedIds stay unique.
        _indicesFeeds.add(new TableInfo.Index("index_feeds_feedId", true, Arrays.asList("feedId"), Arrays.asList("ASC")));
        // Bundles the expected columns, foreign keys and indexes under the table name, so equals
        // can compare them in one call.
        final TableInfo _infoFeeds = new TableInfo("feeds", _columnsFeeds, _foreignKeysFeeds, _indicesFeeds);
        // Reads the live layout of feeds through the given connection. If the table does not
        // exist, the result has no columns, so the comparison below fails instead of throwing.
        final TableInfo _existingFeeds = TableInfo.read(_db, "feeds");
        // Returns at the first table that differs, so later tables are not checked and the message
        // names only this one. Room treats a false result as a failure to open the database.
        if (! _infoFeeds.equals(_existingFeeds)) {
          // The message puts the table name, the bean class in parentheses, then the expected and
          // found descriptions on separate lines, so the two can be compared side by side.
          return new RoomOpenDelegate.ValidationResult(false, "feeds(hy.sohu.com.app.timeline.bean.NewFeedBean).\n"
                  + " Expected:\n" + _infoFeeds + "\n"
                  + " Found:\n" + _existingFeeds);
        }
        // Twelve columns. id is a TEXT primary key at position 1, and userId is the only column
        // with notNull false, matching the single nullable column in the comment_draft statement.
        final Map<String, TableInfo.Column> _columnsCommentDraft = new HashMap<String, TableInfo.Column>(12);
        _columnsCommentDraft.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCommentDraft.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsCommentDraft.put("feedId", new TableInfo.Column("feedId", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("contentWithoutAt", new TableInfo.Column("contentWithoutAt", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        _columnsCommentDraft.put("atListJson", new TableInfo.Column("atListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("mediaListJson", new TableInfo.Column("mediaListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("stickerListJson", new TableInfo.Column("stickerListJson", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("voicePath", new TableInfo.Column("voicePath", "TEXT", true, 0, null, 1));
        _columnsCommentDraft.put("voiceDuration", new TableInfo.Column("voiceDuration", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysCommentDraft = new HashSet(0);
        // Three non-unique single-column indexes, on feedId, userId and commentId, each with one
        // ASC sort order.
        final Set<TableInfo.Index> _indicesCommentDraft = new HashSet<TableInfo.Index>(3);
        _indicesCommentDraft.add(new TableInfo.Index("index_comment_draft_feedId", false, Arrays.asList("feedId"), Arrays.asList("ASC")));
        _indicesCommentDraft.add(new TableInfo.Index("index_comment_draft_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        _indicesCommentDraft.add(new TableInfo.Index("index_comment_draft_commentId", false, Arrays.asList("commentId"), Arrays.asList("ASC")));
        final TableInfo _infoCommentDraft = new TableInfo("comment_draft", _columnsCommentDraft, _foreignKeysCommentDraft, _indicesCommentDraft);
        final TableInfo _existingCommentDraft = TableInfo.read(_db, "comment_draft");
        if (! _infoCommentDraft.equals(_existingCommentDraft)) {
          return new RoomOpenDelegate.ValidationResult(false, "comment_draft(hy.sohu.com.app.feedoperation.bean.CommentDraftBean).\n"
                  + " Expected:\n" + _infoCommentDraft + "\n"
                  + " Found:\n" + _existingCommentDraft);
        }
        // Seven columns. As in comment_draft, id is a TEXT key and only userId may be null.
        final Map<String, TableInfo.Column> _columnsRepostDraft = new HashMap<String, TableInfo.Column>(7);
        _columnsRepostDraft.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRepostDraft.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsRepostDraft.put("feedId", new TableInfo.Column("feedId", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("contentWithoutAt", new TableInfo.Column("contentWithoutAt", "TEXT", true, 0, null, 1));
        _columnsRepostDraft.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        _columnsRepostDraft.put("atListJson", new TableInfo.Column("atListJson", "TEXT", true, 0, null, 1));
        final Set _foreignKeysRepostDraft = new HashSet(0);
        // Two non-unique indexes, matching the two CREATE INDEX statements for repost_draft.
        final Set<TableInfo.Index> _indicesRepostDraft = new HashSet<TableInfo.Index>(2);
        _indicesRepostDraft.add(new TableInfo.Index("index_repost_draft_feedId", false, Arrays.asList("feedId"), Arrays.asList("ASC")));
        _indicesRepostDraft.add(new TableInfo.Index("index_repost_draft_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoRepostDraft = new TableInfo("repost_draft", _columnsRepostDraft, _foreignKeysRepostDraft, _indicesRepostDraft);
        final TableInfo _existingRepostDraft = TableInfo.read(_db, "repost_draft");
        if (! _infoRepostDraft.equals(_existingRepostDraft)) {
          return new RoomOpenDelegate.ValidationResult(false, "repost_draft(hy.sohu.com.app.feedoperation.bean.RepostDraftBean).\n"
                  + " Expected:\n" + _infoRepostDraft + "\n"
                  + " Found:\n" + _existingRepostDraft);
        }
        // Four columns. The key is an INTEGER id, score is REAL and notNull, and both userId and
        // feedId are nullable.
        final Map<String, TableInfo.Column> _columnsTimelineRelation = new HashMap<String, TableInfo.Column>(4);
        _columnsTimelineRelation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTimelineRelation.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsTimelineRelation.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
        _columnsTimelineRelation.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
        final Set _foreignKeysTimelineRelation = new HashSet(0);
        final Set<TableInfo.Index> _indicesTimelineRelation = new HashSet<TableInfo.Index>(1);
        // The column list and the sort-order list have the same length and follow the index's
        // column order. Listing feedId before userId here would no longer match the CREATE INDEX
        // statement.
        _indicesTimelineRelation.add(new TableInfo.Index("index_timeline_relation_userId_feedId", false, Arrays.asList("userId", "feedId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTimelineRelation = new TableInfo("timeline_relation", _columnsTimelineRelation, _foreignKeysTimelineRelation, _indicesTimelineRelation);
        final TableInfo _existingTimelineRelation = TableInfo.read(_db, "timeline_relation");
        if (! _infoTimelineRelation.equals(_existingTimelineRelation)) {
          return new RoomOpenDelegate.ValidationResult(false, "timeline_relation(hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean).\n"
                  + " Expected:\n" + _infoTimelineRelation + "\n"
                  + " Found:\n" + _existingTimelineRelation);
        }
        // Four columns. userId is nullable while content and source are not, matching the
        // search_history statement.
        final Map<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchHistory.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsSearchHistory.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        final Set _foreignKeysSearchHistory = new HashSet(0);
        final Set<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
        _indicesSearchHistory.add(new TableInfo.Index("index_search_history_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "search_history(hy.sohu.com.app.search.common.bean.SearchHistoryBean).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // Thirty columns, the widest table checked here. Only id and the five INTEGER flags
        // bilateral, msgType, isNewMsg, status and anonymous are notNull.
        final Map<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(30);
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMessages.put("atUsers", new TableInfo.Column("atUsers", "TEXT", false, 0, null, 1));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsMessages.put("bilateral", new TableInfo.Column("bilateral", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, 1));
        // notNull false for timestamp, matching the one INTEGER column in messages declared
        // without NOT NULL.
        _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        _columnsMessages.put("isNewMsg", new TableInfo.Column("isNewMsg", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgDesc", new TableInfo.Column("msgDesc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("displayFeed", new TableInfo.Column("displayFeed", "TEXT", false, 0, null, 1));
        _columnsMessages.put("displayType", new TableInfo.Column("displayType", "TEXT", false, 0, null, 1));
        _columnsMessages.put("replayUserInfo", new TableInfo.Column("replayUserInfo", "TEXT", false, 0, null, 1));
        _columnsMessages.put("repostFeedId", new TableInfo.Column("repostFeedId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("profileUserId", new TableInfo.Column("profileUserId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentId", new TableInfo.Column("commentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentContentType", new TableInfo.Column("commentContentType", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentContentDesc", new TableInfo.Column("commentContentDesc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("commentVoice", new TableInfo.Column("commentVoice", "TEXT", false, 0, null, 1));
        _columnsMessages.put("replayCommentId", new TableInfo.Column("replayCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("jumpCommentId", new TableInfo.Column("jumpCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("rootCommentId", new TableInfo.Column("rootCommentId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("anchorIndices", new TableInfo.Column("anchorIndices", "TEXT", false, 0, null, 1));
        _columnsMessages.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, 1));
        _columnsMessages.put("story", new TableInfo.Column("story", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("pics", new TableInfo.Column("pics", "TEXT", false, 0, null, 1));
        _columnsMessages.put("referenceInfo", new TableInfo.Column("referenceInfo", "TEXT", false, 0, null, 1));
        _columnsMessages.put("headInfo", new TableInfo.Column("headInfo", "TEXT", false, 0, null, 1));
        final Set _foreignKeysMessages = new HashSet(0);
        final Set<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(2);
        // unique true for the index on id and false for the one on type, matching CREATE UNIQUE
        // INDEX and CREATE INDEX respectively.
        _indicesMessages.add(new TableInfo.Index("index_messages_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("index_messages_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          return new RoomOpenDelegate.ValidationResult(false, "messages(hy.sohu.com.app.message.bean.MessageNoticeBean).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        // Seven columns. currentUserId is the only nullable one, and every counter is an INTEGER
        // notNull.
        final Map<String, TableInfo.Column> _columnsUserVersion = new HashMap<String, TableInfo.Column>(7);
        _columnsUserVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserVersion.put("currentUserId", new TableInfo.Column("currentUserId", "TEXT", false, 0, null, 1));
        _columnsUserVersion.put("mutualFollow", new TableInfo.Column("mutualFollow", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("follows", new TableInfo.Column("follows", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("ats", new TableInfo.Column("ats", "INTEGER", true, 0, null, 1));
        _columnsUserVersion.put("versionChanged", new TableInfo.Column("versionChanged", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysUserVersion = new HashSet(0);
        // Empty index set, because createAllTables builds no index for user_version. An index
        // added later in the database with no entry here would make the comparison fail.
        final Set<TableInfo.Index> _indicesUserVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserVersion = new TableInfo("user_version", _columnsUserVersion, _foreignKeysUserVersion, _indicesUserVersion);
        final TableInfo _existingUserVersion = TableInfo.read(_db, "user_version");
        if (! _infoUserVersion.equals(_existingUserVersion)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_version(hy.sohu.com.app.relation.mutual_follow.bean.UserVersionBean).\n"
                  + " Expected:\n" + _infoUserVersion + "\n"
                  + " Found:\n" + _existingUserVersion);
        }
        // Twenty-five columns keyed by the TEXT msgId. The INTEGER status, timing, flag and
        // ordering columns are notNull, and the TEXT payload columns are nullable.
        final Map<String, TableInfo.Column> _columnsChatMsg = new HashMap<String, TableInfo.Column>(25);
        _columnsChatMsg.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, 1));
        _columnsChatMsg.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("conversationId", new TableInfo.Column("conversationId", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("isEmpty", new TableInfo.Column("isEmpty", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("orderInConvsation", new TableInfo.Column("orderInConvsation", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("groupAtIds", new TableInfo.Column("groupAtIds", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("specificSign", new TableInfo.Column("specificSign", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("feed", new TableInfo.Column("feed", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("feedComment", new TableInfo.Column("feedComment", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("circle", new TableInfo.Column("circle", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, 1));
        _columnsChatMsg.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        // INTEGER here, because chat_msg declares score INTEGER NOT NULL, unlike the REAL score in
        // feeds.
        _columnsChatMsg.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsChatMsg.put("rawMsgJson", new TableInfo.Column("rawMsgJson", "TEXT", false, 0, null, 1));
        final Set _foreignKeysChatMsg = new HashSet(0);
        final Set<TableInfo.Index> _indicesChatMsg = new HashSet<TableInfo.Index>(2);
        // unique true for the msgId index and false for the conversationId index, matching the two
        // chat_msg index statements.
        _indicesChatMsg.add(new TableInfo.Index("index_chat_msg_msgId", true, Arrays.asList("msgId"), Arrays.asList("ASC")));
        _indicesChatMsg.add(new TableInfo.Index("index_chat_msg_conversationId", false, Arrays.asList("conversationId"), Arrays.asList("ASC")));
        final TableInfo _infoChatMsg = new TableInfo("chat_msg", _columnsChatMsg, _foreignKeysChatMsg, _indicesChatMsg);
        final TableInfo _existingChatMsg = TableInfo.read(_db, "chat_msg");
        if (! _infoChatMsg.equals(_existingChatMsg)) {
          return new RoomOpenDelegate.ValidationResult(false, "chat_msg(hy.sohu.com.app.chat.dao.ChatMsgBean).\n"
                  + " Expected:\n" + _infoChatMsg + "\n"
                  + " Found:\n" + _existingChatMsg);
        }
        // Six columns with no indexes. score and timeStamp are INTEGER notNull, and the three TEXT
        // ids are nullable.
        final Map<String, TableInfo.Column> _columnsRecommendRelation = new HashMap<String, TableInfo.Column>(6);
        _columnsRecommendRelation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecommendRelation.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("tagId", new TableInfo.Column("tagId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("recommendFeedId", new TableInfo.Column("recommendFeedId", "TEXT", false, 0, null, 1));
        _columnsRecommendRelation.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsRecommendRelation.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysRecommendRelation = new HashSet(0);
        final Set<TableInfo.Index> _indicesRecommendRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendRelation = new TableInfo("recommend_relation", _columnsRecommendRelation, _foreignKeysRecommendRelation, _indicesRecommendRelation);
        final TableInfo _existingRecommendRelation = TableInfo.read(_db, "recommend_relation");
        if (! _infoRecommendRelation.equals(_existingRecommendRelation)) {
          return new RoomOpenDelegate.ValidationResult(false, "recommend_relation(hy.sohu.com.app.recommendflow.dao.RecommendRelationBean).\n"
                  + " Expected:\n" + _infoRecommendRelation + "\n"
                  + " Found:\n" + _existingRecommendRelation);
        }
        // Six columns. score is REAL as in timeline_relation, and isOrigin and totalCount are
        // INTEGER notNull.
        final Map<String, TableInfo.Column> _columnsProfileTimelineRelation = new HashMap<String, TableInfo.Column>(6);
        _columnsProfileTimelineRelation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProfileTimelineRelation.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsProfileTimelineRelation.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
        // REAL matches the profile_timeline_relation statement. An INTEGER here would not compare
        // equal to the live table.
        _columnsProfileTimelineRelation.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
        _columnsProfileTimelineRelation.put("isOrigin", new TableInfo.Column("isOrigin", "INTEGER", true, 0, null, 1));
        _columnsProfileTimelineRelation.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysProfileTimelineRelation = new HashSet(0);
        final Set<TableInfo.Index> _indicesProfileTimelineRelation = new HashSet<TableInfo.Index>(1);
        // Composite index on userId then feedId with two ASC orders, non-unique, mirroring the
        // CREATE INDEX statement.
        _indicesProfileTimelineRelation.add(new TableInfo.Index("index_profile_timeline_relation_userId_feedId", false, Arrays.asList("userId", "feedId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoProfileTimelineRelation = new TableInfo("profile_timeline_relation", _columnsProfileTimelineRelation, _foreignKeysProfileTimelineRelation, _indicesProfileTimelineRelation);
        final TableInfo _existingProfileTimelineRelation = TableInfo.read(_db, "profile_timeline_relation");
        if (! _infoProfileTimelineRelation.equals(_existingProfileTimelineRelation)) {
          return new RoomOpenDelegate.ValidationResult(false, "profile_timeline_relation(hy.sohu.com.app.profile.bean.ProfileTimelineFeedRelationBean).\n"
                  + " Expected:\n" + _infoProfileTimelineRelation + "\n"
                  + " Found:\n" + _existingProfileTimelineRelation);
        }
        // Twenty-eight columns keyed by the TEXT conversationId. Every INTEGER column is notNull
        // and every TEXT column except the key is nullable.
        final Map<String, TableInfo.Column> _columnsChatConversation = new HashMap<String, TableInfo.Column>(28);
        _columnsChatConversation.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, 1));
        _columnsChatConversation.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("atMsg", new TableInfo.Column("atMsg", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("lastMsg", new TableInfo.Column("lastMsg", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("lastMsgContent", new TableInfo.Column("lastMsgContent", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("orderCount", new TableInfo.Column("orderCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupStatement", new TableInfo.Column("groupStatement", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupActivity", new TableInfo.Column("groupActivity", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("groupStatus", new TableInfo.Column("groupStatus", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("userCount", new TableInfo.Column("userCount", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("groupDisturb", new TableInfo.Column("groupDisturb", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("groupContact", new TableInfo.Column("groupContact", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("inviteLevel", new TableInfo.Column("inviteLevel", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("pics", new TableInfo.Column("pics", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("kicked", new TableInfo.Column("kicked", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("isFollow", new TableInfo.Column("isFollow", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("avatarPath", new TableInfo.Column("avatarPath", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("restrictShowing", new TableInfo.Column("restrictShowing", "INTEGER", true, 0, null, 1));
        _columnsChatConversation.put("otherUserId", new TableInfo.Column("otherUserId", "TEXT", false, 0, null, 1));
        _columnsChatConversation.put("roomBean", new TableInfo.Column("roomBean", "TEXT", false, 0, null, 1));
        final Set _foreignKeysChatConversation = new HashSet(0);
        final Set<TableInfo.Index> _indicesChatConversation = new HashSet<TableInfo.Index>(2);
        // unique true for conversationId and false for updateTime, as in the two chat_conversation
        // index statements.
        _indicesChatConversation.add(new TableInfo.Index("index_chat_conversation_conversationId", true, Arrays.asList("conversationId"), Arrays.asList("ASC")));
        _indicesChatConversation.add(new TableInfo.Index("index_chat_conversation_updateTime", false, Arrays.asList("updateTime"), Arrays.asList("ASC")));
        final TableInfo _infoChatConversation = new TableInfo("chat_conversation", _columnsChatConversation, _foreignKeysChatConversation, _indicesChatConversation);
        final TableInfo _existingChatConversation = TableInfo.read(_db, "chat_conversation");
        if (! _infoChatConversation.equals(_existingChatConversation)) {
          return new RoomOpenDelegate.ValidationResult(false, "chat_conversation(hy.sohu.com.app.chat.dao.ChatConversationBean).\n"
                  + " Expected:\n" + _infoChatConversation + "\n"
                  + " Found:\n" + _existingChatConversation);
        }
        // Twelve columns keyed by the TEXT user_id, using the snake_case names from the
        // hy_user_data statement.
        final Map<String, TableInfo.Column> _columnsHyUserData = new HashMap<String, TableInfo.Column>(12);
        _columnsHyUserData.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsHyUserData.put("passport_id", new TableInfo.Column("passport_id", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_desc", new TableInfo.Column("user_desc", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_pinyin", new TableInfo.Column("user_pinyin", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("user_pinyinFirst", new TableInfo.Column("user_pinyinFirst", "TEXT", false, 0, null, 1));
        _columnsHyUserData.put("bilateral", new TableInfo.Column("bilateral", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("is_at", new TableInfo.Column("is_at", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsHyUserData.put("officialMark", new TableInfo.Column("officialMark", "TEXT", false, 0, null, 1));
        final Set _foreignKeysHyUserData = new HashSet(0);
        final Set<TableInfo.Index> _indicesHyUserData = new HashSet<TableInfo.Index>(3);
        // Three indexes. Only the one on user_id is unique, while bilateral and is_at have
        // ordinary indexes.
        _indicesHyUserData.add(new TableInfo.Index("index_hy_user_data_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        _indicesHyUserData.add(new TableInfo.Index("index_hy_user_data_bilateral", false, Arrays.asList("bilateral"), Arrays.asList("ASC")));
        _indicesHyUserData.add(new TableInfo.Index("index_hy_user_data_is_at", false, Arrays.asList("is_at"), Arrays.asList("ASC")));
        final TableInfo _infoHyUserData = new TableInfo("hy_user_data", _columnsHyUserData, _foreignKeysHyUserData, _indicesHyUserData);
        final TableInfo _existingHyUserData = TableInfo.read(_db, "hy_user_data");
        if (! _infoHyUserData.equals(_existingHyUserData)) {
          return new RoomOpenDelegate.ValidationResult(false, "hy_user_data(hy.sohu.com.app.user.bean.UserDataBean).\n"
                  + " Expected:\n" + _infoHyUserData + "\n"
                  + " Found:\n" + _existingHyUserData);
        }
        // Eleven columns keyed by the TEXT roomId. The nullable ones are roles, lastMsg,
        // activity_id and session_id.
        final Map<String, TableInfo.Column> _columnsChatRoom = new HashMap<String, TableInfo.Column>(11);
        _columnsChatRoom.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 1, null, 1));
        _columnsChatRoom.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("roles", new TableInfo.Column("roles", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("lastMsg", new TableInfo.Column("lastMsg", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("activity_id", new TableInfo.Column("activity_id", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsChatRoom.put("expireAt", new TableInfo.Column("expireAt", "INTEGER", true, 0, null, 1));
        _columnsChatRoom.put("scoreMax", new TableInfo.Column("scoreMax", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysChatRoom = new HashSet(0);
        final Set<TableInfo.Index> _indicesChatRoom = new HashSet<TableInfo.Index>(2);
        // unique true for roomId and false for updateTime, matching the chat_room statements.
        _indicesChatRoom.add(new TableInfo.Index("index_chat_room_roomId", true, Arrays.asList("roomId"), Arrays.asList("ASC")));
        _indicesChatRoom.add(new TableInfo.Index("index_chat_room_updateTime", false, Arrays.asList("updateTime"), Arrays.asList("ASC")));
        final TableInfo _infoChatRoom = new TableInfo("chat_room", _columnsChatRoom, _foreignKeysChatRoom, _indicesChatRoom);
        final TableInfo _existingChatRoom = TableInfo.read(_db, "chat_room");
        if (! _infoChatRoom.equals(_existingChatRoom)) {
          return new RoomOpenDelegate.ValidationResult(false, "chat_room(hy.sohu.com.app.chat.bean.RoomBean).\n"
                  + " Expected:\n" + _infoChatRoom + "\n"
                  + " Found:\n" + _existingChatRoom);
        }
        // Eleven columns, all notNull. TableInfo records columns, keys and indexes but not
        // AUTOINCREMENT, so this id entry has the same form as the AUTOINCREMENT id entries in
        // other tables.
        final Map<String, TableInfo.Column> _columnsStickerGroup = new HashMap<String, TableInfo.Column>(11);
        _columnsStickerGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStickerGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("localUrl", new TableInfo.Column("localUrl", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("memo", new TableInfo.Column("memo", "TEXT", true, 0, null, 1));
        _columnsStickerGroup.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("support", new TableInfo.Column("support", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("needNotice", new TableInfo.Column("needNotice", "INTEGER", true, 0, null, 1));
        _columnsStickerGroup.put("stickerList", new TableInfo.Column("stickerList", "TEXT", true, 0, null, 1));
        final Set _foreignKeysStickerGroup = new HashSet(0);
        // Empty index set, since createAllTables creates no index on sticker_group.
        final Set<TableInfo.Index> _indicesStickerGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerGroup = new TableInfo("sticker_group", _columnsStickerGroup, _foreignKeysStickerGroup, _indicesStickerGroup);
        final TableInfo _existingStickerGroup = TableInfo.read(_db, "sticker_group");
        if (! _infoStickerGroup.equals(_existingStickerGroup)) {
          return new RoomOpenDelegate.ValidationResult(false, "sticker_group(hy.sohu.com.app.sticker.bean.StickerGroupBean).\n"
                  + " Expected:\n" + _infoStickerGroup + "\n"
                  + " Found:\n" + _existingStickerGroup);
        }
        // Ten columns, all notNull, keyed by the TEXT circleId.
        final Map<String, TableInfo.Column> _columnsCircle = new HashMap<String, TableInfo.Column>(10);
        _columnsCircle.put("circleId", new TableInfo.Column("circleId", "TEXT", true, 1, null, 1));
        _columnsCircle.put("tabType", new TableInfo.Column("tabType", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("recordTimeStamp", new TableInfo.Column("recordTimeStamp", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("noticeDraft", new TableInfo.Column("noticeDraft", "TEXT", true, 0, null, 1));
        _columnsCircle.put("currentSwitchBoardId", new TableInfo.Column("currentSwitchBoardId", "TEXT", true, 0, null, 1));
        _columnsCircle.put("showWelcome", new TableInfo.Column("showWelcome", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("levelUp", new TableInfo.Column("levelUp", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("oldNoticeVersion", new TableInfo.Column("oldNoticeVersion", "INTEGER", true, 0, null, 1));
        _columnsCircle.put("topFeedId", new TableInfo.Column("topFeedId", "TEXT", true, 0, null, 1));
        _columnsCircle.put("showMapNew", new TableInfo.Column("showMapNew", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysCircle = new HashSet(0);
        final Set<TableInfo.Index> _indicesCircle = new HashSet<TableInfo.Index>(1);
        // A single unique index on circleId, matching CREATE UNIQUE INDEX index_circle_circleId.
        _indicesCircle.add(new TableInfo.Index("index_circle_circleId", true, Arrays.asList("circleId"), Arrays.asList("ASC")));
        final TableInfo _infoCircle = new TableInfo("circle", _columnsCircle, _foreignKeysCircle, _indicesCircle);
        final TableInfo _existingCircle = TableInfo.read(_db, "circle");
        if (! _infoCircle.equals(_existingCircle)) {
          return new RoomOpenDelegate.ValidationResult(false, "circle(hy.sohu.com.app.circle.bean.CircleBean).\n"
                  + " Expected:\n" + _infoCircle + "\n"
                  + " Found:\n" + _existingCircle);
        }
        // Three columns: the TEXT tagId key and two INTEGER notNull values.
        final Map<String, TableInfo.Column> _columnsTagTab = new HashMap<String, TableInfo.Column>(3);
        _columnsTagTab.put("tagId", new TableInfo.Column("tagId", "TEXT", true, 1, null, 1));
        _columnsTagTab.put("tagTab", new TableInfo.Column("tagTab", "INTEGER", true, 0, null, 1));
        _columnsTagTab.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysTagTab = new HashSet(0);
        final Set<TableInfo.Index> _indicesTagTab = new HashSet<TableInfo.Index>(1);
        // A single unique index on tagId, matching the tag_tab index statement.
        _indicesTagTab.add(new TableInfo.Index("index_tag_tab_tagId", true, Arrays.asList("tagId"), Arrays.asList("ASC")));
        final TableInfo _infoTagTab = new TableInfo("tag_tab", _columnsTagTab, _foreignKeysTagTab, _indicesTagTab);
        final TableInfo _existingTagTab = TableInfo.read(_db, "tag_tab");
        if (! _infoTagTab.equals(_existingTagTab)) {
          return new RoomOpenDelegate.ValidationResult(false, "tag_tab(hy.sohu.com.app.tagline.bean.TagTabBean).\n"
                  + " Expected:\n" + _infoTagTab + "\n"
                  + " Found:\n" + _existingTagTab);
        }
        // Nine columns. isNewMsg and the REAL timeId are notNull, and the TEXT fields are
        // nullable.
        final Map<String, TableInfo.Column> _columnsHyMsgNotice = new HashMap<String, TableInfo.Column>(9);
        _columnsHyMsgNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHyMsgNotice.put("cardInfo", new TableInfo.Column("cardInfo", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("isNewMsg", new TableInfo.Column("isNewMsg", "INTEGER", true, 0, null, 1));
        _columnsHyMsgNotice.put("jumpUrl", new TableInfo.Column("jumpUrl", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("timeId", new TableInfo.Column("timeId", "REAL", true, 0, null, 1));
        _columnsHyMsgNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHyMsgNotice.put("noticeType", new TableInfo.Column("noticeType", "TEXT", false, 0, null, 1));
        final Set _foreignKeysHyMsgNotice = new HashSet(0);
        // Empty index set, since hy_msg_notice has no CREATE INDEX statement.
        final Set<TableInfo.Index> _indicesHyMsgNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHyMsgNotice = new TableInfo("hy_msg_notice", _columnsHyMsgNotice, _foreignKeysHyMsgNotice, _indicesHyMsgNotice);
        final TableInfo _existingHyMsgNotice = TableInfo.read(_db, "hy_msg_notice");
        if (! _infoHyMsgNotice.equals(_existingHyMsgNotice)) {
          return new RoomOpenDelegate.ValidationResult(false, "hy_msg_notice(hy.sohu.com.app.message.bean.HyNoticeBean).\n"
                  + " Expected:\n" + _infoHyMsgNotice + "\n"
                  + " Found:\n" + _existingHyMsgNotice);
        }
        // Thirteen columns keyed by the INTEGER mediaStoreId. Only the two extracted path columns
        // have notNull false.
        final Map<String, TableInfo.Column> _columnsLivePhotoDetect = new HashMap<String, TableInfo.Column>(13);
        _columnsLivePhotoDetect.put("mediaStoreId", new TableInfo.Column("mediaStoreId", "INTEGER", true, 1, null, 1));
        _columnsLivePhotoDetect.put("absolutePath", new TableInfo.Column("absolutePath", "TEXT", true, 0, null, 1));
        _columnsLivePhotoDetect.put("isLivePhoto", new TableInfo.Column("isLivePhoto", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("vendor", new TableInfo.Column("vendor", "TEXT", true, 0, null, 1));
        _columnsLivePhotoDetect.put("videoOffset", new TableInfo.Column("videoOffset", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("videoSize", new TableInfo.Column("videoSize", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("detectTime", new TableInfo.Column("detectTime", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("extractedImagePath", new TableInfo.Column("extractedImagePath", "TEXT", false, 0, null, 1));
        _columnsLivePhotoDetect.put("extractedVideoPath", new TableInfo.Column("extractedVideoPath", "TEXT", false, 0, null, 1));
        _columnsLivePhotoDetect.put("extractTime", new TableInfo.Column("extractTime", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("presentationTimestampUs", new TableInfo.Column("presentationTimestampUs", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("startMs", new TableInfo.Column("startMs", "INTEGER", true, 0, null, 1));
        _columnsLivePhotoDetect.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysLivePhotoDetect = new HashSet(0);
        // Empty index set, since live_photo_detect has no CREATE INDEX statement.
        final Set<TableInfo.Index> _indicesLivePhotoDetect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLivePhotoDetect = new TableInfo("live_photo_detect", _columnsLivePhotoDetect, _foreignKeysLivePhotoDetect, _indicesLivePhotoDetect);
        final TableInfo _existingLivePhotoDetect = TableInfo.read(_db, "live_photo_detect");
        // Last table checked. Passing this comparison is what lets control reach the success
        // result below.
        if (! _infoLivePhotoDetect.equals(_existingLivePhotoDetect)) {
          return new RoomOpenDelegate.ValidationResult(false, "live_photo_detect(hy.sohu.com.app.common.livephoto.LivePhotoDetectBean).\n"
                  + " Expected:\n" + _infoLivePhotoDetect + "\n"
                  + " Found:\n" + _existingLivePhotoDetect);
        }
        // Reached only when all 18 comparisons matched. The message is null because there is
        // nothing to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  // Deletes every row from the 18 listed tables but keeps the tables, their indexes and
  // room_master_table. The false argument tells the base class that no table uses foreign keys,
  // which matches the empty foreign-key sets in onValidateSchema.
  @Override
  public void clearAllTables() {
    super.performClear(false, "feeds","comment_draft","repost_draft","timeline_relation","search_history","messages","user_version","chat_msg","recommend_relation","profile_timeline_relation","chat_conversation","hy_user_data","chat_room","sticker_group","circle","tag_tab","hy_msg_notice","live_photo_detect");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has FTS shadow tables and the schema defines no views.
    // The tracker therefore watches only the table names passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here are handed to the tracker: the same 18 that createAllTables creates and dropAllTables
    // drops, in the same order. A table added to createAllTables but not to this list is left out.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feeds","comment_draft","repost_draft","timeline_relation","search_history","messages","user_version","chat_msg","recommend_relation","profile_timeline_relation","chat_conversation","hy_user_data","chat_room","sticker_group","circle","tag_tab","hy_msg_notice","live_photo_detect");
  }

  // Returns a new empty list on every call, so Room applies no automatic migrations through this
  // class. The autoMigrationSpecs argument is never read.
  @Override
  @NonNull
  public List getAutoMigrations(
      @NonNull final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  // Returns a new empty set, consistent with the empty auto-migration list: no spec class has to
  // be supplied when the database is built.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecs = new HashSet();
    return _autoMigrationSpecs;
  }

  // Pairs each DAO interface with the class its getter instantiates, and takes that class's
  // getRequiredConverters. For example, SearchHistoryDao pairs with SearchHistoryDaoImpl as in getLogDao,
  // and TimelineFeedRelationDao with TimelineRelationDao as in getTimelineFeedRelationDao. A
  // second put for the same interface would replace the first, because HashMap keeps one value
  // per key.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map is built on each call. Each value is the list returned by the paired class's
    // static getRequiredConverters, evaluated at the moment of the put.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FeedDao.class, FeedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDraftDao.class, CommentDraftDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RepostDraftStore.class, RepostDraftDao.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TimelineFeedRelationDao.class, TimelineRelationDao.getRequiredConverters());
    _typeConvertersMap.put(ProfileTimelineRelationDao.class, ProfileTimelineRelationDao.getRequiredConverters());
    _typeConvertersMap.put(RecommendFeedListRelationDao.class, RecommendFeedListRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageNoticeDao.class, MessageNoticeDao2.getRequiredConverters());
    _typeConvertersMap.put(NoticeDao.class, NoticeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatMsgDao.class, ChatMsgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ListProvider.class, EmptyListSource.getRequiredConverters());
    _typeConvertersMap.put(ChatConversationDao.class, ChatConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDataDao.class, UserDataRoomDao.getRequiredConverters());
    _typeConvertersMap.put(CircleDao.class, CircleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatRoomDao.class, ChatRoomDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TagTabDataSource.class, TagTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LivePhotoDao.class, LivePhotoDaoImpl.getRequiredConverters());
    // Seventeen entries, one per put above. Any DAO interface missing from this map has no
    // converter list recorded for it.
    return _typeConvertersMap;
  }

  // Returns the single ChatConversationDao for this database, creating a ChatConversationDao_Impl
  // on the first call. Every getter below follows the same double-checked pattern; it is described
  // step by step here once.
  @Override
  @NonNull
  public ChatConversationDao getChatConversationDao() {
    // Fast path without a lock. Once the field is set, every later call returns here without
    // synchronizing.
    if (_chatConversationDao != null) {
      return _chatConversationDao;
    } else {
      // Locks this database instance, the same monitor used by every getter in this class. Two
      // threads building different DAOs at the same moment therefore wait for each other briefly.
      synchronized(this) {
        // Second check inside the lock. A thread that waited while another built the DAO now sees
        // the non-null value and does not build a second instance.
        if(_chatConversationDao == null) {
          _chatConversationDao = new ChatConversationDao_Impl(this);
        }
        // Returning inside the block gives back the value this thread saw while holding the lock.
        // That value is never null, because the line above assigns it when it was.
        return _chatConversationDao;
      }
    }
  }

  // Returns the single ChatMsgDao, built as ChatMsgDao_Impl with this database on the first call
  // and cached in _chatMsgDao.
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

  // Returns the single CommentDraftDao, built as CommentDraftDaoImpl on the first call and cached
  // in _CommentDraftDao, the field with the capitalised name.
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

  // Returns the single FeedDao, built as FeedDao_Impl on the first call and cached in _feedDao.
  @Override
  @NonNull
  public FeedDao getFeedDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDao_Impl(this);
        }
        return _feedDao;
      }
    }
  }

  // Returns the single ChatRoomDao, built as ChatRoomDaoImpl on the first call and cached in
  // _chatRoomDao.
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

  // Returns the single RecommendFeedListRelationDao, built as RecommendFeedListRelationDao_Impl on
  // the first call. Unlike most getters here it carries no @NonNull, although it never returns
  // null.
  @Override
  public RecommendFeedListRelationDao recommendFeedListRelationDao() {
    if (_recommendFeedListRelationDao != null) {
      return _recommendFeedListRelationDao;
    } else {
      synchronized(this) {
        if(_recommendFeedListRelationDao == null) {
          _recommendFeedListRelationDao = new RecommendFeedListRelationDao_Impl(this);
        }
        return _recommendFeedListRelationDao;
      }
    }
  }

  // Returns the single StickerGroupDao, built as StickerGroupDaoImpl on the first call and cached
  // in _stickerGroupDao. Like recommendFeedListRelationDao, it has no get prefix and no @NonNull.
  @Override
  public StickerGroupDao stickerGroupDao() {
    if (_stickerGroupDao != null) {
      return _stickerGroupDao;
    } else {
      synchronized(this) {
        if(_stickerGroupDao == null) {
          _stickerGroupDao = new StickerGroupDaoImpl(this);
        }
        return _stickerGroupDao;
      }
    }
  }

  // Returns the single CircleDao, built as CircleDaoImpl on the first call and cached in
  // _circleDao.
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

  // Returns the single TagTabDataSource, built as TagTabDaoImpl on the first call and cached in
  // _tagTabDataSource.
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

  // Returns the single LivePhotoDao, built as LivePhotoDaoImpl on the first call and cached in
  // _livePhotoDao.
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

  // Returns the single MessageNoticeDao, built as MessageNoticeDao2 and cached in
  // _recommendRelationBeanDao. Callers get that class, the same one getRequiredTypeConverters
  // pairs with MessageNoticeDao.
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

  // Returns the single NoticeDao, built as NoticeDao_Impl and cached in the field named
  // _userDataDao. The real user-data DAO is in _userDataDao_1.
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

  // Returns the single ProfileTimelineRelationDao. Here the interface type itself is instantiated
  // with this database, and the instance is cached in _profileTimelineRelationBeanDao.
  @Override
  @NonNull
  public ProfileTimelineRelationDao getProfileTimelineRelationDao() {
    if (_profileTimelineRelationBeanDao != null) {
      return _profileTimelineRelationBeanDao;
    } else {
      synchronized(this) {
        if(_profileTimelineRelationBeanDao == null) {
          _profileTimelineRelationBeanDao = new ProfileTimelineRelationDao(this);
        }
        return _profileTimelineRelationBeanDao;
      }
    }
  }

  // Returns the single RepostDraftStore, built as RepostDraftDao on the first call and cached in
  // _repostDraftStore.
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

  // Same pattern. The SearchHistoryDao is built as SearchHistoryDaoImpl and stored in
  // _searchHistoryDao. A keeps the same pairing for converters.
  @Override
  @NonNull
  public SearchHistoryDao getLogDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Same pattern. The TimelineFeedRelationDao is built as TimelineRelationDao, the pairing A also uses.
  @Override
  @NonNull
  public TimelineFeedRelationDao getTimelineFeedRelationDao() {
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

  // Returns the single UserDataDao, built as UserDataRoomDao on the first call and cached in
  // _userDataDao_1, not in _userDataDao.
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
