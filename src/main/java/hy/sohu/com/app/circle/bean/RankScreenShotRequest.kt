/*
 * Share-screenshot request whose two constructors both call BaseShareRequest's no-arg constructor
 * and then fill its fields.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.qrcode.bean.BaseShareRequest

class RankScreenShotRequest : BaseShareRequest {
    constructor(
        type: Int,
        data_id: String,
        code_type: Int,
        h5Type: Int,
        qrcodeType: String
    ) : super() {
        this.type = type
        this.data_id = data_id
        this.code_type = code_type
        this.h5_type = h5Type
        this.qrcode_type = qrcodeType
    }

    /**
     * This shorter form leaves h5_type and qrcode_type at whatever BaseShareRequest sets them to.
     */
    constructor(type: Int, data_id: String, code_type: Int) : super() {
        this.type = type
        this.data_id = data_id
        this.code_type = code_type
    }

    /**
     * Although type is declared after the constructors, its initializer runs before each
     * constructor body, so the value assigned there is kept.
     */
    var type = 0
}
