/*
 * Holds a byte order, width, offset and signed flag in final fields, and passes the fixed values
 * 0L and 8 to the SequencedItem constructor.
 */
package unnamed;

import java.nio.ByteOrder;

public class ByteOrderConfig extends SequencedItem {
    public final ByteOrder byteOrder;
    public final int width;
    public final long offset;
    public final boolean signed;

    public ByteOrderConfig(ByteOrder expectedFieldOrder, int width, long position, boolean signed) {
        super(0L, 8);
        this.byteOrder = expectedFieldOrder;
        this.width = width;
        this.offset = position;
        this.signed = signed;
    }
}
