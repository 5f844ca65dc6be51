/*
 * Room migration from schema version 18 to 19. It adds a non-null stop_reason column to WorkSpec,
 * fills existing rows with -256 and hands the ALTER TABLE statement to attachDb.
 */
package unnamed;

import androidx.room.migration.Migration;

public final class WorkSpecMigration18To19 extends Migration {
    public WorkSpecMigration18To19() {
        super(18, 19);
    }

    @Override
    public void migrate(SqliteDatabase sqLite) {
        sqLite.attachDb("ALTER TABLE `WorkSpec` ADD COLUMN `stop_reason` INTEGER NOT NULL DEFAULT -256");
    }
}
