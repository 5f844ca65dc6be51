/*
 * Provides the live photo vendor for VendorType.HONOR by passing detect, decode and encode to a
 * HuaweiLivePhotoHandler and relabeling what it returns. Detected live photos and decoded parts
 * are copied with the vendor set to HONOR, while non-live results, null decodes and encoded files
 * are returned unchanged. isAvailable returns true on every device.
 */
package unnamed

import android.content.Context
import android.net.Uri
import hy.sohu.com.livephoto.core.model.DetectResult
import hy.sohu.com.livephoto.core.model.LivePhotoParts
import hy.sohu.com.livephoto.core.model.PlayInfo
import hy.sohu.com.livephoto.core.model.VendorType
import java.io.File
import java.io.IOException

class HonorLivePhotoVendor(
    private val delegate: HuaweiLivePhotoHandler
) : LivePhotoVendor {

    private val vendor = VendorType.HONOR

    override fun getVendorType(): VendorType = vendor

    override fun isAvailable(context: Context): Boolean = true

    override fun detect(context: Context, file: File): DetectResult {
        val result = delegate.detect(context, file)
        return if (result.isLivePhoto) {
            result.copy(vendor = vendor)
        } else {
            result
        }
    }

    override fun decode(context: Context, uri: Uri, outDir: File): LivePhotoParts? {
        return delegate.decode(context, uri, outDir)?.copy(sourceVendor = vendor)
    }

    /**
     * Any IOException from the delegate reaches the caller.
     */
    @Throws(IOException::class)
    override fun encode(
        context: Context,
        image: File,
        video: File,
        playInfo: PlayInfo,
        outFile: File
    ): File {
        return delegate.encode(context, image, video, playInfo, outFile)
    }
}
