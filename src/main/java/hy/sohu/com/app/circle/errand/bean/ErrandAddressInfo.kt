package hy.sohu.com.app.circle.errand.bean

import java.io.Serializable

/**
 * 代下单地址

 */
data class ErrandAddressInfo(
    var addressId: String = "",      // 地址id
    var contactName: String = "",    // 联系人
    var phoneNo: String = "",        // 手机号
    var area: String = "",           // 区域
    var detail: String = "",         // 详细地址
    var bizType: Int = 0,            // 业务类型
    var type: Int = 0                // 地址类型
): Serializable
