/*
 * Until they are set, type is empty and score is zero.
 */
package hy.sohu.com.app.message.bean

import unnamed.DeviceRequestParams

/**
 * 消息列表请求：消息类型与分页游标
 */
class MessageRequestBean : DeviceRequestParams() {
    var type: String = ""
    var score: Double = 0.0
}
