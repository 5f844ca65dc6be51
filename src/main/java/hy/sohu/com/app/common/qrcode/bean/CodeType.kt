/*
 * Holds QR code constants inside an annotation that is kept only in source and allowed on value
 * parameters. QRCODE_TYPE and QRCODE_TYPE_H5 share the same value.
 */
package hy.sohu.com.app.common.qrcode.bean

/**
 * @Description: 二维码类型
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class CodeType {
    companion object {
        const val H5_FEED_TYPE = 1
        const val H5_TEAM_UP_TYPE = 2
        const val TAG_LINE_TYPE = 12
        const val QRCODE_TYPE = "h5"
        const val QRCODE_TYPE_H5 = "h5"
        const val QRCODE_TYPE_MINI = "mini"
        const val NEED_ICON = 1
        const val DATA_PRODUCT = 2
        const val NO_DATE = 0
        const val HAS_DATA = 1
    }
}
