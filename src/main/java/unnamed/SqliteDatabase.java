/*
 * Interface over a SQLite database connection covering transactions, compiled statements, raw and
 * callback-built queries, row updates and state checks. Being Closeable, it works in
 * try-with-resources; closeQuietly is a default that simply delegates to closeDb.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void attachDb(final String sql);

    void beginTransaction();

    void beginTransactionNonExclusive();

    void closeDb();

    ScheduledTask compileStatement(final String sql);

    void endTransaction();

    void execSql(final String sql, final Object[] bindArgs);

    List getAttachedDbs();

    String getPath();

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    boolean isWriteAheadLoggingEnabled();

    Cursor query(final ProviderCallback query);

    /**
     * The cancellation signal lets the caller abort the query while it runs.
     */
    Cursor queryWithSignal(final ProviderCallback query, final CancellationSignal cancellationSignal);

    Cursor rawQuery(final String sql);

    void setTransactionSuccessful();

    int updateRows(final String table, final int conflictAlgorithm, final ContentValues values, final String whereClause, final Object[] whereArgs);

    default void closeQuietly() {
        this.closeDb();
    }
}
