package unnamed;

import androidx.media3.common.audio.AudioProcessor;

/**
 * Audio processing chain that applies {@link PlaybackParameters} and silence skipping.
 */
public interface AudioChain {
    PlaybackParameters applyPlaybackParameters(PlaybackParameters playbackParameters);

    boolean applySkipSilence(boolean skipSilence);

    /**
     * positionUs is in microseconds, and a media duration is returned for it.
     */
    long getMediaDurationFor(long positionUs);

    AudioProcessor[] getAudioProcessors();

    long getSkippedFrameCount();
}
