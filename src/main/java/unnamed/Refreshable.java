/*
 * Contract for objects that expose one no-argument refresh operation.
 */
package unnamed;

public interface Refreshable {

    void refresh();
}
