package hy.sohu.com.app.timeline.bean

import java.io.Serializable

/**
 * 说明 :官方账号标识
 *
 */
data class OfficialMark(
    val markType: Int = 0,//标识类型
    val displayName: String = "",//展示名称
    val iconUrl: String = "",//图标
    val certificateText: String = ""
) : Serializable
