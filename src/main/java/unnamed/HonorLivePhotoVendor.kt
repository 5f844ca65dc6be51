package unnamed

import android.content.Context
import android.net.Uri
import hy.sohu.com.livephoto.core.model.DetectResult
import hy.sohu.com.livephoto.core.model.LivePhotoParts
import hy.sohu.com.livephoto.core.model.PlayInfo
import hy.sohu.com.livephoto.core.model.VendorType
import java.io.File
import java.io.IOException

/**
 * Reuses the Huawei handler for all work and labels its results as HONOR.
 */
class HonorLivePhotoVendor(
    private val delegate: HuaweiLivePhotoHandler
) : LivePhotoVendor {

    private val vendorType = VendorType.HONOR

    override fun getVendorType(): VendorType = vendorType

    /**
     * Always reports support, whatever the context.
     */
    override fun isSupported(context: Context): Boolean = true

    override fun detectLivePhoto(context: Context, sourceFile: File): DetectResult {
        val result = delegate.detect(context, sourceFile)
        // Only positive detections are relabeled. A negative result keeps the delegate's vendor
        // type.
        return if (result.isLivePhoto) {
            result.copy(vendorType = vendorType)
        } else {
            result
        }
    }

    override fun extractParts(context: Context, uri: Uri, sourceFile: File): LivePhotoParts {
        val parts = delegate.splitLivePhoto(context, uri, sourceFile)
        // Extracted parts are always relabeled as HONOR.
        return parts.copy(vendorType = vendorType)
    }

    @Throws(IOException::class)
    override fun renderLivePhoto(
        context: Context,
        baseImage: File,
        sourceVideo: File,
        playInfo: PlayInfo,
        destination: File
    ): File {
        return delegate.writeLivePhoto(context, baseImage, sourceVideo, playInfo, destination)
    }
}
