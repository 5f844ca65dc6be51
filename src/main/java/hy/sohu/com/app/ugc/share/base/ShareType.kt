/*
 * Lists the publish modes as plain Int codes 1 to 3. Its source-only annotation marks parameters,
 * fields and functions that hold one of these codes.
 */
package hy.sohu.com.app.ugc.share.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * @des 发表类型
 */
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class ShareType {
    companion object {
        /**
         * 普通
         */
        const val NORMAL = 1

        /**
         * 仅图片
         */
        const val PICTURE = 2

        /**
         * 仅语音
         */
        const val AUDIO = 3
    }
}
