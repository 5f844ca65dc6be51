/*
 * Declares a tag and an active flag for implementers to report.
 */
package unnamed;

public interface Tagged {
    String getTag();

    boolean isActive();
}
