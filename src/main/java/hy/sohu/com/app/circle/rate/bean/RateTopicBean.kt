package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.circle.bean.CircleBean

/**
 * 话题Bean
 */
data class RateTopicBean(
    var themeId: String,//话题ID
    var themeName: String,//话题名
    var themeBgUrl: String?,//背景图url
    var desc: String?,//描述
    var objectList: MutableList<RateObjectBean>?,
    var circleBean: CircleBean?=null
)
