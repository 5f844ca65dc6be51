/*
 * Ignores seek maps and the end of tracks, and answers each track request with a new output
 * object, whatever id and type are passed.
 */
package unnamed;

import androidx.media3.extractor.TrackOutput;

public final class NullExtractorOutput implements ExtractorOutputCallbacks {

    @Override
    public void setSeekMap(SeekMap seekMap) {
        // Do nothing.
    }

    @Override
    public TrackOutput track(int id, int type) {
        return new androidx.media3.extractor.b();
    }

    @Override
    public void endTracks() {
        // Do nothing.
    }
}
