/*
 * Detects AVIF image files during sniffing and passes init, read and seek to a
 * SingleSampleExtractor set up for the image/avif MIME type, so that extractor produces the
 * output. Sniffing needs the "ftyp" box type first and the "avif" brand second. Both checks reuse
 * one four-byte scratch buffer.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

public final class AvifExtractor implements Extractor {
  public final SingleSampleExtractor delegate;
  public final ParsableByteArray scratch;

  public AvifExtractor() {
    // Four bytes holds exactly one box word, which is all that checkBrand compares at a time.
    scratch = new ParsableByteArray(4);
    delegate = new SingleSampleExtractor(-1, -1, "image/avif");
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    return delegate.read(input, seekPosition);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // Skip the box size, then expect the "ftyp" box type and the "avif" brand
    input.i(4);
    // The && short-circuits, so the brand is never compared when the box type already differs.
    return checkBrand(input, 0x66747970) && checkBrand(input, 0x61766966);
  }

  @Override
  public void release() {
    // Do nothing.
  }

  @Override
  public void init(ExtractorOutput output) {
    delegate.init(output);
  }

  /**
   * Resets the shared scratch buffer, fills its four bytes from the input, and returns true only
   * when the value read back equals brand.
   */
  public final boolean checkBrand(ExtractorInput input, int brand) throws IOException {
    scratch.Q(4);
    input.m(scratch.e(), 0, 4);
    return scratch.J() == brand;
  }
}
