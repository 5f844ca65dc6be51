/*
 * Serializable pair of toAuditCount and the pass flag, which defaults to false.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class SecretSchoolBean : Serializable {
    var toAuditCount: Int = 0
    var pass: Boolean = false //是否是审核通过
}
