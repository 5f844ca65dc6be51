package hy.sohu.com.livephoto.core.model

/**
 * Result of live photo detection.
 *
 * @param isLivePhoto Whether the file is a detected live photo
 * @param vendor Detected vendor type (UNKNOWN if not a live photo)
 * @param videoOffset Byte offset where embedded video data starts (-1 if not found)
 * @param videoSize Byte size of embedded video data (-1 if not found)
 * @param playInfo Play information metadata
 */
data class DetectResult(
    val isLivePhoto: Boolean,
    val vendor: VendorType,
    val videoOffset: Long = -1,
    val videoSize: Long = -1,
    val playInfo: PlayInfo = PlayInfo()
) {
    /**
     * One shared instance with offset and size left at -1 and a default PlayInfo; as a data class,
     * any result holding those same values compares equal to it.
     */
    companion object {
        /** Result indicating the file is not a live photo */
        val NOT_LIVE_PHOTO = DetectResult(
            isLivePhoto = false,
            vendor = VendorType.UNKNOWN
        )
    }
}
