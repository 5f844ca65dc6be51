/*
 * Serializable holder pairing a tag id with a tab number and save time.
 */
package hy.sohu.com.app.tagline.bean

import java.io.Serializable

class TagTabBean : Serializable {
    var tagId: String = ""
    var tagTab: Int = 0
    var saveTime: Long = 0 //存储时间
}
