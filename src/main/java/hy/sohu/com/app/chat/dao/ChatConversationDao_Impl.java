/*
 * Stores ChatConversationBean objects as rows of the chat_conversation table and reads them back,
 * running each statement synchronously through DBUtil.performBlocking on the database given to the
 * constructor. Whole-bean writes go through two adapters built once in the constructor.
 * Field-level updates, deletes and queries each prepare their own statement, bind its
 * placeholders, step it and close it in a finally block. Structured fields such as atMsg, draft,
 * lastMsg, pics, users and roomBean are stored as text produced by Converters and parsed back by
 * the matching Converters call on read. Every list query passes its statement to
 * readConversationList, while select and selectList repeat the same column-to-field mapping for a
 * single row.
 */
package hy.sohu.com.app.chat.dao;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.chat.bean.ChatDraft;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.common.db.converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import androidx.room.EntityDeleteOrUpdateAdapter;
import kotlin.Unit;

/**
 * DAO for the chat_conversation table. Every method hands its SQL to DBUtil.performBlocking and
 * returns whatever the lambda returns, so callers get their result synchronously. Writers pass
 * (false, true) and readers pass (true, false); keep that pairing when adding a method. A null
 * conversationId is bound as SQL NULL, and "conversationId = NULL" is never true in SQL. Such
 * calls therefore match no row: deletes and updates change nothing, and lookups return null.
 */
public final class ChatConversationDao_Impl extends ChatConversationDao {
  /**
   * The database every method passes to DBUtil.performBlocking; the connection each lambda
   * receives comes from it, so no method here opens or keeps a connection of its own.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert call. Its SQL lists 28 columns and
   * its bind method fills placeholders 1 to 28 in that same order, so the column list and the bind
   * positions must change together.
   */
  private final EntityInsertAdapter<ChatConversationBean> __insertAdapterOfChatConversationBean;

  /**
   * Used by update. It binds the same 28 columns at the same positions as the insert adapter and
   * adds a 29th placeholder for the WHERE key, so a column added to the table has to be added to
   * both adapters and to all three row readers.
   */
  private final EntityDeleteOrUpdateAdapter<ChatConversationBean> __updateAdapterOfChatConversationBean;

  /**
   * Builds both adapters eagerly, so the SQL text and bind logic exist before the first write and
   * are shared by all later calls on this instance.
   */
  public ChatConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChatConversationBean = new EntityInsertAdapter<ChatConversationBean>() {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE resolves a unique or primary-key conflict by deleting the conflicting
        // row and inserting the new one. Inserting a bean whose key already exists therefore
        // rewrites every column, and any field left null or zero in the bean overwrites what was
        // stored.
        return "INSERT OR REPLACE INTO `chat_conversation` (`conversationId`,`roomId`,`category`,`atMsg`,`draft`,`lastMsg`,`lastMsgContent`,`unreadCount`,`orderCount`,`isGroup`,`name`,`alias`,`groupStatement`,`groupActivity`,`groupStatus`,`userCount`,`groupDisturb`,`groupContact`,`inviteLevel`,`updateTime`,`pics`,`users`,`kicked`,`isFollow`,`avatarPath`,`restrictShowing`,`otherUserId`,`roomBean`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement stmt, ChatConversationBean value) {
        // Unlike the nullable text columns below, conversationId has no null branch here and is
        // read back with no isNull check, so every stored row is expected to carry one.
        stmt.bindText(1, value.conversationId);
        // Nullable text fields follow one pattern: a null field becomes SQL NULL, and the readers
        // turn that NULL back into a null field through their isNull checks, so null round-trips
        // unchanged.
        if (value.roomId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.roomId);
        }
        // Int fields such as category are widened to long for binding, which never loses a value;
        // the readers narrow them back with an int cast.
        stmt.bindLong(3, value.category);
        // The converter's output decides the column value: a null result stores SQL NULL, any
        // other string is stored as text. On read, NULL reaches fromJsonIntegerMap as a null
        // argument rather than as text.
        final String _tmp = Converters.toJsonIntegerMap(value.atMsg);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, _tmp);
        }
        final String _tmp_1 = Converters.toJsonChatDraft(value.draft);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, _tmp_1);
        }
        // The whole last-message object lives in this one text column; updateLastMsgStatus and
        // updateConversationReceiver replace it without touching the other columns.
        final String _tmp_2 = Converters.toJsonChatMsg(value.lastMsg);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, _tmp_2);
        }
        if (value.lastMsgContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.lastMsgContent);
        }
        // unreadCount is stored as a plain number; the list queries that want unread rows test it
        // with unreadCount > 0, so any negative value counts as read.
        stmt.bindLong(8, value.unreadCount);
        stmt.bindLong(9, value.orderCount);
        stmt.bindLong(10, value.isGroup);
        if (value.name == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, value.name);
        }
        if (value.alias == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, value.alias);
        }
        if (value.groupStatement == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindText(13, value.groupStatement);
        }
        if (value.groupActivity == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindText(14, value.groupActivity);
        }
        stmt.bindLong(15, value.groupStatus);
        stmt.bindLong(16, value.userCount);
        stmt.bindLong(17, value.groupDisturb);
        stmt.bindLong(18, value.groupContact);
        stmt.bindLong(19, value.inviteLevel);
        // updateTime is the sort key of every paged and room query below and the cursor compared
        // against in the NextPage queries, so changing it moves the row within those lists.
        stmt.bindLong(20, value.updateTime);
        final String _tmp_3 = Converters.toJsonAlbum(value.pics);
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindText(21, _tmp_3);
        }
        final String _tmp_4 = Converters.toJsonGroupUserMap(value.users);
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindText(22, _tmp_4);
        }
        // The boolean is stored as 1 or 0; the readers treat any nonzero value as true, so a
        // stored 2 would also read back as kicked.
        final int _tmp_5 = value.kicked ? 1 : 0;
        stmt.bindLong(23, _tmp_5);
        stmt.bindLong(24, value.isFollow);
        if (value.avatarPath == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindText(25, value.avatarPath);
        }
        stmt.bindLong(26, value.restrictShowing);
        if (value.otherUserId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindText(27, value.otherUserId);
        }
        // roomBean is converted like the other structured fields; updateRoom later rewrites only
        // this column with the same converter.
        final String _tmp_6 = Converters.toJsonRoom(value.roomBean);
        if (_tmp_6 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindText(28, _tmp_6);
        }
      }
    };
    // Same binding as the insert adapter, but the statement only changes an existing row; when no
    // row has the bean's conversationId, nothing is written and no row is created.
    this.__updateAdapterOfChatConversationBean = new EntityDeleteOrUpdateAdapter<ChatConversationBean>() {
      @Override
      public String createQuery() {
        // SET also assigns conversationId, but the WHERE key at position 29 is the same bean
        // field, so the key value stays as it was. OR REPLACE means a unique-constraint conflict
        // on any column deletes the other conflicting row instead of failing the statement.
        return "UPDATE OR REPLACE `chat_conversation` SET `conversationId` = ?,`roomId` = ?,`category` = ?,`atMsg` = ?,`draft` = ?,`lastMsg` = ?,`lastMsgContent` = ?,`unreadCount` = ?,`orderCount` = ?,`isGroup` = ?,`name` = ?,`alias` = ?,`groupStatement` = ?,`groupActivity` = ?,`groupStatus` = ?,`userCount` = ?,`groupDisturb` = ?,`groupContact` = ?,`inviteLevel` = ?,`updateTime` = ?,`pics` = ?,`users` = ?,`kicked` = ?,`isFollow` = ?,`avatarPath` = ?,`restrictShowing` = ?,`otherUserId` = ?,`roomBean` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SQLiteStatement stmt, ChatConversationBean value) {
        // Positions 1 to 28 mirror the insert adapter exactly; keeping the two bind methods in
        // step is what lets one bean shape serve both statements.
        stmt.bindText(1, value.conversationId);
        if (value.roomId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.roomId);
        }
        stmt.bindLong(3, value.category);
        final String _tmp = Converters.toJsonIntegerMap(value.atMsg);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, _tmp);
        }
        final String _tmp_1 = Converters.toJsonChatDraft(value.draft);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, _tmp_1);
        }
        final String _tmp_2 = Converters.toJsonChatMsg(value.lastMsg);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, _tmp_2);
        }
        if (value.lastMsgContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.lastMsgContent);
        }
        stmt.bindLong(8, value.unreadCount);
        stmt.bindLong(9, value.orderCount);
        stmt.bindLong(10, value.isGroup);
        if (value.name == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, value.name);
        }
        if (value.alias == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, value.alias);
        }
        if (value.groupStatement == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindText(13, value.groupStatement);
        }
        if (value.groupActivity == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindText(14, value.groupActivity);
        }
        stmt.bindLong(15, value.groupStatus);
        stmt.bindLong(16, value.userCount);
        stmt.bindLong(17, value.groupDisturb);
        stmt.bindLong(18, value.groupContact);
        stmt.bindLong(19, value.inviteLevel);
        stmt.bindLong(20, value.updateTime);
        final String _tmp_3 = Converters.toJsonAlbum(value.pics);
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindText(21, _tmp_3);
        }
        final String _tmp_4 = Converters.toJsonGroupUserMap(value.users);
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindText(22, _tmp_4);
        }
        // Same 1/0 encoding as the insert path, so a row written by either adapter reads back
        // identically.
        final int _tmp_5 = value.kicked ? 1 : 0;
        stmt.bindLong(23, _tmp_5);
        stmt.bindLong(24, value.isFollow);
        if (value.avatarPath == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindText(25, value.avatarPath);
        }
        stmt.bindLong(26, value.restrictShowing);
        if (value.otherUserId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindText(27, value.otherUserId);
        }
        final String _tmp_6 = Converters.toJsonRoom(value.roomBean);
        if (_tmp_6 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindText(28, _tmp_6);
        }
        // key for the WHERE clause
        stmt.bindText(29, value.conversationId);
      }
    };
  }

  /**
   * Reports no converter classes to the database; the Converters methods used in this file are
   * called statically at each bind and read site rather than being registered.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes the whole bean in a write transaction; with the OR REPLACE statement above, calling it
   * twice with the same conversationId leaves one row holding the second bean's values.
   */
  @Override
  public void insert(final ChatConversationBean conversationBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT on this connection, runs bind with the bean and executes
      // it.
      __insertAdapterOfChatConversationBean.insert(_connection, conversationBean);
      // The lambda must return a value to DBUtil.performBlocking; null is returned and the void
      // method discards it.
      return null;
    });
  }

  /**
   * Removes at most the rows whose conversationId equals the argument; an id with no row changes
   * nothing and raises no error.
   */
  @Override
  public void delete(final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM chat_conversation WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      // The try/finally closes the prepared statement even when binding or stepping throws, so a
      // failed delete does not leave the statement open on the connection.
      try {
        if (conversationId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, conversationId);
        }
        // A single step runs the DELETE to completion; there is no result row to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Replaces every column of the row whose conversationId matches the bean, using the update
   * adapter's 29-placeholder statement.
   */
  @Override
  public void update(final ChatConversationBean conversationBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfChatConversationBean.handle(_connection, conversationBean);
      return null;
    });
  }

  /**
   * Sets an absolute value rather than adding to it: calling it with 5 on a row holding 3 leaves
   * 5, not 8. The count is placeholder 1 and the key placeholder 2, in the reverse order of the
   * Java parameters.
   */
  @Override
  public void updateUnread(final int unreadCount, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET unreadCount = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, unreadCount);
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Zeroes unreadCount on every row whose isFollow is not 1, with no isGroup test, so group rows
   * with such an isFollow are cleared too, while selectAllFansAndUnRead only returns rows with
   * isGroup = 0.
   */
  @Override
  public void updateAllFansUnread() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET unreadCount = 0 WHERE isFollow != 1";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The counterpart of updateAllFansUnread: together the two statements split all rows with a
   * non-null isFollow into isFollow = 1 and isFollow != 1.
   */
  @Override
  public void updateAllRelationUnread() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET unreadCount = 0 WHERE isFollow = 1";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Takes the key first and the name second, while updateAvatar takes the value first; both are
   * Strings, so swapped arguments compile and would write into the wrong row or no row.
   */
  @Override
  public void updateGroupName(final String conversationId, final String name) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET name = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null name stores SQL NULL, which the readers return as a null name.
        if (name == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, name);
        }
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * avatarPath comes before conversationId here; with two String parameters a swapped call still
   * compiles and simply matches no row unless the path happens to equal a key.
   */
  @Override
  public void updateAvatar(final String avatarPath, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET avatarPath = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (avatarPath == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, avatarPath);
        }
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Writing 3 hides the row from every query here that filters groupStatus != 3, while select,
   * selectAll and getSavedGroups still return it.
   */
  @Override
  public void updateGroupStatus(final int status, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET groupStatus = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, status);
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * getSavedGroups returns rows whose groupContact is 1 and isGroup is 1, so writing 1 here adds a
   * group row to that result and any other value removes it.
   */
  @Override
  public void updateGroupContact(final int contact, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET groupContact = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, contact);
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Writes the member map and userCount in one statement so readers never see one changed without
   * the other. The count is taken as passed and is not derived from the map, so a two-entry map
   * with a count of 10 stores both as given.
   */
  @Override
  public void updateUsers(final String conversationId, final Map<String, ChatGroupUserBean> users,
      final int userCount) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET users = ?,userCount = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null converter result clears the users column to SQL NULL while userCount is still
        // written.
        final String _tmp = Converters.toJsonGroupUserMap(users);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        _stmt.bindLong(2, userCount);
        if (conversationId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindText(3, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * isFollow decides which side a row falls on in the ByRelation queries, selectAllRelation,
   * selectAllFans and the two bulk unread resets: 1 puts it with the relation side, any other
   * value with the fans side.
   */
  @Override
  public void updateRelation(final int isFollow, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET isFollow = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, isFollow);
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Replaces the whole stored last message but leaves lastMsgContent and updateTime alone, so the
   * row keeps its place in every updateTime ordering.
   */
  @Override
  public void updateLastMsgStatus(final ChatMsgBean msg, final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET lastMsg = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The converted message goes to placeholder 1; a null result stores NULL, which the
        // readers pass to fromJsonChatMsg as null.
        final String _tmp = Converters.toJsonChatMsg(msg);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Same effect as updateUnread(0, conversationId), with the zero written as a literal in the SQL
   * instead of a bound value.
   */
  @Override
  public void clearUnreadCount(final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET unreadCount = 0 WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (conversationId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The literal null clears atMsg outright, so the next read hands fromJsonIntegerMap a null
   * argument for this row.
   */
  @Override
  public void clearAt(final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET atMsg = null WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (conversationId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Only the roomBean column changes; roomId and category stay as they are.
   */
  @Override
  public void updateRoom(final String conversationId, final RoomBean room) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET roomBean = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _tmp = Converters.toJsonRoom(room);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * One statement writes the member map, name, a group text column and userCount, so all four
   * change together. Placeholders 1 to 4 are the SET values and the key is placeholder 5, which
   * has to be renumbered if a column is added.
   */
  @Override
  public void updateBaseGroupInfo(final String conversationId,
      final Map<String, ChatGroupUserBean> users, final String groupName,
      final String groupStatement, final int userCount) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET users = ?,name = ?,groupActivity = ?,userCount = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // As in updateUsers, a null converter result stores NULL for users while the other columns
        // are still written.
        final String _tmp = Converters.toJsonGroupUserMap(users);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        if (groupName == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, groupName);
        }
        if (groupStatement == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindText(3, groupStatement);
        }
        _stmt.bindLong(4, userCount);
        if (conversationId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindText(5, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void dismissGroup(final String conversationId) {
    // runs the base implementation inside a write transaction
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      super.dismissGroup(conversationId);
      // Unit.INSTANCE serves only as the block's required return value; dismissGroup discards it.
      return Unit.INSTANCE;
    });
  }

  /**
   * Updates avatar, members and member count in one statement. Placeholders run avatarPath, users,
   * userCount, then the key at position 4, which differs from the Java parameter order, where
   * conversationId comes second.
   */
  @Override
  public void updateAvatarAndUsers(final String avatarPath, final String conversationId,
      final Map<String, ChatGroupUserBean> users, final int userCount) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET avatarPath = ?,users = ?,userCount = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (avatarPath == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, avatarPath);
        }
        final String _tmp = Converters.toJsonGroupUserMap(users);
        if (_tmp == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, _tmp);
        }
        _stmt.bindLong(3, userCount);
        if (conversationId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindText(4, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Every list query here that filters restrictShowing = 0 hides the row once any other value is
   * stored; select, selectAll, selectAllRelation, selectAllFans and getSavedGroups ignore this
   * column.
   */
  @Override
  public void updateShowing(final String conversationId, final int restrictShowing) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET restrictShowing = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, restrictShowing);
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Saving a draft also forces restrictShowing back to 0, so a hidden conversation becomes visible
   * to the filtered list queries again. This happens even when the draft converts to null and the
   * draft column is cleared.
   */
  @Override
  public void updateConversationDraft(final String conversationId, final ChatDraft draft) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET draft = ?,restrictShowing = 0 WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _tmp = Converters.toJsonChatDraft(draft);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        if (conversationId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Rewrites eleven columns of one row in a single statement, which SQLite applies as a unit, so a
   * reader sees either all the new values or none.
   */
  @Override
  public void updateConversationReceiver(final String conversationId, final ChatMsgBean msg,
      final String msgContent, final int unreadCount, final int isRestrict, final int type,
      final int isDisturb, final long updateTime, final boolean isKicked, final int isShowing,
      final Map<String, Integer> at, final int isGroupStatus) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Placeholders bind in the order of the SET list, not the order of the Java parameters; the
      // key is placeholder 12, so inserting a column means renumbering everything after it.
      final String _sql = "UPDATE chat_conversation SET lastMsg = ?,lastMsgContent = ?,unreadCount = ?,orderCount = ?,isGroup = ?,groupDisturb = ?,updateTime = ?,kicked = ?,restrictShowing = ?, atMsg = ?, groupStatus = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _tmp = Converters.toJsonChatMsg(msg);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmp);
        }
        if (msgContent == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, msgContent);
        }
        // The counts and flags are bound exactly as passed; nothing here adds to the stored
        // unreadCount.
        _stmt.bindLong(3, unreadCount);
        _stmt.bindLong(4, isRestrict);
        _stmt.bindLong(5, type);
        _stmt.bindLong(6, isDisturb);
        _stmt.bindLong(7, updateTime);
        // Same 1/0 encoding of kicked as the adapters, so the readers see any nonzero value as
        // true.
        final int _tmp_1 = isKicked ? 1 : 0;
        _stmt.bindLong(8, _tmp_1);
        _stmt.bindLong(9, isShowing);
        // The map replaces the stored atMsg entirely rather than merging into it; a null result
        // clears it to NULL.
        final String _tmp_2 = Converters.toJsonIntegerMap(at);
        if (_tmp_2 == null) {
          _stmt.bindNull(10);
        } else {
          _stmt.bindText(10, _tmp_2);
        }
        _stmt.bindLong(11, isGroupStatus);
        if (conversationId == null) {
          _stmt.bindNull(12);
        } else {
          _stmt.bindText(12, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Sets both values absolutely. A new updateTime moves the row within every ordering by
   * updateTime: one larger than all others puts it first in selectFirstPage.
   */
  @Override
  public void updateUnreadAndUpdateTime(final int unreadCount, final long updateTime,
      final String conversationId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE chat_conversation SET unreadCount = ?,updateTime = ? WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, unreadCount);
        _stmt.bindLong(2, updateTime);
        if (conversationId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindText(3, conversationId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Finds the row for a key regardless of restrictShowing, groupStatus or category, and returns
   * null when no row matches, including when the key is null.
   */
  @Override
  public ChatConversationBean select(final String conversationId) {
    // The cast is needed because performBlocking returns the lambda's result without this concrete
    // type.
    return (ChatConversationBean) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE conversationId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (conversationId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, conversationId);
        }
        // Column positions are looked up by name once, before stepping, so the column order of
        // SELECT * does not matter; if a column is missing, getColumnIndexOrThrow fails the call.
        final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
        final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfAtMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "atMsg");
        final int _columnIndexOfDraft = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "draft");
        final int _columnIndexOfLastMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsg");
        final int _columnIndexOfLastMsgContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsgContent");
        final int _columnIndexOfUnreadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unreadCount");
        final int _columnIndexOfOrderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderCount");
        final int _columnIndexOfIsGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGroup");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
        final int _columnIndexOfGroupStatement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatement");
        final int _columnIndexOfGroupActivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupActivity");
        final int _columnIndexOfGroupStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatus");
        final int _columnIndexOfUserCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userCount");
        final int _columnIndexOfGroupDisturb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupDisturb");
        final int _columnIndexOfGroupContact = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupContact");
        final int _columnIndexOfInviteLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inviteLevel");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfPics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pics");
        final int _columnIndexOfUsers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "users");
        final int _columnIndexOfKicked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kicked");
        final int _columnIndexOfIsFollow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFollow");
        final int _columnIndexOfAvatarPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarPath");
        final int _columnIndexOfRestrictShowing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "restrictShowing");
        final int _columnIndexOfOtherUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "otherUserId");
        final int _columnIndexOfRoomBean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomBean");
        final ChatConversationBean _result;
        // step() returns true only when a row is available; only that first row is mapped, so any
        // further matches would be ignored.
        if (_stmt.step()) {
          _result = new ChatConversationBean();
          // Read without an isNull check, matching the write side, which always binds this column
          // as text.
          _result.conversationId = _stmt.getText(_columnIndexOfConversationId);
          if (_stmt.isNull(_columnIndexOfRoomId)) {
            _result.roomId = null;
          } else {
            _result.roomId = _stmt.getText(_columnIndexOfRoomId);
          }
          // The int cast keeps only the low 32 bits of the stored long, so an out-of-range value
          // such as 4294967297 would come back as 1.
          _result.category = (int) (_stmt.getLong(_columnIndexOfCategory));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAtMsg)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAtMsg);
          }
          // When the column is NULL the converter receives null, not an empty string, so its null
          // handling decides what atMsg becomes.
          _result.atMsg = Converters.fromJsonIntegerMap(_tmp);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfDraft)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfDraft);
          }
          _result.draft = Converters.fromJsonChatDraft(_tmp_1);
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastMsg)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLastMsg);
          }
          _result.lastMsg = Converters.fromJsonChatMsg(_tmp_2);
          if (_stmt.isNull(_columnIndexOfLastMsgContent)) {
            _result.lastMsgContent = null;
          } else {
            _result.lastMsgContent = _stmt.getText(_columnIndexOfLastMsgContent);
          }
          _result.unreadCount = (int) (_stmt.getLong(_columnIndexOfUnreadCount));
          _result.orderCount = (int) (_stmt.getLong(_columnIndexOfOrderCount));
          _result.isGroup = (int) (_stmt.getLong(_columnIndexOfIsGroup));
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfAlias)) {
            _result.alias = null;
          } else {
            _result.alias = _stmt.getText(_columnIndexOfAlias);
          }
          if (_stmt.isNull(_columnIndexOfGroupStatement)) {
            _result.groupStatement = null;
          } else {
            _result.groupStatement = _stmt.getText(_columnIndexOfGroupStatement);
          }
          if (_stmt.isNull(_columnIndexOfGroupActivity)) {
            _result.groupActivity = null;
          } else {
            _result.groupActivity = _stmt.getText(_columnIndexOfGroupActivity);
          }
          _result.groupStatus = (int) (_stmt.getLong(_columnIndexOfGroupStatus));
          _result.userCount = (int) (_stmt.getLong(_columnIndexOfUserCount));
          _result.groupDisturb = (int) (_stmt.getLong(_columnIndexOfGroupDisturb));
          _result.groupContact = (int) (_stmt.getLong(_columnIndexOfGroupContact));
          _result.inviteLevel = (int) (_stmt.getLong(_columnIndexOfInviteLevel));
          // updateTime is kept as a long with no cast, so the full stored value is preserved.
          _result.updateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfPics)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfPics);
          }
          _result.pics = Converters.fromJsonAlum(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUsers)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUsers);
          }
          _result.users = Converters.fromJsonGroupUserMap(_tmp_4);
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfKicked));
          // Any nonzero stored value reads as true: 1 or 2 give true, only 0 gives false.
          _result.kicked = _tmp_5 != 0;
          _result.isFollow = (int) (_stmt.getLong(_columnIndexOfIsFollow));
          if (_stmt.isNull(_columnIndexOfAvatarPath)) {
            _result.avatarPath = null;
          } else {
            _result.avatarPath = _stmt.getText(_columnIndexOfAvatarPath);
          }
          _result.restrictShowing = (int) (_stmt.getLong(_columnIndexOfRestrictShowing));
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _result.otherUserId = null;
          } else {
            _result.otherUserId = _stmt.getText(_columnIndexOfOtherUserId);
          }
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfRoomBean)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRoomBean);
          }
          _result.roomBean = Converters.fromJsonRoom(_tmp_6);
        } else {
          // No matching row yields null rather than an empty bean, so callers must check before
          // using the result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Uses the same row mapping as select but only returns the row when it is visible: an existing
   * row with restrictShowing other than 0, or with groupStatus 3, yields null exactly as a missing
   * row would.
   */
  @Override
  public ChatConversationBean selectList(final String conversationId) {
    return (ChatConversationBean) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE conversationId = ? AND restrictShowing = 0 AND groupStatus != 3";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (conversationId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, conversationId);
        }
        final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
        final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfAtMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "atMsg");
        final int _columnIndexOfDraft = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "draft");
        final int _columnIndexOfLastMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsg");
        final int _columnIndexOfLastMsgContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsgContent");
        final int _columnIndexOfUnreadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unreadCount");
        final int _columnIndexOfOrderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderCount");
        final int _columnIndexOfIsGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGroup");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
        final int _columnIndexOfGroupStatement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatement");
        final int _columnIndexOfGroupActivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupActivity");
        final int _columnIndexOfGroupStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatus");
        final int _columnIndexOfUserCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userCount");
        final int _columnIndexOfGroupDisturb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupDisturb");
        final int _columnIndexOfGroupContact = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupContact");
        final int _columnIndexOfInviteLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inviteLevel");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfPics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pics");
        final int _columnIndexOfUsers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "users");
        final int _columnIndexOfKicked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kicked");
        final int _columnIndexOfIsFollow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFollow");
        final int _columnIndexOfAvatarPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarPath");
        final int _columnIndexOfRestrictShowing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "restrictShowing");
        final int _columnIndexOfOtherUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "otherUserId");
        final int _columnIndexOfRoomBean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomBean");
        final ChatConversationBean _result;
        if (_stmt.step()) {
          _result = new ChatConversationBean();
          _result.conversationId = _stmt.getText(_columnIndexOfConversationId);
          if (_stmt.isNull(_columnIndexOfRoomId)) {
            _result.roomId = null;
          } else {
            _result.roomId = _stmt.getText(_columnIndexOfRoomId);
          }
          _result.category = (int) (_stmt.getLong(_columnIndexOfCategory));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAtMsg)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAtMsg);
          }
          _result.atMsg = Converters.fromJsonIntegerMap(_tmp);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfDraft)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfDraft);
          }
          _result.draft = Converters.fromJsonChatDraft(_tmp_1);
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastMsg)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLastMsg);
          }
          _result.lastMsg = Converters.fromJsonChatMsg(_tmp_2);
          if (_stmt.isNull(_columnIndexOfLastMsgContent)) {
            _result.lastMsgContent = null;
          } else {
            _result.lastMsgContent = _stmt.getText(_columnIndexOfLastMsgContent);
          }
          _result.unreadCount = (int) (_stmt.getLong(_columnIndexOfUnreadCount));
          _result.orderCount = (int) (_stmt.getLong(_columnIndexOfOrderCount));
          _result.isGroup = (int) (_stmt.getLong(_columnIndexOfIsGroup));
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfAlias)) {
            _result.alias = null;
          } else {
            _result.alias = _stmt.getText(_columnIndexOfAlias);
          }
          if (_stmt.isNull(_columnIndexOfGroupStatement)) {
            _result.groupStatement = null;
          } else {
            _result.groupStatement = _stmt.getText(_columnIndexOfGroupStatement);
          }
          if (_stmt.isNull(_columnIndexOfGroupActivity)) {
            _result.groupActivity = null;
          } else {
            _result.groupActivity = _stmt.getText(_columnIndexOfGroupActivity);
          }
          _result.groupStatus = (int) (_stmt.getLong(_columnIndexOfGroupStatus));
          _result.userCount = (int) (_stmt.getLong(_columnIndexOfUserCount));
          _result.groupDisturb = (int) (_stmt.getLong(_columnIndexOfGroupDisturb));
          _result.groupContact = (int) (_stmt.getLong(_columnIndexOfGroupContact));
          _result.inviteLevel = (int) (_stmt.getLong(_columnIndexOfInviteLevel));
          _result.updateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfPics)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfPics);
          }
          _result.pics = Converters.fromJsonAlum(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUsers)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUsers);
          }
          _result.users = Converters.fromJsonGroupUserMap(_tmp_4);
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfKicked));
          _result.kicked = _tmp_5 != 0;
          _result.isFollow = (int) (_stmt.getLong(_columnIndexOfIsFollow));
          if (_stmt.isNull(_columnIndexOfAvatarPath)) {
            _result.avatarPath = null;
          } else {
            _result.avatarPath = _stmt.getText(_columnIndexOfAvatarPath);
          }
          _result.restrictShowing = (int) (_stmt.getLong(_columnIndexOfRestrictShowing));
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _result.otherUserId = null;
          } else {
            _result.otherUserId = _stmt.getText(_columnIndexOfOtherUserId);
          }
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfRoomBean)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRoomBean);
          }
          _result.roomBean = Converters.fromJsonRoom(_tmp_6);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Keyset paging: pass the updateTime of the last row already shown and get up to limit older
   * rows. The comparison is strict, so if the last row shown has 500, another row that also has
   * 500 and was not yet shown is skipped.
   */
  @Override
  public List<ChatConversationBean> selectNextPage(final long updateTime, final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The inner query filters and the outer one sorts newest first and cuts to the limit; SQLite
      // treats a negative LIMIT as no bound, and 0 returns an empty list.
      final String _sql = "SELECT * FROM (SELECT * FROM chat_conversation WHERE updateTime < ? AND restrictShowing = 0  AND groupStatus != 3) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, updateTime);
        _stmt.bindLong(2, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Group rows always pass; a single chat passes only when the hy_user_data row whose user_id
   * equals its otherUserId has bilateral = 2. With no such user row the subquery yields NULL, NULL
   * = 2 is not true, and the conversation is left out.
   */
  @Override
  public List<ChatConversationBean> selectNextPageMutual(final long updateTime, final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM (SELECT * FROM chat_conversation WHERE updateTime < ?) AS conv WHERE restrictShowing = 0  AND groupStatus != 3 AND (isGroup = 1 OR (isGroup = 0 AND (SELECT u.bilateral FROM hy_user_data AS u WHERE u.user_id = conv.otherUserId) = 2)) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, updateTime);
        _stmt.bindLong(2, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Only single chats pass, and only when their user row has a bilateral other than 2. A missing
   * user row yields NULL and NULL != 2 is not true either, so such a chat appears in neither this
   * query nor selectNextPageMutual.
   */
  @Override
  public List<ChatConversationBean> selectNextPageFans(final long updateTime, final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM (SELECT * FROM chat_conversation WHERE updateTime < ?) AS conv WHERE restrictShowing = 0  AND groupStatus != 3 AND (isGroup = 0 AND (SELECT u.bilateral FROM hy_user_data AS u WHERE u.user_id = conv.otherUserId) != 2) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, updateTime);
        _stmt.bindLong(2, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Unlike selectNextPageMutual, the split here uses the row's own isFollow rather than
   * hy_user_data, and category 3 rows are left out; groups pass whatever their isFollow is.
   */
  @Override
  public List<ChatConversationBean> selectNextPageByRelationMutual(final long updateTime,
      final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM (SELECT * FROM chat_conversation WHERE updateTime < ? AND restrictShowing = 0 AND groupStatus != 3 AND (isGroup = 1 OR isFollow = 1) AND category !=3) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, updateTime);
        _stmt.bindLong(2, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Single chats whose isFollow is not 1, with category 3 excluded; together with the relation
   * variant this splits the non-room rows by isFollow instead of by bilateral.
   */
  @Override
  public List<ChatConversationBean> selectNextPageByRelationFans(final long updateTime,
      final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM (SELECT * FROM chat_conversation WHERE updateTime < ? AND restrictShowing = 0  AND groupStatus != 3 AND isFollow != 1 AND isGroup = 0 AND category !=3) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, updateTime);
        _stmt.bindLong(2, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The first page of the unfiltered visible list, newest first; the updateTime of its last row is
   * the cursor to pass to selectNextPage.
   */
  @Override
  public List<ChatConversationBean> selectFirstPage(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE restrictShowing = 0  AND groupStatus != 3 ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * First page counterpart of selectNextPageFans, with the same rule that a single chat with no
   * hy_user_data row is returned by neither this query nor its mutual partner.
   */
  @Override
  public List<ChatConversationBean> selectFirstPageFans(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation AS conv WHERE restrictShowing = 0  AND groupStatus != 3 AND (isGroup = 0 AND (SELECT u.bilateral FROM hy_user_data AS u WHERE u.user_id = conv.otherUserId) != 2) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * First page counterpart of selectNextPageMutual; pair it with that method, not with
   * selectNextPage, so later pages apply the same filter.
   */
  @Override
  public List<ChatConversationBean> selectFirstPageMutual(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation AS conv WHERE restrictShowing = 0  AND groupStatus != 3 AND (isGroup = 1 OR (isGroup = 0 AND (SELECT u.bilateral FROM hy_user_data AS u WHERE u.user_id = conv.otherUserId) = 2)) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * First page counterpart of selectNextPageByRelationMutual; rooms in category 3 are excluded
   * here but returned by selectRoom.
   */
  @Override
  public List<ChatConversationBean> selectFirstPageByRelationMutual(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE restrictShowing = 0  AND groupStatus != 3 AND (isGroup = 1 OR isFollow = 1) AND category !=3 ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * First page counterpart of selectNextPageByRelationFans, restricted to single chats whose
   * isFollow is not 1.
   */
  @Override
  public List<ChatConversationBean> selectFirstPageByRelationFans(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE restrictShowing = 0  AND groupStatus != 3 AND isFollow != 1 AND isGroup = 0 AND category !=3 ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row with no filter, including hidden rows, rows with groupStatus 3 and rooms, in
   * whatever order SQLite returns them, since there is no ORDER BY.
   */
  @Override
  public List<ChatConversationBean> selectAll() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Filters on isFollow alone, so group rows and hidden rows are included whenever their isFollow
   * is 1; the order is unspecified.
   */
  @Override
  public List<ChatConversationBean> selectAllRelation() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation where isFollow = 1";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The complement of selectAllRelation over rows with a non-null isFollow, again with no
   * visibility filter and no ordering.
   */
  @Override
  public List<ChatConversationBean> selectAllFans() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation where isFollow != 1";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Counts group rows on the relation side whatever their isFollow is, but only visible rows with
   * unreadCount above 0 are returned.
   */
  @Override
  public List<ChatConversationBean> selectAllRelationAndUnRead() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation where (isGroup = 1 OR isFollow = 1) AND unreadCount > 0 AND restrictShowing = 0 AND groupStatus != 3";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Only single chats whose isFollow is not 1 and which are visible and unread; group rows never
   * appear here, even though updateAllFansUnread can clear them.
   */
  @Override
  public List<ChatConversationBean> selectAllFansAndUnRead() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation where isFollow != 1 AND isGroup = 0 AND unreadCount > 0 AND restrictShowing = 0 AND groupStatus != 3";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Newest rows of category 3, up to limit; unlike the other paged lists there is no groupStatus
   * filter, only restrictShowing = 0.
   */
  @Override
  public List<ChatConversationBean> selectRoom(final int limit) {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation AS conv WHERE restrictShowing = 0 AND (category = 3) ORDER BY updateTime DESC LIMIT ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Applies no restrictShowing or groupStatus filter, so a hidden group whose groupContact is 1 is
   * still returned.
   */
  @Override
  public List<ChatConversationBean> getSavedGroups() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation WHERE isGroup = 1 AND groupContact = 1";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Same filter and order as selectRoom but with no limit, so every visible category 3 row is
   * returned.
   */
  @Override
  public List<ChatConversationBean> selectRooms() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation AS conv WHERE restrictShowing = 0 AND (category = 3) ORDER BY updateTime DESC ";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Visible category 3 rows that have unread messages, newest first and with no limit.
   */
  @Override
  public List<ChatConversationBean> selectRoomUnread() {
    return (List<ChatConversationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_conversation AS conv WHERE restrictShowing = 0 AND (category = 3) AND (unreadCount >0) ORDER BY updateTime DESC";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readConversationList(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Empties chat_conversation in one statement inside a write transaction; the hy_user_data rows
   * the mutual and fans queries join against are left as they are.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM chat_conversation";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads every remaining row of a "SELECT * FROM chat_conversation" statement.
  private static List<ChatConversationBean> readConversationList(final SQLiteStatement _stmt) {
    // Positions are resolved by name once per call, so the same helper works for every SELECT *
    // query above, including those with subqueries, as long as all 28 columns are present.
    final int _columnIndexOfConversationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conversationId");
    final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomId");
    final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
    final int _columnIndexOfAtMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "atMsg");
    final int _columnIndexOfDraft = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "draft");
    final int _columnIndexOfLastMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsg");
    final int _columnIndexOfLastMsgContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMsgContent");
    final int _columnIndexOfUnreadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unreadCount");
    final int _columnIndexOfOrderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderCount");
    final int _columnIndexOfIsGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGroup");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
    final int _columnIndexOfGroupStatement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatement");
    final int _columnIndexOfGroupActivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupActivity");
    final int _columnIndexOfGroupStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupStatus");
    final int _columnIndexOfUserCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userCount");
    final int _columnIndexOfGroupDisturb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupDisturb");
    final int _columnIndexOfGroupContact = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupContact");
    final int _columnIndexOfInviteLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inviteLevel");
    final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
    final int _columnIndexOfPics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pics");
    final int _columnIndexOfUsers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "users");
    final int _columnIndexOfKicked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kicked");
    final int _columnIndexOfIsFollow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFollow");
    final int _columnIndexOfAvatarPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarPath");
    final int _columnIndexOfRestrictShowing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "restrictShowing");
    final int _columnIndexOfOtherUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "otherUserId");
    final int _columnIndexOfRoomBean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roomBean");
    // A fresh list is built per call; when the statement yields no rows the caller gets an empty
    // list, never null.
    final List<ChatConversationBean> _result = new ArrayList<ChatConversationBean>();
    // Each step advances to the next row until step() returns false, so the helper assumes
    // parameters are already bound and the statement has not been stepped yet.
    while (_stmt.step()) {
      final ChatConversationBean _item;
      _item = new ChatConversationBean();
      // The per-row mapping is the same as in select and selectList, so a field added to the bean
      // must be read in all three places.
      _item.conversationId = _stmt.getText(_columnIndexOfConversationId);
      if (_stmt.isNull(_columnIndexOfRoomId)) {
        _item.roomId = null;
      } else {
        _item.roomId = _stmt.getText(_columnIndexOfRoomId);
      }
      // As in select, the int cast keeps only the low 32 bits of each stored long.
      _item.category = (int) (_stmt.getLong(_columnIndexOfCategory));
      final String _tmp;
      if (_stmt.isNull(_columnIndexOfAtMsg)) {
        _tmp = null;
      } else {
        _tmp = _stmt.getText(_columnIndexOfAtMsg);
      }
      _item.atMsg = Converters.fromJsonIntegerMap(_tmp);
      final String _tmp_1;
      if (_stmt.isNull(_columnIndexOfDraft)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _stmt.getText(_columnIndexOfDraft);
      }
      _item.draft = Converters.fromJsonChatDraft(_tmp_1);
      final String _tmp_2;
      if (_stmt.isNull(_columnIndexOfLastMsg)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _stmt.getText(_columnIndexOfLastMsg);
      }
      _item.lastMsg = Converters.fromJsonChatMsg(_tmp_2);
      if (_stmt.isNull(_columnIndexOfLastMsgContent)) {
        _item.lastMsgContent = null;
      } else {
        _item.lastMsgContent = _stmt.getText(_columnIndexOfLastMsgContent);
      }
      _item.unreadCount = (int) (_stmt.getLong(_columnIndexOfUnreadCount));
      _item.orderCount = (int) (_stmt.getLong(_columnIndexOfOrderCount));
      _item.isGroup = (int) (_stmt.getLong(_columnIndexOfIsGroup));
      if (_stmt.isNull(_columnIndexOfName)) {
        _item.name = null;
      } else {
        _item.name = _stmt.getText(_columnIndexOfName);
      }
      if (_stmt.isNull(_columnIndexOfAlias)) {
        _item.alias = null;
      } else {
        _item.alias = _stmt.getText(_columnIndexOfAlias);
      }
      if (_stmt.isNull(_columnIndexOfGroupStatement)) {
        _item.groupStatement = null;
      } else {
        _item.groupStatement = _stmt.getText(_columnIndexOfGroupStatement);
      }
      if (_stmt.isNull(_columnIndexOfGroupActivity)) {
        _item.groupActivity = null;
      } else {
        _item.groupActivity = _stmt.getText(_columnIndexOfGroupActivity);
      }
      _item.groupStatus = (int) (_stmt.getLong(_columnIndexOfGroupStatus));
      _item.userCount = (int) (_stmt.getLong(_columnIndexOfUserCount));
      _item.groupDisturb = (int) (_stmt.getLong(_columnIndexOfGroupDisturb));
      _item.groupContact = (int) (_stmt.getLong(_columnIndexOfGroupContact));
      _item.inviteLevel = (int) (_stmt.getLong(_columnIndexOfInviteLevel));
      _item.updateTime = _stmt.getLong(_columnIndexOfUpdateTime);
      final String _tmp_3;
      if (_stmt.isNull(_columnIndexOfPics)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _stmt.getText(_columnIndexOfPics);
      }
      _item.pics = Converters.fromJsonAlum(_tmp_3);
      final String _tmp_4;
      if (_stmt.isNull(_columnIndexOfUsers)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _stmt.getText(_columnIndexOfUsers);
      }
      _item.users = Converters.fromJsonGroupUserMap(_tmp_4);
      final int _tmp_5;
      _tmp_5 = (int) (_stmt.getLong(_columnIndexOfKicked));
      // Any nonzero stored value becomes true, matching the single-row readers.
      _item.kicked = _tmp_5 != 0;
      _item.isFollow = (int) (_stmt.getLong(_columnIndexOfIsFollow));
      if (_stmt.isNull(_columnIndexOfAvatarPath)) {
        _item.avatarPath = null;
      } else {
        _item.avatarPath = _stmt.getText(_columnIndexOfAvatarPath);
      }
      _item.restrictShowing = (int) (_stmt.getLong(_columnIndexOfRestrictShowing));
      if (_stmt.isNull(_columnIndexOfOtherUserId)) {
        _item.otherUserId = null;
      } else {
        _item.otherUserId = _stmt.getText(_columnIndexOfOtherUserId);
      }
      final String _tmp_6;
      if (_stmt.isNull(_columnIndexOfRoomBean)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _stmt.getText(_columnIndexOfRoomBean);
      }
      _item.roomBean = Converters.fromJsonRoom(_tmp_6);
      // Items are appended in the order the statement returns them, so each query's ORDER BY
      // carries through to the list.
      _result.add(_item);
    }
    // The statement is returned to the caller still open; each caller's finally block closes it.
    return _result;
  }
}
