/*
 * Implemented by objects that accept a style given as a string.
 */
package unnamed;

public interface Styleable {
    void setStyle(String style);
}
