/*
 * Holds two integer constants, named light and dark style.
 */
package unnamed;

public abstract class ResourceIds2 {
    public static final int LIGHT_STYLE = 2131755008;
    public static final int DARK_STYLE = 2131755009;
}
