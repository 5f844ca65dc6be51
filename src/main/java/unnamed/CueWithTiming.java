/*
 * Immutable holder pairing a Cue with start and end times; the constructor stores them without any
 * checks.
 */
package unnamed;

import androidx.media3.common.text.Cue;

public final class CueWithTiming {

  public final Cue cue;
  public final long startTimeUs;
  public final long endTimeUs;

  public CueWithTiming(Cue cue, long startTimeUs, long endTimeUs) {
    this.cue = cue;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }
}
