/*
 * Room implementation of the relation DAO. Each method runs its SQL through DBUtil.performBlocking
 * on the given RoomDatabase, with writes inside a transaction and reads in read-only mode, and
 * closes every prepared statement in a finally block. Inserts go through one shared adapter that
 * binds a RecommendRelationBean to an INSERT OR REPLACE statement. Queries bind their arguments by
 * 1-based index, then copy each result row into a new bean.
 */
package hy.sohu.com.app.recommendflow.dao;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import unnamed.IdResolver;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecommendFeedListRelationDao_Impl implements RecommendFeedListRelationDao {
  // Every call runs against this database, which is supplied once at construction.
  private final RoomDatabase db;

  // Builds the insert statement and binds bean fields to it; insert and insertAll share it.
  private final EntityInsertAdapter<RecommendRelationBean> insertAdapter;

  public RecommendFeedListRelationDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertAdapter<RecommendRelationBean>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id
        // replaces the row that has that key.
        return "INSERT OR REPLACE INTO `recommend_relation` (`id`,`feedId`,`tagId`,`recommendFeedId`,`score`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement stmt, RecommendRelationBean value) {
        // Binding order must match the placeholder order in createQuery: id, feedId, tagId,
        // recommendFeedId, score, timeStamp.
        stmt.bindLong(1, value.id);
        // Null strings are bound with bindNull rather than passed to bindText; the same check
        // repeats for every text value below.
        if (value.feedId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.feedId);
        }
        if (value.tagId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.tagId);
        }
        if (value.recommendFeedId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, value.recommendFeedId);
        }
        stmt.bindLong(5, value.score);
        stmt.bindLong(6, value.timeStamp);
      }
    };
  }

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final RecommendRelationBean data) {
    // The flags are read-only false and in-transaction true, so the insert runs as a writable
    // transaction.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapter.insert(_connection, data);
      return null;
    });
  }

  @Override
  public void insertAll(final List<RecommendRelationBean> dataList) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // The adapter runs the same statement for each element of the list within the one
      // transaction.
      insertAdapter.insert(_connection, dataList);
      return null;
    });
  }

  @Override
  public int delete(final String feedId, final long uniqueStamp) {
    return DBUtil.performBlocking(db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM recommend_relation WHERE feedId= ? AND timeStamp =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null feedId binds NULL, and since feedId = NULL is never true in SQL, nothing is
        // deleted in that case.
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, feedId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, uniqueStamp);
        _stmt.step();
        // The connection's changed-row count is read right after the DELETE, so the method returns
        // the number of rows removed, or 0 when no row matched.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteAll(final String tagId) {
    return DBUtil.performBlocking(db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM recommend_relation where tagId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (tagId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, tagId);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RecommendRelationBean> loadRecommendRelations(final String tagId, final String feedId,
      final long time, final int page, final int rowCount) {
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      // This is SQLite's LIMIT offset, count form: page 1 with rowCount 10 reads rows 1-10, and
      // page 2 reads rows 11-20.
      final String _sql = "SELECT * FROM recommend_relation WHERE tagId= ? AND feedId= ? And timeStamp= ? ORDER BY score DESC LIMIT (? - 1) * ?, ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (tagId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, tagId);
        }
        _argIndex = 2;
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, feedId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, time);
        // page and rowCount fill placeholders 4 and 5 for the offset, and rowCount is bound a
        // second time at 6 for the count.
        _argIndex = 4;
        _stmt.bindLong(_argIndex, page);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, rowCount);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, rowCount);
        // Column positions are resolved once by name before the row loop, so each row only indexes
        // into the statement.
        final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
        final int _columnIndexOfTagId = IdResolver.resolveByAlias(_stmt, "tagId");
        final int _columnIndexOfRecommendFeedId = IdResolver.resolveByAlias(_stmt, "recommendFeedId");
        final int _columnIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
        final int _columnIndexOfTimeStamp = IdResolver.resolveByAlias(_stmt, "timeStamp");
        final List<RecommendRelationBean> _result = new ArrayList<RecommendRelationBean>();
        // Each step moves to the next matching row; an empty result leaves an empty list, not
        // null.
        while(_stmt.step()) {
          final RecommendRelationBean _item;
          _item = new RecommendRelationBean();
          // id and score are read as 64-bit values and narrowed to int here; timeStamp stays long.
          _item.id = (int)(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFeedId)) {
            _item.feedId = null;
          } else {
            _item.feedId = _stmt.getText(_columnIndexOfFeedId);
          }
          if (_stmt.isNull(_columnIndexOfTagId)) {
            _item.tagId = null;
          } else {
            _item.tagId = _stmt.getText(_columnIndexOfTagId);
          }
          if (_stmt.isNull(_columnIndexOfRecommendFeedId)) {
            _item.recommendFeedId = null;
          } else {
            _item.recommendFeedId = _stmt.getText(_columnIndexOfRecommendFeedId);
          }
          _item.score = (int)(_stmt.getLong(_columnIndexOfScore));
          _item.timeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RecommendRelationBean> loadRecommendRelations(final String feedId, final long time) {
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM recommend_relation WHERE feedId= ? And timeStamp= ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, feedId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        // Uses the same column lookup and row copy as the paged query, but with no ordering or
        // limit, so rows come back in whatever order SQLite picks.
        final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
        final int _columnIndexOfTagId = IdResolver.resolveByAlias(_stmt, "tagId");
        final int _columnIndexOfRecommendFeedId = IdResolver.resolveByAlias(_stmt, "recommendFeedId");
        final int _columnIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
        final int _columnIndexOfTimeStamp = IdResolver.resolveByAlias(_stmt, "timeStamp");
        final List<RecommendRelationBean> _result = new ArrayList<RecommendRelationBean>();
        while(_stmt.step()) {
          final RecommendRelationBean _item;
          _item = new RecommendRelationBean();
          _item.id = (int)(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFeedId)) {
            _item.feedId = null;
          } else {
            _item.feedId = _stmt.getText(_columnIndexOfFeedId);
          }
          if (_stmt.isNull(_columnIndexOfTagId)) {
            _item.tagId = null;
          } else {
            _item.tagId = _stmt.getText(_columnIndexOfTagId);
          }
          if (_stmt.isNull(_columnIndexOfRecommendFeedId)) {
            _item.recommendFeedId = null;
          } else {
            _item.recommendFeedId = _stmt.getText(_columnIndexOfRecommendFeedId);
          }
          _item.score = (int)(_stmt.getLong(_columnIndexOfScore));
          _item.timeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteFeeds(final int limit) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // The subquery takes the feedIds of the oldest limit rows by timeStamp, and the outer DELETE
      // then removes every row that shares any of those feedIds, so more than limit rows can go.
      // For example, with limit 2, if the two oldest rows both belong to feed A, all of feed A's
      // rows are removed.
      final String _sql = "DELETE FROM recommend_relation WHERE feedId IN(SELECT feedId FROM recommend_relation ORDER BY timeStamp limit 0,?)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, limit);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public int getRelationsCounts() {
    // Runs read-only, without a transaction.
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM recommend_relation";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always yields one row, so the 0 branch only guards against step returning
        // false.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
