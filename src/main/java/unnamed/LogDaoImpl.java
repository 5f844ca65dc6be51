/*
 * Room data access for a logs table with id and content columns: insert one log, delete every row,
 * or read every row. Each method runs its statement through DBUtil.performBlocking on the wrapped
 * database, so callers block until it finishes. The insert goes through the adapter built in the
 * constructor.
 */
package unnamed;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.report_module.model.bean.LogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogDaoImpl implements LogDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter<LogBean> __insertionAdapterOfLogBean;

  public LogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogBean = new EntityInsertAdapter<LogBean>() {
      @Override
      public void bind(final SQLiteStatement statement, final LogBean entity) {
        statement.bindLong(1, entity.id);
        if (entity.content == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.content);
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) inserts an id of 0 as NULL instead of 0, and a nonzero id replaces any row
        // it conflicts with.
        return "INSERT OR REPLACE INTO `logs` (`id`,`content`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  /**
   * Reports no type converters for this DAO.
   */
  public static List getConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insert(final LogBean logBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> insertLog(logBean, _connection));
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM logs";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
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
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM logs";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, so the code does not
        // depend on the column order of SELECT *.
        final int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
        final int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
        final List<LogBean> _result = new ArrayList<LogBean>();
        while (_stmt.step()) {
          final LogBean _item;
          _item = new LogBean();
          // The stored long is narrowed to int, so values outside the int range wrap.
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
        // The statement is closed even if reading a row throws.
        _stmt.close();
      }
    });
  }

  public final Object insertLog(LogBean logBean, SQLiteConnection connection) {
    __insertionAdapterOfLogBean.insert(connection, logBean);
    return null;
  }
}
