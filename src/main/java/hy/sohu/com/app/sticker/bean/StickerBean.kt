/*
 * Describes one sticker and derives where its large and small images are stored locally. Both
 * files go under the base directory in a per-package sticker_group folder and are named by
 * stickerId plus the extension taken from the matching URL. hasLocal and hasSmallLocal check the
 * separate localUrl and localSmallUrl paths, not these derived paths.
 */
package hy.sohu.com.app.sticker.bean

import java.io.File
import java.io.Serializable

import unnamed.FileUtil

/**
 * 一个贴纸
 */
class StickerBean : Serializable {
    var stickerId = 0L
    var packageId = 0L
    var name = ""
    var url = ""

    var w = 0
    var h = 0

    /**
     * 小图url
     */
    var smallUrl = ""

    /**
     * 本地的文件路径
     */
    var localUrl = ""

    var localSmallUrl = ""

    var picType = 0

    val folderName: String
        get() {
            return "sticker_group" + File.separator + packageId
        }

    val urlFileName: String
        get() {
            // Takes url from its last slash onward and asks FileUtil for the extension. url must
            // contain a slash, because substring of -1 would throw. For example, stickerId 42
            // yields 42 followed by that extension.
            val extension: String = FileUtil.getFileExtension(url.substring(url.lastIndexOf("/")))
            return stickerId?.toString() + extension
        }

    val smallUrlFileName: String
        get() {
            val extension: String = FileUtil.getFileExtension(smallUrl.substring(smallUrl.lastIndexOf("/")))
            return stickerId?.toString() + extension
        }

    val urlFilePath: String
        get() {
            // Builds baseDir/sticker_group/packageId/urlFileName. For example, package 7 and
            // sticker 42 give sticker_group/7/42 plus the extension.
            return FileUtil.getInstance().getBaseDir().absolutePath + File.separator + folderName + File.separator + urlFileName
        }

    val smallUrlFilePath: String
        get() {
            return FileUtil.getInstance().getBaseDir().absolutePath + File.separator + folderName + File.separator + smallUrlFileName
        }

    fun hasLocal(): Boolean {
        return File(localUrl).exists()
    }

    fun hasSmallLocal(): Boolean {
        return File(localSmallUrl).exists()
    }

    fun isGif(): Boolean {
        // Only picType 1 marks a GIF, and every other value counts as a static image.
        return picType == 1
    }
}
