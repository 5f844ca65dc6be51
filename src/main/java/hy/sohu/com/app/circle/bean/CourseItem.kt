/*
 * Serializable record of one course entry, linking a course to a feed, its circle, its sharer and
 * display data.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description: 圈子教程信息：CourseItem
 */
class CourseItem : Serializable {
   companion object {
       const val FEED_TYPE_VIDEO = 17
       const val FEED_TYPE_IMAGE_TEXT = 14
       const val FEED_TYPE_PLAIN_TEXT = 24
   }
    var courseId: String = ""
    var feedId: String = ""
    var title: String = ""
    var intro: String = ""
    var coverUrl: String = ""
    var learnCount: Int = 0
    var categoryType: Int = 0
    var categoryId: String = ""
    var circleName: String = ""
    var sharerName: String = ""
    var videoDuration: Int = 0
    /**
     * Compared with the companion FEED_TYPE_* codes; the default 0 matches none of them.
     */
    var feedType: Int = 0
}
