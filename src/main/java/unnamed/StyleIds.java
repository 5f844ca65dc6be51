/*
 * Holds four style resource ids, named small through extra large, as constants.
 */
package unnamed;

public abstract class StyleIds {

    public static final int styleSmall = 2131820548;

    public static final int styleMedium = 2131820549;

    public static final int styleLarge = 2131820550;

    public static final int styleXLarge = 2131820551;

}
