/*
 * Implements the recommend_relation DAO directly on RoomDatabase. Writes share one pattern: take a
 * reusable statement or the insertion adapter, open a transaction, bind arguments in placeholder
 * order, execute, mark success, then end the transaction and release the statement in finally.
 * Reads acquire a RoomSQLiteQuery sized to their placeholder count, run it without an explicit
 * transaction, copy each cursor row into a new RecommendRelationBean by column index, and close
 * the cursor and release the query in finally.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.model.bean;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RecommendFeedListRelationDao_Impl implements RecommendFeedListRelationDao {
  /**
   * Every statement runs on this database, and each write is bracketed by its transaction.
   */
  private final RoomDatabase __db;

  /**
   * Binds a RecommendRelationBean to the six-column replacing insert; used by both insert and
   * insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecommendRelationBean;

  /**
   * Each of these shared statements is created once and handed out by acquire, so every caller
   * must release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFeeds;

  /**
   * Builds the insert adapter and the three delete statements once, so later calls reuse them
   * instead of building new ones.
   */
  public RecommendFeedListRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendRelationBean = new EntityInsertionAdapter<RecommendRelationBean>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL so SQLite assigns the next rowid; a nonzero id hits OR
        // REPLACE and overwrites that row.
        return "INSERT OR REPLACE INTO `recommend_relation`(`id`,`feedId`,`tagId`,`recommendFeedId`,`score`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendRelationBean value) {
        // Bind positions follow the column list in the INSERT: 1 id, 2 feedId, 3 tagId, 4
        // recommendFeedId, 5 score, 6 timeStamp.
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value.feedId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feedId);
        }
        if (value.tagId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tagId);
        }
        if (value.recommendFeedId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.recommendFeedId);
        }
        // score is an int widened to long here and read back with getInt.
        stmt.bindLong(5, value.score);
        stmt.bindLong(6, value.timeStamp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recommend_relation where tagId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recommend_relation WHERE feedId= ? AND timeStamp =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recommend_relation WHERE feedId IN(SELECT feedId FROM recommend_relation ORDER BY timeStamp limit 0,?)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<RecommendRelationBean> relations) {
    // The transaction makes a list insert all-or-nothing: if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendRelationBean.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RecommendRelationBean relation) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendRelationBean.insert(relation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(String tagId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (tagId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, tagId);
      }
      // Number of rows deleted for the tag; 0 when none matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int delete(String feedId, long timeStamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (feedId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, timeStamp);
      // Removes only rows matching both feedId and the exact timestamp.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteFeeds(int count) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeeds.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // count fills the LIMIT inside the subquery, which picks the feedIds of the count oldest
      // rows.
      _stmt.bindLong(_argIndex, count);
      // The row count is discarded, and it can exceed count, because every row sharing a selected
      // feedId is deleted too.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeeds.release(_stmt);
    }
  }

  @Override
  public List<RecommendRelationBean> loadRecommendRelations(String tagId, String feedId,
      long timeStamp, int page, int count) {
    // count appears twice in the SQL, so it is bound twice as arguments 5 and 6; page 2 with count
    // 10 gives LIMIT 10, 10.
    final String _sql = "SELECT * FROM recommend_relation WHERE tagId= ? AND feedId= ? And timeStamp= ? ORDER BY score DESC LIMIT (? - 1) * ?, ?";
    // 6 is the number of placeholders in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagId);
    }
    _argIndex = 2;
    if (feedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page);
    _argIndex = 5;
    _statement.bindLong(_argIndex, count);
    _argIndex = 6;
    _statement.bindLong(_argIndex, count);
    // Rows come back ordered by score, highest first, as the SQL sets.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column; finally still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feedId");
      final int _cursorIndexOfTagId = _cursor.getColumnIndexOrThrow("tagId");
      final int _cursorIndexOfRecommendFeedId = _cursor.getColumnIndexOrThrow("recommendFeedId");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      // Sized to the row count so the list does not grow while filling.
      final List<RecommendRelationBean> _result = new ArrayList<RecommendRelationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendRelationBean _item;
        _item = new RecommendRelationBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
        _item.tagId = _cursor.getString(_cursorIndexOfTagId);
        _item.recommendFeedId = _cursor.getString(_cursorIndexOfRecommendFeedId);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, including exceptions while reading rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecommendRelationBean> loadRecommendRelations(String feedId, long timeStamp) {
    // No ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM recommend_relation WHERE feedId= ? And timeStamp= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (feedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feedId");
      final int _cursorIndexOfTagId = _cursor.getColumnIndexOrThrow("tagId");
      final int _cursorIndexOfRecommendFeedId = _cursor.getColumnIndexOrThrow("recommendFeedId");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final List<RecommendRelationBean> _result = new ArrayList<RecommendRelationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendRelationBean _item;
        _item = new RecommendRelationBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
        _item.tagId = _cursor.getString(_cursorIndexOfTagId);
        _item.recommendFeedId = _cursor.getString(_cursorIndexOfRecommendFeedId);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRelationsCounts() {
    final String _sql = "SELECT COUNT(*) FROM recommend_relation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row; the else branch returns 0 if the cursor is empty anyway.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
