/*
 * Declares an abstract gate type whose static check reports every gate as disabled.
 */
package unnamed;

public abstract class AbstractMapGate extends ParserOptions {

    public static boolean isEnabled(AbstractMapGate gate) {
        return false;
    }

}
