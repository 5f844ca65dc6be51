/*
 * Media3 extractor for BMP images that passes sniff, init, read and seek straight to a
 * SingleSampleExtractor. That extractor is built with the signature value shown, its length and
 * the image/bmp MIME type, and emits a whole file as one sample.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

public final class BmpExtractor implements Extractor {
    public final SingleSampleExtractor delegate = new SingleSampleExtractor(16973, 2, "image/bmp");

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    /**
     * Calls nothing on the delegate.
     */
    @Override
    public void release() {
        // Do nothing.
    }
}
