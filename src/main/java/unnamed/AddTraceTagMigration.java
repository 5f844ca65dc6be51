/*
 * Room migration from schema version 22 to 23 that adds a nullable `trace_tag` text column to
 * `WorkSpec`.
 */
package unnamed;

import androidx.room.migration.Migration;

public final class AddTraceTagMigration extends Migration {
    public AddTraceTagMigration() {
        super(22, 23);
    }

    @Override
    public void migrate(SqliteDatabase db) {
        db.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `trace_tag` TEXT DEFAULT NULL");
    }
}
