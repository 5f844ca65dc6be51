/*
 * Implements UserVersionDao on a RoomDatabase. Entity inserts, updates and deletes go through
 * adapters that bind the fields of a UserVersionBean, and the userId-keyed writes go through
 * reusable shared statements. Each write asserts it is not inside a suspending transaction, opens
 * a transaction, runs, marks it successful and ends it in a finally block, so an exception leaves
 * nothing committed. load runs a one-argument query and maps the first matching row onto a new
 * bean.
 */
package hy.sohu.com.app.relation.mutual_follow.model.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserVersionDao_Impl implements UserVersionDao {
  /**
   * Database that every adapter and statement is bound to; each method opens and ends its
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Entity adapters take their SQL from createQuery and bind fields in the column order listed
   * there.
   */
  private final EntityInsertionAdapter<UserVersionBean> __insertionAdapterOfUserVersionBean;

  private final EntityDeletionOrUpdateAdapter<UserVersionBean> __deletionAdapterOfUserVersionBean;

  private final EntityDeletionOrUpdateAdapter<UserVersionBean> __updateAdapterOfUserVersionBean;

  /**
   * Shared statements are compiled once and lent out by acquire and release, so each method must
   * release the statement it acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVersionChanged;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMutualFollow;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowers;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollows;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAts;

  public UserVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserVersionBean = new EntityInsertionAdapter<UserVersionBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a bean whose id is 0 is inserted without an
        // explicit key; any other id is written as given, and OR REPLACE swaps out a row that
        // clashes on a key.
        return "INSERT OR REPLACE INTO `user_version` (`id`,`currentUserId`,`mutualFollow`,`followers`,`follows`,`ats`,`versionChanged`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserVersionBean value) {
        // Bind positions 1 to 7 follow the column list: id, currentUserId, the four counters, then
        // versionChanged.
        stmt.bindLong(1, value.getId());
        // A null currentUserId is bound as SQL NULL instead of being passed to bindString.
        if (value.getCurrentUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrentUserId());
        }
        stmt.bindLong(3, value.getMutualFollow());
        stmt.bindLong(4, value.getFollowers());
        stmt.bindLong(5, value.getFollows());
        stmt.bindLong(6, value.getAts());
        stmt.bindLong(7, value.getVersionChanged());
      }
    };
    this.__deletionAdapterOfUserVersionBean = new EntityDeletionOrUpdateAdapter<UserVersionBean>(__db) {
      @Override
      public String createQuery() {
        // Only the bean's id is used, so its other fields need not match the stored row.
        return "DELETE FROM `user_version` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserVersionBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserVersionBean = new EntityDeletionOrUpdateAdapter<UserVersionBean>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used in the WHERE clause, so the row keeps its key; OR REPLACE
        // lets the update overwrite another row it would clash with on a unique column.
        return "UPDATE OR REPLACE `user_version` SET `id` = ?,`currentUserId` = ?,`mutualFollow` = ?,`followers` = ?,`follows` = ?,`ats` = ?,`versionChanged` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserVersionBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getCurrentUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrentUserId());
        }
        stmt.bindLong(3, value.getMutualFollow());
        stmt.bindLong(4, value.getFollowers());
        stmt.bindLong(5, value.getFollows());
        stmt.bindLong(6, value.getAts());
        stmt.bindLong(7, value.getVersionChanged());
        // Position 8 fills the WHERE id placeholder; because position 1 carries the same id, the
        // key does not change.
        stmt.bindLong(8, value.getId());
      }
    };
    // The userId-keyed statements place their new values first and currentUserId last, and each
    // method binds its arguments in that order.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_version where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET mutualFollow = ?, followers = ?, follows = ?, ats = ?, versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVersionChanged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMutualFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET mutualFollow = ?, versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollowers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET followers = ?, versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET follows = ?, versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_version SET ats = ?, versionChanged = ?  where currentUserId = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column is a long, an int or a string, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final String userId) {
    // Throws when called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // In SQL, currentUserId = NULL matches no row, so a null userId deletes nothing; the same
    // holds for every userId-keyed update below.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The statement is bound before the transaction starts; endTransaction rolls back unless
    // setTransactionSuccessful has run.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement to the pool even when execution throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int detete(final UserVersionBean listVersion) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the DELETE removed: 1 when a row with that id exists, 0
      // otherwise.
      _total +=__deletionAdapterOfUserVersionBean.handle(listVersion);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally, so the transaction is ended before the count
      // reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UserVersionBean listVersion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, the finally ends the transaction without the success mark, so nothing is
      // committed.
      __insertionAdapterOfUserVersionBean.insert(listVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserVersionBean load(final String userId) {
    final String _sql = "SELECT * FROM user_version where currentUserId = ?";
    // Pooled query object sized for one argument; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and no cancellation signal is passed, so it has to be
    // closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, and a missing column throws instead of yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserId");
      final int _cursorIndexOfMutualFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "mutualFollow");
      final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
      final int _cursorIndexOfAts = CursorUtil.getColumnIndexOrThrow(_cursor, "ats");
      final int _cursorIndexOfVersionChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "versionChanged");
      final UserVersionBean _result;
      // Only the first row is read: no match returns null, and when several rows share the userId
      // the others are ignored.
      if(_cursor.moveToFirst()) {
        _result = new UserVersionBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCurrentUserId;
        // A NULL currentUserId stays null in the bean instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfCurrentUserId)) {
          _tmpCurrentUserId = null;
        } else {
          _tmpCurrentUserId = _cursor.getString(_cursorIndexOfCurrentUserId);
        }
        _result.setCurrentUserId(_tmpCurrentUserId);
        final long _tmpMutualFollow;
        _tmpMutualFollow = _cursor.getLong(_cursorIndexOfMutualFollow);
        _result.setMutualFollow(_tmpMutualFollow);
        final long _tmpFollowers;
        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
        _result.setFollowers(_tmpFollowers);
        final long _tmpFollows;
        _tmpFollows = _cursor.getLong(_cursorIndexOfFollows);
        _result.setFollows(_tmpFollows);
        final long _tmpAts;
        _tmpAts = _cursor.getLong(_cursorIndexOfAts);
        _result.setAts(_tmpAts);
        final int _tmpVersionChanged;
        _tmpVersionChanged = _cursor.getInt(_cursorIndexOfVersionChanged);
        _result.setVersionChanged(_tmpVersionChanged);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final UserVersionBean listVersion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so updating a bean whose id has no row changes nothing
      // and raises no error.
      __updateAdapterOfUserVersionBean.handle(listVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAts(final String userId, final long ats, final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAts.acquire();
    int _argIndex = 1;
    // Bind order follows the placeholders: new ats at 1, versionChanged at 2, userId at 3; for
    // example, updateAts(u, 5, 1) sets ats to 5 and versionChanged to 1 on the rows of u.
    _stmt.bindLong(_argIndex, ats);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAts.release(_stmt);
    }
  }

  @Override
  public void updateFollowers(final String userId, final long followers, final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowers.acquire();
    int _argIndex = 1;
    // Same pattern as updateAts, with the new followers count at position 1.
    _stmt.bindLong(_argIndex, followers);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowers.release(_stmt);
    }
  }

  @Override
  public void updateFollows(final String userId, final long follows, final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollows.acquire();
    int _argIndex = 1;
    // Same pattern as updateAts, with the new follows count at position 1.
    _stmt.bindLong(_argIndex, follows);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollows.release(_stmt);
    }
  }

  @Override
  public void updateMutualFollow(final String userId, final long mutualFollow,
      final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMutualFollow.acquire();
    int _argIndex = 1;
    // Same pattern as updateAts, with the new mutualFollow count at position 1.
    _stmt.bindLong(_argIndex, mutualFollow);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMutualFollow.release(_stmt);
    }
  }

  @Override
  public void update(final String userId, final long mutualFollow, final long followers,
      final long follows, final long ats, final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    // Six placeholders: mutualFollow, followers, follows and ats at 1 to 4, versionChanged at 5
    // and userId at 6, matching the SET order of the query.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mutualFollow);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, followers);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, follows);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, ats);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 6;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void update(final String userId, final int isVersionChanged) {
    __db.assertNotSuspendingTransaction();
    // Two placeholders: the flag at 1 and userId at 2; the counters keep their stored values.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersionChanged.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isVersionChanged);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersionChanged.release(_stmt);
    }
  }
}
