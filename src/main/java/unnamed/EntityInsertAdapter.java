package unnamed;

import androidx.room.RoomDatabase;

/**
 * Inserts one entity through a shared statement and returns a value read from that statement.
 */
public abstract class EntityInsertAdapter extends SharedSqliteStatement {
    public EntityInsertAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(ScheduledTask statement, Object entity);

    public final int insertAndReturnId(Object entity) {
        ScheduledTask stmt = acquire();

        try {
            bind(stmt, entity);
            return stmt.getPriority();

        } finally {
            // Runs even if bind throws, so the shared statement is always released.
            release(stmt);
        }
    }
}
