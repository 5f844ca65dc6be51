/*
 * Maps LivePhotoDetectBean objects to and from rows of the live_photo_detect table through Room's
 * connection-based API. Each public method runs its SQL inside DBUtil.performBlocking on the
 * shared database: the two queries open it read-only without a transaction, and the insert and
 * delete run as writes inside a transaction. Both queries turn rows into beans through readAll,
 * and inserts go through the adapter built once in the constructor. The two list-taking methods
 * build an IN clause with one placeholder per element and bind the elements in list order.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;

/**
 * Reads and writes the live_photo_detect table of HyDatabase.
 */
public final class LivePhotoDaoImpl implements LivePhotoDao {
    /**
     * The Room database that every method's performBlocking call runs on.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by insertAll; because its statement is INSERT OR
     * REPLACE, a bean that clashes with an existing key replaces the stored row instead of
     * failing.
     */
    private final EntityInsertAdapter<LivePhotoDetectBean> insertionAdapter;

    public LivePhotoDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertAdapter<LivePhotoDetectBean>() {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `live_photo_detect` (`mediaStoreId`,`absolutePath`,`isLivePhoto`,`vendor`,`videoOffset`,`videoSize`,`detectTime`,`extractedImagePath`,`extractedVideoPath`,`extractTime`,`presentationTimestampUs`,`startMs`,`durationMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement stmt, LivePhotoDetectBean entity) {
                // Indexes are 1-based and must follow the column order of createQuery; isLivePhoto
                // is stored as 1 or 0, and readAll turns it back with a non-zero test.
                stmt.bindLong(1, entity.getMediaStoreId());
                stmt.bindText(2, entity.getAbsolutePath());
                stmt.bindLong(3, entity.isLivePhoto() ? 1 : 0);
                stmt.bindText(4, entity.getVendor());
                stmt.bindLong(5, entity.getVideoOffset());
                stmt.bindLong(6, entity.getVideoSize());
                stmt.bindLong(7, entity.getDetectTime());
                // Only the two extracted paths go through bindNullable, so they are the text
                // columns this adapter can store as SQL NULL.
                bindNullable(stmt, 8, entity.getExtractedImagePath());
                bindNullable(stmt, 9, entity.getExtractedVideoPath());
                stmt.bindLong(10, entity.getExtractTime());
                stmt.bindLong(11, entity.getPresentationTimestampUs());
                stmt.bindLong(12, entity.getStartMs());
                stmt.bindLong(13, entity.getDurationMs());
            }
        };
    }

    /**
     * Writes SQL NULL for a null value and text otherwise; readAll's isNull checks turn a stored
     * NULL back into null.
     */
    private static void bindNullable(SQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindText(index, value);
        }
    }

    @Override
    public LivePhotoDetectBean queryByAbsolutePath(String absolutePath) {
        // Read-only and outside a transaction; LIMIT 1 keeps at most one row, and the method
        // returns null when no row has the path.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM live_photo_detect WHERE absolutePath = ? LIMIT 1");
            try {
                stmt.bindText(1, absolutePath);
                List<LivePhotoDetectBean> rows = readAll(stmt);
                return rows.isEmpty() ? null : rows.get(0);
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public List<LivePhotoDetectBean> queryByMediaStoreIds(List<Long> mediaStoreIds) {
        // An empty id list returns a new empty list without touching the database.
        if (mediaStoreIds.isEmpty()) {
            return new ArrayList<>();
        }
        // For example, three ids give "... IN (?,?,?)", and the loop below binds them to indexes
        // 1, 2 and 3 in list order.
        StringBuilder sql = new StringBuilder("SELECT * FROM live_photo_detect WHERE mediaStoreId IN (");
        for (int i = 0; i < mediaStoreIds.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare(sql.toString());
            try {
                for (int i = 0; i < mediaStoreIds.size(); i++) {
                    stmt.bindLong(i + 1, mediaStoreIds.get(i));
                }
                return readAll(stmt);
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insertAll(List<LivePhotoDetectBean> beans) {
        // Runs as a write inside a transaction, so the whole list is inserted within that one
        // transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertionAdapter.insert(connection, beans);
            return null;
        });
    }

    @Override
    public void deleteByPaths(List<String> absolutePaths) {
        // An empty path list returns at once and issues no SQL.
        if (absolutePaths.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("DELETE FROM live_photo_detect WHERE absolutePath IN (");
        for (int i = 0; i < absolutePaths.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare(sql.toString());
            try {
                for (int i = 0; i < absolutePaths.size(); i++) {
                    stmt.bindText(i + 1, absolutePaths.get(i));
                }
                // A DELETE yields no rows, so a single step executes it.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    private static List<LivePhotoDetectBean> readAll(SQLiteStatement stmt) {
        // Column indexes are looked up by name once, before the loop, so the column order of
        // SELECT * does not matter; a missing column makes getColumnIndexOrThrow throw.
        int mediaStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediaStoreId");
        int absolutePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "absolutePath");
        int isLivePhoto = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isLivePhoto");
        int vendor = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "vendor");
        int videoOffset = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoOffset");
        int videoSize = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoSize");
        int detectTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "detectTime");
        int extractedImagePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extractedImagePath");
        int extractedVideoPath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extractedVideoPath");
        int extractTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extractTime");
        int presentationTimestampUs = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "presentationTimestampUs");
        int startMs = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "startMs");
        int durationMs = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "durationMs");
        List<LivePhotoDetectBean> rows = new ArrayList<>();
        while (stmt.step()) {
            LivePhotoDetectBean bean = new LivePhotoDetectBean();
            bean.setMediaStoreId(stmt.getLong(mediaStoreId));
            bean.setAbsolutePath(stmt.getText(absolutePath));
            bean.setLivePhoto(stmt.getLong(isLivePhoto) != 0);
            bean.setVendor(stmt.getText(vendor));
            bean.setVideoOffset(stmt.getLong(videoOffset));
            bean.setVideoSize(stmt.getLong(videoSize));
            bean.setDetectTime(stmt.getLong(detectTime));
            // A NULL path is read back as null instead of going through getText.
            bean.setExtractedImagePath(stmt.isNull(extractedImagePath) ? null : stmt.getText(extractedImagePath));
            bean.setExtractedVideoPath(stmt.isNull(extractedVideoPath) ? null : stmt.getText(extractedVideoPath));
            bean.setExtractTime(stmt.getLong(extractTime));
            bean.setPresentationTimestampUs(stmt.getLong(presentationTimestampUs));
            // startMs and durationMs are stored as 64-bit integers but narrowed to int for the
            // bean, so a stored value outside the int range wraps.
            bean.setStartMs((int) stmt.getLong(startMs));
            bean.setDurationMs((int) stmt.getLong(durationMs));
            rows.add(bean);
        }
        return rows;
    }

    /**
     * Returns a new empty list each call, since this DAO binds and reads only longs and text and
     * needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return new ArrayList<>();
    }
}
