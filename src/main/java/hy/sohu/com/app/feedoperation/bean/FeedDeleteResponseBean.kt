/*
 * Result of a feed deletion; isRepostCancel and feedIdOfPureRepost travel in a space-joined
 * requestCode and are restored by processRequestCode.
 */
package hy.sohu.com.app.feedoperation.bean

import android.text.TextUtils

class FeedDeleteResponseBean {
    companion object {
        const val SPLIT_SYMBOL = " "

        fun generateRequestCodeForHeader(isRepostCancel: Boolean, feedIdOfPureRepost: String): String {
            // Example: true and "abc" give "true abc".
            return "$isRepostCancel$SPLIT_SYMBOL$feedIdOfPureRepost"
        }
    }

    var feedId: String = "" //feedid
    var feedIdOfPureRepost: String = "" // 若删除的是纯转发，传_id字段
    var sourceTpl: Int = 0 // 原status
    var isRepostCancel: Boolean = false
    /**
     * The default "false" has no space, so processRequestCode leaves the fields unchanged.
     */
    var requestCode = "false" //requestCode自定义字段
    var subCount: Int = 0
    var reportCount: Int = 0 // 举报数
    var commentCount: Int = 0 // 评论数

    /**
     * 处理requestCode字段
     * 格式为 "isRepostCancel feedIdOfPureRepost"
     */
    fun processRequestCode() {
        if (TextUtils.isEmpty(requestCode)) return
        if (requestCode.contains(SPLIT_SYMBOL)) {
            // Only the first two pieces are used: "true a b" sets isRepostCancel to true and
            // feedIdOfPureRepost to "a", and "false " gives an empty id.
            val items = requestCode.split(SPLIT_SYMBOL)
            if (items.isNotEmpty()) {
                items.forEachIndexed { index, item ->
                    when (index) {
                        0 -> try {
                            // Kotlin's toBoolean yields true only for "true", ignoring case; any
                            // other text gives false.
                            isRepostCancel = item.toBoolean()
                        } catch (e: Exception) {

                        }
                        1 -> feedIdOfPureRepost = item
                    }
                }
            }
        }
    }
}
