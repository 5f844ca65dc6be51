/*
 * Display item holding one topic's badges, with flags for topic start and end.
 */
package hy.sohu.com.app.badge.bean

class BadgeListShowBean {
    var topicName = ""
    var topicId = ""
    var isTopicStart = false
    var isTopicEnd = false
    var dataList:List<BadgeBean> = arrayListOf()
}
