/*
 * Describes one sticker package and its stickers, and derives a local file path for the package
 * image, named by id plus the URL's extension. Equality and hashing use id alone, so two instances
 * with the same id count as the same group in sets and maps, whatever their other fields hold.
 */
package hy.sohu.com.app.sticker.bean

import java.io.File
import java.io.Serializable

import unnamed.FileUtil

/**
 * 一组表情包，一个表情包包含多个表情
 */
class StickerGroupBean : Serializable {
    var id: Long = 0

    var name: String = ""

    var url: String = ""

    var smallUrl: String = ""

    var localUrl: String = ""

    var type = 0

    var support = 0

    var needNotice = 0

    var memo: String = ""

    var priority = 0

    var stickerList: MutableList<StickerBean> = arrayListOf()
    val folderName: String
        get() = "sticker_group"
    val fileName: String
        get() {
            val extension: String = FileUtil.getFileExtension(url.substring(url.lastIndexOf("/")))
            return id?.toString() + extension
        }

    fun empty(): Boolean {
        return stickerList.isNullOrEmpty()
    }

    fun hasLocal(): Boolean {
        return File(localUrl).exists()
    }

    val filePath: String
        get() {
            // Unlike StickerBean, no id subfolder is added, so every group image sits directly in
            // sticker_group under the base directory.
            return FileUtil.getInstance().getBaseDir().absolutePath + File.separator + folderName + File.separator + fileName
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StickerGroupBean

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
