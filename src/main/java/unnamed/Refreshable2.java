/*
 * Declares a single no-argument refresh() callback for implementers to supply.
 */
package unnamed;

public interface Refreshable2 {

    void refresh();
}
