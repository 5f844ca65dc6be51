package unnamed

import android.content.Context
import android.net.Uri
import com.adobe.xmp.XMPException
import hy.sohu.com.livephoto.core.model.DetectResult
import hy.sohu.com.livephoto.core.model.LivePhotoParts
import hy.sohu.com.livephoto.core.model.PlayInfo
import hy.sohu.com.livephoto.core.model.VendorType
import java.io.File
import java.io.IOException

/**
 * A maker whose live photos are Google Motion Photos marked with the maker's own XMP namespace
 * (fileKey). Everything is done by the Google codec; results are relabelled with this vendor.
 */
abstract class AbstractLivePhotoVendor(
    private val vendor: VendorType,
    private val processor: GoogleMotionPhotoCodec,
    private val fileKey: String?
) : LivePhotoVendor {

    override fun getVendorType(): VendorType = vendor

    /**
     * Subclasses override this; by default a vendor reports itself unavailable, so the device
     * picker falls back to the Google codec (which writes the same format).
     */
    override fun isAvailable(context: Context): Boolean = false

    override fun decode(context: Context, uri: Uri, outDir: File): LivePhotoParts? {
        // Parsing is shared, and only the vendor type on the result is replaced with this
        // vendor's.
        return processor.decode(context, uri, outDir)?.copy(sourceVendor = vendor)
    }

    override fun detect(context: Context, file: File): DetectResult {
        val result = processor.detect(context, file)
        if (!result.isLivePhoto) return DetectResult.NOT_LIVE_PHOTO
        // A vendor without a fileKey never detects anything. Detection needs both the processor's
        // live photo result and fileKey appearing in the file.
        val key = fileKey ?: return DetectResult.NOT_LIVE_PHOTO
        return if (MotionPhotoXmp.containsString(file, key)) {
            result.copy(vendor = vendor)
        } else {
            DetectResult.NOT_LIVE_PHOTO
        }
    }

    /**
     * Export is delegated unchanged, and XMP and IO failures propagate to the caller.
     */
    @Throws(XMPException::class, IOException::class)
    override fun encode(
        context: Context,
        image: File,
        video: File,
        playInfo: PlayInfo,
        outFile: File
    ): File = processor.encode(context, image, video, playInfo, outFile)
}
