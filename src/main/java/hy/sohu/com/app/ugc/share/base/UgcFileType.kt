/*
 * Holds the file-form flags FILE (1) and URL (2), which are the lowest bits of a FromType value.
 */
package hy.sohu.com.app.ugc.share.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @des 文件类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UgcFileType {

    companion object {
        const val FILE = 0x1 shl 0

        const val URL = 0x1 shl 1

    }
}
