package unnamed

/**
 * Duration text and bubble width of a voice clip (comment voice bar and comment list voice view).
 */
object VoiceDurationUtils {
    private const val MIN_WIDTH_DP = 70
    private const val MAX_WIDTH_DP = 200
    private const val MAX_SECONDS = 60

    /** The server gives the duration in seconds. */
    @JvmStatic
    fun parseDurationMs(durationSeconds: Double): Long = (durationSeconds * 1000).toLong()

    /** A started second counts, so 0.4 s shows as one second; the rest as DateUtils2. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String = DateUtils2.formatDuration(((durationMs + 999) / 1000).toInt())

    /** Grows evenly from MIN_WIDTH_DP at zero to MAX_WIDTH_DP at MAX_SECONDS and stays there. */
    @JvmStatic
    fun durationToWidthDp(durationMs: Long): Int {
        val seconds = (durationMs / 1000).coerceIn(0, MAX_SECONDS.toLong()).toInt()
        return MIN_WIDTH_DP + (MAX_WIDTH_DP - MIN_WIDTH_DP) * seconds / MAX_SECONDS
    }
}
