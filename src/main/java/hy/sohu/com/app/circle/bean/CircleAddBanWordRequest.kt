/*
 * Request that adds keywords of one keyword_type to a circle's ban list, addressed by circle_id.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

import unnamed.DeviceRequestParams

class CircleAddBanWordRequest : DeviceRequestParams(), Serializable {
    var circle_id: String = ""
    //关键词

    var keywords: String = ""
    //关键词类型 1.用户 2.圈子 3.关键词

    var keyword_type: Int = 0
}
