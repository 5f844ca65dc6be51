package hy.sohu.com.app.circle.bean

/**
 * Description : 举报实体类
 */
data class FeedBackBean(
    var content: String,
    var pics: MutableList<String>,
    var feedbackTime: Long = 0L
)
