/*
 * Decoder input buffer built with replacement mode 1, plus a writable timeUs field.
 */
package unnamed;

import androidx.media3.decoder.DecoderInputBuffer;

public final class TimedDecoderInputBuffer extends DecoderInputBuffer {
   public long timeUs;
   public TimedDecoderInputBuffer() {
      super(1);
   }
}
