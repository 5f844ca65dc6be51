/*
 * Four comma-separated type id lists held as strings; every id in the fourth also appears in the
 * first.
 */
package unnamed;

public abstract class TypeIdConstants {
    public static final String typeIdsFirst = "1,2,5,6,7,12,13,14,15,16,19,21,32";

    public static final String typeIdsSecond = "31";

    public static final String typeIdsThird = "17,18,20,22,24,25,26,27,28,29,30,33,34,35";

    public static final String typeIdsFourth = "12,14,15,19";


}
