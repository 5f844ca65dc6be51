/*
 * Holds the fields of a request that updates a circle's information, on top of the device
 * parameters inherited from DeviceRequestParams. Every field except circle_id carries an Exclude
 * annotation. circle_notice uses includeIfNotEmpty = 1, where all the other annotated fields use
 * 2. Nullable fields default to null and non-null string fields default to empty.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

/**
 *desc   : 更新圈子信息请求体 bean类
 */
open class CircleModifyRequest : DeviceRequestParams() {
    /**
     * Nullable and null by default, annotated the same way as most other fields.
     */
    @Exclude(includeIfNotEmpty = 2)
    var key_xfdibu_je: String? = null

    /**
     * Same annotation and null default as the field above.
     */
    @Exclude(includeIfNotEmpty = 2)
    var key_qpjJogp: String? = null

    //圈子id
    var circle_id = ""

    //圈子名
    @Exclude(includeIfNotEmpty = 2)
    var circle_name: String = ""

    //logo地址
    @Exclude(includeIfNotEmpty = 2)
    var circle_logo_url: String = ""

    //logo宽度
    @Exclude(includeIfNotEmpty = 2)
    var circle_logo_width: Int? = null

    //logo高度
    @Exclude(includeIfNotEmpty = 2)
    var circle_logo_height: Int? = null

    //广告/通知
    @Exclude(includeIfNotEmpty = 1)
    var circle_notice: String? = null

    //圈主
    @Exclude(includeIfNotEmpty = 2)
    var circle_master: String = ""

    //圈主称呼
    @Exclude(includeIfNotEmpty = 2)
    var user_epithet: String = ""

    //版主称呼
    @Exclude(includeIfNotEmpty = 2)
    var master_epithet: String = ""

    //累计认证称呼
    @Exclude(includeIfNotEmpty = 2)
    var admin_epithet: String = ""

    //背景地址
    @Exclude(includeIfNotEmpty = 2)
    var circle_bg_url: String = ""

    //背景宽度
    @Exclude(includeIfNotEmpty = 2)
    var circle_bg_width: Int? = null

    //背景高度
    @Exclude(includeIfNotEmpty = 2)
    var circle_bg_height: Int? = null

    //城市id
    @Exclude(includeIfNotEmpty = 2)
    var city_id: String? = null

    //区县id
    @Exclude(includeIfNotEmpty = 2)
    var district_id: String? = null

    //省id
    @Exclude(includeIfNotEmpty = 2)
    var province_id: String? = null
}
