/*
 * Maps CircleBean objects to and from the `circle` table through Room's statement-level connection
 * API. Each operation runs inside DBUtil.performBlocking on the shared RoomDatabase. It prepares
 * its own statement and closes it in a finally block, so an exception or an early return still
 * releases it. Writes go through a single insert adapter built in the constructor. Because its
 * statement is INSERT OR REPLACE, a row that conflicts on a unique key is replaced rather than
 * added again. Deletes either remove rows older than a time or empty the table.
 */
package unnamed;

import java.util.Collections;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import hy.sohu.com.app.circle.bean.CircleBean;
import kotlin.Unit;

/**
 * Reads and writes the `circle` table. Reads pass (true, false) to performBlocking and writes
 * (false, true), like the other DAOs of HyDatabase.
 */
public final class CircleDaoImpl implements CircleDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insertOrReplace call.
     */
    private final EntityInsertAdapter<CircleBean> __insertAdapterOfCircleBean;

    public CircleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCircleBean = new EntityInsertAdapter<CircleBean>() {
            @Override
            protected String createQuery() {
                // The column order here must match the bind indexes below, 1 through 10; adding a
                // column means changing both places.
                return "INSERT OR REPLACE INTO `circle` (`circleId`,`tabType`,`recordTimeStamp`,`noticeDraft`,"
                        + "`currentSwitchBoardId`,`showWelcome`,`levelUp`,`oldNoticeVersion`,`topFeedId`,`showMapNew`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement stmt, CircleBean entity) {
                // SQLite bind indexes are 1-based: 1 is circleId and 10 is showMapNew, following
                // the column list above.
                stmt.bindText(1, entity.getCircleId());
                stmt.bindLong(2, entity.getTabType());
                stmt.bindLong(3, entity.getRecordTimeStamp());
                stmt.bindText(4, entity.getNoticeDraft());
                stmt.bindText(5, entity.getCurrentSwitchBoardId());
                stmt.bindLong(6, entity.getShowWelcome());
                stmt.bindLong(7, entity.getLevelUp());
                stmt.bindLong(8, entity.getOldNoticeVersion());
                stmt.bindText(9, entity.getTopFeedId());
                stmt.bindLong(10, entity.getShowMapNew());
            }
        };
    }

    @Override
    public CircleBean findById(String circleId) {
        return DBUtil.performBlocking(__db, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM circle WHERE circleId = ?");
            try {
                stmt.bindText(1, circleId);
                // When step returns false, no row matched and the method returns null. Otherwise
                // only the first matching row is read.
                if (!stmt.step()) {
                    return null;
                }
                CircleBean circle = new CircleBean();
                // Each column is looked up by name, so the order of the SELECT * columns does not
                // matter, and a missing column throws instead of reading the wrong value.
                circle.setCircleId(stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "circleId")));
                // Integers are read as long and cast to int, so a stored value outside the int
                // range would be truncated.
                circle.setTabType((int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tabType")));
                circle.setRecordTimeStamp(stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "recordTimeStamp")));
                circle.setNoticeDraft(stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "noticeDraft")));
                circle.setCurrentSwitchBoardId(
                        stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "currentSwitchBoardId")));
                circle.setShowWelcome((int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "showWelcome")));
                circle.setLevelUp((int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "levelUp")));
                circle.setOldNoticeVersion(stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "oldNoticeVersion")));
                circle.setTopFeedId(stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "topFeedId")));
                circle.setShowMapNew((int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "showMapNew")));
                return circle;
            } finally {
                // Runs on every path: after the null return, after the built row, and when a
                // getter throws.
                stmt.close();
            }
        });
    }

    @Override
    public void insertOrReplace(CircleBean circle) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            __insertAdapterOfCircleBean.insert(connection, circle);
            // performBlocking needs a value from the lambda; Unit.INSTANCE stands for no result.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void deleteExpired(long time) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            // The comparison is strict. With time 1000, a row stamped 999 is deleted and a row
            // stamped 1000 is kept.
            SQLiteStatement stmt = connection.prepare("DELETE FROM circle WHERE recordTimeStamp < ?");
            try {
                stmt.bindLong(1, time);
                stmt.step();
                return Unit.INSTANCE;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(__db, false, true, connection -> {
            // With no WHERE clause, every row goes, whichever circle it belongs to.
            SQLiteStatement stmt = connection.prepare("DELETE FROM circle");
            try {
                stmt.step();
                return Unit.INSTANCE;
            } finally {
                stmt.close();
            }
        });
    }

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
