package unnamed

/**
 * Posted when an errand order's aggregate status changed; order lists update the matching row.
 */
class ErrandOrderStatusEvent(val orderId: String, val status: Int, val circleId: String?)
