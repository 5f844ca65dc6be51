/*
 * Contract for objects that report their default extension as a string.
 */
package unnamed;

public interface DefaultExtensionProvider {
    String getDefaultExtension();
}
