package unnamed;

public interface QueryConnection extends AutoCloseable {
   SqliteStatement prepare(String sql);

   /**
    * Declared without throws Exception, so callers need no catch.
    */
   @Override
   void close();

   boolean isOpen();
}
