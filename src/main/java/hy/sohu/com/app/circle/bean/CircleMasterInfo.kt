/*
 * Serializable master-info holder; the auth flag is nullable, so null is kept distinct from false.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :管理端圈主信息
 */
class CircleMasterInfo : Serializable {
    var masterLostTimeId: Long = 0//圈主丢失次数时间戳
    var masterRealNameAuth: Boolean? = null//圈主是否实名认证
}
