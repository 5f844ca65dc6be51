/*
 * Declares callbacks through which an extractor hands over a seek table, obtains a TrackOutput for
 * a track id and type, and signals that no more tracks follow.
 */
package unnamed;

import androidx.media3.extractor.TrackOutput;

/**
 * Callbacks for extractor output. {@link #NO_OP} rejects every call.
 */
public interface ExtractorOutputCallbacks {
  /**
   * Shared instance on which any of the three calls throws UnsupportedOperationException.
   */
  ExtractorOutputCallbacks NO_OP =
      new ExtractorOutputCallbacks() {
        @Override
        public void setSeekMap(SeekTable seekMap) {
          throw new UnsupportedOperationException();
        }

        @Override
        public void endTracks() {
          throw new UnsupportedOperationException();
        }

        @Override
        public TrackOutput track(int id, int type) {
          throw new UnsupportedOperationException();
        }
      };

  void setSeekMap(SeekTable seekMap);

  void endTracks();

  TrackOutput track(int id, int type);
}
