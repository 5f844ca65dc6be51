/*
 * Response holding one contact string, empty when the field is not filled.
 */
package hy.sohu.com.app.circle.job.bean

class JobPhoneResp {
    var contact: String = ""
}
