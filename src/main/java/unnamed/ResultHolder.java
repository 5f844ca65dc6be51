/*
 * Mutable holder that groups a level, a label and a DeviceInfo2 source.
 */
package unnamed;

public class ResultHolder {
    public int level;
    public String label;
    public DeviceInfo2 source;
}
