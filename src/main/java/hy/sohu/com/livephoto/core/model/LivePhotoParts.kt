package hy.sohu.com.livephoto.core.model

import java.io.File

/**
 * Container for parts extracted from a live photo file.
 *
 * @param imageFile Extracted image file
 * @param videoFile Extracted video file
 * @param playInfo Extracted play information (presentation timestamp, start offset)
 * @param sourceVendor Vendor of the input file
 */
data class LivePhotoParts(
    val imageFile: File,
    val videoFile: File,
    val playInfo: PlayInfo,
    val sourceVendor: VendorType = VendorType.UNKNOWN
)
