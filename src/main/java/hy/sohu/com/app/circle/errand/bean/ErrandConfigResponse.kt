/*
 * Errand configuration grouping time-limit options, amount bounds, unlink reasons and an
 * unbound-card redirect URL, where every field defaults to an empty, non-null value.
 */
package hy.sohu.com.app.circle.errand.bean


data class ErrandConfigResponse(
    var timeLimitOptions: MutableList<ErrandTimeLimitOption> = mutableListOf(),
    var amountConfig: ErrandAmountConfig = ErrandAmountConfig(),
    var unlinkReasons: MutableList<ErrandUnlinkReason> = mutableListOf(),
    var unboundCardRedirectUrl: String = "") {
}
