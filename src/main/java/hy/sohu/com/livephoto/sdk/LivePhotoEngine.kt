/*
 * Routes decode, detect and encode requests to per-vendor codecs held in a registry. The vendor
 * comes from the caller, from the detector's pick for the current device, or from a detection
 * result. The detector is built over the same registry instance in create, so both routes draw on
 * one codec set. detectAndDecode runs detection first and decodes only a positive result, using
 * the vendor that detection reported. The engine keeps no state beyond these two collaborators.
 */
package hy.sohu.com.livephoto.sdk

import android.content.Context
import android.net.Uri
import com.adobe.xmp.XMPException
import hy.sohu.com.livephoto.core.model.DetectResult
import hy.sohu.com.livephoto.core.model.LivePhotoParts
import hy.sohu.com.livephoto.core.model.PlayInfo
import hy.sohu.com.livephoto.core.model.VendorType
import java.io.File
import java.io.IOException
import unnamed.LivePhotoVendor
import unnamed.LivePhotoVendorDetector
import unnamed.VendorCodecRegistry

/**
 * 厂商无关的门面：
 *  1. 持有 codec 注册表和厂商检测器。
 *  2. 解码与编码都支持按指定厂商或按当前设备 / 检测结果自动选择。
 *
 * 本类除注册表与检测器外无状态，可长期持有，也可放在单例中。
 */
class LivePhotoEngine private constructor(
    private val registry: VendorCodecRegistry,
    private val detector: LivePhotoVendorDetector
) {

    companion object {
        /**
         * 默认实例：使用默认的 codec 注册表创建。
         * 可复用，无需每次都 new 一个。
         */
        fun create(): LivePhotoEngine {
            val registry = VendorCodecRegistry.getDefault()
            // The detector receives the registry instance the engine itself uses, rather than a
            // separate one.
            return LivePhotoEngine(registry, LivePhotoVendorDetector(registry))
        }
    }

    /** 返回指定厂商已注册的编码器。 */
    fun codecFor(vendor: VendorType): LivePhotoVendor = registry.findCodec(vendor)

    /**
     * 按当前设备选择对应厂商的编码器。
     */
    fun codecForCurrentDevice(context: Context): LivePhotoVendor = detector.pickDetector(context)

    /**
     * 按指定厂商解码 uri 指向的实况照片，拆分结果写入 outDir。
     * 该厂商无法拆分时（如其 SDK 不可用）返回 null；文件不是该厂商格式时抛出异常。
     */
    fun decode(context: Context, uri: Uri, vendor: VendorType, outDir: File): LivePhotoParts? =
        registry.findCodec(vendor).decode(context, uri, outDir)

    /**
     * 检测 uri 是否为实况照片及其所属厂商。
     */
    fun detect(context: Context, uri: Uri): DetectResult = detector.detect(context, uri)

    /**
     * 先检测，是实况照片则按检测出的厂商解码；不是则返回 null。
     */
    fun detectAndDecode(context: Context, uri: Uri, outDir: File): LivePhotoParts? {
        val detectRes = detect(context, uri)
        // A negative detection stops here, so decode never runs with a vendor taken from a result
        // that is not a live photo.
        if (detectRes.isLivePhoto == false) return null
        // Returns whatever the vendor's decode returns, so a null here can also mean that codec
        // could not split the file.
        return decode(context, uri, detectRes.vendor, outDir)
    }

    /**
     * 用指定厂商的编码器把图片和视频合成为实况照片，写入 outFile。
     */
    @Throws(XMPException::class, IOException::class)
    fun encode(
        context: Context,
        image: File,
        video: File,
        playInfo: PlayInfo,
        vendor: VendorType,
        outFile: File
    ): File {
        val codec = registry.findCodec(vendor)
        return codec.encode(context, image, video, playInfo, outFile)
    }

    /**
     * 按当前设备选择编码器合成，并返回所用的厂商。
     */
    @Throws(XMPException::class, IOException::class)
    fun encodeForCurrentDevice(
        context: Context,
        staticPhoto: File,
        sourceVideo: File,
        playInfo: PlayInfo,
        outFile: File
    ): EncodeResult {
        // The codec chosen for the device does the encoding and also supplies the vendor reported
        // back.
        val skin = detector.pickDetector(context)
        val out = skin.encode(context, staticPhoto, sourceVideo, playInfo, outFile)
        // The vendor is read from the codec that actually wrote the file, so callers learn which
        // format outFile holds.
        return EncodeResult(out, skin.vendorType)
    }

    /**
     * Pairs the written file with the vendor whose format it uses.
     */
    data class EncodeResult(val file: File, val vendor: VendorType)
}
