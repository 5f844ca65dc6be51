/*
 * Abstract type that adds nothing to ParseOptions, so subclasses get its members unchanged.
 */
package unnamed;

public abstract class AbstractNetworkTask extends ParseOptions {
}
