package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class shared statements.
 */
public abstract class SharedSqliteStatement {
    /**
     * True while the shared statement is held by a caller; at most one caller holds it at once.
     */
    public final AtomicBoolean statementInUse = new AtomicBoolean(false);
    public final RoomDatabase database;
    public final LazyValue lazyStatement;

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
        // The shared statement is built only on first use, by whichever caller first claims the
        // flag.
        this.lazyStatement = kotlin.a.a(
                () -> createNewStatement()
        );
    }

    public void assertNotMainThread() {
        database.g();
    }

    /**
     * Creates the SQL query for this shared statement.
     *
     * @return SQL query.
     */
    public abstract String createQuery();

    /**
     * Gets a statement that can be safely modified by the caller.
     *
     * @return the shared statement if it is free, otherwise a new one
     */
    public ScheduledTask acquire() {
        assertNotMainThread();
        // Only the thread whose compareAndSet succeeds gets the shared statement. Concurrent
        // callers each get a fresh one, so no statement is used by two callers at once.
        return getStatement(statementInUse.compareAndSet(false, true));
    }

    public final ScheduledTask getStatement(boolean canUseSharedStmt) {
        if (canUseSharedStmt) {
            return getSharedStatement();
        } else {
            return createNewStatement();
        }
    }

    public final ScheduledTask createNewStatement() {
        String query = createQuery();
        return database.j(query);
    }

    public final ScheduledTask getSharedStatement() {
        return (ScheduledTask) lazyStatement.getValue();
    }

    /**
     * Release the statement after the statement has been used.
     *
     * @param statement The statement to return.
     */
    public void release(ScheduledTask statement) {
        // Compared by identity: releasing a fresh statement leaves the flag untouched, and only
        // the shared one frees it.
        if (statement == getSharedStatement()) {
            statementInUse.set(false);
        }
    }
}
