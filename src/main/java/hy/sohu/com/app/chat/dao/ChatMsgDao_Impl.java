/*
 * Persists ChatMsgBean objects in the chat_msg table and reads them back, mapping 25 columns one
 * to one onto the bean's fields. Each DAO method hands its work to DBUtil.performBlocking, so the
 * calling thread waits until the SQL has run. Full-row writes use two adapters built once in the
 * constructor, while deletes, partial updates and queries prepare their own statements. Six
 * structured fields are turned into JSON text by static Converters methods on write and parsed
 * back on read. Every statement is prepared and closed within a single call, so nothing is cached
 * between calls except the two adapters.
 */
package hy.sohu.com.app.chat.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.common.db.converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import androidx.room.EntityDeleteOrUpdateAdapter;
import kotlin.Unit;

/**
 * Extends ChatMsgDao and supplies the SQL behind its methods. updateAllSendingToFailed is the one
 * method here that calls back into a body held by ChatMsgDao itself; the remaining DAO methods
 * each run their own prepared statement or adapter call.
 */
@SuppressWarnings("unchecked")
public final class ChatMsgDao_Impl extends ChatMsgDao {
    /**
     * Every method passes this database to DBUtil.performBlocking and never touches it otherwise.
     */
    private final RoomDatabase __db;

    /**
     * The field has a raw type while the instance is an EntityInsertAdapter<ChatMsgBean>, which is
     * why the class suppresses unchecked warnings; only ChatMsgBean entities may be passed to it.
     */
    private final EntityInsertAdapter __insertAdapterOfChatMsgBean;

    /**
     * Holds the UPDATE OR REPLACE adapter, which only updateAll uses. Like the insert adapter, its
     * field type is raw while the instance is typed for ChatMsgBean, so only lists of ChatMsgBean
     * may be handed to handleMultiple through it.
     */
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfChatMsgBean;

    /**
     * Both adapters are built once per DAO instance and reused by every insert, insertAll and
     * updateAll call. The anonymous adapter classes declare no fields of their own, so nothing
     * from one call can carry into the next. All per-call values arrive through the statement and
     * entity passed to bind.
     */
    public ChatMsgDao_Impl(@NonNull RoomDatabase db) {
        this.__db = db;
        // The insert adapter pairs a fixed SQL string with a bind method. The library prepares the
        // string and then calls bind once per entity before stepping, so bind must fill every one
        // of the 25 placeholders each time.
        this.__insertAdapterOfChatMsgBean = new EntityInsertAdapter<ChatMsgBean>() {
            @Override
            @NonNull
            public String createQuery() {
                // INSERT OR REPLACE makes an insert that clashes with a unique or primary key
                // constraint delete the clashing row and write the new one, instead of failing. If
                // msgId is the table's key, as the update adapter's WHERE clause treats it,
                // re-saving a message overwrites every column. The placeholders are positional and
                // follow the column list in order, so msgId is parameter 1 and rawMsgJson is
                // parameter 25.
                return "INSERT OR REPLACE INTO `chat_msg` (`msgId`,`fromUserId`,`toUserId`,`roomId`,`msg`,`type`,`status`,`sendStatus`,`sendTime`,`groupId`,`conversationId`,`isRead`,`isEmpty`,`orderInConvsation`,`groupAtIds`,`specificSign`,`image`,`audio`,`feed`,`feedComment`,`circle`,`extraData`,`category`,`score`,`rawMsgJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SQLiteStatement stmt, @NonNull ChatMsgBean entity) {
                // msgId is bound with bindText and has no null branch, unlike the nullable text
                // columns that follow. The read paths also take msgId with getText and no isNull
                // check, so every stored row is expected to carry a msgId.
                stmt.bindText(1, entity.msgId);
                // Each nullable text field follows the same pattern. A Java null becomes SQL NULL
                // through bindNull, and any other string is bound as text. Reads reverse this with
                // isNull, so a null round-trips as null and an empty string stays an empty string.
                if (entity.fromUserId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, entity.fromUserId);
                }
                if (entity.toUserId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, entity.toUserId);
                }
                if (entity.roomId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, entity.roomId);
                }
                if (entity.msg == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindText(5, entity.msg);
                }
                // The int fields type, status and sendStatus are widened to long for bindLong,
                // which loses nothing. The read paths narrow them back with an (int) cast.
                // sendTime is already a long and is bound unchanged, so its full range is kept.
                stmt.bindLong(6, (long) entity.type);
                stmt.bindLong(7, (long) entity.status);
                stmt.bindLong(8, (long) entity.sendStatus);
                stmt.bindLong(9, entity.sendTime);
                if (entity.groupId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, entity.groupId);
                }
                if (entity.conversationId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindText(11, entity.conversationId);
                }
                // isRead, isEmpty and orderInConvsation are stored as plain integers. The queries
                // in this class compare isRead with 0, updateToRead writes isRead as 1, and
                // deleteExpireEmptyMsg compares isEmpty with 1. Other values are stored, but none
                // of those filters matches them.
                stmt.bindLong(12, (long) entity.isRead);
                stmt.bindLong(13, (long) entity.isEmpty);
                stmt.bindLong(14, (long) entity.orderInConvsation);
                if (entity.groupAtIds == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindText(15, entity.groupAtIds);
                }
                if (entity.specificSign == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindText(16, entity.specificSign);
                }
                // The six structured fields pass through static Converters methods before binding,
                // and the String result decides the column's value. A null result binds SQL NULL,
                // and any other result, including an empty string, is stored as text. If a
                // converter throws, bind stops for that entity and the exception leaves the
                // performBlocking call.
                final String _tmp = Converters.toJsonChatMsgImage(entity.image);
                if (_tmp == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindText(17, _tmp);
                }
                final String _tmp_1 = Converters.toJsonChatMsgAudio(entity.audio);
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindText(18, _tmp_1);
                }
                final String _tmp_2 = Converters.toJsonChatMsgFeed(entity.feed);
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindText(19, _tmp_2);
                }
                final String _tmp_3 = Converters.toJsonChatFeedComment(entity.feedComment);
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindText(20, _tmp_3);
                }
                final String _tmp_4 = Converters.toJsonCircle(entity.circle);
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindText(21, _tmp_4);
                }
                final String _tmp_5 = Converters.toJsonChatExtra(entity.extraData);
                if (_tmp_5 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindText(22, _tmp_5);
                }
                // category and score sit at positions 23 and 24, after the six JSON columns,
                // matching their place in the column list. Both are plain integers, so reordering
                // the list in createQuery without moving these indexes would store values in the
                // wrong columns and raise no error.
                stmt.bindLong(23, (long) entity.category);
                stmt.bindLong(24, (long) entity.score);
                // rawMsgJson is the last placeholder, position 25. It is stored exactly as held in
                // the bean, with no converter applied, unlike the six converter-backed columns
                // before it.
                if (entity.rawMsgJson == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindText(25, entity.rawMsgJson);
                }
            }
        };
        // The update adapter rewrites all 25 columns of the row whose msgId equals the entity's
        // msgId. SET and WHERE both take that same msgId, so this adapter cannot rename a message.
        // Renaming goes through updateId or updateMsgId.
        this.__updateAdapterOfChatMsgBean = new EntityDeleteOrUpdateAdapter<ChatMsgBean>() {
            @Override
            @NonNull
            public String createQuery() {
                // UPDATE OR REPLACE means that if the new values break a unique constraint held by
                // another row, SQLite deletes that other row instead of aborting the statement. A
                // bean whose msgId matches no row changes nothing and raises no error.
                return "UPDATE OR REPLACE `chat_msg` SET `msgId` = ?,`fromUserId` = ?,`toUserId` = ?,`roomId` = ?,`msg` = ?,`type` = ?,`status` = ?,`sendStatus` = ?,`sendTime` = ?,`groupId` = ?,`conversationId` = ?,`isRead` = ?,`isEmpty` = ?,`orderInConvsation` = ?,`groupAtIds` = ?,`specificSign` = ?,`image` = ?,`audio` = ?,`feed` = ?,`feedComment` = ?,`circle` = ?,`extraData` = ?,`category` = ?,`score` = ?,`rawMsgJson` = ? WHERE `msgId` = ?";
            }

            @Override
            public void bind(@NonNull SQLiteStatement stmt, @NonNull ChatMsgBean entity) {
                // Parameters 1 to 25 are bound exactly as in the insert adapter. A change to
                // either bind method has to be mirrored in the other, or an insert and an update
                // of the same bean would store different values.
                stmt.bindText(1, entity.msgId);
                if (entity.fromUserId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, entity.fromUserId);
                }
                if (entity.toUserId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, entity.toUserId);
                }
                if (entity.roomId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, entity.roomId);
                }
                if (entity.msg == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindText(5, entity.msg);
                }
                stmt.bindLong(6, (long) entity.type);
                stmt.bindLong(7, (long) entity.status);
                stmt.bindLong(8, (long) entity.sendStatus);
                stmt.bindLong(9, entity.sendTime);
                if (entity.groupId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, entity.groupId);
                }
                if (entity.conversationId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindText(11, entity.conversationId);
                }
                stmt.bindLong(12, (long) entity.isRead);
                stmt.bindLong(13, (long) entity.isEmpty);
                stmt.bindLong(14, (long) entity.orderInConvsation);
                if (entity.groupAtIds == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindText(15, entity.groupAtIds);
                }
                if (entity.specificSign == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindText(16, entity.specificSign);
                }
                final String _tmp = Converters.toJsonChatMsgImage(entity.image);
                if (_tmp == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindText(17, _tmp);
                }
                final String _tmp_1 = Converters.toJsonChatMsgAudio(entity.audio);
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindText(18, _tmp_1);
                }
                final String _tmp_2 = Converters.toJsonChatMsgFeed(entity.feed);
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindText(19, _tmp_2);
                }
                final String _tmp_3 = Converters.toJsonChatFeedComment(entity.feedComment);
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindText(20, _tmp_3);
                }
                final String _tmp_4 = Converters.toJsonCircle(entity.circle);
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindText(21, _tmp_4);
                }
                final String _tmp_5 = Converters.toJsonChatExtra(entity.extraData);
                if (_tmp_5 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindText(22, _tmp_5);
                }
                stmt.bindLong(23, (long) entity.category);
                stmt.bindLong(24, (long) entity.score);
                if (entity.rawMsgJson == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindText(25, entity.rawMsgJson);
                }
                // Parameter 26 is the WHERE msgId placeholder. It receives the same msgId as
                // parameter 1, which is why the key column is rewritten with its own value and the
                // matched row keeps its identity.
                stmt.bindText(26, entity.msgId);
            }
        };
    }

    /**
     * Returns an empty list. Converters is used only through static calls inside this class, so
     * the database needs no converter instance supplied for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes the row with the given msgId. Writes pass the flags (false, true) to DBUtil.performBlocking
     * and reads pass (true, false); new methods follow the same pattern.
     */
    @Override
    public void delete(final String msgId) {
        // msgId is bound as a parameter, not spliced into the SQL text, so any string is matched
        // literally. A null msgId binds SQL NULL, and because msgId = NULL is never true in SQL,
        // such a call deletes nothing.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM chat_msg WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                // A DELETE yields no result rows, so a single step runs it to completion. The null
                // returned only satisfies the block's result type, and delete discards it.
                _stmt.step();
                return null;
            } finally {
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws. The exception still propagates to the caller, and the write transaction
                // opened by the flags ends without committing.
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        // Removes every row of chat_msg, since the statement has no WHERE clause. On an empty
        // table it completes without error and changes nothing.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM chat_msg";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteConversationMsg(final String conversationId) {
        // Deletes every message whose conversationId equals the argument. Rows with a NULL
        // conversationId are never removed by this method, even when null is passed, because
        // equality with NULL is never true.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM chat_msg WHERE conversationId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteExpireEmptyMsg(final long expireTime) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The bound time is inclusive and isEmpty must be exactly 1. For example, with
            // expireTime 1000, rows with isEmpty 1 and sendTime 999 or 1000 are deleted, while a
            // row with sendTime 1001, or any row whose isEmpty is 0, is kept.
            final String _sql = "DELETE FROM chat_msg WHERE sendTime <= ? AND isEmpty = 1";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, expireTime);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int getSendingMsgCount() {
        // Counts the rows with sendStatus 1 without loading them. It runs under the read flags, so
        // it opens no transaction, and a count taken between two writes reflects whatever those
        // writes have committed.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final String _sql = "SELECT COUNT(*) FROM chat_msg WHERE sendStatus = 1";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _result;
                // COUNT(*) with no GROUP BY returns one row even when no message matches, and that
                // row then holds 0. The else branch covers a step that returns no row at all and
                // gives the same 0.
                if (_stmt.step()) {
                    // The SQL count is 64-bit and is narrowed to int here. Any count that fits in
                    // int, up to 2147483647, is returned exactly.
                    final int _tmp = (int) (_stmt.getLong(0));
                    _result = _tmp;
                } else {
                    _result = 0;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> getSendingMsgs() {
        // Returns the rows with sendStatus 1 in a new list, in the order SQLite yields them, since
        // the query has no ORDER BY. No match or an empty table gives an empty list, never null.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM chat_msg WHERE sendStatus = 1";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are looked up by name once, before the first step, and reused
                // for every row. getColumnIndexOrThrow raises an error when a name is absent from
                // the result, so renaming a table column without changing these strings makes this
                // method throw instead of returning rows.
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // Each step moves to the next row and returns false after the last one, which ends
                // the loop. A new bean is built for each row, so the returned objects share no
                // state with one another.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    // The (int) casts narrow the stored 64-bit values. A value that fits in int is
                    // kept exactly, and a larger one keeps only its low 32 bits; for example,
                    // 4294967297 becomes 1. Values written through this bean's int fields always
                    // fit, because they were widened from int.
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    // sendTime is read with getLong and no cast, matching the long field it was
                    // bound from, so no range is lost on the round trip.
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    // For each converter-backed column, the raw text is read first, with a NULL
                    // column turned into a Java null, and then passed to the matching fromJson
                    // method. Whatever that method returns for null or for text it cannot parse is
                    // what the bean field receives.
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public long insert(final ChatMsgBean msg) {
        // insertAndReturnId runs the insert adapter's statement for one bean and returns the rowid
        // of the written row. Because the conflict clause is REPLACE, inserting a bean whose key
        // already exists returns the rowid of the replacement row rather than failing.
        return DBUtil.performBlocking(__db, false, true, (_connection) -> __insertAdapterOfChatMsgBean.insertAndReturnId(_connection, msg));
    }

    /**
     * All messages in the list go through one DBUtil.performBlocking call with the write flags. Two
     * entries with the same key leave only the later one stored, because each insert replaces the
     * row before it.
     */
    @Override
    public void insertAll(final List<ChatMsgBean> chatMsgList) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // insert binds and steps the adapter's statement once for each list element, in list
            // order. This happens inside the transaction requested by the flags above, so an
            // exception part-way through undoes the rows already written by the same call. An
            // empty list writes nothing.
            __insertAdapterOfChatMsgBean.insert(_connection, chatMsgList);
            return null;
        });
    }

    @Override
    public ChatMsgBean select(final String msgId) {
        // Looks up one message by msgId. It returns null when no row matches, and also when msgId
        // is null, since the bound NULL compares equal to nothing.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM chat_msg WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final ChatMsgBean _result;
                // step is called only once, so only the first matching row is turned into a bean.
                // If several rows shared the msgId, the rest would be ignored.
                if (_stmt.step()) {
                    _result = new ChatMsgBean();
                    _result.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _result.fromUserId = null;
                    } else {
                        _result.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _result.toUserId = null;
                    } else {
                        _result.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _result.roomId = null;
                    } else {
                        _result.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _result.msg = null;
                    } else {
                        _result.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _result.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _result.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _result.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _result.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _result.groupId = null;
                    } else {
                        _result.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _result.conversationId = null;
                    } else {
                        _result.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _result.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _result.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _result.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _result.groupAtIds = null;
                    } else {
                        _result.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _result.specificSign = null;
                    } else {
                        _result.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _result.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _result.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _result.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _result.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _result.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _result.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _result.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _result.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _result.rawMsgJson = null;
                    } else {
                        _result.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                } else {
                    // The null result lets callers tell a missing message apart from a stored one.
                    // A caller that reads fields on the result without checking it first would
                    // fail for an unknown msgId.
                    _result = null;
                }
                // The bean is built before finally closes the statement, so the returned object
                // holds only copied values and does not depend on the closed statement.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> selectAll() {
        // Loads the whole table into memory as one list. With no WHERE and no ORDER BY, the list
        // holds every row in SQLite's scan order, and its size grows with the table.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM chat_msg";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // If a converter or a cast throws part-way through the loop, the finally block
                // still closes the statement and no partial list is returned. The caller receives
                // the exception instead.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> selectAllUnread() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Matches isRead = 0 exactly. Any row whose isRead holds another value, not only 1, is
            // left out by this filter. After updateToRead on a conversation, none of that
            // conversation's rows appear here.
            final String _sql = "SELECT * FROM chat_msg WHERE isRead = 0";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // The loop copies every column, not only the ones the filter tests. The unread
                // beans are therefore complete, and can be passed straight to updateAll without
                // losing fields.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> selectByConversation(final String conversationId) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Returns every message of one conversation in no defined order. The two overloads at
            // the end of the class instead sort by sendTime descending and cap the number of rows.
            final String _sql = "SELECT * FROM chat_msg WHERE conversationId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // A null conversationId yields an empty list, because the bound NULL matches no
                // row. Rows stored with a NULL conversationId are never returned by this method.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> selectUnreadByConversation(final String conversationId) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Combines the conversation filter with isRead = 0. Unlike selectUnreadCount, it
            // applies no type or status filter, so this list can be longer than that count for the
            // same conversation. For example, an unread row of type 100 appears here but is not
            // counted there.
            final String _sql = "SELECT * FROM chat_msg WHERE conversationId = ? AND isRead = 0";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // Each row is mapped exactly as in the other list queries. Only the WHERE clause
                // differs, so any change to the bean mapping has to be repeated in every query
                // method of this class to keep them consistent.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int selectUnreadCount(final String conversationId) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // A row is counted only when all four conditions hold. The type range is below 100 or
            // 117 to 120 inclusive, and status must be 0, 2 or 4. For example, an unread row with
            // type 118 and status 4 is counted, while rows with type 100, type 121 or status 1 are
            // not.
            final String _sql = "SELECT COUNT(*) FROM chat_msg WHERE conversationId = ? AND isRead = 0 AND (type < 100 OR (type >= 117 AND type <= 120)) AND (status = 0 OR status = 4 OR status = 2)";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null conversationId binds SQL NULL, so the count is 0 for it, even if rows
                // with a NULL conversationId exist.
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                final int _result;
                // As in getSendingMsgCount, the COUNT(*) row is always present, so a conversation
                // with no messages yields 0 from the query itself. The fallback only covers a
                // missing row.
                if (_stmt.step()) {
                    final int _tmp = (int) (_stmt.getLong(0));
                    _result = _tmp;
                } else {
                    _result = 0;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateAll(final List<ChatMsgBean> list) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // handleMultiple binds and steps the update statement once for each bean, matching
            // each by its own msgId. Beans with no matching row are passed over without error. The
            // number of changed rows that the adapter reports is discarded here, so callers cannot
            // tell how many beans actually updated a row.
            __updateAdapterOfChatMsgBean.handleMultiple(_connection, list);
            return null;
        });
    }

    @Override
    public void updateAllSendingStatusToFailed() {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Moves every row from sendStatus 1 to 2 in one statement, and leaves rows with any
            // other sendStatus untouched. Right after it commits, getSendingMsgCount returns 0 and
            // getSendingMsgs returns an empty list.
            final String _sql = "UPDATE chat_msg SET sendStatus = 2 WHERE sendStatus = 1";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * The base class supplies the body; this override only wraps the call in DBUtil.performBlocking with
     * the write flags, the same flags the other writes use.
     */
    @Override
    public void updateAllSendingToFailed() {
        // Runs the base class implementation inside a write transaction.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The base body runs on the calling thread inside the block. Any exception it throws
            // propagates out of performBlocking, which ends the transaction without committing.
            super.updateAllSendingToFailed();
            // The block must return a value. Unit.INSTANCE is returned here, where the other write
            // methods return null, and performBlocking's result is discarded either way.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void updateAudio(final String msgId, final ChatMsgAudioBean audioBean) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Changes only the audio column of one message and leaves the other 24 columns as
            // stored. updateAll, by contrast, rewrites every column from the bean.
            final String _sql = "UPDATE chat_msg SET audio = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // The converter runs before the statement is stepped. If it returns null, the
                // audio column is cleared to SQL NULL rather than left unchanged.
                final String _tmp = Converters.toJsonChatMsgAudio(audioBean);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _tmp);
                }
                // The index is set for each placeholder in turn. Position 1 is the new audio text
                // in SET and position 2 is the msgId in WHERE, matching their order in the SQL
                // string.
                _argIndex = 2;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateId(final String fromMsgId, final String toMsgId) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The first placeholder is the new id, so toMsgId binds at 1 and fromMsgId at 2, even
            // though the method takes fromMsgId first. The statement has no conflict clause, so if
            // the new id breaks a unique or primary key held by another row, SQLite aborts it and
            // the exception reaches the caller.
            final String _sql = "UPDATE chat_msg SET msgId = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null toMsgId binds SQL NULL as the new id. Whether that is accepted depends on
                // the table's constraint on msgId; the read paths here take msgId with no null
                // check.
                if (toMsgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, toMsgId);
                }
                _argIndex = 2;
                if (fromMsgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, fromMsgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateImage(final String msgId, final ChatMsgImageBean imageBean) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Mirrors updateAudio for the image column. Only that one column changes, and a null
            // converter result stores SQL NULL. Rows are matched by msgId, so a null or unknown
            // msgId changes nothing.
            final String _sql = "UPDATE chat_msg SET image = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                final String _tmp = Converters.toJsonChatMsgImage(imageBean);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _tmp);
                }
                _argIndex = 2;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateMsgConversation(final String fromConversationId,
            final String toConversationId) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // groupId and conversationId both receive toConversationId, so the same argument is
            // bound at 1 and 2, while rows are chosen by fromConversationId at 3. For example,
            // with from "a" and to "b", every row in conversation "a" ends with groupId "b" and
            // conversationId "b". If from equals to, conversationId stays and only groupId is
            // overwritten.
            final String _sql = "UPDATE chat_msg SET groupId = ?,conversationId = ? WHERE conversationId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (toConversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, toConversationId);
                }
                _argIndex = 2;
                if (toConversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, toConversationId);
                }
                _argIndex = 3;
                if (fromConversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, fromConversationId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateMsgId(final String fromMsgId, final String toMsgId, final long toSendTime) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Renames one message and sets its sendTime in the same statement, so both changes
            // apply together or not at all. Rows are matched by the old id. Like updateId, the
            // statement has no conflict clause.
            final String _sql = "UPDATE chat_msg SET msgId = ?,sendTime = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (toMsgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, toMsgId);
                }
                _argIndex = 2;
                // toSendTime is bound as a long at position 2, between the new id and the old id,
                // following the order of the placeholders in the SQL.
                _stmt.bindLong(_argIndex, toSendTime);
                _argIndex = 3;
                if (fromMsgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, fromMsgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateServerStatus(final String msgId, final int serverStatus) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Writes the status column, which is separate from the sendStatus column written by
            // updateStatus. selectUnreadCount only counts rows whose status is 0, 2 or 4, so a
            // change here can move a message into or out of that count.
            final String _sql = "UPDATE chat_msg SET status = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, (long) serverStatus);
                _argIndex = 2;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateStatus(final String msgId, final int sendStatus) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Writes sendStatus. Setting it to 1 adds the row to the results of getSendingMsgs and
            // getSendingMsgCount, and setting any other value removes it from both.
            final String _sql = "UPDATE chat_msg SET sendStatus = ? WHERE msgId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, (long) sendStatus);
                _argIndex = 2;
                if (msgId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, msgId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateToRead(final String conversationId) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Sets isRead to 1 for every message of the conversation, whatever its current value,
            // including rows already read. After it commits, selectUnreadByConversation returns an
            // empty list and selectUnreadCount returns 0 for that conversation.
            final String _sql = "UPDATE chat_msg SET isRead = 1 WHERE conversationId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Pages backwards through one conversation. Each call returns up to num messages older than
     * lastSendTime, newest first. Passing the sendTime of the oldest message received so far
     * fetches the next older page.
     */
    @Override
    public List<ChatMsgBean> selectByConversation(final String conversationId,
            final long lastSendTime, final int num) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // The inner SELECT keeps rows of the conversation sent strictly before lastSendTime,
            // and the outer query sorts them newest first and keeps at most num. For example, with
            // sendTimes 10, 20, 30 and 40, lastSendTime 35 and num 2, the result is 30 then 20.
            final String _sql = "SELECT * FROM (SELECT * FROM chat_msg WHERE conversationId = ? AND sendTime < ?) ORDER BY sendTime DESC LIMIT ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                _argIndex = 2;
                // The comparison is strict, so rows whose sendTime equals lastSendTime are not
                // returned. Rows that share one sendTime have no defined order among themselves,
                // because sendTime is the only sort key.
                _stmt.bindLong(_argIndex, lastSendTime);
                _argIndex = 3;
                // num binds the LIMIT. SQLite treats 0 as returning no rows and a negative value
                // as no limit at all, so num = -1 returns every older message of the conversation.
                _stmt.bindLong(_argIndex, (long) num);
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ChatMsgBean> selectByConversation(final String conversationId, final int num) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Returns the newest num messages of a conversation. For example, with sendTimes 10,
            // 20 and 30 and num 2, it returns 30 then 20. A num larger than the row count returns
            // all rows.
            final String _sql = "SELECT * FROM chat_msg WHERE conversationId = ? ORDER BY sendTime DESC LIMIT ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (conversationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, conversationId);
                }
                _argIndex = 2;
                // num is widened to long for the LIMIT placeholder. As in the paged overload, 0
                // gives an empty list and a negative value removes the limit.
                _stmt.bindLong(_argIndex, (long) num);
                final int _columnIndexOfMsgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgId");
                final int _columnIndexOfFromUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromUserId");
                final int _columnIndexOfToUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toUserId");
                final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
                final int _columnIndexOfMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msg");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfSendStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendStatus");
                final int _columnIndexOfSendTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sendTime");
                final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
                final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
                final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
                final int _columnIndexOfIsEmpty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEmpty");
                final int _columnIndexOfOrderInConvsation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInConvsation");
                final int _columnIndexOfGroupAtIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupAtIds");
                final int _columnIndexOfSpecificSign = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specificSign");
                final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
                final int _columnIndexOfAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio");
                final int _columnIndexOfFeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feed");
                final int _columnIndexOfFeedComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedComment");
                final int _columnIndexOfCircle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "circle");
                final int _columnIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraData");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
                final int _columnIndexOfRawMsgJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawMsgJson");
                final List<ChatMsgBean> _result = new ArrayList<ChatMsgBean>();
                // Rows arrive already sorted by sendTime descending, and the loop appends them in
                // that order, so index 0 of the returned list holds the newest message.
                while (_stmt.step()) {
                    final ChatMsgBean _item;
                    _item = new ChatMsgBean();
                    _item.msgId = _stmt.getText(_columnIndexOfMsgId);
                    if (_stmt.isNull(_columnIndexOfFromUserId)) {
                        _item.fromUserId = null;
                    } else {
                        _item.fromUserId = _stmt.getText(_columnIndexOfFromUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfToUserId)) {
                        _item.toUserId = null;
                    } else {
                        _item.toUserId = _stmt.getText(_columnIndexOfToUserId);
                    }
                    if (_stmt.isNull(_columnIndexOfRoomId)) {
                        _item.roomId = null;
                    } else {
                        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
                    }
                    if (_stmt.isNull(_columnIndexOfMsg)) {
                        _item.msg = null;
                    } else {
                        _item.msg = _stmt.getText(_columnIndexOfMsg);
                    }
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
                    _item.sendStatus = (int) (_stmt.getLong(_columnIndexOfSendStatus));
                    _item.sendTime = _stmt.getLong(_columnIndexOfSendTime);
                    if (_stmt.isNull(_columnIndexOfGroupId)) {
                        _item.groupId = null;
                    } else {
                        _item.groupId = _stmt.getText(_columnIndexOfGroupId);
                    }
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _item.conversationId = null;
                    } else {
                        _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
                    }
                    _item.isRead = (int) (_stmt.getLong(_columnIndexOfIsRead));
                    _item.isEmpty = (int) (_stmt.getLong(_columnIndexOfIsEmpty));
                    _item.orderInConvsation = (int) (_stmt.getLong(_columnIndexOfOrderInConvsation));
                    if (_stmt.isNull(_columnIndexOfGroupAtIds)) {
                        _item.groupAtIds = null;
                    } else {
                        _item.groupAtIds = _stmt.getText(_columnIndexOfGroupAtIds);
                    }
                    if (_stmt.isNull(_columnIndexOfSpecificSign)) {
                        _item.specificSign = null;
                    } else {
                        _item.specificSign = _stmt.getText(_columnIndexOfSpecificSign);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfImage);
                    }
                    _item.image = Converters.fromJsonChatMsgImage(_tmp);
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfAudio)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfAudio);
                    }
                    _item.audio = Converters.fromJsonChatMsgAudio(_tmp_1);
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFeed)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfFeed);
                    }
                    _item.feed = Converters.fromJsonChatMsgFeed(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfFeedComment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfFeedComment);
                    }
                    _item.feedComment = Converters.fromJsonChatFeedComment(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfCircle)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfCircle);
                    }
                    _item.circle = Converters.fromJsonCircle(_tmp_4);
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfExtraData)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfExtraData);
                    }
                    _item.extraData = Converters.fromJsonChatExtra(_tmp_5);
                    _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
                    _item.score = (int) (_stmt.getLong(_columnIndexOfScore));
                    if (_stmt.isNull(_columnIndexOfRawMsgJson)) {
                        _item.rawMsgJson = null;
                    } else {
                        _item.rawMsgJson = _stmt.getText(_columnIndexOfRawMsgJson);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
