/*
 * Adapts an Android SQLiteProgram to the SqlBindStatement interface by forwarding each bind, clear
 * and close call unchanged to the wrapped program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqlStatementBinder implements SqlBindStatement {
  public final SQLiteProgram program;

  @Override
  public void bindBlob(int index, byte[] value) {
    program.bindBlob(index, value);
  }

  @Override
  public void bindLong(int index, long value) {
    program.bindLong(index, value);
  }

  @Override
  public void bindDouble(int index, double value) {
    program.bindDouble(index, value);
  }

  @Override
  public void bindString(int index, String value) {
    program.bindString(index, value);
  }

  @Override
  public void bindNull(int index) {
    this.program.bindNull(index);
  }

  @Override
  public void clearBindings() {
    this.program.clearBindings();
  }

  @Override
  public void close() {
    program.close();
  }

  public SqlStatementBinder(SQLiteProgram program) {
    this.program = program;
  }
}
