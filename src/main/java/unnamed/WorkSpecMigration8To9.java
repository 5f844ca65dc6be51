/*
 * Room migration from schema 8 to 9 that adds the run_in_foreground integer column to workspec;
 * INSTANCE gives one shared object.
 */
package unnamed;

import androidx.room.migration.Migration;

public final class WorkSpecMigration8To9 extends Migration {
   public static final WorkSpecMigration8To9 INSTANCE;

   public WorkSpecMigration8To9() {
      super(8, 9);
   }


   @Override
   public void migrate(SqliteDatabase database) {
      // SQLite requires a non-null default when adding a NOT NULL column, so existing rows all get
      // 0.
      database.attachDb("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
   }

   static {
      INSTANCE = new WorkSpecMigration8To9();
   }
}
