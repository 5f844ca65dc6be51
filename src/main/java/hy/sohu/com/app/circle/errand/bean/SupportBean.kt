/*
 * Data holder for a single mutable customer service user id.
 */
package hy.sohu.com.app.circle.errand.bean

data class SupportBean(
    var customerServiceUserId:String
)
