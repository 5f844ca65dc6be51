package unnamed;

import androidx.sqlite.SQLiteStatement;

/**
 * How many rows the last statement run on a connection changed, from SQLite's changes().
 */
public final class TransactionResult {
    private TransactionResult() {
    }

    public static int getChangedRowCount(QueryConnection queryConnection) {
        try (SQLiteStatement stmt = queryConnection.prepare("SELECT changes()")) {
            return stmt.step() ? (int) stmt.getLong(0) : 0;
        }
    }
}
