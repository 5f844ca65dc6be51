/*
 * Holds the addressId string of an address, empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandAddressCreateResponse(var addressId: String = "")  //地址id
