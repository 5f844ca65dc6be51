/*
 * Holds two fixed integer identifiers for dimension resources, adjacent in value.
 */
package unnamed;

public abstract class DimenRes {

    public static final int dimenIdFirst = 2131165308;

    public static final int dimenIdSecond = 2131165309;
}
