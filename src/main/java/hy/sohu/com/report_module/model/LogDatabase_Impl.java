/*
 * Implements LogDatabase on top of a single logs table, which has an autoincrement id and a
 * nullable text content column. The open delegate creates, drops and checks that table, and it
 * records the schema identity hash in room_master_table. When the database opens, the delegate
 * starts the invalidation tracker, which watches only logs. getLogDao creates one LogDaoImpl per
 * database object, and the converters that DAO needs are registered through
 * getRequiredTypeConverters.
 */
package hy.sohu.com.report_module.model;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LogDao;
import unnamed.LogDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDatabase_Impl extends LogDatabase {
  public volatile LogDao _logDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first hash is the same value written into room_master_table in
    // createAllTables.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(1, "4db741f35d037c6744a9a2dd2004f67a", "24d9d09ef604668c80d935f0eef97246") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 together with INSERT OR REPLACE keeps a single row that always holds
        // the current schema hash.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4db741f35d037c6744a9a2dd2004f67a')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `logs`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // The tracker is set up on this connection so that change notifications for logs work once
        // the database is open.
        LogDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, type, not-null, primary-key position, default value and creation
        // source; id is NOT NULL and the first key column, while content is nullable and not part
        // of the key.
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLogs.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLogs = new HashSet(0);
        final HashSet _indicesLogs = new HashSet(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(db, "logs");
        // Any difference from the expected table fails the open, for example an existing content
        // column declared NOT NULL; the message shows both the expected and the found description.
        if (! _infoLogs.equals(_existingLogs)) {
          return new RoomOpenDelegate.ValidationResult(false, "logs(hy.sohu.com.report_module.model.bean.LogBean).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  public void clearAllTables() {
    // False tells the clear that there are no foreign keys, which matches the empty foreign-key
    // set in validation.
    super.performClear(false, "logs");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap _shadowTablesMap = new HashMap(0);
    final HashMap _viewTables = new HashMap(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "logs");
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // No auto-migrations are defined, so this method and the next one return empty collections.
    return new ArrayList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    // Maps the DAO class to the converter classes its implementation declares.
    _typeConvertersMap.put(LogDao.class, LogDaoImpl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public LogDao getLogDao() {
    // The fast path reads the volatile field without locking; the second check inside the lock
    // stops two threads from each creating a DAO.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDaoImpl(this);
        }
        return _logDao;
      }
    }
  }
}
