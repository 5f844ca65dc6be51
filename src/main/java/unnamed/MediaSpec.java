/*
 * Exposes an output media setting: enabled flag, format, dimensions, quality, ratio, tags.
 */
package unnamed;

public interface MediaSpec extends ItemCountProvider {
    boolean isEnabled();
    int getFormat();
    int getWidth();
    int getHeight();
    int getQuality();
    float getRatio();
    String[] getTags();
}
