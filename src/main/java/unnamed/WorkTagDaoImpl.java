/*
 * Stores and queries WorkTag rows keyed by work_spec_id. add inserts a (tag, work_spec_id) pair,
 * removeByKey deletes every tag of one work spec, and findByKey returns that spec's distinct tags.
 * The write methods call the database's h() and i(), run the statement, call U() on success, and
 * call p() in a finally block. The delete reuses one SharedSqliteStatement, which is released
 * after each use.
 */
package unnamed;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkTagDaoImpl implements KeyedStore {
    public final RoomDatabase database;

    public final EntityInsertAdapter insertionAdapter;

    public final SharedSqliteStatement deleteStatement;

    public WorkTagDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a table constraint instead of throwing.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportStatement statement, final Object entry) {
                bindEntry(statement, (StoreEntry) entry);
            }

            public void bindEntry(final SupportStatement statement,
                                  final StoreEntry entry) {
                // The bind positions follow the column list: tag at 1 and work_spec_id at 2.
                statement.bindString(1, entry.getTag());
                statement.bindString(2, entry.getWorkSpecId());
            }
        };
        this.deleteStatement = new SharedSqliteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM worktag WHERE work_spec_id=?";
                return query;
            }
        };
    }

    @Override
    public void add(final StoreEntry workTag) {
        this.database.h();
        this.database.i();
        try {
            this.insertionAdapter.insert(workTag);
            // U() is reached only when the insert does not throw, while p() in the finally block
            // runs either way.
            this.database.U();
        } finally {
            this.database.p();
        }
    }

    @Override
    public void removeByKey(final String workSpecId) {
        this.database.h();
        // The statement is acquired before the try block and released in the outer finally, so it
        // is returned even if the delete throws.
        final SupportStatement stmt = this.deleteStatement.acquire();
        stmt.bindString(1, workSpecId);
        try {
            this.database.i();
            try {
                stmt.executeUpdateDelete();
                this.database.U();
            } finally {
                this.database.p();
            }
        } finally {
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public List<String> findByKey(final String workSpecId) {
        // DISTINCT collapses repeated tags into one entry; an unknown key gives an empty list.
        final String sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindString(1, workSpecId);
        this.database.h();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and x() is called on the query in finally, whether reading
            // succeeds or throws.
            _cursor.close();
            _statement.x();
        }
    }

    /**
     * Collections.emptyList() returns a shared immutable list, so callers cannot add to it.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
