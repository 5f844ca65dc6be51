/*
 * Holds a nullable MailIdentify and a nullable IdentifyBean, both null until assigned.
 */
package hy.sohu.com.app.circle.campus.bean

class IdentifyResponse {
    var mailInfo: MailIdentify? = null
    var photoInfo: IdentifyBean? = null
}
