/*
 * Implements TimelineRelationDao on a RoomDatabase. The constructor prepares one insertion adapter
 * and two reusable delete statements. Each write asserts that no suspending transaction is open
 * and runs inside a transaction that commits only once setTransactionSuccessful is reached, so a
 * thrown error rolls the write back. Deletes bind their arguments, execute, and return the
 * affected row count, then release the shared statement. loadTimelineRelations binds a pooled
 * query, copies the cursor into new beans column by column, and closes the cursor and releases the
 * query in finally.
 */
package hy.sohu.com.app.timeline.model.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimelineRelationDao_Impl implements TimelineRelationDao {
  // The database that every statement, transaction and cursor here runs against.
  private final RoomDatabase __db;

  // Binds a bean's four fields to the INSERT OR REPLACE statement for both single and list
  // inserts.
  private final EntityInsertionAdapter<TimelineFeedRelationBean> __insertionAdapterOfTimelineFeedRelationBean;

  // Reusable statement that deletes all of one user's rows; acquire and release bracket each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TimelineRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimelineFeedRelationBean = new EntityInsertionAdapter<TimelineFeedRelationBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which lets SQLite assign the key when id is the
        // table's integer primary key.
        return "INSERT OR REPLACE INTO `timeline_relation` (`id`,`userId`,`feedId`,`score`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimelineFeedRelationBean value) {
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL, because bindString does not accept null.
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.feedId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.feedId);
        }
        stmt.bindDouble(4, value.score);
      }
    };
    // The delete statements are compiled once and then shared, and each call re-binds its
    // arguments.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM timeline_relation where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM timeline_relation WHERE feedId= ? AND userId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TimelineFeedRelationBean relation) {
    // Blocking calls are refused while a suspending transaction is open on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimelineFeedRelationBean.insert(relation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TimelineFeedRelationBean> relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimelineFeedRelationBean.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts. A null userId binds NULL, and because
    // userId = NULL is never true in SQL, the delete then removes no rows and returns 0.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder only after the transaction has ended, so
      // another call can acquire it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int delete(final String feedId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (feedId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedId);
    }
    // feedId fills the first placeholder and userId the second, matching the order in the SQL
    // text.
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<TimelineFeedRelationBean> loadTimelineRelations(final String userId, final int count) {
    final String _sql = "SELECT * FROM timeline_relation WHERE userId= ? ORDER BY score DESC LIMIT ?";
    // Takes a pooled query with room for two arguments: userId and the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // count is bound as the LIMIT; in SQLite a negative limit means no upper bound, while 0
    // returns an empty list.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, and the lookup throws if a column is missing
      // from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      // The list is sized to the cursor's row count, so it does not grow while filling.
      final List<TimelineFeedRelationBean> _result = new ArrayList<TimelineFeedRelationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimelineFeedRelationBean _item;
        _item = new TimelineFeedRelationBean();
        // id is read as an int even though it is bound as a long on insert.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _item.feedId = null;
        } else {
          _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        _item.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
