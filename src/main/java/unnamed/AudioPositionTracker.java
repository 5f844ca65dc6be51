/*
 * Tracks an AudioTrack's playback position by polling AudioTrack.getTimestamp through the nested
 * poller, and runs a five-state machine that sets how often polling may happen. Callers pass the
 * current time to maybeUpdatePosition, which throttles, polls and moves between states. setState
 * applies each state's poll interval and, on entering state 0, restarts the clock. stop and
 * resetIfStopped move into and out of state 4, and flagTimestampRebase makes the poller treat the
 * next backward frame jump as a rebase rather than a wrap.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class AudioPositionTracker {

	private static final int STATE_INITIALIZING = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PLAYING_STUCK = 2;
	private static final int STATE_NOT_PLAYING = 3;
	private static final int STATE_PAUSED = 4;

	public final AudioTimestampPoller timestampPoller;

	public int state;
	public long positionUs;
	public long lastCheckUs;

	public long sampleIntervalUs;
	public long startTimeUs;

	public AudioPositionTracker(final AudioTrack audioTrack) {
		timestampPoller = new AudioTimestampPoller(audioTrack);
		reset();
	}

	/**
	 * Only state 4, entered through stop, is reset; every other state keeps its progress.
	 */
	public void resetIfStopped() {
		if (state == STATE_PAUSED)
			reset();
	}

	public void flagTimestampRebase() {
		if (timestampPoller != null)
			timestampPoller.markRolloverPending();
	}

	public long getPositionFrames() {
		return timestampPoller != null ? timestampPoller.getPositionFrames()
				: -1L;
	}

	public long getTimestampUs() {
		// With no poller this returns a fixed sentinel, Long.MIN_VALUE + 1, instead of a time.
		return timestampPoller != null ? timestampPoller.getTimestampUs()
				: 0x8000000000000001l;
	}

	public boolean isPaused() {
		return state == STATE_PLAYING_STUCK;
	}

	public boolean maybeUpdatePosition(final long timeUs) {
		if (timestampPoller == null)
			return false;

		// timeUs must come from the same microsecond clock as startTimeUs, System.nanoTime() /
		// 1000, or both the throttle and the 500 ms timeout misfire.
		if (timeUs - lastCheckUs < sampleIntervalUs)
			return false;
		lastCheckUs = timeUs;

		final boolean success = timestampPoller.updateTimestamp();
		int newState = state;
		switch (state) {
		// A successful poll whose timestamp predates startTimeUs is stale and returns false with
		// no state change; otherwise the frame count is stored and state 1 begins. With no
		// timestamp for over 500,000 µs since startTimeUs, state 3 follows.
		case STATE_INITIALIZING:
			if (success) {
				if (timestampPoller.getTimestampUs() >= startTimeUs) {
					positionUs = timestampPoller.getPositionFrames();
					newState = STATE_PLAYING;
				} else
					return false;
			}

			else if (timeUs - startTimeUs > 500000)
				newState = STATE_NOT_PLAYING;

			break;

		case STATE_PLAYING:
			if (!success) {
				newState = STATE_INITIALIZING;
				break;
			}

			// Frames advancing past the count stored on entering state 1 move the tracker to state
			// 2.
			if (timestampPoller.getPositionFrames() > positionUs)
				newState = STATE_PLAYING_STUCK;
			break;

		case STATE_PLAYING_STUCK:
			if (!success)
				newState = STATE_INITIALIZING;
			break;

		case STATE_NOT_PLAYING:
			if (success)
				newState = STATE_INITIALIZING;
			break;

		// Polling in state 4 never changes state; only reset leaves it.
		case STATE_PAUSED:
			break;
		default:
			AudioErrors.unexpectedState();
			return false;
		}

		if (newState != state)
			setState(newState);
		return success;

	}

	public void stop() {
		setState(STATE_PAUSED);
	}

	public void reset() {
		if (timestampPoller != null)
			setState(STATE_INITIALIZING);
	}

	/**
	 * Minimum gap between polls per state: 10 ms in states 0 and 1, 10 s in states 2 and 3, and
	 * 0.5 s in state 4.
	 */
	public final void setState(final int state) {
		this.state = state;
		switch (state) {
		case STATE_INITIALIZING:
			lastCheckUs = 0;
			positionUs = -1;
			startTimeUs = System.nanoTime() / 1000;
			sampleIntervalUs = 10000;
			break;

		case STATE_PLAYING:
			sampleIntervalUs = 10000;
			break;

		case STATE_NOT_PLAYING:
		case STATE_PLAYING_STUCK:
			sampleIntervalUs = 10000000;
			break;

		case STATE_PAUSED:
			sampleIntervalUs = 500000;
			break;
		default:
			AudioErrors.unexpectedState();
		}
	}

	public static final class AudioTimestampPoller {

		public long wrapCount;
		public long lastFramePosition;
		public long rolloverOffset;
		public boolean rolloverPending;
		public long positionFrames;
		public final AudioTrack audioTrack;
		public final AudioTimestamp timestamp;

		public AudioTimestampPoller(final AudioTrack audioTrack) {
			this.audioTrack = audioTrack;
			timestamp = new AudioTimestamp();
		}

		public void markRolloverPending() {
			rolloverPending = true;
		}

		public long getPositionFrames() {
			return positionFrames;
		}

		public long getTimestampUs() {
			return timestamp.nanoTime / 1000;
		}

		/**
		 * Example: lastFramePosition 4,294,967,000 followed by 200 with no rebase flagged gives
		 * wrapCount 1 and positionFrames 200 + 2^32 = 4,294,967,496. With a rebase flagged,
		 * rolloverOffset grows by 4,294,967,000 instead, giving 4,294,967,200, and the flag
		 * clears, so each flag absorbs one backward jump.
		 */
		public boolean updateTimestamp() {
			final boolean value = audioTrack.getTimestamp(timestamp);
			if (value) {
				final long framePosition = timestamp.framePosition;
				if (lastFramePosition > framePosition)
					if (rolloverPending) {
						rolloverOffset += lastFramePosition;
						rolloverPending = false;
					} else
						wrapCount++;
				lastFramePosition = framePosition;
				positionFrames = rolloverOffset + framePosition
						+ (wrapCount << 32);
			}

			return value;
		}

	}

}
