/*
 * Resolves app-private directories for cache, downloads, movies, pictures and a "Communal" folder,
 * and returns them as absolute path strings. Each getter prefers external app storage when
 * isSDCardEnable is true, and otherwise uses internal storage, creating the folder under filesDir
 * on demand. A null context yields an empty string instead of a path.
 */
package com.sohu.framework.storagespace

import android.content.Context
import android.os.Environment
import java.io.File

object StorageUtils {
    /**
     * Creates the directory and any missing parents under filesDir; a mkdirs failure is ignored
     * and the File is returned anyway.
     */
    private fun getInterDir(context: Context, dirName: String): File {
        val file = File(context.filesDir, dirName)
        return file.run {
            if (!exists()) mkdirs()
            file
        }
    }

    /**
     * 识别SDCard是否启用
     */
    val isSDCardEnable: Boolean
        get() = false

    /**
     * 创建文件夹
     *
     * @param parentDirPath 目标文件夹父路径
     * @param folderName    新文件夹名称
     */
    fun mkDir(parentDirPath: String?, folderName: String?): String {
        // Plain string concatenation turns a null argument into the text "null", e.g. mkDir(null,
        // "a") gives "null/a".
        val folderPath = parentDirPath + "/" + folderName
        val folder = File(folderPath)
        // mkdir creates only the last segment; if the parent is missing, nothing is created but
        // the path is still returned.
        if (!folder.exists()) folder.mkdir()
        return folderPath
    }

    fun getCacheDir(context: Context?): String {
        if (context == null) return ""
        // externalCacheDir may be null, which is why cacheDir is the fallback.
        val cacheFolder = (if (isSDCardEnable) context.externalCacheDir else null)
            ?: context.cacheDir
        return cacheFolder.absolutePath
    }

    fun getCommunalDir(context: Context?): String {
        if (context == null) return ""
        val communal = (if (isSDCardEnable) context.getExternalFilesDir("Communal") else null)
            ?: getInterDir(context, "Communal")
        return communal.absolutePath
    }

    fun getDownloadDir(context: Context?): String {
        if (context == null) return ""
        val download = (if (isSDCardEnable) context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) else null)
            ?: getInterDir(context, Environment.DIRECTORY_DOWNLOADS)
        return download.absolutePath
    }

    fun getMovieDir(context: Context?): String {
        if (context == null) return ""
        val movie = (if (isSDCardEnable) context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) else null)
            ?: getInterDir(context, Environment.DIRECTORY_MOVIES)
        return movie.absolutePath
    }

    fun getPictureDir(context: Context?): String {
        if (context == null) return ""
        val pictureDir = (if (isSDCardEnable) context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) else null)
            ?: getInterDir(context, Environment.DIRECTORY_PICTURES)
        return pictureDir.absolutePath
    }
}
