package hy.sohu.com.app.feedoperation.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class FeedOpeartionParams {
    @Target(AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeedOpeartionType {
        companion object {
            const val SAY_REPOST = 2

            const val REPOST = 3

            const val CANCLE_REPOST = 4
        }
    }

    @Target(AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeedOpeartionIndex {
        companion object {
            const val REPOST_INDEX = 0

            const val COMMENT_INDEX = 1
        }
    }
}
