/*
 * Base for items carrying a timestamp and a sequence number; SequencedData adds a byte payload.
 * COMPARATOR orders by timestamp alone, so the sequence plays no part, and items with equal
 * timestamps keep the order a stable sort leaves them in.
 */
package unnamed;

import java.util.Comparator;

public abstract class SequencedItem {
    public static final Comparator<SequencedItem> COMPARATOR = Comparator.comparingLong(s -> s.timestamp);

    public final long timestamp;
    public final int sequence;

    public SequencedItem(long timestamp, int sequence) {
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    public abstract static class SequencedData extends SequencedItem {
        public final byte[] data;

        public SequencedData(long timestamp, int sequence, byte[] data) {
            super(timestamp, sequence);
            // Keeps the passed array itself, so later changes made by the caller show through.
            this.data = data;
        }
    }
}
