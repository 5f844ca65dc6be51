package unnamed;

import androidx.room.RoomDatabase;

import hy.sohu.com.report_module.model.bean.LogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the logs table with columns id and content.
 */
public final class LogDaoImpl implements LogDao {
  public final RoomDatabase __db;

  public final InsertionAdapter<LogBean> __insertionAdapterOfLogBean;

  public LogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogBean = new InsertionAdapter<LogBean>() {
      @Override
      public void bind(final SqliteStatement statement, final LogBean entity) {
        statement.bindLong(1, entity.id);
        // A null content is stored as SQL NULL and read back as null.
        if (entity.content == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.content);
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) inserts NULL for an id of 0. OR REPLACE makes a repeated nonzero id
        // overwrite the stored row.
        return "INSERT OR REPLACE INTO `logs` (`id`,`content`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  public static List getConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insert(final LogBean logBean) {
    DbUtil.execute(__db, false, true, (_connection) -> insertLog(logBean, _connection));
  }

  @Override
  public void deleteAll() {
    DbUtil.execute(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM logs";
      final SqliteStatement _stmt = _connection.prepare(_sql);
      // The statement is closed even when step throws.
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<LogBean> getAll() {
    return DbUtil.execute(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM logs";
      final SqliteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so getAll does not depend on column order in logs.
        final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
        final List<LogBean> _result = new ArrayList<LogBean>();
        while (_stmt.step()) {
          final LogBean _item;
          _item = new LogBean();
          // The cast to int truncates any stored id outside the int range.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_columnIndexOfContent);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  public final Object insertLog(LogBean logBean, SqliteConnection connection) {
    __insertionAdapterOfLogBean.insert(connection, logBean);
    return null;
  }
}
