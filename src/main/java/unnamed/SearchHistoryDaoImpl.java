/*
 * Reads, writes and deletes rows of the search_history table through a Room database, and every
 * call blocks until the database work is done. Inserts go through one adapter built in the
 * constructor. The query and delete methods each prepare their own statement, bind userId and
 * source, and close it when they finish. A row matches only when both its userId and its source
 * equal the given values.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.search.common.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insertAll call.
     */
    public final EntityInsertAdapter __insertionAdapterOfSearchHistoryBean;

    public SearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistoryBean = new EntityInsertAdapter<SearchHistoryBean>() {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL before it is stored, and OR REPLACE makes a
                // row that clashes on a unique or primary key replace the old row instead of
                // failing.
                return "INSERT OR REPLACE INTO `search_history` (`id`,`userId`,`content`,`source`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement stmt, SearchHistoryBean value) {
                stmt.bindLong(1, value.getId());
                // userId may be null and is bound as SQL NULL; bind positions 1 to 4 follow the
                // column order of the INSERT.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.getUserId());
                }
                stmt.bindText(3, value.getContent());
                stmt.bindText(4, value.getSource());
            }
        };
    }

    @Override
    public void insertAll(List<? extends SearchHistoryBean> searchHistoryBeans) {
        // Runs as a write inside a transaction, so a failure partway through does not commit the
        // earlier rows of the list.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertionAdapterOfSearchHistoryBean.insert(_connection, searchHistoryBeans);
            return null;
        });
    }

    @Override
    public List<SearchHistoryBean> query(String userId, String source) {
        // The = comparison never matches NULL, so a null userId or source returns an empty list.
        final String _sql = "SELECT * FROM search_history where userId = ? AND source = ?";
        // Runs read-only and outside a transaction; the finally block closes the statement even if
        // reading a row throws.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {    int _argIndex = 1;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                _argIndex = 2;
                if (source == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, source);
                }
                // Column positions are looked up by name once, before stepping, because SELECT *
                // leaves their order to the table; a missing column throws.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
                final int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                final List<SearchHistoryBean> _result = new ArrayList<SearchHistoryBean>();
                // Each step yields one row, which is copied into a new bean; userId is read as
                // null when the column holds NULL.
                while (_stmt.step()) {
                    final SearchHistoryBean _item;
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_cursorIndexOfId);
                    _item = new SearchHistoryBean();
                    _item.setId(_tmpId);
                    final String _tmpUserId;
                    if (_stmt.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
                    }
                    _item.setUserId(_tmpUserId);
                    final String _tmpContent;
                    _tmpContent = _stmt.getText(_cursorIndexOfContent);
                    _item.setContent(_tmpContent);
                    final String _tmpSource;
                    _tmpSource = _stmt.getText(_cursorIndexOfSource);
                    _item.setSource(_tmpSource);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteHistory(String userId, String source) {
        // Uses the same matching rule as query, so null arguments delete nothing and the method
        // returns 0.
        final String _sql = "DELETE FROM search_history where userId = ? AND source = ?";
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {    int _argIndex = 1;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                _argIndex = 2;
                if (source == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, source);
                }
                // A single step runs the DELETE, and the method returns the number of rows it
                // changed.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Reports that this DAO needs no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }
}
