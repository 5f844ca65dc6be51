package hy.sohu.com.livephoto.core.model

/**
 * Play information for live photo playback timing.
 *
 * @param presentationTimestampUs Presentation timestamp in microseconds
 * @param startMs Start offset in milliseconds
 * @param durationMs Video duration in milliseconds (default 500ms)
 * @param coverFrameIndex Cover frame index for image display (default 0)
 */
data class PlayInfo @JvmOverloads constructor(
    val presentationTimestampUs: Long = 0,
    val startMs: Int = 0,
    val durationMs: Int = 500,
    val coverFrameIndex: Int = 0
) {
    /**
     * Start and duration from a saved photo option. Despite their names both values are
     * milliseconds (the option stores startTimeMs / durationMs); the start also becomes the
     * presentation timestamp, in microseconds.
     */
    constructor(startTimeUs: Int, durationUs: Int) :
        this(startTimeUs.coerceAtLeast(0).toLong() * 1000L, startTimeUs, durationUs, 0)
}
