/*
 * Numbers the resource sources 1 to 6 in bits 4 to 7. BRIDGE (0x30) shares bits with DEFAULT and
 * SCHEME, so compare the whole field rather than single bits.
 */
package hy.sohu.com.app.ugc.share.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @des 获取资源的方式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UgcSource {

    companion object {
        const val DEFAULT = 0x1 shl 4
        const val SCHEME = 0x2 shl 4
        const val BRIDGE = 0x3 shl 4
        const val BROWSER = 0x4 shl 4
        const val CIRCLE = 0x5 shl 4
        const val MAP = 0x6 shl 4
    }
}
