/*
 * Holds a data segment of an unrecognized type, described only by its numeric type.
 */
package unnamed;

public class UnknownBox extends DataSegment{
    public UnknownBox(int t, byte[] data) {
        super(t, data);
    }

    @Override
    public String describe() {
        return "Unknown (" + getType() + ")";
    }
}
