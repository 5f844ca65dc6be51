/*
 * Gives the app one shared Room database for log records. getDatabase(context) goes through a
 * lazily created singleton factory, which builds the database at most once through the base
 * builder and then caches it. The factory supplies the database name, an open callback that only
 * logs on creation, and the migrations for the builder.
 */
package hy.sohu.com.report_module.model;

import android.content.Context;

import androidx.room.RoomDatabase;

import hy.sohu.com.comm_lib.db.BaseDatabase;

import unnamed.LogDao;
import unnamed.Logger2;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 日志数据库
 */
public abstract class LogDatabase extends BaseDatabase {

  /**
   * Repeated calls return the same instance, because both the factory and the database it holds
   * are kept after their first creation.
   */
  public static LogDatabase getDatabase(Context context) {
    return LogDatabase.LogDatabaseFactory.getInstance(context).getDatabase();
  }

  public abstract LogDao getLogDao();

  /**
   * 工厂方法
   */
  public static final class LogDatabaseFactory extends BaseDatabase.DatabaseBuilder {

    public static LogDatabase.LogDatabaseFactory instance;
    public LogDatabase database;
    public Context context;

    public LogDatabaseFactory(Context context) {
      this.context = context;
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static LogDatabase.LogDatabaseFactory getInstance(Context context) {
      if (instance == null) {
        synchronized (LogDatabase.LogDatabaseFactory.class) {
          if (instance == null) {
            instance = new LogDatabase.LogDatabaseFactory(context);
          }
        }
      }
      return instance;
    }

    @Override
    public RoomDatabase.Callback getCallback() {
      Logger2.log("cjf---", "LogDatabaseFactory getCallback");
      return new RoomDatabase.Callback() {

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
          super.onCreate(db);
          Logger2.log("cjf---", "LogDatabaseFactory onCreate");
        }
      };
    }

    @Override
    public String getName() {
      // Resolves to the file name "hylog-db".
      return "hylog" + "-db";
    }

    @Override
    public Migration[] getMigrations() {
      Logger2.log("cjf---", "LogDatabaseFactory getMigration");
      // Returns null, so the builder receives no migration steps.
      return null;
    }

    /**
     * 获取数据库实例
     */
    public LogDatabase getDatabase() {
      // The database is built on the first request, and later calls return the cached object
      // without rebuilding.
      if (database == null) {
        database = (LogDatabase) super.build(context, LogDatabase.class);
      }
      return database;
    }

  }
}
