/*
 * Carries a settlement's amount as text, a reason and an integer status, all nullable.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandSettleInfo(

    //金额
    val amount: String? = null,
    //原因
    val reason: String? = null,
    //状态
    val status: Int? = null
)
