/*
 * Reads, builds and rewrites the XMP metadata of Motion Photo JPEGs, in which a video follows the
 * still image. `buildXmp` produces serialized XMP carrying the GCamera flags and a Container
 * directory, and `stripXmpAndWrite` copies a JPEG while dropping its old XMP APP1 segment and
 * inserting the new one. `readXmpSegment` walks the JPEG marker chain to find the XMP payload,
 * which `containsString` and `parseMotionPhoto` then inspect. The byte helpers at the end serve
 * all of these.
 */
package unnamed


import kotlin.text.Regex
import com.adobe.xmp.XMPMetaFactory
import com.adobe.xmp.options.PropertyOptions
import com.adobe.xmp.options.SerializeOptions

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile

object MotionPhotoXmp {

    // JPEG APP1 XMP namespace marker
    @JvmField
    val XMP_NAMESPACE_BYTES = "http://ns.adobe.com/xap/1.0/\u0000".toByteArray(Charsets.UTF_8)

    /**
     * Values taken from a file's XMP; -1 marks an unknown length or offset and 0 an unknown
     * timestamp.
     */
    data class ParsedMeta(
        val isMotionPhoto: Boolean,
        val videoLength: Long,
        val microVideoOffset: Long,
        val presentationTimestampUs: Long
    )

    /**
     * Runs once when the object is first used, so that properties in these namespaces serialize
     * with these prefixes; runCatching keeps a registration failure from breaking initialization.
     */
    init {
        // Register custom namespaces used by Google Motion Photo.
        val registry = com.adobe.xmp.XMPMetaFactory.getSchemaRegistry()
        runCatching { registry.registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera") }
        runCatching { registry.registerNamespace("http://ns.google.com/photos/1.0/container/", "Container") }
        runCatching { registry.registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item") }
    }

    /**
     * Returns serialized XMP without the APP1 namespace prefix, ready for `writeXmpSegment`.
     */
    fun buildXmp(microVideoOffset: Long, presentationTimestampUs: Long): ByteArray {
        val meta = XMPMetaFactory.create()

        val gcameraNs = "http://ns.google.com/photos/1.0/camera/"
        val containerNs = "http://ns.google.com/photos/1.0/container/"
        val itemNs = "http://ns.google.com/photos/1.0/container/item/"

        // GCamera fields
        meta.setProperty(gcameraNs, "MotionPhoto", "1")
        meta.setProperty(gcameraNs, "MotionPhotoVersion", "1")
        meta.setProperty(
            gcameraNs,
            "MotionPhotoPresentationTimestampUs",
            presentationTimestampUs.toString()
        )
        // The MicroVideo keys are written alongside the MotionPhoto ones, and `parseMotionPhoto`
        // accepts either set.
        meta.setProperty(gcameraNs, "MicroVideo", "1")
        meta.setProperty(gcameraNs, "MicroVideoOffset", microVideoOffset.toString())
        meta.setProperty(gcameraNs, "MicroVideoVersion", "1")
        meta.setProperty(gcameraNs, "MicroVideoPresentationTimestampUs", presentationTimestampUs.toString())

        // Container directory
        val bagOpts = PropertyOptions().setArrayOrdered(true)
        val structOpts = PropertyOptions().setStruct(true)

        // Each append creates an empty struct, which is then filled by its 1-based index: item 1
        // is the JPEG primary, item 2 the MP4 video.
        meta.appendArrayItem(containerNs, "Directory", bagOpts, null, structOpts)
        meta.setStructField(containerNs, "Directory[1]", itemNs, "Mime", "image/jpeg")
        meta.setStructField(containerNs, "Directory[1]", itemNs, "Semantic", "Primary")

        meta.appendArrayItem(containerNs, "Directory", bagOpts, null, structOpts)
        meta.setStructField(containerNs, "Directory[2]", itemNs, "Mime", "video/mp4")
        meta.setStructField(containerNs, "Directory[2]", itemNs, "Semantic", "MotionPhoto")
        // Writes the same number as MicroVideoOffset.
        meta.setStructField(containerNs, "Directory[2]", itemNs, "Length", microVideoOffset.toString())

        // Keeping the packet wrapper leaves the output wrapped in an xpacket header and trailer.
        val options = SerializeOptions()
            .setUseCompactFormat(true)
            .setOmitPacketWrapper(false)

        return XMPMetaFactory.serializeToBuffer(meta, options)
    }

    /**
     * Plain byte search inside the XMP payload only; a file with no XMP segment gives false.
     */
    fun containsString(file: File, needle: String): Boolean {
        val xmp = readXmpSegment(file) ?: return false
        val pattern = needle.toByteArray(Charsets.UTF_8)
        return indexOf(xmp, pattern) >= 0
    }

    fun parseMotionPhoto(file: File): ParsedMeta {
        // When no XMP segment is found, or parsing below throws, the all-unknown result is
        // returned.
        val xmpBytes = readXmpSegment(file) ?: return ParsedMeta(false, -1, -1, 0)
        val xmpText = xmpBytes.toString(Charsets.UTF_8)

        return runCatching {
            val meta = XMPMetaFactory.parseFromBuffer(xmpBytes)

            val gcameraNs = "http://ns.google.com/photos/1.0/camera/"

            val motionPhotoInt = meta.getPropertyInteger(gcameraNs, "MotionPhoto")
            val microVideoInt = meta.getPropertyInteger(gcameraNs, "MicroVideo")
            // Either flag equal to 1 marks the file as a motion photo.
            val isMotion = (motionPhotoInt == 1) || (microVideoInt == 1)

            val ptsStr = meta.getPropertyString(gcameraNs, "MotionPhotoPresentationTimestampUs")
                ?: meta.getPropertyString(gcameraNs, "MicroVideoPresentationTimestampUs")
            val pts = ptsStr?.toLongOrNull() ?: 0L

            var length = -1L
            // The directory length is read from the raw text rather than through the XMP API,
            // matching both attribute and element serializations of a video Mime.
            val itemVideoRegex1 = Regex("Item:Mime=\"video/[^\"]*\"|<Item:Mime>\\s*video/[^<]*</Item:Mime>")
            val lengthRegex1 = Regex("Item:Length=\"(\\d+)\"")
            val lengthRegex2 = Regex("<Item:Length>\\s*(\\d+)\\s*</Item:Length>")
            for (mimeMatch in itemVideoRegex1.findAll(xmpText)) {
                // For a Mime match at 500..530 the window is 420..730, searched for the first
                // Length; the first video match with a parsable Length ends the loop.
                val start = maxOf(0, mimeMatch.range.first - 80)
                val end = minOf(xmpText.length, mimeMatch.range.last + 200)
                val snippet = xmpText.substring(start, end)
                // Attribute form first, element form as fallback
                val lengthMatch = lengthRegex1.find(snippet) ?: lengthRegex2.find(snippet) ?: continue
                length = lengthMatch.groupValues[1].toLongOrNull() ?: -1L
                break
            }

            val offsetStr = meta.getPropertyString(gcameraNs, "MicroVideoOffset")
            val offset = offsetStr?.toLongOrNull() ?: -1L

            ParsedMeta(isMotion, length, offset, pts)
        }.getOrElse {
            ParsedMeta(false, -1, -1, 0)
        }
    }

    /**
     * Returns the payload of the first APP1 segment that starts with the XMP namespace, without
     * that prefix, or null if the SOI is missing or none is found before SOS or EOI.
     */
    fun readXmpSegment(jpegFile: File): ByteArray? {
        RandomAccessFile(jpegFile, "r").use { raf ->
            val size = raf.length()
            if (size < 2) return null
            raf.seek(0)
            val soi0 = raf.read()
            val soi1 = raf.read()
            if (soi0 != 0xFF || soi1 != 0xD8) return null

            var pos: Long = 2
            while (pos < size - 4) {
                raf.seek(pos)
                val marker0 = raf.read()
                val marker1 = raf.read()
                // A byte that is not 0xFF is stepped over one at a time until a marker is found.
                if (marker0 != 0xFF) { pos += 1; continue }
                val m = marker1 and 0xFF
                if (m == 0xD9 || m == 0xDA) break
                // RST0–RST7 and TEM have no length field, so only the two marker bytes are
                // skipped.
                if ((m in 0xD0..0xD7) || m == 0x01) { pos += 2; continue }

                val lenHi = raf.read()
                val lenLo = raf.read()
                if (lenHi < 0 || lenLo < 0) break
                // The big-endian length counts its own two bytes but not the marker.
                val segLen = (lenHi shl 8) or lenLo
                val payloadLen = segLen - 2

                if (m == 0xE1) {
                    // An APP1 too short to hold the namespace plus data is skipped without being
                    // read.
                    if (payloadLen > XMP_NAMESPACE_BYTES.size) {
                        val payload = ByteArray(payloadLen)
                        raf.readFully(payload)
                        if (startsWith(payload, XMP_NAMESPACE_BYTES)) {
                            return payload.copyOfRange(XMP_NAMESPACE_BYTES.size, payloadLen)
                        }
                    }
                }

                // Moves past marker (2) and the length-plus-payload (segLen), e.g. 2 + 16 for an
                // APP0 with segLen 16.
                pos += 2 + segLen
            }
        }
        return null
    }

    /**
     * For SOI, APP0, APP1 Exif, APP1 XMP, DQT the output is SOI, APP0, APP1 Exif, new XMP, DQT:
     * the old XMP is dropped and the new one is written at the first marker that is neither APP0
     * nor APP1.
     */
    fun stripXmpAndWrite(srcFile: File, xmpBytes: ByteArray, destFile: File) {
        destFile.parentFile?.mkdirs()
        RandomAccessFile(srcFile, "r").use { raf ->
            val size = raf.length()

            BufferedOutputStream(FileOutputStream(destFile)).use { out ->
                // SOI
                raf.seek(0)
                val soi = ByteArray(2)
                raf.readFully(soi)
                out.write(soi)
                // The new XMP is written after any leading APP0/APP1 segments, so Exif stays first.
                var xmpWritten = false

                // Copy via segments, skip existing XMP APP1.
                var pos: Long = 2
                while (pos < size) {
                    raf.seek(pos)
                    val marker0 = raf.read()
                    val marker1 = raf.read()
                    if (!xmpWritten && (marker0 != 0xFF || (marker1 != 0xE0 && marker1 != 0xE1))) {
                        writeXmpSegment(out, xmpBytes)
                        xmpWritten = true
                    }
                    if (marker0 != 0xFF) {
                        copyRange(raf, pos, size, out)
                        break
                    }
                    val m = marker1 and 0xFF
                    // From SOS on, everything is copied verbatim, including the scan data and any
                    // bytes after it.
                    if (m == 0xDA) {
                        copyRange(raf, pos, size, out)
                        break
                    }

                    if ((m in 0xD0..0xD7) || m == 0x01) {
                        out.write(0xFF)
                        out.write(marker1)
                        pos += 2
                        continue
                    }

                    val lenHi = raf.read()
                    val lenLo = raf.read()
                    // A truncated or invalid length ends the segment walk and copies the rest
                    // unchanged.
                    if (lenHi < 0 || lenLo < 0) {
                        copyRange(raf, pos, size, out)
                        break
                    }
                    val segLen = (lenHi shl 8) or lenLo
                    if (segLen < 2) {
                        copyRange(raf, pos, size, out)
                        break
                    }
                    val payloadLen = segLen - 2
                    val payload = ByteArray(payloadLen)
                    if (payloadLen > 0) raf.readFully(payload)

                    // Every segment except an XMP APP1 is re-emitted byte for byte.
                    if (!(m == 0xE1 && startsWith(payload, XMP_NAMESPACE_BYTES))) {
                        out.write(0xFF)
                        out.write(marker1)
                        out.write(lenHi)
                        out.write(lenLo)
                        if (payloadLen > 0) out.write(payload)
                    }

                    pos += 2 + segLen
                }
                // Covers a file that ends while still inside its leading APP0/APP1 segments.
                if (!xmpWritten) writeXmpSegment(out, xmpBytes)
            }
        }
    }

    /**
     * For a 1000-byte XMP the length is 2 + 29 + 1000 = 1031, written as 0x04 0x07.
     */
    fun writeXmpSegment(out: OutputStream, xmp: ByteArray) {
        val segmentLen = 2 + XMP_NAMESPACE_BYTES.size + xmp.size
        // The two-byte length field limits the XMP itself to 65504 bytes.
        if (segmentLen > 0xFFFF) {
            throw IllegalArgumentException("XMP 过大，需要 ExtendedXMP，当前 demo 未支持: $segmentLen")
        }

        out.write(0xFF)
        out.write(0xE1)
        out.write((segmentLen ushr 8) and 0xFF)
        out.write(segmentLen and 0xFF)
        out.write(XMP_NAMESPACE_BYTES)
        out.write(xmp)
    }

    /**
     * Copies the bytes in [start, end) in 64 KiB chunks, stopping early if a read hits end of
     * file.
     */
    fun copyRange(raf: RandomAccessFile, start: Long, end: Long, out: OutputStream) {
        raf.seek(start)
        var remaining = end - start
        val buf = ByteArray(64 * 1024)
        while (remaining > 0) {
            val toRead = minOf(remaining, buf.size.toLong()).toInt()
            val read = raf.read(buf, 0, toRead)
            if (read <= 0) break
            out.write(buf, 0, read)
            remaining -= read
        }
    }

    /**
     * Returns the index of the first occurrence by naive comparison at every offset, or -1; an
     * empty pattern also yields -1.
     */
    fun indexOf(data: ByteArray, pattern: ByteArray): Int {
        if (pattern.isEmpty() || data.size < pattern.size) return -1
        val max = data.size - pattern.size
        for (i in 0..max) {
            var ok = true
            for (j in pattern.indices) {
                if (data[i + j] != pattern[j]) { ok = false; break }
            }
            if (ok) return i
        }
        return -1
    }

    /**
     * An empty prefix always matches.
     */
    fun startsWith(data: ByteArray, prefix: ByteArray): Boolean {
        if (data.size < prefix.size) return false
        for (i in prefix.indices) if (data[i] != prefix[i]) return false
        return true
    }
}
