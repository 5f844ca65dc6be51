package unnamed

/**
 * A local image or video for Glide (BitmapResources, ThumbnailDataFetcher): its MediaStore id, its
 * path, its rotation in degrees, and the largest size to load its thumbnail at. Equal values share
 * one cache entry.
 */
data class ImageSource @JvmOverloads constructor(
    val imageId: Long,
    val url: String?,
    val orientation: Int,
    val maxWidth: Int,
    val maxHeight: Int,
    val isVideo: Boolean = false
)
