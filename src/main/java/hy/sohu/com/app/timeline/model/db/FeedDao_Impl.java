/*
 * Stores feed entries (NewFeedBean) in the SQLite table `feeds` through Room, and reads them back,
 * using one RoomDatabase held by the instance. Write paths bind each bean's fields to positional
 * parameters: object-valued fields go through Converters into strings, and plain fields go in
 * directly. Read paths map cursor columns by name back onto a new bean. Each write runs inside its
 * own transaction and follows the same order: assert no suspending transaction, acquire a
 * statement, bind, begin, execute, mark successful, end, then release. Each read acquires a pooled
 * query, binds it, runs it, and then closes the cursor and releases the query in a finally block.
 */
package hy.sohu.com.app.timeline.model.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hy.sohu.com.app.common.db.converter.Converters;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements FeedDao against a single RoomDatabase. Every adapter and shared statement below is
 * tied to that database and is built once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDao_Impl implements FeedDao {
  // Database that every method runs against. Its transactions give insert, update and delete their
  // all-or-nothing behaviour.
  private final RoomDatabase __db;

  // Insert adapter with 17 parameters. Parameters 1 to 17 follow the column order in its INSERT
  // text.
  private final EntityInsertionAdapter<NewFeedBean> __insertionAdapterOfNewFeedBean;

  // Update adapter that rewrites all 17 columns of the row whose `id` equals the bean's id.
  private final EntityDeletionOrUpdateAdapter<NewFeedBean> __updateAdapterOfNewFeedBean;

  // Reusable DELETE for trimming the lowest-scored feeds. Its one parameter is the number of rows
  // chosen.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeeds;

  // Reusable DELETE that matches rows by feedId alone.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeed;

  // Reusable DELETE that matches rows by both feedId and discTimeStamp.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeedByTimeStamp;

  // Creates the adapters and shared statements here, but each SQL string is compiled only when its
  // statement is first acquired. The database passed in must stay open for as long as this DAO is
  // used.
  public FeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewFeedBean = new EntityInsertionAdapter<NewFeedBean>(__db) {
      @Override
      public String createQuery() {
        // Because of INSERT OR REPLACE, a new row that collides with an existing row on a
        // uniqueness constraint replaces that row instead of failing. nullif(?, 0) writes a bean
        // id of 0 as NULL rather than 0.
        return "INSERT OR REPLACE INTO `feeds` (`id`,`tpl`,`together`,`fRepostUserList`,`repost`,`upgrade`,`linkContent`,`sourceFeed`,`fastComment`,`feedId`,`score`,`isTopFeed`,`isPaidTopFeed`,`discScore`,`discTagId`,`discTagName`,`discTimeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewFeedBean value) {
        // Bound as a long even though reads take the id with getInt. Binding 0 here becomes NULL
        // through the nullif in the INSERT text.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tpl);
        final String _tmp;
        // Object-valued fields are stored as strings through Converters. A null from the
        // converter is written as SQL NULL.
        _tmp = Converters.toJsonTogether(value.together);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.toJsonRepostUserList(value.fRepostUserList);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.toJsonRepost(value.repost);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.toJsonUpgrade(value.upgrade);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.toJsonNewFeedLineList(value.linkContent);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.toJsonNewSourceFeed(value.sourceFeed);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.toJsonQuickComment(value.fastComment);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        // Plain string columns bind NULL when the field is null, because bindString cannot take a
        // null value.
        if (value.feedId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.feedId);
        }
        // Numeric fields are primitives and are always bound as values, never NULL.
        stmt.bindDouble(11, value.score);
        stmt.bindLong(12, value.isTopFeed);
        stmt.bindLong(13, value.isPaidTopFeed);
        stmt.bindLong(14, value.discScore);
        if (value.discTagId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.discTagId);
        }
        if (value.discTagName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.discTagName);
        }
        // Position 17 is the last one, and it must match the last column named in createQuery.
        stmt.bindLong(17, value.discTimeStamp);
      }
    };
    this.__updateAdapterOfNewFeedBean = new EntityDeletionOrUpdateAdapter<NewFeedBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. In
        // updateAll that exception passes out through the finally block, so the transaction is
        // ended without being marked successful.
        return "UPDATE OR ABORT `feeds` SET `id` = ?,`tpl` = ?,`together` = ?,`fRepostUserList` = ?,`repost` = ?,`upgrade` = ?,`linkContent` = ?,`sourceFeed` = ?,`fastComment` = ?,`feedId` = ?,`score` = ?,`isTopFeed` = ?,`isPaidTopFeed` = ?,`discScore` = ?,`discTagId` = ?,`discTagName` = ?,`discTimeStamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewFeedBean value) {
        // Positions 1 to 17 mirror the insert binding exactly, so the SET list and the INSERT
        // column list must stay in the same order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tpl);
        final String _tmp;
        _tmp = Converters.toJsonTogether(value.together);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.toJsonRepostUserList(value.fRepostUserList);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.toJsonRepost(value.repost);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.toJsonUpgrade(value.upgrade);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.toJsonNewFeedLineList(value.linkContent);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.toJsonNewSourceFeed(value.sourceFeed);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.toJsonQuickComment(value.fastComment);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        if (value.feedId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.feedId);
        }
        stmt.bindDouble(11, value.score);
        stmt.bindLong(12, value.isTopFeed);
        stmt.bindLong(13, value.isPaidTopFeed);
        stmt.bindLong(14, value.discScore);
        if (value.discTagId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.discTagId);
        }
        if (value.discTagName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.discTagName);
        }
        stmt.bindLong(17, value.discTimeStamp);
        // Parameter 18 feeds the WHERE clause. The row is found by the bean's current id, so an id
        // matching no row updates nothing.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDeleteFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIMIT 0,? means offset 0 with ? rows, taken in ascending score order, so the lowest
        // scores are picked first. Rows are deleted by feedId, so any other row sharing a picked
        // feedId also goes, even one with a higher score. Rows with a NULL feedId never match IN.
        // Example: scores 5, 1 and 3 under distinct feedIds, with count 2, pick the rows scored 1
        // and 3, leaving only the one scored 5.
        final String _query = "DELETE FROM feeds WHERE feedId IN(SELECT feedId FROM feeds ORDER BY score limit 0,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, `feedId = NULL` is never true, so binding a null id deletes nothing.
        final String _query = "DELETE FROM feeds WHERE feedId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFeedByTimeStamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both its feedId and its discTimeStamp equal the bound values.
        final String _query = "DELETE FROM feeds WHERE feedId =? And discTimeStamp = ?";
        return _query;
      }
    };
  }

  // No type-converter classes have to be supplied to the database for this DAO; Converters
  // is called statically.
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty, so the database has no converter instances to supply for this DAO.
    return Collections.emptyList();
  }

  @Override
  public void insert(final NewFeedBean feed) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      __insertionAdapterOfNewFeedBean.insert(feed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<NewFeedBean> feeds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure on any row rolls back the rows inserted
      // before it. An empty list commits without writing anything.
      __insertionAdapterOfNewFeedBean.insert(feeds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<NewFeedBean> feeds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per bean and returns the total count of rows changed,
      // which is discarded here. Beans whose id matches no row are skipped without an error.
      __updateAdapterOfNewFeedBean.handleMultiple(feeds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeeds(final int count) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, or a fresh one when it is
    // in use. Whichever it returns must be given back with release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeeds.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts. A count of 0 gives LIMIT 0 and deletes
    // nothing, while a negative count means no limit in SQLite, so every row with a non-null
    // feedId is deleted.
    _stmt.bindLong(_argIndex, count);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release, so the statement goes back to the shared slot only
      // after the transaction has committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteFeeds.release(_stmt);
    }
  }

  @Override
  public void deleteFeed(final String feedId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeed.acquire();
    int _argIndex = 1;
    // A null feedId binds NULL, which matches no row under `=`, so the call then deletes nothing.
    if (feedId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeed.release(_stmt);
    }
  }

  @Override
  public void deleteFeed(final String feedId, final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeedByTimeStamp.acquire();
    int _argIndex = 1;
    if (feedId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedId);
    }
    // The timestamp goes to the second placeholder, matching the discTimeStamp condition in the
    // shared statement's SQL.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timeStamp);
    // Deletes zero or more rows in one transaction. Several rows sharing both values are all
    // removed together.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeedByTimeStamp.release(_stmt);
    }
  }

  @Override
  public NewFeedBean loadFeed(final String feedId) {
    final String _sql = "SELECT * FROM feeds WHERE feedId = ?";
    // Takes a query object with one argument slot from Room's pool. It is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (feedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the read on the calling thread without a cancellation signal. The assert just before it
    // rejects callers inside a suspending transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per call. getColumnIndexOrThrow throws if a column is
      // absent from the result, so any renamed column must be renamed here too.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpl = CursorUtil.getColumnIndexOrThrow(_cursor, "tpl");
      final int _cursorIndexOfTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "together");
      final int _cursorIndexOfFRepostUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "fRepostUserList");
      final int _cursorIndexOfRepost = CursorUtil.getColumnIndexOrThrow(_cursor, "repost");
      final int _cursorIndexOfUpgrade = CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade");
      final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "linkContent");
      final int _cursorIndexOfSourceFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFeed");
      final int _cursorIndexOfFastComment = CursorUtil.getColumnIndexOrThrow(_cursor, "fastComment");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfIsTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopFeed");
      final int _cursorIndexOfIsPaidTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaidTopFeed");
      final int _cursorIndexOfDiscScore = CursorUtil.getColumnIndexOrThrow(_cursor, "discScore");
      final int _cursorIndexOfDiscTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagId");
      final int _cursorIndexOfDiscTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagName");
      final int _cursorIndexOfDiscTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "discTimeStamp");
      final NewFeedBean _result;
      // Only the first row is read. The query has no ORDER BY, so when several rows share a
      // feedId, SQLite decides which one is returned.
      if(_cursor.moveToFirst()) {
        _result = new NewFeedBean();
        // Read with getInt although it was written with bindLong, so only ids that fit in an int
        // come back unchanged.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.tpl = _cursor.getInt(_cursorIndexOfTpl);
        final String _tmp;
        // Each JSON column is read as a string, or as null when the column is SQL NULL, and then
        // handed to the matching Converters reader.
        if (_cursor.isNull(_cursorIndexOfTogether)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTogether);
        }
        _result.together = Converters.fromJsonTogether(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFRepostUserList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFRepostUserList);
        }
        _result.fRepostUserList = Converters.fromJsonRepostUserList(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRepost)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRepost);
        }
        _result.repost = Converters.fromJsonRepost(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpgrade)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpgrade);
        }
        _result.upgrade = Converters.fromJsonUpgrade(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLinkContent)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLinkContent);
        }
        _result.linkContent = Converters.fromJsonNewFeedLineList(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSourceFeed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfSourceFeed);
        }
        _result.sourceFeed = Converters.fromJsonNewSourceFeed(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfFastComment)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfFastComment);
        }
        _result.fastComment = Converters.fromJsonQuickComment(_tmp_6);
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _result.feedId = null;
        } else {
          _result.feedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        // score, isTopFeed, isPaidTopFeed, discScore and discTimeStamp are read straight into
        // primitives. If such a column held NULL, the cursor getter would decide the value.
        _result.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.isTopFeed = _cursor.getInt(_cursorIndexOfIsTopFeed);
        _result.isPaidTopFeed = _cursor.getInt(_cursorIndexOfIsPaidTopFeed);
        _result.discScore = _cursor.getLong(_cursorIndexOfDiscScore);
        if (_cursor.isNull(_cursorIndexOfDiscTagId)) {
          _result.discTagId = null;
        } else {
          _result.discTagId = _cursor.getString(_cursorIndexOfDiscTagId);
        }
        if (_cursor.isNull(_cursorIndexOfDiscTagName)) {
          _result.discTagName = null;
        } else {
          _result.discTagName = _cursor.getString(_cursorIndexOfDiscTagName);
        }
        _result.discTimeStamp = _cursor.getLong(_cursorIndexOfDiscTimeStamp);
      } else {
        // No matching row returns null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including exceptions from a converter, so the cursor is closed and the
      // pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewFeedBean loadFeed(final String feedId, final long timeStamp) {
    // Same lookup as the single-key loadFeed, plus the condition discTimeStamp = ?. A null feedId
    // again matches nothing.
    final String _sql = "SELECT * FROM feeds WHERE feedId = ? And discTimeStamp = ?";
    // Two argument slots: slot 1 takes the feedId and slot 2 takes the timestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (feedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpl = CursorUtil.getColumnIndexOrThrow(_cursor, "tpl");
      final int _cursorIndexOfTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "together");
      final int _cursorIndexOfFRepostUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "fRepostUserList");
      final int _cursorIndexOfRepost = CursorUtil.getColumnIndexOrThrow(_cursor, "repost");
      final int _cursorIndexOfUpgrade = CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade");
      final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "linkContent");
      final int _cursorIndexOfSourceFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFeed");
      final int _cursorIndexOfFastComment = CursorUtil.getColumnIndexOrThrow(_cursor, "fastComment");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfIsTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopFeed");
      final int _cursorIndexOfIsPaidTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaidTopFeed");
      final int _cursorIndexOfDiscScore = CursorUtil.getColumnIndexOrThrow(_cursor, "discScore");
      final int _cursorIndexOfDiscTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagId");
      final int _cursorIndexOfDiscTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagName");
      final int _cursorIndexOfDiscTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "discTimeStamp");
      final NewFeedBean _result;
      // As in the single-key lookup, only the first matching row becomes the result, and no match
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new NewFeedBean();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.tpl = _cursor.getInt(_cursorIndexOfTpl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTogether)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTogether);
        }
        _result.together = Converters.fromJsonTogether(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFRepostUserList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFRepostUserList);
        }
        _result.fRepostUserList = Converters.fromJsonRepostUserList(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRepost)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRepost);
        }
        _result.repost = Converters.fromJsonRepost(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpgrade)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpgrade);
        }
        _result.upgrade = Converters.fromJsonUpgrade(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLinkContent)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLinkContent);
        }
        _result.linkContent = Converters.fromJsonNewFeedLineList(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSourceFeed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfSourceFeed);
        }
        _result.sourceFeed = Converters.fromJsonNewSourceFeed(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfFastComment)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfFastComment);
        }
        _result.fastComment = Converters.fromJsonQuickComment(_tmp_6);
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _result.feedId = null;
        } else {
          _result.feedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        _result.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.isTopFeed = _cursor.getInt(_cursorIndexOfIsTopFeed);
        _result.isPaidTopFeed = _cursor.getInt(_cursorIndexOfIsPaidTopFeed);
        _result.discScore = _cursor.getLong(_cursorIndexOfDiscScore);
        if (_cursor.isNull(_cursorIndexOfDiscTagId)) {
          _result.discTagId = null;
        } else {
          _result.discTagId = _cursor.getString(_cursorIndexOfDiscTagId);
        }
        if (_cursor.isNull(_cursorIndexOfDiscTagName)) {
          _result.discTagName = null;
        } else {
          _result.discTagName = _cursor.getString(_cursorIndexOfDiscTagName);
        }
        _result.discTimeStamp = _cursor.getLong(_cursorIndexOfDiscTimeStamp);
      } else {
        // Returning null here lets callers tell "no entry for this id and timestamp" apart from an
        // entry whose fields are empty.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewFeedBean> loadFeeds(final int count) {
    // Sorts by score from highest to lowest and keeps at most count rows. For example, scores 5, 1
    // and 3 with count 2 return the rows scored 5 and then 3. Equal scores come back in no fixed
    // order.
    final String _sql = "SELECT * FROM feeds ORDER BY score DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A count of 0 returns an empty list, while a negative count means no limit in SQLite and
    // returns every row.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpl = CursorUtil.getColumnIndexOrThrow(_cursor, "tpl");
      final int _cursorIndexOfTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "together");
      final int _cursorIndexOfFRepostUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "fRepostUserList");
      final int _cursorIndexOfRepost = CursorUtil.getColumnIndexOrThrow(_cursor, "repost");
      final int _cursorIndexOfUpgrade = CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade");
      final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "linkContent");
      final int _cursorIndexOfSourceFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFeed");
      final int _cursorIndexOfFastComment = CursorUtil.getColumnIndexOrThrow(_cursor, "fastComment");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfIsTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopFeed");
      final int _cursorIndexOfIsPaidTopFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaidTopFeed");
      final int _cursorIndexOfDiscScore = CursorUtil.getColumnIndexOrThrow(_cursor, "discScore");
      final int _cursorIndexOfDiscTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagId");
      final int _cursorIndexOfDiscTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "discTagName");
      final int _cursorIndexOfDiscTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "discTimeStamp");
      // Sized from getCount so that adding rows does not grow the backing array. An empty table
      // gives an empty list, never null.
      final List<NewFeedBean> _result = new ArrayList<NewFeedBean>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once in the
      // query's score order.
      while(_cursor.moveToNext()) {
        final NewFeedBean _item;
        _item = new NewFeedBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.tpl = _cursor.getInt(_cursorIndexOfTpl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTogether)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTogether);
        }
        _item.together = Converters.fromJsonTogether(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFRepostUserList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFRepostUserList);
        }
        _item.fRepostUserList = Converters.fromJsonRepostUserList(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRepost)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRepost);
        }
        _item.repost = Converters.fromJsonRepost(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpgrade)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpgrade);
        }
        _item.upgrade = Converters.fromJsonUpgrade(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLinkContent)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLinkContent);
        }
        _item.linkContent = Converters.fromJsonNewFeedLineList(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSourceFeed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfSourceFeed);
        }
        _item.sourceFeed = Converters.fromJsonNewSourceFeed(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfFastComment)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfFastComment);
        }
        _item.fastComment = Converters.fromJsonQuickComment(_tmp_6);
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _item.feedId = null;
        } else {
          _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        _item.score = _cursor.getDouble(_cursorIndexOfScore);
        _item.isTopFeed = _cursor.getInt(_cursorIndexOfIsTopFeed);
        _item.isPaidTopFeed = _cursor.getInt(_cursorIndexOfIsPaidTopFeed);
        _item.discScore = _cursor.getLong(_cursorIndexOfDiscScore);
        if (_cursor.isNull(_cursorIndexOfDiscTagId)) {
          _item.discTagId = null;
        } else {
          _item.discTagId = _cursor.getString(_cursorIndexOfDiscTagId);
        }
        if (_cursor.isNull(_cursorIndexOfDiscTagName)) {
          _item.discTagName = null;
        } else {
          _item.discTagName = _cursor.getString(_cursorIndexOfDiscTagName);
        }
        _item.discTimeStamp = _cursor.getLong(_cursorIndexOfDiscTimeStamp);
        // Each row gets its own new bean, so the list never shares objects between entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFeedCounts() {
    final String _sql = "SELECT COUNT(*) FROM feeds";
    // Takes a pooled query with no argument slots, because COUNT(*) needs no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) with no GROUP BY always yields one row, so the result is normally read from
      // column 0. The fallback of 0 covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released even if getInt throws.
      _cursor.close();
      _statement.release();
    }
  }
}
