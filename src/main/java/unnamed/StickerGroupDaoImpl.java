/*
 * Maps StickerGroupBean objects to and from rows of the sticker_group table. The insert, update
 * and delete methods hand a bean to one of three prebuilt statement adapters. The single-column
 * updates and both queries prepare SQL directly on the connection. Writes run in a writable
 * transaction, while reads run read-only without one. The stickerList field is stored as JSON text
 * through Converters in both directions.
 */
package unnamed;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.common.db.converter.Converters;
import hy.sohu.com.app.sticker.bean.StickerGroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the sticker_group table. Every method runs through DBUtil.performBlocking, so each call
 * blocks the calling thread until the database work finishes.
 */
public final class StickerGroupDaoImpl implements StickerGroupDao {
    /**
     * Database that every call is run against through DBUtil.performBlocking.
     */
    public final RoomDatabase database;

    /**
     * Built once in the constructor and reused for every insert; the deleteAdapter and
     * updateAdapter fields below work the same way.
     */
    public final EntityInsertAdapter insertAdapter;

    public final EntityDeleteOrUpdateAdapter deleteAdapter;

    public final EntityDeleteOrUpdateAdapter updateAdapter;

    public StickerGroupDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Each adapter pairs a SQL string with a bind step; placeholder positions must follow the
        // column order in its query.
        insertAdapter = new EntityInsertAdapter() {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means inserting a bean whose id already exists replaces that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `sticker_group` (`id`,`name`,`url`,`smallUrl`,`localUrl`,`type`,`memo`,`priority`,`support`,`needNotice`,`stickerList`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Object item) {
                final StickerGroupBean entity = (StickerGroupBean) item;
                // Positions 1 to 11 follow the column list above; type, priority, support and
                // needNotice are stored as integers.
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getName());
                statement.bindText(3, entity.getUrl());
                statement.bindText(4, entity.getSmallUrl());
                statement.bindText(5, entity.getLocalUrl());
                statement.bindLong(6, entity.getType());
                statement.bindText(7, entity.getMemo());
                statement.bindLong(8, entity.getPriority());
                statement.bindLong(9, entity.getSupport());
                statement.bindLong(10, entity.getNeedNotice());
                final String tmp = Converters.toJsonStickerList(entity.getStickerList());
                // A null JSON string from the converter is stored as SQL NULL; findById and getAll
                // turn it back through fromJsonStickerList(null).
                if (tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, tmp);
                }
            }
        };
        deleteAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            public String createQuery() {
                // Rows are matched by id only; the bean's other fields play no part in deletion.
                return "DELETE FROM `sticker_group` WHERE `id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, Object item) {
                final StickerGroupBean entity = (StickerGroupBean) item;
                statement.bindLong(1, entity.getId());
            }
        };
        updateAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            public String createQuery() {
                // Twelve placeholders: eleven SET values, then the row's current id in the WHERE
                // clause.
                return "UPDATE OR REPLACE `sticker_group` SET `id` = ?,`name` = ?,`url` = ?,`smallUrl` = ?,`localUrl` = ?,`type` = ?,`memo` = ?,`priority` = ?,`support` = ?,`needNotice` = ?,`stickerList` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, Object item) {
                final StickerGroupBean entity = (StickerGroupBean) item;
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getName());
                statement.bindText(3, entity.getUrl());
                statement.bindText(4, entity.getSmallUrl());
                statement.bindText(5, entity.getLocalUrl());
                statement.bindLong(6, entity.getType());
                statement.bindText(7, entity.getMemo());
                statement.bindLong(8, entity.getPriority());
                statement.bindLong(9, entity.getSupport());
                statement.bindLong(10, entity.getNeedNotice());
                final String tmp = Converters.toJsonStickerList(entity.getStickerList());
                if (tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, tmp);
                }
                // Position 12 reuses the bean's own id, so the id column is rewritten to the same
                // value and only the other fields change.
                statement.bindLong(12, entity.getId());
            }
        };
    }

    @Override
    public void insert(final StickerGroupBean group) {
        // A null bean fails here, before any database work starts.
        if (group == null) throw new NullPointerException();
        // Arguments false and true request a writable connection inside a transaction, so a failed
        // insert leaves no partial write.
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            return insertWithTransaction(group, _connection);
        });
    }

    /**
     * Returns null only because the block passed to performBlocking must yield a value.
     */
    public final Object insertWithTransaction(final StickerGroupBean group,
            final SQLiteConnection _connection) {
        insertAdapter.insert(_connection, group);
        return null;
    }

    @Override
    public void update(final StickerGroupBean group) {
        if (group == null) throw new NullPointerException();
        // Same writable, transactional mode as insert. A bean whose id matches no row changes
        // nothing.
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            return updateWithTransaction(group, _connection);
        });
    }

    public final Object updateWithTransaction(final StickerGroupBean group,
            final SQLiteConnection _connection) {
        // handle binds the single bean and executes the UPDATE built by updateAdapter.
        updateAdapter.handle(_connection, group);
        return null;
    }

    /**
     * Despite the name, this removes only the rows whose ids match beans in the list, not the
     * whole table.
     */
    @Override
    public void deleteAll(final List<StickerGroupBean> group) {
        if (group == null) throw new NullPointerException();
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            return deleteAllWithTransaction(group, _connection);
        });
    }

    public final Object deleteAllWithTransaction(final List<StickerGroupBean> group,
            final SQLiteConnection _connection) {
        // Runs the DELETE once for each bean inside the one transaction; an empty list deletes
        // nothing.
        deleteAdapter.handleMultiple(_connection, group);
        return null;
    }

    /**
     * Unlike insert, there is no null check on groupId here.
     */
    @Override
    public void updatePriority(final String groupId, final int priority) {
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            // The id is bound as text here, while the adapters bind it as a long.
            final String _sql = "UPDATE sticker_group SET priority = ? WHERE id = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, priority);
                _stmt.bindText(2, groupId);
                // One step runs the UPDATE; when no row has that id, nothing changes and no error
                // is raised.
                _stmt.step();
                return null;
            } finally {
                // The statement is closed in finally, so it is released even when binding or
                // stepping throws.
                _stmt.close();
            }
        });
    }

    @Override
    public void updateNeedNotice(final String groupId, final int needNotice) {
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final String _sql = "UPDATE sticker_group SET needNotice = ? WHERE id = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, needNotice);
                _stmt.bindText(2, groupId);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public StickerGroupBean findById(final String groupId) {
        // Arguments true and false request a read-only connection without a transaction.
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM sticker_group WHERE id = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindText(_argIndex, groupId);
                // Column indices are looked up by name once, before any row is read; each later
                // get call uses the index found for its column.
                final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
                final int _columnIndexOfName = IdResolver.resolveByAlias(_stmt, "name");
                final int _columnIndexOfUrl = IdResolver.resolveByAlias(_stmt, "url");
                final int _columnIndexOfSmallUrl = IdResolver.resolveByAlias(_stmt, "smallUrl");
                final int _columnIndexOfLocalUrl = IdResolver.resolveByAlias(_stmt, "localUrl");
                final int _columnIndexOfType = IdResolver.resolveByAlias(_stmt, "type");
                final int _columnIndexOfMemo = IdResolver.resolveByAlias(_stmt, "memo");
                final int _columnIndexOfPriority = IdResolver.resolveByAlias(_stmt, "priority");
                final int _columnIndexOfSupport = IdResolver.resolveByAlias(_stmt, "support");
                final int _columnIndexOfNeedNotice = IdResolver.resolveByAlias(_stmt, "needNotice");
                final int _columnIndexOfStickerList = IdResolver.resolveByAlias(_stmt, "stickerList");
                final StickerGroupBean _result;
                // Only the first row is read, so at most one bean is returned even if several rows
                // matched.
                if (_stmt.step()) {
                    _result = new StickerGroupBean();
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpName;
                    _tmpName = _stmt.getText(_columnIndexOfName);
                    _result.setName(_tmpName);
                    final String _tmpUrl;
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
                    _result.setUrl(_tmpUrl);
                    final String _tmpSmallUrl;
                    _tmpSmallUrl = _stmt.getText(_columnIndexOfSmallUrl);
                    _result.setSmallUrl(_tmpSmallUrl);
                    final String _tmpLocalUrl;
                    _tmpLocalUrl = _stmt.getText(_columnIndexOfLocalUrl);
                    _result.setLocalUrl(_tmpLocalUrl);
                    final int _tmpType;
                    // Integer columns are read as long and narrowed to int, which keeps only the
                    // low 32 bits of larger values.
                    _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    _result.setType(_tmpType);
                    final String _tmpMemo;
                    _tmpMemo = _stmt.getText(_columnIndexOfMemo);
                    _result.setMemo(_tmpMemo);
                    final int _tmpPriority;
                    _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
                    _result.setPriority(_tmpPriority);
                    final int _tmpSupport;
                    _tmpSupport = (int) (_stmt.getLong(_columnIndexOfSupport));
                    _result.setSupport(_tmpSupport);
                    final int _tmpNeedNotice;
                    _tmpNeedNotice = (int) (_stmt.getLong(_columnIndexOfNeedNotice));
                    _result.setNeedNotice(_tmpNeedNotice);
                    final String _tmp;
                    // Only stickerList is checked for NULL before reading; the other text columns
                    // are read directly with getText.
                    if (_stmt.isNull(_columnIndexOfStickerList)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfStickerList);
                    }
                    // The JSON text, or null, is turned back into the sticker list by the
                    // converter.
                    _result.setStickerList(Converters.fromJsonStickerList(_tmp));
                } else {
                    // No matching row yields null instead of an exception.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<StickerGroupBean> getAll() {
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            // Groups come back in ascending priority; SQL leaves the order of groups with equal
            // priority undefined.
            final String _sql = "SELECT * FROM sticker_group ORDER BY priority ASC";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
                final int _columnIndexOfName = IdResolver.resolveByAlias(_stmt, "name");
                final int _columnIndexOfUrl = IdResolver.resolveByAlias(_stmt, "url");
                final int _columnIndexOfSmallUrl = IdResolver.resolveByAlias(_stmt, "smallUrl");
                final int _columnIndexOfLocalUrl = IdResolver.resolveByAlias(_stmt, "localUrl");
                final int _columnIndexOfType = IdResolver.resolveByAlias(_stmt, "type");
                final int _columnIndexOfMemo = IdResolver.resolveByAlias(_stmt, "memo");
                final int _columnIndexOfPriority = IdResolver.resolveByAlias(_stmt, "priority");
                final int _columnIndexOfSupport = IdResolver.resolveByAlias(_stmt, "support");
                final int _columnIndexOfNeedNotice = IdResolver.resolveByAlias(_stmt, "needNotice");
                final int _columnIndexOfStickerList = IdResolver.resolveByAlias(_stmt, "stickerList");
                // The list is created before stepping, so an empty table yields an empty list,
                // never null.
                final List<StickerGroupBean> _result = new ArrayList<StickerGroupBean>();
                // Each step reads one row into a new bean, using the same per-column steps as
                // findById.
                while (_stmt.step()) {
                    final StickerGroupBean _item;
                    _item = new StickerGroupBean();
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpName;
                    _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpUrl;
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
                    _item.setUrl(_tmpUrl);
                    final String _tmpSmallUrl;
                    _tmpSmallUrl = _stmt.getText(_columnIndexOfSmallUrl);
                    _item.setSmallUrl(_tmpSmallUrl);
                    final String _tmpLocalUrl;
                    _tmpLocalUrl = _stmt.getText(_columnIndexOfLocalUrl);
                    _item.setLocalUrl(_tmpLocalUrl);
                    final int _tmpType;
                    _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    _item.setType(_tmpType);
                    final String _tmpMemo;
                    _tmpMemo = _stmt.getText(_columnIndexOfMemo);
                    _item.setMemo(_tmpMemo);
                    final int _tmpPriority;
                    _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
                    _item.setPriority(_tmpPriority);
                    final int _tmpSupport;
                    _tmpSupport = (int) (_stmt.getLong(_columnIndexOfSupport));
                    _item.setSupport(_tmpSupport);
                    final int _tmpNeedNotice;
                    _tmpNeedNotice = (int) (_stmt.getLong(_columnIndexOfNeedNotice));
                    _item.setNeedNotice(_tmpNeedNotice);
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfStickerList)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfStickerList);
                    }
                    _item.setStickerList(Converters.fromJsonStickerList(_tmp));
                    _result.add(_item);
                }
                // The statement is still open when the list is returned; the finally block closes
                // it after this return.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * This DAO declares no type converters to be supplied from outside; it returns the shared
     * immutable empty list.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }
}
