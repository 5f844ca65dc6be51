/*
 * After-sale data holder whose four fields are all nullable and default to null.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandAfterSaleDTO(
    val asorderId:String? = null,
    val submitUserId:String? = null,
    val description:String? = null,
    val ident:Int? = null
)
