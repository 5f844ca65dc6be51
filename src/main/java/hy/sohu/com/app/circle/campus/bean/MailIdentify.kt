/*
 * Holds a school id and school name, both non-null and empty by default.
 */
package hy.sohu.com.app.circle.campus.bean

class MailIdentify {
    var schoolId: String = ""
    var schoolName: String = ""
}
