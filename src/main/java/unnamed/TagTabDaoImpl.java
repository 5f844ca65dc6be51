/*
 * Room-style access to the tag_tab table. Each call runs its statement through
 * DBUtil.performBlocking on the database given to the constructor. saveTagTab writes a row with
 * the shared insert adapter, findTagTab reads back the first row for a tag id, and updateTimeRange
 * deletes rows whose saveTime is older than a cutoff.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.tagline.bean.TagTabBean;

/**
 * Reads and writes the tag_tab table of HyDatabase: the tab last chosen for a tag, with the time
 * it was saved.
 */
public final class TagTabDaoImpl implements TagTabDataSource {
    private final RoomDatabase database;
    /**
     * This adapter is built once and reused by every saveTagTab call.
     */
    private final EntityInsertAdapter<TagTabBean> insertionAdapter;

    public TagTabDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertAdapter<TagTabBean>() {
            @Override
            protected String createQuery() {
                // With OR REPLACE, an insert that conflicts with an existing row on a unique key
                // replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `tag_tab` (`tagId`,`tagTab`,`saveTime`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement stmt, TagTabBean entity) {
                // The bind positions 1 to 3 follow the column order tagId, tagTab, saveTime in the
                // statement.
                stmt.bindText(1, entity.getTagId());
                stmt.bindLong(2, entity.getTagTab());
                stmt.bindLong(3, entity.getSaveTime());
            }
        };
    }

    /** Drops the rows saved more than dataTime milliseconds before startTime. */
    @Override
    public void updateTimeRange(long startTime, long dataTime) {
        // The arguments are read-only false and in-transaction true, so the delete runs as a write
        // inside a transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM tag_tab WHERE saveTime < ?");
            try {
                // The cutoff is startTime minus dataTime. For example, startTime 10000 and
                // dataTime 3000 delete every row with saveTime below 7000.
                stmt.bindLong(1, startTime - dataTime);
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void saveTagTab(TagTabBean tagTabBean) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertionAdapter.insert(connection, tagTabBean);
            return null;
        });
    }

    @Override
    public TagTabBean findTagTab(String tagId) {
        // The lookup runs read-only and outside a transaction.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM tag_tab WHERE tagId = ? LIMIT 1");
            try {
                stmt.bindText(1, tagId);
                // Column positions are looked up by name before stepping, so a missing column
                // throws instead of reading the wrong field.
                int tagIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tagId");
                int tagTabIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tagTab");
                int saveTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "saveTime");
                // If no row matches the tagId, the result is null.
                if (!stmt.step()) {
                    return null;
                }
                TagTabBean bean = new TagTabBean();
                bean.setTagId(stmt.getText(tagIdIndex));
                // tagTab is read back as a long and narrowed to int.
                bean.setTagTab((int) stmt.getLong(tagTabIndex));
                bean.setSaveTime(stmt.getLong(saveTimeIndex));
                return bean;
            } finally {
                stmt.close();
            }
        });
    }

    /**
     * This DAO needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return new ArrayList<>();
    }
}
