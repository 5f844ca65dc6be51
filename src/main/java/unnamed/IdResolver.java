package unnamed;

import androidx.sqlite.SQLiteStatement;

/**
 * Static entry points that forward to the default, name or alias resolver and return its int
 * unchanged.
 */
public abstract class IdResolver {

  public static final int resolveDefault(SQLiteStatement sqliteStatement, String type) {
    return DefaultIdResolver.resolve(sqliteStatement, type);
  }

  public static final int resolveByName(SQLiteStatement sqliteStatement, String name) {
    return NameIdResolver.resolveByName(sqliteStatement, name);
  }

  public static final int resolveByAlias(SQLiteStatement sqliteStatement, String alias) {
    return NameIdResolver.resolveByAlias(sqliteStatement, alias);
  }

}
