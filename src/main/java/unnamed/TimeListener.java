/*
 * BufferCodec that is also told the current time in milliseconds.
 */
package unnamed;

public interface TimeListener extends BufferCodec {
    void onTimeChanged(long timeMs);
}
