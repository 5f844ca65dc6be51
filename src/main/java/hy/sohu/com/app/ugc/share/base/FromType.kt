/*
 * Packs three fields into one Int to tag a post's origin. UgcStpl holds the content kind from bit
 * 8 up, UgcSource holds the source in bits 4 to 7, and UgcFileType holds the file form in bits 0
 * and 1. For example, PIC_SCHEME_URL is 0x100 or 0x20 or 0x2, which gives 0x122, and the three
 * fields never overlap.
 */
package hy.sohu.com.app.ugc.share.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @des 发放类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FromType {

    companion object {
        const val PIC_DEFAULT = UgcStpl.PIC or UgcSource.DEFAULT
        const val PIC_SCHEME_FILE = UgcStpl.PIC or UgcSource.SCHEME or UgcFileType.FILE
        const val PIC_SCHEME_URL = UgcStpl.PIC or UgcSource.SCHEME or UgcFileType.URL
        const val PIC_BRIDGE_URL = UgcStpl.PIC or UgcSource.BRIDGE or UgcFileType.URL

        const val AUDIO_DEFAULT = UgcStpl.AUDIO or UgcSource.DEFAULT
        const val AUDIO_SCHEME = UgcStpl.AUDIO or UgcSource.SCHEME

        const val VIDEO_DEFAULT = UgcStpl.VIDEO or UgcSource.DEFAULT
        const val VIDEO_MAP = UgcStpl.VIDEO or UgcSource.MAP

        const val LINK_DEFAULT = UgcStpl.LINK or UgcSource.DEFAULT
        const val LINK_SCHEME = UgcStpl.LINK or UgcSource.SCHEME
        const val LINK_BROWSER = UgcStpl.LINK or UgcSource.BROWSER
        const val LINK_CIRCLE = UgcStpl.LINK or UgcSource.CIRCLE
        const val LINK_BRIDGE = UgcStpl.LINK or UgcSource.BRIDGE

        const val VOTE_DEFAULT = UgcStpl.VOTE or UgcSource.DEFAULT
    }
}
