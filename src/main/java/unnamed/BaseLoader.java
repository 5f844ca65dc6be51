/*
 * Abstract base that implements Loader and adds no members of its own.
 */
package unnamed;

public abstract class BaseLoader implements Loader {
}
