package hy.sohu.com.app.circle.rate.bean

/**
 * Only themeBgUrl may be null; themeStatus is kept as a raw integer.
 */
data class RateTopicDetailBean(
    var themeName: String,//话题名称
    var themeId: String,//话题ID
    var themeBgUrl: String?,//背景图
    var themeStatus: Int//话题状态
)
