package hy.sohu.com.report_module.model;

import androidx.room.InvalidationTracker;
import androidx.room.i;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DbUtil;
import unnamed.LogDao;
import unnamed.LogDaoImpl;
import unnamed.QueryConnection;
import unnamed.SqlUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDatabase_Impl extends LogDatabase {
  public volatile LogDao _logDao;

  @Override
  public i n() {
    final i _openCallback = new i(1, "4db741f35d037c6744a9a2dd2004f67a", "2432140960732974113df545c9d5e110") {
      @Override
      public void a(final QueryConnection db) {
        SqlUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        SqlUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The id 42 row stores the same hash string passed as the first argument on line 130, so
        // changing the schema means changing both together.
        SqlUtil.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4db741f35d037c6744a9a2dd2004f67a')");
      }

      @Override
      public void b(final QueryConnection db) {
        SqlUtil.execSQL(db, "DROP TABLE IF EXISTS `logs`");
      }

      @Override
      public void f(final QueryConnection db) {
      }

      @Override
      public void g(final QueryConnection db) {
        LogDatabase_Impl.this.K(db);
      }

      @Override
      public void h(final QueryConnection db) {
      }

      @Override
      public void i(final QueryConnection db) {
        DbUtil.prepareForMigration(db);
      }

      @Override
      public i.a j(final QueryConnection db) {
        final HashMap<String, TableInfo.a> _columnsLogs = new HashMap<String, TableInfo.a>(2);
        // The id column is the non-null primary key at position 1, while content may be null.
        _columnsLogs.put("id", new TableInfo.a("id", "INTEGER", true, 1, null, 1));
        _columnsLogs.put("content", new TableInfo.a("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLogs = new HashSet(0);
        final HashSet _indicesLogs = new HashSet(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.a(db, "logs");
        // Any difference in columns, types, nullability or key position from the table on disk
        // gives a false result, with the expected and found layouts in the message.
        if (! _infoLogs.equals(_existingLogs)) {
          return new i.a(false, "logs(hy.sohu.com.report_module.model.bean.LogBean).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        return new i.a(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  public InvalidationTracker m() {
    final HashMap _shadowTablesMap = new HashMap(0);
    final HashMap _viewTables = new HashMap(0);
    // Only the logs table is tracked, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "logs");
  }

  @Override
  public List q(final Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public Set x() {
    return new HashSet();
  }

  @Override
  public Map A() {
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(LogDao.class, LogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LogDao getLogDao() {
    // The DAO is created lazily, at most once per database object, under a lock on this database.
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
