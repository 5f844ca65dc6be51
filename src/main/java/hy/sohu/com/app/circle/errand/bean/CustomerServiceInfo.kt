/*
 * Holds one nullable customerServiceUserId, null unless given.
 */
package hy.sohu.com.app.circle.errand.bean

data class CustomerServiceInfo(
    val customerServiceUserId:String? = null
)
