/*
 * Holds one primary and one secondary data object together in final fields.
 */
package unnamed;

public class DataPair {

    public final PrimaryData first;
    public final SecondaryData second;

    public DataPair(PrimaryData first, SecondaryData second) {
        this.first = first;
        this.second = second;
    }

}
