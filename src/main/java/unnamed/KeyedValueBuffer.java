/*
 * Keeps values in a SparseArray under keys that never decrease, and gives every value that leaves
 * the buffer to the sink: on flush, on removal, or when a repeated key replaces it. getValueAt
 * returns the value whose key is the greatest one not above the query. It walks a cursor from the
 * last lookup position, and a cursor of -1 marks a buffer that was flushed, emptied or never
 * written.
 */
package unnamed;

import android.util.SparseArray;

public final class KeyedValueBuffer {
    public final Consumer2 sink;
    public final SparseArray values;
    public int cursor;

    public KeyedValueBuffer(Consumer2 sink) {
        this.sink = sink;
        this.values = new SparseArray();
        this.cursor = -1;
    }

    public void put(int key, Object value){
        // The first put after a reset passes the empty-buffer check to Preconditions2.ensureState.
        if (this.cursor == -1) {
            Preconditions2.ensureState(this.values.size() == 0);
            this.cursor = 0;
        }

        if (this.values.size() > 0) {
            int lastKey = this.values.keyAt(this.values.size() - 1);
            Preconditions2.ensureTrue(key >= lastKey);
            // A repeated last key sends the old value to the sink. SparseArray.append then
            // replaces it in place.
            if (lastKey == key) {
                Consumer2 consumer = this.sink;
                Object lastValue = this.values.valueAt(this.values.size() - 1);
                consumer.accept(lastValue);
            }
        }

        this.values.append(key, value);
    }

    public void flush() {
        int index = 0;

        for(int size = this.values.size(); index < size; ++index) {
            Consumer2 consumer = this.sink;
            Object item = this.values.valueAt(index);
            consumer.accept(item);
        }

        this.cursor = -1;
        this.values.clear();
    }

    public void releaseAfter(int key) {
        // Example: with keys 1, 4 and 9, releaseAfter(4) sends 9's value to the sink and removes
        // it.
        for(int i = this.values.size() - 1; i >= 0 && key < this.values.keyAt(i); --i) {
            Consumer2 consumer = this.sink;
            Object item = this.values.valueAt(i);
            consumer.accept(item);
            this.values.removeAt(i);
        }

        this.cursor = this.values.size() > 0 ? Math.min(this.cursor, this.values.size() - 1) : -1;
    }

    public void discardBefore(int minKey) {
        int index = 0;

        // Example: with keys 1, 4 and 9 and minKey 5, key 1 goes, and key 4 stays because it still
        // covers 5. The last entry is never removed.
        while(index < this.values.size() - 1 && minKey >= this.values.keyAt(index + 1)) {
            this.sink.accept(this.values.valueAt(index));
            this.values.removeAt(index);
            if (this.cursor > 0) {
                --this.cursor;
            }
        }

    }

    public Object getValueAt(int key) {
        if (this.cursor == -1) {
            this.cursor = 0;
        }

        // Example: with keys 1, 4 and 9, key 6 returns 4's value. Any key below 1 returns 1's
        // value.
        while(this.cursor > 0 && key < this.values.keyAt(this.cursor)) {
            --this.cursor;
        }

        while(this.cursor < this.values.size() - 1 && key >= this.values.keyAt(this.cursor + 1)) {
            ++this.cursor;
        }

        return this.values.valueAt(this.cursor);
    }

    public Object getLast() {
        return this.values.valueAt(this.values.size() - 1);
    }

    public boolean isEmpty() {
        return this.values.size() == 0;
    }
}
