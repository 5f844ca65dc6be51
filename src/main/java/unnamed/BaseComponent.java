/*
 * Abstract, empty base that adds nothing to ParseOptions.
 */
package unnamed;

public abstract class BaseComponent extends ParseOptions {
    public BaseComponent() {
    }
}
