/*
 * Wraps a mutable list of SignBean with data-class equality and copy.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.profile.bean.SignBean

data class SignActionDataBean(
    var signs: ArrayList<SignBean>
)
