/*
 * Room data access for the timeline_relation table, which links a user id to a feed id with a
 * score. Each method runs its SQL through DBUtil.performBlocking on a connection from the
 * database: the insert and the two deletes run as writes inside a transaction, the top-N query as
 * a read-only call without one. Statements are prepared, bound with 1-based parameter indices,
 * stepped and closed in a finally block; inserts go through the EntityInsertAdapter built in the
 * constructor.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimelineRelationDao implements TimelineFeedRelationDao {

    public final RoomDatabase __db;
    public final EntityInsertAdapter __insertionAdapterOfTimelineFeedRelationBean;

    public TimelineRelationDao(final RoomDatabase __db) {
        this.__db = __db;
        // Supplies the insert SQL and binds each bean's fields in the column order of that SQL.
        __insertionAdapterOfTimelineFeedRelationBean = new EntityInsertAdapter() {

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of 0 for the id, and OR REPLACE replaces any
                // existing row that conflicts on a key instead of failing.
                return "INSERT OR REPLACE INTO `timeline_relation` (`id`,`userId`,`feedId`,`score`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bindRelation(SQLiteStatement stmt, TimelineFeedRelationBean value) {
                // Indices follow the column list in the query: 1 id, 2 userId, 3 feedId, 4 score.
                stmt.bindLong(1, value.id);
                // Null strings are bound as SQL NULL rather than as text.
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.userId);
                }
                if (value.feedId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.feedId);
                }
                stmt.bindDouble(4, value.score);
            }

            @Override
            public void bind(SQLiteStatement stmt, Object value) {
                bindRelation(stmt, (TimelineFeedRelationBean) value);
            }
        };
    }

    /**
     * Returns the shared immutable empty list, typed raw.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insert(final TimelineFeedRelationBean relation) {
        // The lambda returns null only because performBlocking expects a result value.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            this.insertInTransaction(relation, (SQLiteConnection) _connection);
            return null;
        });
    }

    @Override
    public List<TimelineFeedRelationBean> queryTopByUser(final String userId, final int limit) {
        // Rows for one user, highest score first, capped at limit rows.
        final String _sql = "SELECT * FROM timeline_relation WHERE userId= ? ORDER BY score DESC LIMIT ?";
        return (List<TimelineFeedRelationBean>) DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                int _argIndex = 1;
                // A null userId binds NULL, and userId = NULL matches no row in SQL, so the result
                // is then empty.
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, limit);
                // Column positions are resolved by name once, before the loop, and reused for
                // every row.
                final int _cursorIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
                final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
                final int _cursorIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
                final int _cursorIndexOfScore = IdResolver.resolveByAlias(_stmt, "score");
                final List<TimelineFeedRelationBean> _result = new ArrayList<TimelineFeedRelationBean>();
                while (_stmt.step()) {
                    final TimelineFeedRelationBean _item;
                    _item = new TimelineFeedRelationBean();
                    // The id is read as a long and narrowed to int to fit the bean field.
                    _item.id = (int) (_stmt.getLong(_cursorIndexOfId));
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
                    _item.score = _stmt.getDouble(_cursorIndexOfScore);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByFeedAndUser(final String feedId, final String userId) {
        final String _sql = "DELETE FROM timeline_relation WHERE feedId= ? AND userId =?";
        // Returns the number of rows the delete removed, read from the connection right after the
        // step.
        return (Integer) DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                int _argIndex = 1;
                if (feedId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, feedId);
                }
                _argIndex = 2;
                // As in the query, a null argument matches no row, so nothing is deleted and 0 is
                // returned.
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                // A DELETE yields no result rows, so one step runs it to completion.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteAll(final String userId) {
        // Removes every relation row of one user and returns how many were removed.
        final String _sql = "DELETE FROM timeline_relation where userId = ?";
        return (Integer) DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                int _argIndex = 1;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    public final Object insertInTransaction(final TimelineFeedRelationBean relation,
                                            final SQLiteConnection _connection) {
        // Runs inside the transaction opened by insert; the adapter prepares its query, binds the
        // bean and executes it.
        __insertionAdapterOfTimelineFeedRelationBean.insert(_connection, relation);
        return null;
    }

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
