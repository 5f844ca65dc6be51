/*
 * Parsed reply to a batch of join-request decisions; each DealResult is matched to its request by
 * requestId.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 处理加圈申请的结果，每条申请一项；status 5 时 text 为要提示的文案
 */
class CircleDealJoinResponse {
    var list: ArrayList<DealResult>? = null

    class DealResult {
        var requestId: String = ""
        var status: Int = 0
        var text: String = ""
    }
}
