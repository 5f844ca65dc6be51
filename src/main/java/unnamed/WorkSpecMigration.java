/*
 * Passes one UPDATE statement to the database object, changing every WorkSpec last_enqueue_time
 * value of 0 to -1.
 */
package unnamed;

public final class WorkSpecMigration implements sg {
    @Override
    public void a(by8 database) {
        database.u("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
    }
}
