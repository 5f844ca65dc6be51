/*
 * Numbers the UGC content kinds 1 to 6 from bit 8 up, above the source and file fields of
 * FromType.
 */
package hy.sohu.com.app.ugc.share.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @des ugc类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UgcStpl {

    companion object {
        const val PIC = 0x1 shl 8
        const val VIDEO = 0x2 shl 8
        const val AUDIO = 0x3 shl 8
        const val LINK = 0x4 shl 8
        const val TEXT = 0x5 shl 8
        const val VOTE = 0x6 shl 8
    }
}
