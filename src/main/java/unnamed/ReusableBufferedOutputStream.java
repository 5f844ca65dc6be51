/*
 * Buffered output stream that can be pointed at a new target after close and used again with the
 * same buffer.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class ReusableBufferedOutputStream extends BufferedOutputStream {
    public boolean closed;

    public ReusableBufferedOutputStream(@NonNull OutputStream out) {

        super(out);
    }

    public ReusableBufferedOutputStream(@NonNull OutputStream out, int size) {
        super(out, size);
    }

    public void reset(@NonNull OutputStream outputStream) {
        // closed is passed to ensureState, so reset is meant to follow close.
        Preconditions2.ensureState(this.closed);
        this.out = outputStream;
        // Clearing the count drops any leftover buffered bytes so they are not written to the new
        // target.
        this.count = 0;
        this.closed = false;
    }

    @Override
    public void close() {
        // Set first, so the stream counts as closed even if the flush or close below fails.
        this.closed = true;

        Throwable toThrow;

        try {
            this.flush();
            toThrow = null;
        } catch (Throwable thrown) {
            toThrow = thrown;
        }

        // The underlying stream is closed even when the flush failed.
        try {
            this.out.close();
        } catch (Throwable thrown) {
            // The first failure wins, and a close failure after a flush failure is dropped.
            if (toThrow == null) {
                toThrow = thrown;
            }

        }
        if (toThrow != null) {
            AndroidVersion.rethrow(toThrow);
        }

    }
}
