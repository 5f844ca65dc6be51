package unnamed;

import static unnamed.Checks.checkArgument;

import androidx.annotation.Nullable;

/**
 * Immutable speed and pitch factors.
 */
public final class PlaybackParameters {

    /** Default parameters. Speed and pitch are unmodified. */
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(/* speed= */ 1f);

    public static final String FIELD_SPEED = AndroidVersion.intToString(0);
    public static final String FIELD_PITCH = AndroidVersion.intToString(1);

    /** The factor by which playback will be sped up. */
    public final float speed;
    /** The factor by which the audio pitch will be scaled. */
    public final float pitch;

    /**
     * Speed in thousandths, rounded: 1.5 gives 1500, 0.3333 gives 333.
     */
    public final int speedMilli;

    /**
     * Creates new playback parameters.
     *
     * @param speed The factor by which playback will be sped up. Must be greater than zero.
     * @param pitch The factor by which the audio pitch will be scaled. Must be greater than zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        // These checks also reject NaN, since NaN > 0 is false.
        checkArgument(speed > 0);
        checkArgument(pitch > 0);
        this.speed = speed;
        this.pitch = pitch;
        this.speedMilli = Math.round(speed * 1000f);
    }

    /**
     * Creates new playback parameters with the given speed. The pitch factor is left unmodified.
     *
     * @param speed The factor by which playback will be sped up. Must be greater than zero.
     * @see #PlaybackParameters(float, float)
     */
    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    /** Returns the given time multiplied by the speed in thousandths. */
    public long getMediaTimeUsForPlayoutTimeMs(long timeMs) {
        // Milliseconds times thousandths of speed yields microseconds: 10 ms at speed 1.5 is 10 ×
        // 1500 = 15000 us.
        return timeMs * speedMilli;
    }

    /** Returns a new instance with the given speed set as {@link #speed}. */
    public PlaybackParameters withSpeed(float speed) {
        return new PlaybackParameters(speed, pitch);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PlaybackParameters other = (PlaybackParameters) obj;
        // Exact float comparison. Both values are always positive, so the raw bits used in
        // hashCode agree with it.
        return this.speed == other.speed && this.pitch == other.pitch;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Float.floatToRawIntBits(speed);
        result = 31 * result + Float.floatToRawIntBits(pitch);
        return result;
    }

    @Override
    public String toString() {
        return AndroidVersion.format("PlaybackParameters(speed=%.2f, pitch=%.2f)", speed, pitch);
    }



}
