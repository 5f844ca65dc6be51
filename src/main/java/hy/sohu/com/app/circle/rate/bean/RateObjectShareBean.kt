/*
 * Bundles a rate object for sharing with optional feeds and nullable names of the source topic and
 * its circle.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.timeline.bean.NewFeedBean

data class RateObjectShareBean(
    var objectBean: RateObjectBean,
    var feeds: MutableList<NewFeedBean>?,
    /**
     * 从哪个话题导入过来的
     */
    var fromTopicName:String?,
    /**
     * 话题所在的圈子
     */
    var circleName:String?
)
