/*
 * Maps cache file names to a length and last-touch timestamp kept in a per-uid table whose name
 * setUid derives; every other table method first passes that name to Preconditions2.requireObject.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;

import androidx.media3.database.DatabaseIOException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FileMetadataDatabase {
    /**
     * Column order matters: getAllMetadata reads index 0 as the name, 1 as the length and 2 as the
     * timestamp.
     */
    public static final String[] COLUMNS = {"name", "length", "last_touch_timestamp"};
    public String tableName;

    public FileMetadataDatabase(DatabaseProvider databaseProvider) {
    }

    public static String tableNameFor(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("ExoPlayerCacheFileMetadata");
        sb.append(str);
        return sb.toString();
    }

    public Map getAllMetadata() throws DatabaseIOException {
        try (Cursor queryCursor = queryCursor()) {
            // Sized by row count; a name repeated in two rows keeps the later row's TimeRange. An
            // SQLException surfaces as DatabaseIOException, and the cursor is closed either way.
            HashMap hashMap = new HashMap(queryCursor.getCount());
            while (queryCursor.moveToNext()) {
                hashMap.put((String) Preconditions2.requireObject(queryCursor.getString(0)), new TimeRange(queryCursor.getLong(1), queryCursor.getLong(2)));
            }
            return hashMap;
        } catch (SQLException e) {
            throw new DatabaseIOException(e);
        }
    }

    public final Cursor queryCursor() {
        Preconditions2.requireObject(this.tableName);
        throw null;
    }

    public void setUid(long j2) throws DatabaseIOException {
        try {
            // The uid goes in as lowercase unsigned hex with no padding: 255 becomes ff and -1
            // becomes sixteen f digits.
            this.tableName = tableNameFor(Long.toHexString(j2));
            throw null;
        } catch (SQLException e) {
            throw new DatabaseIOException(e);
        }
    }

    public void deleteMetadata(String str) {
        Preconditions2.requireObject(this.tableName);
        throw null;
    }

    public void removeKeys(Set set) {
        Preconditions2.requireObject(this.tableName);
        throw null;
    }

    public void updateMetadata(String str, long j2, long j3) {
        Preconditions2.requireObject(this.tableName);
        throw null;
    }
}
