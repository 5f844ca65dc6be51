package unnamed;

import androidx.room.migration.Migration;

import android.content.Context;

/**
 * Migration from version 9 to 10: creates the Preference table and moves the legacy values into it.
 */
public final class PreferenceMigration9To10 extends Migration {

    public final Context context;

    public PreferenceMigration9To10(Context context) {
        super(9, 10);
        this.context = context;
    }

    @Override
    public void migrate(SqliteDatabase db)
    {
        // IF NOT EXISTS keeps the step harmless if the table is already there; legacy values are
        // copied only after it exists.
        db.attachDb("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");

        LegacyPreferenceMigrator.migrate(context, db);
        PreferenceStore.migrateLegacyIds(context, db);
    }
}
