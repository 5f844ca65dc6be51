/*
 * Supplies a single string key together with its string value.
 */
package unnamed;

public interface KeyValueSource {
    String getKey();

    String getValue();
}
