/*
 * Carries the fields sent when creating a circle and inherits whatever DeviceRequestParams
 * defines.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CreateCircleRequest : DeviceRequestParams() {
    /**
     * 圈子名字
     */
    var circle_name = ""

    /**
     * 圈子封面图片 url
     */
    var circle_logo_url = ""
    /**
     * Cover image dimensions stay zero until the caller sets them.
     */
    var circle_logo_height = 0
    var circle_logo_width = 0

    /**
     * 圈子描述
     */
    var circle_notice = ""

    /**
     * 圈子类型
     */
    var category_id = ""

    /**
     * 圈子所在位置
     */
    var province_id = ""
    var city_id = ""
    var district_id = ""

    /**
     * 微信二维码
     */
    var wechat_id = ""
    /**
     * School name and id default to empty strings, like the other text fields.
     */
    var school_name = ""
    var key_qpjJogp = ""
    var key_xfdibu_je = ""
    var school_id = ""
}
