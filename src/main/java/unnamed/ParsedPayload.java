/*
 * Immutable holder for a jt3 header, a byte array and an untyped list, each stored by reference as
 * given.
 */
package unnamed;

import java.util.List;

public final class ParsedPayload {
    public final jt3 header;
    public final byte[] data;
    public final List items;

    public ParsedPayload(jt3 header, byte[] data, List items) {
        this.header = header;
        this.data = data;
        this.items = items;
    }
}
