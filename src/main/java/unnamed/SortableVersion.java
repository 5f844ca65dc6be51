/*
 * Immutable version record ordered by major, then by minor; name and code are carried along but
 * take no part in the ordering.
 */
package unnamed;

public final class SortableVersion implements Comparable<SortableVersion> {

    public final int major;
    public final int minor;
    public final String name;
    public final String code;

    public SortableVersion(int major, int minor, String name, String code) {
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.code = code;
    }

    /**
     * The sign of the difference gives the order. For example, 2.5 against 2.3 gives 2 and 1.0
     * against 3.9 gives -2. A null argument throws NullPointerException.
     */
    public int compareVersion(SortableVersion other) {
        int diff = this.major - other.major;
        return diff == 0 ? this.minor - other.minor : diff;
    }

    public final int getMajor() {
        return this.major;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public int compareTo(SortableVersion sortableVersion) {
        return compareVersion(sortableVersion);
    }
}
