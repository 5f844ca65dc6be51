/*
 * A closeable connection that prepares SQLite statements and reports whether it is open.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

public interface QueryConnection extends AutoCloseable {
   SQLiteStatement prepare(String sql);

   @Override
   void close();

   boolean isOpen();
}
