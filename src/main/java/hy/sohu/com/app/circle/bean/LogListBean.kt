/*
 * Adds operatedUser to OperateInfoBean; the generated equals and hashCode compare only
 * operatedUser.
 */
package hy.sohu.com.app.circle.bean

data class LogListBean(
    var operatedUser:LogUserInfoBean
) : OperateInfoBean()
