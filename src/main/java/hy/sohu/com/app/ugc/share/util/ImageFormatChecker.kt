package hy.sohu.com.app.ugc.share.util

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object ImageFormatChecker {

    enum class ImageFormat(val extension: List<String>, val magicNumbers: List<ByteArray>) {
        HEIF(listOf("heif"), listOf(byteArrayOf())),
        HEIC(listOf("heic", "heics"), listOf(byteArrayOf())),
        JPEG(listOf("jpg", "jpeg", ""), listOf(byteArrayOf())),
        PNG(listOf("png"), listOf(byteArrayOf())),
        GIF(listOf("gif"), listOf()),
        WEBP(listOf(""), listOf(byteArrayOf())),
        BMP(listOf("bmp"), listOf(byteArrayOf()));

        companion object
    }

    fun detectFormatFromStream(stream: InputStream, formatsToCheck: List<ImageFormat>): ImageFormat? {
        return try {
            val magicNumbers = formatsToCheck.flatMap { it.magicNumbers }
            val bytesToRead = magicNumbers.maxOfOrNull { it.size } ?: 12
            val buffer = ByteArray(bytesToRead)
            var bytesRead = 0
            while (bytesRead < bytesToRead) {
                val result = stream.read(buffer, bytesRead, bytesToRead - bytesRead)
                if (result == -1) break
                bytesRead += result
            }

            if (bytesRead < 2) return null

            formatsToCheck.firstOrNull { format ->
                format.magicNumbers.any { magic ->
                    bytesRead >= magic.size && magic.indices.all { magic[it] == buffer[it] }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun detectFormatFromFile(file: File): ImageFormat? {
        if (!file.exists() || !file.isFile || !file.canRead()) return null

        var fileInputStream: FileInputStream? = null
        return try {
            fileInputStream = FileInputStream(file)
            detectFormatFromStream(fileInputStream, ImageFormat.entries)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun isPng(format: ImageFormat): Boolean = format == ImageFormat.PNG

    fun isJpeg(format: ImageFormat): Boolean = format == ImageFormat.JPEG

    fun isBmp(format: ImageFormat): Boolean = format == ImageFormat.BMP

    fun isHeifOrHeic(format: ImageFormat): Boolean = format == ImageFormat.HEIF || format == ImageFormat.HEIC

}
