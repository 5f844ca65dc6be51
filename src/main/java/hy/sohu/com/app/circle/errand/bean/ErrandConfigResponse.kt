package hy.sohu.com.app.circle.errand.bean

import unnamed.CollectionUtils3

/**
 * Every field has a default, so absent keys leave empty lists and strings.
 */
data class ErrandConfigResponse(
    var timeLimitOptions: MutableList<ErrandTimeLimitOption> = CollectionUtils3.emptyList(),
    var amountConfig: ErrandAmountConfig = ErrandAmountConfig(),
    var unlinkReasons: MutableList<ErrandUnlinkReason> = CollectionUtils3.emptyList(),
    var unboundCardRedirectUrl: String = "") {
}
