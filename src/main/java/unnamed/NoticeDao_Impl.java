/*
 * Implements NoticeDao over the hy_msg_notice table. Each method runs its SQL on a connection lent
 * by DBUtil.performBlocking, which blocks the calling thread until the work is done, and maps
 * HyNoticeBean fields to columns by hand. Writes go through insertionAdapter or a DELETE; reads
 * step a prepared statement row by row and build beans. cardInfo passes through the Converters
 * JSON helpers and isNewMsg through 1/0 integers. Every statement is closed in a finally block, so
 * a failure while binding or stepping does not leave it open.
 */
package unnamed;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.common.db.converter.Converters;
import hy.sohu.com.app.message.bean.HyNoticeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDao_Impl implements NoticeDao {
  // Every call below obtains its connection through this database.
  public final RoomDatabase database;

  // Built once in the constructor and reused for every insertAll call.
  public final EntityInsertAdapter<HyNoticeBean> insertionAdapter;

  public NoticeDao_Impl(RoomDatabase database) {
    this.database = database;
    insertionAdapter = new EntityInsertAdapter<HyNoticeBean>() {
      @Override
      public String createQuery() {
        // OR REPLACE replaces a row that clashes on a unique key, such as an existing id, instead
        // of failing; nullif turns a bound id of 0 into NULL, so a bean whose id is still 0 is
        // inserted with a NULL id rather than clashing with id 0.
        return "INSERT OR REPLACE INTO `hy_msg_notice` (`id`,`cardInfo`,`content`,`isNewMsg`,`jumpUrl`,`msgId`,`timeId`,`title`,`noticeType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SQLiteStatement stmt, final HyNoticeBean entity) {
        // Parameter numbers 1 to 9 follow the column list in createQuery, so any reordering must
        // change both sides together.
        stmt.bindLong(1, entity.id);
        // cardInfo is stored as JSON text, and a null result from the converter is stored as SQL
        // NULL.
        final String _tmp = Converters.toJsonCardInfo(entity.cardInfo);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, _tmp);
        }
        if (entity.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, entity.content);
        }
        // Booleans are stored as 1 or 0; the read methods turn any nonzero value back into true.
        final int _tmp_1 = entity.isNewMsg ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (entity.jumpUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, entity.jumpUrl);
        }
        if (entity.msgId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, entity.msgId);
        }
        // timeId is bound as a double, and it is the column the time-ordered query sorts on.
        stmt.bindDouble(7, entity.timeId);
        if (entity.title == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, entity.title);
        }
        if (entity.noticeType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindText(9, entity.noticeType);
        }
      }
    };
  }

  @Override
  public int countByNoticeType(final String noticeType) {
    // The flags mark this call as read-only and outside a transaction; the write methods pass the
    // opposite pair.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM hy_msg_notice WHERE noticeType =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null type is bound as NULL, and because noticeType = NULL is never true in SQL, the
        // count is then 0.
        if (noticeType == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, noticeType);
        }
        final int _result;
        // COUNT(*) yields one row even when nothing matches, and the 0 fallback covers a statement
        // that returns no row; the long count is narrowed to int.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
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
  public List<HyNoticeBean> getNoticesByTimeOrder(final int limit, final String noticeType) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      // Returns the newest rows first by timeId, at most limit of them; SQLite treats a negative
      // LIMIT as no limit.
      final String _sql = "SELECT * FROM hy_msg_notice WHERE noticeType =? ORDER BY timeId DESC LIMIT ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noticeType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noticeType);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        // Column positions are looked up by name once, before the loop, and reused for every row.
        final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _cursorIndexOfCardInfo = IdResolver.resolveByAlias(_stmt, "cardInfo");
        final int _cursorIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
        final int _cursorIndexOfIsNewMsg = IdResolver.resolveByAlias(_stmt, "isNewMsg");
        final int _cursorIndexOfJumpUrl = IdResolver.resolveByAlias(_stmt, "jumpUrl");
        final int _cursorIndexOfMsgId = IdResolver.resolveByAlias(_stmt, "msgId");
        final int _cursorIndexOfTimeId = IdResolver.resolveByAlias(_stmt, "timeId");
        final int _cursorIndexOfTitle = IdResolver.resolveByAlias(_stmt, "title");
        final int _cursorIndexOfNoticeType = IdResolver.resolveByAlias(_stmt, "noticeType");
        final List<HyNoticeBean> _result = new ArrayList<HyNoticeBean>();
        // Each step yields one row; when nothing matches, the list stays empty rather than null.
        while (_stmt.step()) {
          final HyNoticeBean _item;
          _item = new HyNoticeBean();
          // The stored id is read as a long and narrowed to int.
          _item.id = (int) (_stmt.getLong(_cursorIndexOfId));
          final String _tmp;
          // Nullable text columns are checked with isNull so that SQL NULL becomes a null field;
          // cardInfo's raw JSON, or null, is then handed to the converter.
          if (_stmt.isNull(_cursorIndexOfCardInfo)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_cursorIndexOfCardInfo);
          }
          _item.cardInfo = Converters.fromJsonCardInfo(_tmp);
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_cursorIndexOfContent);
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfIsNewMsg));
          // Any nonzero stored value reads as true.
          _item.isNewMsg = _tmp_1 != 0;
          if (_stmt.isNull(_cursorIndexOfJumpUrl)) {
            _item.jumpUrl = null;
          } else {
            _item.jumpUrl = _stmt.getText(_cursorIndexOfJumpUrl);
          }
          if (_stmt.isNull(_cursorIndexOfMsgId)) {
            _item.msgId = null;
          } else {
            _item.msgId = _stmt.getText(_cursorIndexOfMsgId);
          }
          _item.timeId = _stmt.getDouble(_cursorIndexOfTimeId);
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.title = null;
          } else {
            _item.title = _stmt.getText(_cursorIndexOfTitle);
          }
          if (_stmt.isNull(_cursorIndexOfNoticeType)) {
            _item.noticeType = null;
          } else {
            _item.noticeType = _stmt.getText(_cursorIndexOfNoticeType);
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
  public List<HyNoticeBean> getNoticesByNewFlag(final boolean flag, final String noticeType) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      // Filters on both the new flag, bound as 1 or 0, and the type; with no ORDER BY, rows come
      // back in whatever order SQLite returns them.
      final String _sql = "SELECT * FROM hy_msg_notice WHERE isNewMsg =? and noticeType =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = flag ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (noticeType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noticeType);
        }
        // The row mapping below is the same as in getNoticesByTimeOrder, so any column change must
        // be made in both.
        final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _cursorIndexOfCardInfo = IdResolver.resolveByAlias(_stmt, "cardInfo");
        final int _cursorIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
        final int _cursorIndexOfIsNewMsg = IdResolver.resolveByAlias(_stmt, "isNewMsg");
        final int _cursorIndexOfJumpUrl = IdResolver.resolveByAlias(_stmt, "jumpUrl");
        final int _cursorIndexOfMsgId = IdResolver.resolveByAlias(_stmt, "msgId");
        final int _cursorIndexOfTimeId = IdResolver.resolveByAlias(_stmt, "timeId");
        final int _cursorIndexOfTitle = IdResolver.resolveByAlias(_stmt, "title");
        final int _cursorIndexOfNoticeType = IdResolver.resolveByAlias(_stmt, "noticeType");
        final List<HyNoticeBean> _result = new ArrayList<HyNoticeBean>();
        while (_stmt.step()) {
          final HyNoticeBean _item;
          _item = new HyNoticeBean();
          _item.id = (int) (_stmt.getLong(_cursorIndexOfId));
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfCardInfo)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfCardInfo);
          }
          _item.cardInfo = Converters.fromJsonCardInfo(_tmp_1);
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_cursorIndexOfContent);
          }
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfIsNewMsg));
          _item.isNewMsg = _tmp_2 != 0;
          if (_stmt.isNull(_cursorIndexOfJumpUrl)) {
            _item.jumpUrl = null;
          } else {
            _item.jumpUrl = _stmt.getText(_cursorIndexOfJumpUrl);
          }
          if (_stmt.isNull(_cursorIndexOfMsgId)) {
            _item.msgId = null;
          } else {
            _item.msgId = _stmt.getText(_cursorIndexOfMsgId);
          }
          _item.timeId = _stmt.getDouble(_cursorIndexOfTimeId);
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.title = null;
          } else {
            _item.title = _stmt.getText(_cursorIndexOfTitle);
          }
          if (_stmt.isNull(_cursorIndexOfNoticeType)) {
            _item.noticeType = null;
          } else {
            _item.noticeType = _stmt.getText(_cursorIndexOfNoticeType);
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
  public void deleteAll(final String noticeType) {
    // Writes pass false then true: the call is not read-only and runs inside a transaction.
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Deletes only the rows of the given type; a null type matches no row and deletes nothing.
      final String _sql = "DELETE FROM hy_msg_notice WHERE noticeType =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noticeType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noticeType);
        }
        // A single step executes the DELETE; there are no rows to read back.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<HyNoticeBean> items) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Every item goes through the same INSERT OR REPLACE inside one transaction, so an exception
      // partway through rolls back the rows already written in this call.
      insertionAdapter.insert(_connection, items);
      return null;
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // The list is empty: Converters is used only through static calls in this class.
    return Collections.EMPTY_LIST;
  }
}
