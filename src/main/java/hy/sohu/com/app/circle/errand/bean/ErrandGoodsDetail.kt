/*
 * Holds one errand order's goods and delivery details: circle and board, pickup and receiver
 * contacts, pictures, price, descriptions, expiry, audit and order status, and pricing options.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.app.timeline.bean.MediaFileBean

/**
 * Every property has a default, so a partial record can be built; only the picker and receiver
 * fields, privateDesc, auditStatus, status and statusName can be reassigned later.
 */
data class ErrandGoodsDetail(
    val circleId: String? = null,
    val circleMaster: String? = null,
    val boardId: String? = null,
    val boardName: String? = null,
    var pickerArea: String? = null,
    var pickerAddress: String? = null,
    var pickerName: String? = null,
    var pickerTel: String? = null,
    var receiverArea: String? = null,
    var receiverAddress: String? = null,
    var receiverName: String? = null,
    var receiverTel: String? = null,
    val pics: List<MediaFileBean>? = null,
    val price: String? = null,
    val desc: String? = null,
    var privateDesc: String? = null,
    val expireTime: Long? = null,
    var auditStatus: Int? = null,
    val skuId: String? = null,
    val feedId: String? = null,
    val runnerSex: Int = -1,
    val cargoSizePrice: List<ErrandCargoSizePrice>? = null,
    val floorPrices: ErrandFloorPrices? = null,
    val campus: ErrandCampus? = null,
    var status: Int? = null,
    var statusName: String = ""
)
