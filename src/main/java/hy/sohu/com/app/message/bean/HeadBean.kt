/*
 * Serializable account entry for a message header. officialMark sits in the class body, so equals,
 * hashCode and copy ignore it.
 */
package hy.sohu.com.app.message.bean

import hy.sohu.com.app.timeline.bean.OfficialMark

import java.io.Serializable

data class HeadBean(
    var type: String, //类型
    var name: String, //账号名称
    var picUrl: String, //账号图片
    var jumpUrl: String, //账号页跳转链接
    var userId: String //userId
): Serializable {
    // 认证信息
    var officialMark: OfficialMark? = null
}
