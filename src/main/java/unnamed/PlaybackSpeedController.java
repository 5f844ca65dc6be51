package unnamed;

/**
 * Adjusts and controls the playback speed according to the live offset.
 */
public interface PlaybackSpeedController {

  /**
   * Returns the playback speed to use for the given offsets.
   *
   * @param mediaTimeToLiveEdgeUs The current media time to the live edge, in microseconds.
   * @param effectivePositionUs The effective playback position, in microseconds.
   * @return The adjusted playback speed to use.
   */
  float getAdjustedPlaybackSpeed(long mediaTimeToLiveEdgeUs, long effectivePositionUs);

  /**
   * Notifies the controller of live configuration changes during playback.
   *
   * @param liveConfiguration New live configuration.
   */
  void setLiveConfiguration(androidx.media3.common.d.g liveConfiguration);

  /** Notifies the controller of a player rebuffer. */
  void notifyRebuffer();

  /**
   * Sets a target live offset override.
   *
   * @param targetLiveOffsetOverrideUs The override of the target live offset, in microseconds.
   */
  void setTargetLiveOffsetOverrideUs(long targetLiveOffsetOverrideUs);

  /** Returns the live offset that this controller is trying to reach. */
  long getTargetLiveOffsetUs();
}
