/*
 * Wraps a list of ErrandAddressInfo entries, empty when none are given.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandAddressShowBatchResponse(var addressList: List<ErrandAddressInfo> = emptyList())
