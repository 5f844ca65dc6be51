/*
 * Holds four label resource ids as fixed constants.
 */
package unnamed;

public abstract class ResourceIds10 {

    public static final int firstLabelResId = 2131952096;

    public static final int secondLabelResId = 2131952242;

    public static final int thirdLabelResId = 2131952254;

    public static final int fourthLabelResId = 2131952255;

}
