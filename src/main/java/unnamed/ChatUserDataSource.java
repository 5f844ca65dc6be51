/*
 * Declares no members beyond those inherited from DataSource.
 */
package unnamed;

public interface ChatUserDataSource extends DataSource {
}
