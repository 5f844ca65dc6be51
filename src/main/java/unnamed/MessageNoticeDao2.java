/*
 * Stores and reads message notices in the SQLite table messages through Room's connection API.
 * Each public operation wraps its SQL in a Function1 and runs it with DBUtil.performBlocking on
 * the shared RoomDatabase: inserts and deletes as writable transactions, counts and loads as
 * read-only work. Inserts go through one EntityInsertAdapter whose bind step maps thirty bean
 * fields to the thirty placeholders of an INSERT OR REPLACE, writing nested objects as JSON text
 * with Converters. loadNotices and queryNotices reverse that mapping column by column, and every
 * query filters on the type column.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import hy.sohu.com.app.common.db.converter.Converters;
import hy.sohu.com.app.message.bean.MessageNoticeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MessageNoticeDao2 implements MessageNoticeDao {
    /**
     * Every operation runs its block against this database through DBUtil.performBlocking, which
     * supplies the SQLiteConnection the block uses.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert; its createQuery text and its bind
     * order must stay in step.
     */
    public final EntityInsertAdapter<MessageNoticeBean> insertionAdapter;

    public MessageNoticeDao2(RoomDatabase database) {
        this.database = database;
        // The adapter pairs a fixed INSERT statement with a bind step that fills the statement
        // from one MessageNoticeBean.
        this.insertionAdapter = new EntityInsertAdapter<MessageNoticeBean>() {
            @Override
            public void bind(SQLiteStatement statement, MessageNoticeBean entity) {
                // Placeholders are numbered from 1 in the column order of createQuery. Slot 1 goes
                // through nullif(?, 0), so an id of 0 is stored as NULL and the table's own key
                // rules then decide the value. Any other id, such as 42, is written as given.
                statement.bindLong(1, entity.id);
                // Each nullable text field is bound as NULL rather than as text when it is null;
                // the same pattern repeats for every String column below.
                if (entity.type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.type);
                }

                // Nested values are stored as JSON text. When a converter returns null, the column
                // gets NULL, and the matching fromJson converter receives null again on load.
                String jsonAtIndexUserList = Converters.toJsonATList(entity.atUsers);
                if (jsonAtIndexUserList == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, jsonAtIndexUserList);
                }

                if (entity.content == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.content);
                }

                // bilateral and msgType are primitive ints and always bound as integers, so these
                // columns are never NULL from this adapter.
                statement.bindLong(5, entity.bilateral);
                statement.bindLong(6, entity.msgType);
                // timestamp is a boxed Long, so it may be absent; NULL rows sort after all others
                // in the DESC order used by loadNotices.
                if (entity.timestamp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.timestamp);
                }

                // Booleans are stored as 1 or 0; queryNotices binds isNewMsg the same way, and the
                // load code reads any nonzero value back as true.
                statement.bindLong(8, entity.isNewMsg ? 1L : 0L);
                if (entity.msgDesc == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.msgDesc);
                }

                String jsonMessageDisplayFeed = Converters.toJsonMessageDisplayFeed(entity.displayFeed);
                if (jsonMessageDisplayFeed == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, jsonMessageDisplayFeed);
                }

                if (entity.displayType == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.displayType);
                }

                String jsonUserBriefing = Converters.toJsonUserBriefing(entity.replayUserInfo);
                if (jsonUserBriefing == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, jsonUserBriefing);
                }

                if (entity.repostFeedId == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.repostFeedId);
                }

                if (entity.profileUserId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.profileUserId);
                }

                if (entity.commentId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.commentId);
                }

                if (entity.commentContentType == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.commentContentType);
                }

                if (entity.commentContentDesc == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.commentContentDesc);
                }

                String jsonVoiceFeed = Converters.toJsonVoiceFeed(entity.commentVoice);
                if (jsonVoiceFeed == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, jsonVoiceFeed);
                }

                if (entity.replayCommentId == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, entity.replayCommentId);
                }

                // status is a primitive int, so it is always written as a number, for example 0
                // when never set.
                statement.bindLong(20, entity.status);
                if (entity.jumpCommentId == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, entity.jumpCommentId);
                }

                if (entity.rootCommentId == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, entity.rootCommentId);
                }

                // Same 1/0 encoding as isNewMsg; a stored 1 reads back as anonymous = true.
                statement.bindLong(23, entity.anonymous ? 1L : 0L);
                // The list in anchorIndices is written with toJsonActiveList and read back with
                // fromJsonActionInfoList; these two converters must stay a matching pair.
                String jsonActionInfoList = Converters.toJsonActiveList(entity.anchorIndices);
                if (jsonActionInfoList == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, jsonActionInfoList);
                }

                String jsonSign = Converters.toJsonSign(entity.sign);
                if (jsonSign == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, jsonSign);
                }

                String jsonStoryNotice = Converters.toJsonStoryNotice(entity.story);
                if (jsonStoryNotice == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, jsonStoryNotice);
                }

                if (entity.msgId == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, entity.msgId);
                }

                String jsonPicsList = Converters.toJsonPicsList(entity.pics);
                if (jsonPicsList == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, jsonPicsList);
                }

                String jsonReferenceInfo = Converters.toJsonReferenceInfo(entity.referenceInfo);
                if (jsonReferenceInfo == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, jsonReferenceInfo);
                }

                // headInfo fills slot 30, the last of the thirty placeholders; adding a column
                // means extending both this bind sequence and the column list in createQuery.
                String jsonHeadInfo = Converters.toJsonHeadInfo(entity.headInfo);
                if (jsonHeadInfo == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, jsonHeadInfo);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a bean whose key or unique values collide with an existing row
                // replace that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `messages` (`id`,`type`,`atUsers`,`content`,`bilateral`,`msgType`,`timestamp`,`isNewMsg`,`msgDesc`,`displayFeed`,`displayType`,`replayUserInfo`,`repostFeedId`,`profileUserId`,`commentId`,`commentContentType`,`commentContentDesc`,`commentVoice`,`replayCommentId`,`status`,`jumpCommentId`,`rootCommentId`,`anonymous`,`anchorIndices`,`sign`,`story`,`msgId`,`pics`,`referenceInfo`,`headInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insertNotice(final MessageNoticeBean noticeBean) {
        // Runs as a write (read-only false) inside a transaction (true), so the single insert
        // either commits whole or not at all.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public final Object invoke(SQLiteConnection it) {
                // Delegates to insertBean so the insert logic is shared with any caller that
                // already holds a connection.
                return insertBean(noticeBean, it);
            }
        });
    }

    @Override
    public int countNotices(final String messageType) {
        // The block prepares, binds, steps and closes its statement on the connection that
        // performBlocking hands it.
        Function1<SQLiteConnection, Integer> invokeTwo = new Function1<SQLiteConnection, Integer>() {
            @Override
            public Integer invoke(SQLiteConnection connection) {
                // COUNT(*) always yields exactly one row, even when no row matches; three rows of
                // type "like" give one row holding 3.
                final String sql = "SELECT COUNT(*) FROM messages WHERE type = ?";
                SQLiteStatement statement = connection.prepare(sql);

                // count is assigned only inside try; if binding or stepping throws, the exception
                // propagates after the statement is closed.
                Integer count;
                try {
                    // In SQL, type = NULL is never true, so a null messageType counts 0 rows
                    // instead of counting rows whose type is NULL.
                    if (messageType == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, messageType);
                    }

                    // Stays 0 only if step returns false, which COUNT(*) does not normally
                    // produce.
                    int value = 0;
                    if (statement.step()) {
                        // The long count is narrowed to int; counts above Integer.MAX_VALUE would
                        // wrap.
                        value = (int) statement.getLong(0);
                    }

                    count = value;
                } finally {
                    // Closing in finally frees the prepared statement even when binding or reading
                    // throws.
                    statement.close();
                }

                return count;
            }
        };
        // Read-only (true) without a transaction (false); the Integer from the block is unboxed
        // through Number.
        return ((Number) DBUtil.performBlocking(this.database, true, false, invokeTwo)).intValue();
    }

    @Override
    public List loadNotices(final int limit, final String messageType) {
        // Returns up to limit notices of one type, newest timestamp first, as a new ArrayList of
        // fully populated beans.
        Function1<SQLiteConnection, List> readBlock = new Function1<SQLiteConnection, List>() {
            @Override
            public List invoke(SQLiteConnection connection) {
                // With limit 20 and 35 matching rows, the 20 with the largest timestamps come
                // back; rows with NULL timestamp come last.
                final String sql = "SELECT * FROM messages WHERE type = ? ORDER BY timestamp DESC LIMIT ?";
                SQLiteStatement statement = connection.prepare(sql);
                // Remains null only if an exception escapes before the list is created, and then
                // nothing is returned because the exception propagates.
                List<MessageNoticeBean> result = null;

                try {
                    // A null messageType matches no rows, because type = NULL is never true in
                    // SQL, so the result is an empty list.
                    if (messageType == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, messageType);
                    }

                    // A negative limit means no upper bound in SQLite, so for example -1 returns
                    // every matching row.
                    statement.bindLong(2, limit);

                    // Get all column indices
                    final int idCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    // Indices are looked up by name once before stepping, because SELECT * follows
                    // the table's column order; a missing column throws before any row is read.
                    final int typeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    final int atUsersCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "atUsers");
                    final int contentCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
                    final int bilateralCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bilateral");
                    final int msgTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgType");
                    final int timestampCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    final int isNewMsgCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isNewMsg");
                    final int msgDescCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgDesc");
                    final int displayFeedCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayFeed");
                    final int displayTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayType");
                    final int replayUserInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replayUserInfo");
                    final int repostFeedIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "repostFeedId");
                    final int profileUserIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileUserId");
                    final int commentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentId");
                    final int commentContentTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentContentType");
                    final int commentContentDescCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentContentDesc");
                    final int commentVoiceCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentVoice");
                    final int replayCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replayCommentId");
                    final int statusCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    final int jumpCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "jumpCommentId");
                    final int rootCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rootCommentId");
                    final int anonymousCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "anonymous");
                    final int anchorIndicesCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "anchorIndices");
                    final int signCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sign");
                    final int storyCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "story");
                    final int msgIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgId");
                    final int picsCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pics");
                    final int referenceInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceInfo");
                    final int headInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "headInfo");

                    // The list is created before the first step, so a query with no matching rows
                    // returns an empty list, not null.
                    List<MessageNoticeBean> statementResult = new ArrayList<>();
                    result = statementResult;
                    // Each step moves to the next row; a new bean is filled from every column and
                    // added, keeping the SQL order.
                    while (statement.step()) {
                        final MessageNoticeBean item = new MessageNoticeBean();
                        // The stored integer is narrowed to int; values beyond the int range would
                        // wrap.
                        item.id = (int) statement.getLong(idCol);

                        // The isNull check keeps NULL as a null field instead of reading it
                        // through getText.
                        if (statement.isNull(typeCol)) {
                            item.type = null;
                        } else {
                            item.type = statement.getText(typeCol);
                        }

                        // The raw JSON, or null for a NULL column, is handed to the converter,
                        // which builds the list of users.
                        String atUsersJson = statement.isNull(atUsersCol) ? null : statement.getText(atUsersCol);
                        item.atUsers = Converters.fromJsonATList(atUsersJson);

                        if (statement.isNull(contentCol)) {
                            item.content = null;
                        } else {
                            item.content = statement.getText(contentCol);
                        }

                        // bilateral, msgType and status are read as plain ints; a NULL stored
                        // there reads back as 0.
                        item.bilateral = (int) statement.getLong(bilateralCol);
                        item.msgType = (int) statement.getLong(msgTypeCol);

                        // A NULL timestamp gives a null Long instead of 0, preserving the
                        // difference between unset and zero.
                        if (statement.isNull(timestampCol)) {
                            item.timestamp = null;
                        } else {
                            item.timestamp = Long.valueOf(statement.getLong(timestampCol));
                        }

                        // Any nonzero stored value counts as true; the adapter writes 1 or 0.
                        item.isNewMsg = (int) statement.getLong(isNewMsgCol) != 0;

                        if (statement.isNull(msgDescCol)) {
                            item.msgDesc = null;
                        } else {
                            item.msgDesc = statement.getText(msgDescCol);
                        }

                        // Same JSON path as atUsers: the text or null goes to the matching
                        // fromJson converter.
                        String displayFeedJson = statement.isNull(displayFeedCol) ? null : statement.getText(displayFeedCol);
                        item.displayFeed = Converters.fromJsonMessageDisplayFeed(displayFeedJson);

                        if (statement.isNull(displayTypeCol)) {
                            item.displayType = null;
                        } else {
                            item.displayType = statement.getText(displayTypeCol);
                        }

                        String replayUserInfoJson = statement.isNull(replayUserInfoCol) ? null : statement.getText(replayUserInfoCol);
                        item.replayUserInfo = Converters.fromJsonUserBriefing(replayUserInfoJson);

                        if (statement.isNull(repostFeedIdCol)) {
                            item.repostFeedId = null;
                        } else {
                            item.repostFeedId = statement.getText(repostFeedIdCol);
                        }

                        if (statement.isNull(profileUserIdCol)) {
                            item.profileUserId = null;
                        } else {
                            item.profileUserId = statement.getText(profileUserIdCol);
                        }

                        if (statement.isNull(commentIdCol)) {
                            item.commentId = null;
                        } else {
                            item.commentId = statement.getText(commentIdCol);
                        }

                        if (statement.isNull(commentContentTypeCol)) {
                            item.commentContentType = null;
                        } else {
                            item.commentContentType = statement.getText(commentContentTypeCol);
                        }

                        if (statement.isNull(commentContentDescCol)) {
                            item.commentContentDesc = null;
                        } else {
                            item.commentContentDesc = statement.getText(commentContentDescCol);
                        }

                        String commentVoiceJson = statement.isNull(commentVoiceCol) ? null : statement.getText(commentVoiceCol);
                        item.commentVoice = Converters.fromJsonVoiceFeed(commentVoiceJson);

                        if (statement.isNull(replayCommentIdCol)) {
                            item.replayCommentId = null;
                        } else {
                            item.replayCommentId = statement.getText(replayCommentIdCol);
                        }

                        item.status = (int) statement.getLong(statusCol);

                        if (statement.isNull(jumpCommentIdCol)) {
                            item.jumpCommentId = null;
                        } else {
                            item.jumpCommentId = statement.getText(jumpCommentIdCol);
                        }

                        if (statement.isNull(rootCommentIdCol)) {
                            item.rootCommentId = null;
                        } else {
                            item.rootCommentId = statement.getText(rootCommentIdCol);
                        }

                        // Decoded like isNewMsg, 1 gives true and 0 gives false.
                        item.anonymous = (int) statement.getLong(anonymousCol) != 0;

                        String anchorIndicesJson = statement.isNull(anchorIndicesCol) ? null : statement.getText(anchorIndicesCol);
                        item.anchorIndices = Converters.fromJsonActionInfoList(anchorIndicesJson);

                        String signJson = statement.isNull(signCol) ? null : statement.getText(signCol);
                        item.sign = Converters.fromJsonSign(signJson);

                        String storyJson = statement.isNull(storyCol) ? null : statement.getText(storyCol);
                        item.story = Converters.fromJsonStoryNotice(storyJson);

                        if (statement.isNull(msgIdCol)) {
                            item.msgId = null;
                        } else {
                            item.msgId = statement.getText(msgIdCol);
                        }

                        // pics, referenceInfo and headInfo are decoded from JSON exactly as they
                        // were encoded in bind.
                        String picsJson = statement.isNull(picsCol) ? null : statement.getText(picsCol);
                        item.pics = Converters.fromJsonPicsList(picsJson);

                        String referenceInfoJson = statement.isNull(referenceInfoCol) ? null : statement.getText(referenceInfoCol);
                        item.referenceInfo = Converters.fromJsonReferenceInfo(referenceInfoJson);

                        String headInfoJson = statement.isNull(headInfoCol) ? null : statement.getText(headInfoCol);
                        item.headInfo = Converters.fromJsonHeadInfo(headInfoJson);

                        statementResult.add(item);
                    }
                } finally {
                    // The statement is closed even if a converter throws halfway through the rows;
                    // the partly filled list is then discarded with the exception.
                    statement.close();
                }

                return result;
            }
        };

        // Read-only (true), no transaction (false); the list built by readBlock is returned as is.
        return DBUtil.performBlocking(database, true, false, readBlock);
    }

    @Override
    public List queryNotices(final String messageType, final boolean isNewMsg) {
        // Returns every notice of one type whose isNewMsg flag equals the given boolean, decoded
        // with the same column mapping as loadNotices.
        Function1<SQLiteConnection, List> readBlock = new Function1<SQLiteConnection, List>() {
            @Override
            public List invoke(SQLiteConnection connection) {
                // There is no ORDER BY, so the order of the returned rows is whatever SQLite
                // produces.
                final String sql = "SELECT * FROM messages WHERE type = ? AND isNewMsg =?";
                SQLiteStatement statement = connection.prepare(sql);
                // Stays null only if an exception escapes before the list is created; a normal run
                // with no match returns an empty list.
                List<MessageNoticeBean> result = null;

                try {
                    // A null messageType matches no rows, so the result is then an empty list.
                    if (messageType == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, messageType);
                    }

                    // Binds 1 for true and 0 for false to match the encoding written by bind;
                    // isNewMsg = true finds rows stored with 1.
                    statement.bindLong(2, isNewMsg ? 1 : 0);

                    // Get all column indices
                    final int idCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    // Indices are resolved by name once before the loop, so a column missing from
                    // the table throws before any row is read.
                    final int typeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    final int atUsersCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "atUsers");
                    final int contentCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
                    final int bilateralCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bilateral");
                    final int msgTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgType");
                    final int timestampCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    final int isNewMsgCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isNewMsg");
                    final int msgDescCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgDesc");
                    final int displayFeedCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayFeed");
                    final int displayTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayType");
                    final int replayUserInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replayUserInfo");
                    final int repostFeedIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "repostFeedId");
                    final int profileUserIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileUserId");
                    final int commentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentId");
                    final int commentContentTypeCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentContentType");
                    final int commentContentDescCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentContentDesc");
                    final int commentVoiceCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentVoice");
                    final int replayCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replayCommentId");
                    final int statusCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    final int jumpCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "jumpCommentId");
                    final int rootCommentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rootCommentId");
                    final int anonymousCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "anonymous");
                    final int anchorIndicesCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "anchorIndices");
                    final int signCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sign");
                    final int storyCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "story");
                    final int msgIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "msgId");
                    final int picsCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pics");
                    final int referenceInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceInfo");
                    final int headInfoCol = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "headInfo");

                    // Created before the first step, so an empty result set returns an empty list.
                    List<MessageNoticeBean> statementResult = new ArrayList<>();
                    result = statementResult;
                    // Each row becomes a fresh bean; field decoding matches loadNotices line for
                    // line, so a change to one must be copied to the other.
                    while (statement.step()) {
                        final MessageNoticeBean item = new MessageNoticeBean();
                        item.id = (int) statement.getLong(idCol);

                        if (statement.isNull(typeCol)) {
                            item.type = null;
                        } else {
                            item.type = statement.getText(typeCol);
                        }

                        String atUsersJson = statement.isNull(atUsersCol) ? null : statement.getText(atUsersCol);
                        item.atUsers = Converters.fromJsonATList(atUsersJson);

                        if (statement.isNull(contentCol)) {
                            item.content = null;
                        } else {
                            item.content = statement.getText(contentCol);
                        }

                        item.bilateral = (int) statement.getLong(bilateralCol);
                        item.msgType = (int) statement.getLong(msgTypeCol);

                        if (statement.isNull(timestampCol)) {
                            item.timestamp = null;
                        } else {
                            item.timestamp = Long.valueOf(statement.getLong(timestampCol));
                        }

                        // Any nonzero stored value reads as true.
                        item.isNewMsg = (int) statement.getLong(isNewMsgCol) != 0;

                        if (statement.isNull(msgDescCol)) {
                            item.msgDesc = null;
                        } else {
                            item.msgDesc = statement.getText(msgDescCol);
                        }

                        String displayFeedJson = statement.isNull(displayFeedCol) ? null : statement.getText(displayFeedCol);
                        item.displayFeed = Converters.fromJsonMessageDisplayFeed(displayFeedJson);

                        if (statement.isNull(displayTypeCol)) {
                            item.displayType = null;
                        } else {
                            item.displayType = statement.getText(displayTypeCol);
                        }

                        String replayUserInfoJson = statement.isNull(replayUserInfoCol) ? null : statement.getText(replayUserInfoCol);
                        item.replayUserInfo = Converters.fromJsonUserBriefing(replayUserInfoJson);

                        if (statement.isNull(repostFeedIdCol)) {
                            item.repostFeedId = null;
                        } else {
                            item.repostFeedId = statement.getText(repostFeedIdCol);
                        }

                        if (statement.isNull(profileUserIdCol)) {
                            item.profileUserId = null;
                        } else {
                            item.profileUserId = statement.getText(profileUserIdCol);
                        }

                        if (statement.isNull(commentIdCol)) {
                            item.commentId = null;
                        } else {
                            item.commentId = statement.getText(commentIdCol);
                        }

                        if (statement.isNull(commentContentTypeCol)) {
                            item.commentContentType = null;
                        } else {
                            item.commentContentType = statement.getText(commentContentTypeCol);
                        }

                        if (statement.isNull(commentContentDescCol)) {
                            item.commentContentDesc = null;
                        } else {
                            item.commentContentDesc = statement.getText(commentContentDescCol);
                        }

                        String commentVoiceJson = statement.isNull(commentVoiceCol) ? null : statement.getText(commentVoiceCol);
                        item.commentVoice = Converters.fromJsonVoiceFeed(commentVoiceJson);

                        if (statement.isNull(replayCommentIdCol)) {
                            item.replayCommentId = null;
                        } else {
                            item.replayCommentId = statement.getText(replayCommentIdCol);
                        }

                        item.status = (int) statement.getLong(statusCol);

                        if (statement.isNull(jumpCommentIdCol)) {
                            item.jumpCommentId = null;
                        } else {
                            item.jumpCommentId = statement.getText(jumpCommentIdCol);
                        }

                        if (statement.isNull(rootCommentIdCol)) {
                            item.rootCommentId = null;
                        } else {
                            item.rootCommentId = statement.getText(rootCommentIdCol);
                        }

                        // Decoded from 1 or 0 like isNewMsg.
                        item.anonymous = (int) statement.getLong(anonymousCol) != 0;

                        String anchorIndicesJson = statement.isNull(anchorIndicesCol) ? null : statement.getText(anchorIndicesCol);
                        item.anchorIndices = Converters.fromJsonActionInfoList(anchorIndicesJson);

                        String signJson = statement.isNull(signCol) ? null : statement.getText(signCol);
                        item.sign = Converters.fromJsonSign(signJson);

                        String storyJson = statement.isNull(storyCol) ? null : statement.getText(storyCol);
                        item.story = Converters.fromJsonStoryNotice(storyJson);

                        if (statement.isNull(msgIdCol)) {
                            item.msgId = null;
                        } else {
                            item.msgId = statement.getText(msgIdCol);
                        }

                        String picsJson = statement.isNull(picsCol) ? null : statement.getText(picsCol);
                        item.pics = Converters.fromJsonPicsList(picsJson);

                        String referenceInfoJson = statement.isNull(referenceInfoCol) ? null : statement.getText(referenceInfoCol);
                        item.referenceInfo = Converters.fromJsonReferenceInfo(referenceInfoJson);

                        String headInfoJson = statement.isNull(headInfoCol) ? null : statement.getText(headInfoCol);
                        item.headInfo = Converters.fromJsonHeadInfo(headInfoJson);

                        // Rows are appended in the order SQLite returns them.
                        statementResult.add(item);
                    }
                } finally {
                    // Closing in finally releases the statement even if decoding a row throws.
                    statement.close();
                }

                return result;
            }
        };

        // Read-only (true), no transaction (false).
        return DBUtil.performBlocking(database, true, false, readBlock);
    }

    @Override
    public void deleteAll(final String messageType) {
        // Runs as a write inside a transaction, so all matching rows are removed together or none
        // are.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public final Object invoke(SQLiteConnection it) {
                // A null messageType matches no rows, so nothing is deleted.
                final String sql = "DELETE FROM messages  WHERE type = ?";

                SQLiteStatement statement = it.prepare(sql);

                try {
                    if (messageType == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, messageType);
                    }

                    // One step runs the DELETE for all matching rows; a DELETE yields no result
                    // rows, so the returned flag is not needed.
                    statement.step();
                } finally {
                    statement.close();
                }

                // The block returns null only to satisfy Function1; deleteAll itself returns
                // nothing.
                return null;
            }
        });
    }

    /**
     * Takes the connection from the caller's performBlocking block, so the insert joins that
     * caller's transaction.
     */
    public final Object insertBean(MessageNoticeBean noticeBean, SQLiteConnection connection) {
        // The adapter prepares the INSERT OR REPLACE from createQuery, binds the bean through bind
        // and executes it on this connection.
        this.insertionAdapter.insert(connection, noticeBean);
        // null satisfies the Object return type that the Function1 in insertNotice expects.
        return null;
    }

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
