/*
 * Request that shows or hides one circle entry; Gson sends operate_type under the JSON key open
 * and entry_id under id.
 */
package hy.sohu.com.app.circle.bean

import com.google.gson.annotations.SerializedName

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

/**
 * @Description: 设置隐藏\显示请求
 */
class CircleActivitySwitchRequest : DeviceRequestParams() {
   var entry_type: Int = 0   // 类型 1-圈子，2-平台，3-大后台
   @SerializedName("open")
   var operate_type: Boolean = false   // true显示 false隐藏
   var circle_id: String = ""
   @SerializedName("id")
   var entry_id: String = ""
   @Exclude(includeIfNotEmpty = 2)
   var circle_member_only: Boolean? = null
}
