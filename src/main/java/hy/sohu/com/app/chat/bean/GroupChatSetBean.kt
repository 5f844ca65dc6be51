/*
 * featureId sets the id and returns this same bean, so rows are built in one chain; hashCode is
 * the id, so hashed sets keep one row per id.
 */
package hy.sohu.com.app.chat.bean

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

/**
 * 聊天设置页的一行：显示内容与它的功能 id（点击和开关按 id 分发）。两行的功能 id 相同即视为同一行。
 */
class GroupChatSetBean(var setting: BaseSettingItemBean) {
    var feature_id: Int = 0

    fun featureId(id: Int): GroupChatSetBean {
        feature_id = id
        return this
    }

    override fun equals(other: Any?): Boolean = other is GroupChatSetBean && other.feature_id == feature_id

    override fun hashCode(): Int = feature_id
}
