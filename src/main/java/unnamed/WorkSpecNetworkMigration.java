/*
 * Schema step from version 20 to 21 that adds a non-null BLOB column, required_network_request, to
 * WorkSpec with a literal default.
 */
package unnamed;

public final class WorkSpecNetworkMigration extends SchemaMigration {
   public WorkSpecNetworkMigration() {
      super(20, 21);
   }

   @Override
   public void migrate(SqliteDatabase db) {
      db.attachDb("ALTER TABLE `WorkSpec` ADD COLUMN `required_network_request` BLOB NOT NULL DEFAULT x''");
   }
}
