/*
 * Express details of an errand, namely its id, auto-confirm time, runner and delivery confirmation
 * pictures, each nullable and null by default.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.app.timeline.bean.MediaFileBean

data class ErrandExpressInfo(
    val expressId: String? = null,
    val autoConfirmTime: Long? = null,
    val runner: ErrandRunnerDTO? = null,
    val deliveryConfirmPics: MutableList<MediaFileBean>? = null
) {
}
