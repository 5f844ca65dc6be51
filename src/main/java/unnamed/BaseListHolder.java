/*
 * Abstract type that adds nothing of its own to ParseOptions.
 */
package unnamed;

public abstract class BaseListHolder extends ParseOptions {
}
