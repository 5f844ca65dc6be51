/*
 * Abstract extension point over ParseOptions that adds no members of its own.
 */
package unnamed;

public abstract class AbstractDecoder extends ParseOptions {
}
