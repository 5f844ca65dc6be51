package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Column indexes of a Room query result, from Room's SQLiteStatementUtil: by plain lookup, by name
 * (-1 when absent) or for a required entity column (throws when absent).
 */
public abstract class IdResolver {

  public static final int resolveDefault(SQLiteStatement sqliteStatement, String type) {
    return SQLiteStatementUtil.columnIndexOf(sqliteStatement, type);
  }

  public static final int resolveByName(SQLiteStatement sqliteStatement, String name) {
    return SQLiteStatementUtil.getColumnIndex(sqliteStatement, name);
  }

  public static final int resolveByAlias(SQLiteStatement sqliteStatement, String alias) {
    return SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, alias);
  }

}
