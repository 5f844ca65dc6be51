/*
 * Serializable holder for quoted text, an empty string by default.
 */
package hy.sohu.com.app.message.bean

import java.io.Serializable

class ReferenceInfo : Serializable {
    var content: String = ""//引用内容
}
