/*
 * Maps RepostDraftBean rows in the repost_draft table to and from SQLite statements. Every public
 * operation runs its work through DBUtil.performBlocking. saveDraft and deleteDraft pass read-only
 * false with a transaction, while listDrafts and findDraft pass read-only true without one. Each
 * query prepares a statement on the supplied connection, binds arguments starting from 1, steps it
 * and closes the statement in a finally block. Saving goes through insertionAdapter. The delete
 * and update adapters select rows by the id column, while deleteDraft itself matches on userId and
 * feedId.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepostDraftDao implements RepostDraftStore {

    /**
     * The Room database whose connections every performBlocking call uses.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole draft with INSERT OR REPLACE, so a draft whose row conflicts replaces that
     * row instead of failing.
     */
    public final EntityInsertAdapter insertionAdapter;

    /**
     * Deletes one row, chosen by its id.
     */
    public final StatementBinder deletionAdapter;

    /**
     * Rewrites every column of the row chosen by id.
     */
    public final StatementBinder updateAdapter;

    public RepostDraftDao(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `repost_draft` (`id`,`userId`,`feedId`,`content`,`contentWithoutAt`,`saveTime`,`atListJson`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholder order matches the column list in createQuery. Only userId may be bound
            // as SQL NULL; the other text columns are bound straight from the getters.
            public void bindEntity(final SQLiteStatement statement, final RepostDraftBean entity) {
                statement.bindText(1, entity.getId());
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getUserId());
                }
                statement.bindText(3, entity.getFeedId());
                statement.bindText(4, entity.getContent());
                statement.bindText(5, entity.getContentWithoutAt());
                statement.bindLong(6, entity.getSaveTime());
                statement.bindText(7, entity.getAtListJson());
            }

            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (hy.sohu.com.app.feedoperation.bean.RepostDraftBean) entity);
            }
        };
        this.deletionAdapter = new StatementBinder() {
            @Override
            public String createQuery() {
                return "DELETE FROM `repost_draft` WHERE `id` = ?";
            }

            public void bindEntity(final SQLiteStatement statement, final RepostDraftBean entity) {
                statement.bindText(1, entity.getId());
            }

            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (hy.sohu.com.app.feedoperation.bean.RepostDraftBean) entity);
            }
        };
        this.updateAdapter = new StatementBinder() {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `repost_draft` SET `id` = ?,`userId` = ?,`feedId` = ?,`content` = ?,`contentWithoutAt` = ?,`saveTime` = ?,`atListJson` = ? WHERE `id` = ?";
            }

            public void bindEntity(final SQLiteStatement statement, final RepostDraftBean entity) {
                statement.bindText(1, entity.getId());
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getUserId());
                }
                statement.bindText(3, entity.getFeedId());
                statement.bindText(4, entity.getContent());
                statement.bindText(5, entity.getContentWithoutAt());
                statement.bindLong(6, entity.getSaveTime());
                statement.bindText(7, entity.getAtListJson());
                // The id is bound twice: position 1 sets the column and position 8 selects the
                // row, so the row keeps the same id.
                statement.bindText(8, entity.getId());
            }

            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (hy.sohu.com.app.feedoperation.bean.RepostDraftBean) entity);
            }
        };
    }

    /**
     * Returns the shared, immutable raw empty list.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void saveDraft(final RepostDraftBean draft) {
        // Runs insertDraft inside DBUtil.performBlocking, so the insert goes through the same connection
        // handling as the other writes.
        DBUtil.performBlocking(database, false, true, (connection) -> {
            return insertDraft(draft, connection);
        });
    }

    @Override
    public void deleteDraft(final String userId, final String feedId) {
        // Runs as a write (read-only false) inside a transaction.
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final String _sql = "DELETE FROM repost_draft where userId = ? AND feedId = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null argument is bound as SQL NULL, and NULL never equals anything in an =
                // comparison, so a null userId or feedId deletes no rows.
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
                // step executes the DELETE. The lambda returns null because there is no result.
                _stmt.step();
                return null;
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                _stmt.close();
            }
        });
    }

    @Override
    public List<RepostDraftBean> listDrafts(final String userId) {
        // Read-only access without a transaction.
        return (List<hy.sohu.com.app.feedoperation.bean.RepostDraftBean>) DBUtil.performBlocking(database, true, false, (connection) -> {
            final String _sql = "SELECT * FROM repost_draft where userId = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // As in deleteDraft, a null userId matches no rows and yields an empty list.
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, userId);
                }
                // Column indexes are resolved from the column names once, before stepping, and
                // reused for every row.
                final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
                final int _columnIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
                final int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
                final int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
                final int _columnIndexOfContentWithoutAt = IdResolver.resolveByAlias(_stmt, "contentWithoutAt");
                final int _columnIndexOfSaveTime = IdResolver.resolveByAlias(_stmt, "saveTime");
                final int _columnIndexOfAtListJson = IdResolver.resolveByAlias(_stmt, "atListJson");
                final List<RepostDraftBean> _result = new ArrayList<RepostDraftBean>();
                // Each step that returns true is one row. A query with no rows returns an empty
                // list, never null.
                while (_stmt.step()) {
                    final RepostDraftBean _item;
                    final String _tmpFeedId;
                    // The bean is built from feedId through its constructor and then filled by
                    // setters. userId is checked with isNull because it is the one column stored
                    // as nullable; the others are read directly.
                    _tmpFeedId = _stmt.getText(_columnIndexOfFeedId);
                    _item = new RepostDraftBean(_tmpFeedId);
                    final String _tmpId;
                    _tmpId = _stmt.getText(_columnIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpUserId;
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _stmt.getText(_columnIndexOfUserId);
                    }
                    _item.setUserId(_tmpUserId);
                    final String _tmpContent;
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                    _item.setContent(_tmpContent);
                    final String _tmpContentWithoutAt;
                    _tmpContentWithoutAt = _stmt.getText(_columnIndexOfContentWithoutAt);
                    _item.setContentWithoutAt(_tmpContentWithoutAt);
                    final long _tmpSaveTime;
                    _tmpSaveTime = _stmt.getLong(_columnIndexOfSaveTime);
                    _item.setSaveTime(_tmpSaveTime);
                    final String _tmpAtListJson;
                    _tmpAtListJson = _stmt.getText(_columnIndexOfAtListJson);
                    _item.setAtListJson(_tmpAtListJson);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public RepostDraftBean findDraft(final String userId, final String feedId) {
        // Same read path as listDrafts, but with both userId and feedId bound.
        return (RepostDraftBean) DBUtil.performBlocking(database, true, false, (connection) -> {
            final String _sql = "SELECT * FROM repost_draft where userId = ? AND feedId = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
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
                final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
                final int _columnIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
                final int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
                final int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
                final int _columnIndexOfContentWithoutAt = IdResolver.resolveByAlias(_stmt, "contentWithoutAt");
                final int _columnIndexOfSaveTime = IdResolver.resolveByAlias(_stmt, "saveTime");
                final int _columnIndexOfAtListJson = IdResolver.resolveByAlias(_stmt, "atListJson");
                final RepostDraftBean _result;
                // Only the first matching row is read. If there is none, the result is null.
                if (_stmt.step()) {
                    final String _tmpFeedId;
                    _tmpFeedId = _stmt.getText(_columnIndexOfFeedId);
                    _result = new RepostDraftBean(_tmpFeedId);
                    final String _tmpId;
                    _tmpId = _stmt.getText(_columnIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpUserId;
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _stmt.getText(_columnIndexOfUserId);
                    }
                    _result.setUserId(_tmpUserId);
                    final String _tmpContent;
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                    _result.setContent(_tmpContent);
                    final String _tmpContentWithoutAt;
                    _tmpContentWithoutAt = _stmt.getText(_columnIndexOfContentWithoutAt);
                    _result.setContentWithoutAt(_tmpContentWithoutAt);
                    final long _tmpSaveTime;
                    _tmpSaveTime = _stmt.getLong(_columnIndexOfSaveTime);
                    _result.setSaveTime(_tmpSaveTime);
                    final String _tmpAtListJson;
                    _tmpAtListJson = _stmt.getText(_columnIndexOfAtListJson);
                    _result.setAtListJson(_tmpAtListJson);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns null only because the DBUtil.performBlocking lambda has to produce a value.
     */
    public final Object insertDraft(final RepostDraftBean draft, SQLiteConnection _connection) {
        // insert binds the draft through bindEntity and runs the INSERT OR REPLACE on the given
        // connection.
        insertionAdapter.insert(_connection, draft);
        return null;
    }

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
