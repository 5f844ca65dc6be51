/*
 * Abstract base that implements DataProvider and declares no members of its own.
 */
package unnamed;

public abstract class AbstractBaseProvider implements DataProvider {
}
