/*
 * Abstract subclass of ParserOptions that adds no members of its own.
 */
package unnamed;

public abstract class AbstractOverlayBase extends ParserOptions {
}
