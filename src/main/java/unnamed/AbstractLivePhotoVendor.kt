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

internal abstract class AbstractLivePhotoVendor(
    override val vendorType: VendorType,
    private val processor: GoogleMotionPhotoCodec,
    private val fileKey: String?
) : LivePhotoVendor {

    /**
     * Subclasses override this; by default a vendor reports itself unsupported.
     */
    override fun isSupported(context: Context): Boolean = false

    override fun parseParts(context: Context, uri: Uri, file: File): LivePhotoParts {
        // Parsing is shared, and only the vendor type on the result is replaced with this
        // vendor's.
        return processor.parseParts(context, uri, file).copy(vendorType = this.vendorType)
    }

    override fun detect(context: Context, file: File): DetectResult {
        val result = processor.detect(context, file)
        if (!result.isLivePhoto) return DetectResult.NOT_LIVE_PHOTO
        // A vendor without a fileKey never detects anything. Detection needs both the processor's
        // live photo result and fileKey appearing in the file.
        val fileKey = fileKey ?: return DetectResult.NOT_LIVE_PHOTO
        return if (MotionPhotoXmp.containsString(file, fileKey)) {
            result.copy(vendorType = this.vendorType)
        } else {
            DetectResult.NOT_LIVE_PHOTO
        }
    }

    /**
     * Export is delegated unchanged, and XMP and IO failures propagate to the caller.
     */
    @Throws(XMPException::class, IOException::class)
    override fun exportMotionPhoto(
        context: Context,
        input: File,
        output: File,
        info: PlayInfo,
        temp: File
    ): File = processor.exportMotionPhoto(context, input, output, info, temp)
}
