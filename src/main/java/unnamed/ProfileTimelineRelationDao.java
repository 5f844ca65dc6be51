/*
 * Stores and reads rows of the profile_timeline_relation table, each linking a userId to a feedId
 * with a score, an origin flag and a total count. Every method runs one statement through Room's
 * DBUtil.performBlocking on the caller's thread. Writes pass isReadOnly false and inTransaction
 * true, and reads pass the reverse. Each body prepares its SQL on the supplied connection, binds
 * arguments, and closes the statement in a finally block. The insert adapter maps a bean's fields
 * to columns, and the read methods map rows back into new beans.
 */
package unnamed;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.profile.bean.ProfileTimelineFeedRelationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfileTimelineRelationDao implements ProfileTimelineRelationStore {
  /**
   * The Room database on which every query and write here runs.
   */
  public final RoomDatabase database;

  /**
   * Built once in the constructor and reused for each insertRelation call.
   */
  public final EntityInsertAdapter<ProfileTimelineFeedRelationBean> insertAdapter;

  public ProfileTimelineRelationDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertAdapter<ProfileTimelineFeedRelationBean>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL rather than 0. OR REPLACE makes an insert that
        // conflicts with an existing key replace that row instead of failing.
        return "INSERT OR REPLACE INTO `profile_timeline_relation` (`id`,`userId`,`feedId`,`score`,`isOrigin`,`totalCount`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SQLiteStatement statement,
          final ProfileTimelineFeedRelationBean entity) {
        // The placeholder order must match the column list: 1 id, 2 userId, 3 feedId, 4 score, 5
        // isOrigin, 6 totalCount.
        statement.bindLong(1, entity.id);
        if (entity.userId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.userId);
        }
        if (entity.feedId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.feedId);
        }
        statement.bindDouble(4, entity.score);
        // The boolean is stored as 1 or 0; the read methods turn any nonzero value back into true.
        final int _tmp = entity.isOrigin ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.totalCount);
      }
    };
  }

  @Override
  public void insertRelation(final ProfileTimelineFeedRelationBean feedRelationBean) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // The adapter prepares its insert SQL on this connection, binds the bean through bind, and
      // runs the statement.
      insertAdapter.insert(_connection, feedRelationBean);
      return null;
    });
  }

  @Override
  public void deleteRelation(final String userId, final String feedId) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // A null userId or feedId is bound as SQL NULL, and "= NULL" never matches, so such a call
      // deletes nothing.
      final String _sql = "DELETE FROM profile_timeline_relation where userId = ? AND feedId =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, feedId);
        }
        // step executes the delete; the number of removed rows is not reported.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public int deleteAll(final String userId) {
    return (Integer) DBUtil.performBlocking(database, false, true, (_connection) -> {
      final String _sql = "DELETE FROM profile_timeline_relation where userId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _stmt.step();
        // This is read after step on the same connection, so it reflects this delete. For example,
        // a user with 5 rows returns 5.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProfileTimelineFeedRelationBean> listByUser(final String userId, final int limit) {
    return (List<ProfileTimelineFeedRelationBean>) DBUtil.performBlocking(database, true, false, (_connection) -> {
      // Rows come highest score first. In SQLite a negative LIMIT means no limit, while limit 0
      // yields an empty list.
      final String _sql = "SELECT * FROM profile_timeline_relation WHERE userId= ? ORDER BY score DESC LIMIT ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        // Column indexes are looked up by name once per query, before stepping, and reused for
        // every row.
        final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
        final int _cursorIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
        final int _cursorIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
        final int _cursorIndexOfIsOrigin = IdResolver.resolveByAlias(_stmt, "isOrigin");
        final int _cursorIndexOfTotalCount = IdResolver.resolveByAlias(_stmt, "totalCount");
        final List<ProfileTimelineFeedRelationBean> _result = new ArrayList<ProfileTimelineFeedRelationBean>();
        while (_stmt.step()) {
          final ProfileTimelineFeedRelationBean _item;
          _item = new ProfileTimelineFeedRelationBean();
          final int _tmpId;
          // The id column is read as a long and narrowed to int before being stored on the bean.
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          _item.id = _tmpId;
          // NULL text columns become null fields, not empty strings.
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _item.userId = null;
          } else {
            _item.userId = _stmt.getText(_cursorIndexOfUserId);
          }
          if (_stmt.isNull(_cursorIndexOfFeedId)) {
            _item.feedId = null;
          } else {
            _item.feedId = _stmt.getText(_cursorIndexOfFeedId);
          }
          final double _tmpScore;
          _tmpScore = _stmt.getDouble(_cursorIndexOfScore);
          _item.score = _tmpScore;
          final boolean _tmpIsOrigin;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfIsOrigin));
          // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
          _tmpIsOrigin = _tmp != 0;
          _item.isOrigin = _tmpIsOrigin;
          final int _tmpTotalCount;
          _tmpTotalCount = (int) (_stmt.getLong(_cursorIndexOfTotalCount));
          _item.totalCount = _tmpTotalCount;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public ProfileTimelineFeedRelationBean findRelation(final String userId, final String feedId) {
    return (ProfileTimelineFeedRelationBean) DBUtil.performBlocking(database, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM profile_timeline_relation WHERE userId= ? AND feedId =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, feedId);
        }
        final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
        final int _cursorIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
        final int _cursorIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
        final int _cursorIndexOfIsOrigin = IdResolver.resolveByAlias(_stmt, "isOrigin");
        final int _cursorIndexOfTotalCount = IdResolver.resolveByAlias(_stmt, "totalCount");
        final ProfileTimelineFeedRelationBean _result;
        // Only the first matching row is read; with no match the method returns null.
        if (_stmt.step()) {
          _result = new ProfileTimelineFeedRelationBean();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          _result.id = _tmpId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _result.userId = null;
          } else {
            _result.userId = _stmt.getText(_cursorIndexOfUserId);
          }
          if (_stmt.isNull(_cursorIndexOfFeedId)) {
            _result.feedId = null;
          } else {
            _result.feedId = _stmt.getText(_cursorIndexOfFeedId);
          }
          final double _tmpScore;
          _tmpScore = _stmt.getDouble(_cursorIndexOfScore);
          _result.score = _tmpScore;
          final boolean _tmpIsOrigin;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfIsOrigin));
          _tmpIsOrigin = _tmp != 0;
          _result.isOrigin = _tmpIsOrigin;
          final int _tmpTotalCount;
          _tmpTotalCount = (int) (_stmt.getLong(_cursorIndexOfTotalCount));
          _result.totalCount = _tmpTotalCount;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProfileTimelineFeedRelationBean> listByUserAndOrigin(final String userId,
      final int limit, final boolean origin) {
    return (List<ProfileTimelineFeedRelationBean>) DBUtil.performBlocking(database, true, false, (_connection) -> {
      // origin is bound as 1 or 0, the same encoding bind writes, so true matches only rows stored
      // with 1.
      final String _sql = "SELECT * FROM profile_timeline_relation WHERE userId= ? And isOrigin =? ORDER BY score DESC LIMIT ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        final int _tmp = origin ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, limit);
        final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
        final int _cursorIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
        final int _cursorIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
        final int _cursorIndexOfIsOrigin = IdResolver.resolveByAlias(_stmt, "isOrigin");
        final int _cursorIndexOfTotalCount = IdResolver.resolveByAlias(_stmt, "totalCount");
        final List<ProfileTimelineFeedRelationBean> _result = new ArrayList<ProfileTimelineFeedRelationBean>();
        while (_stmt.step()) {
          final ProfileTimelineFeedRelationBean _item;
          _item = new ProfileTimelineFeedRelationBean();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          _item.id = _tmpId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _item.userId = null;
          } else {
            _item.userId = _stmt.getText(_cursorIndexOfUserId);
          }
          if (_stmt.isNull(_cursorIndexOfFeedId)) {
            _item.feedId = null;
          } else {
            _item.feedId = _stmt.getText(_cursorIndexOfFeedId);
          }
          final double _tmpScore;
          _tmpScore = _stmt.getDouble(_cursorIndexOfScore);
          _item.score = _tmpScore;
          final boolean _tmpIsOrigin;
          final int _tmp_1;
          // Named _tmp_1 because _tmp already holds the bound origin flag in this scope.
          _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfIsOrigin));
          _tmpIsOrigin = _tmp_1 != 0;
          _item.isOrigin = _tmpIsOrigin;
          final int _tmpTotalCount;
          _tmpTotalCount = (int) (_stmt.getLong(_cursorIndexOfTotalCount));
          _item.totalCount = _tmpTotalCount;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Empty because every column binds directly as long, double or text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
