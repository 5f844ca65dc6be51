/*
 * Abstract subclass of ParseOptions that adds no members of its own.
 */
package unnamed;

public abstract class AbstractCommonBase extends ParseOptions {

}
