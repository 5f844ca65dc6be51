/*
 * Builds database open helpers by handing the configuration's context, name, callback and two
 * flags to FrameworkSQLiteOpenHelper.
 */
package unnamed;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public final class SqliteOpenHelperFactory implements  ResultFactory.Factory{
    @Override
    public ResultFactory create(ResultFactory.Configuration2 configuration) {
        return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLoss);
    }
}
