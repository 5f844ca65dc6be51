/*
 * Factory whose create method returns a new FirstMatchSelector as a ListProcessor on each call.
 */
package unnamed;

public abstract class ModelFactory {

    public static ListProcessor create() {
        return new FirstMatchSelector();
    }
}
