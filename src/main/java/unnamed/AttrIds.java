/*
 * Holds two attribute ids in an array and two mode constants.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] attrIds = new int[] { 2130969325, 2130969895 };
    public static final int modeOff = 0;
    public static final int modeOn  = 1;
}
