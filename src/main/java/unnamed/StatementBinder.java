/*
 * Runs one SQL statement from createQuery per data item. Subclasses supply the SQL and bind an
 * item's values; the final methods prepare, step and close the statement and return changed-row
 * counts from TransactionResult.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

public abstract class StatementBinder {

    public abstract String createQuery();

    public abstract void bind(SQLiteStatement stmt, Object data);

    /**
     * A null item returns 0 without preparing anything; the count is read after try-with-resources
     * has closed the statement.
     */
    public final int handle(QueryConnection queryConnection, Object data) {
        if (data == null) {
            return 0;
        }
        String sql = this.createQuery();
        try (SQLiteStatement stmt = queryConnection.prepare(sql)) {
            this.bind(stmt, data);
            stmt.step();
        }
        return TransactionResult.getChangedRowCount(queryConnection);
    }

    public final int handleMultiple(QueryConnection queryConnection, Iterable<Object> dataList) {
        if (dataList == null) {
            return 0;
        }
        int total = 0;
        String sql = this.createQuery();
        try (SQLiteStatement stmt = queryConnection.prepare(sql)) {
            for (Object data : dataList) {
                if (data != null) {
                    this.bind(stmt, data);
                    stmt.step();
                    // Reset lets the single prepared statement run again for the next item; null
                    // items are skipped and add nothing to the total.
                    stmt.reset();
                    total += TransactionResult.getChangedRowCount(queryConnection);
                }
            }
        }

        return total;
    }

    /**
     * Same loop as the Iterable overload, over an array.
     */
    public final int handleMultiple(QueryConnection queryConnection, Object[] dataList) {
        if (dataList == null) {
            return 0;
        }
        int total = 0;
        String sql = this.createQuery();
        try (SQLiteStatement stmt = queryConnection.prepare(sql)) {
            for (Object data : dataList) {
                if (data != null) {
                    this.bind(stmt, data);
                    stmt.step();
                    stmt.reset();
                    total += TransactionResult.getChangedRowCount(queryConnection);
                }
            }
        }

        return total;
    }
}
