/*
 * Serializable feature tag; the id and name fields also accept the keys id and name, and
 * categoryId and categoryName start empty.
 */
package hy.sohu.com.app.cp.bean

import com.google.gson.annotations.SerializedName

class Feature:java.io.Serializable {
    @SerializedName(value = "tagId", alternate = ["id"])
    var tagId: String = ""

    @SerializedName(value = "tagName", alternate = ["name"])
    var tagName: String = ""

    var categoryId:String = ""
    var categoryName:String = ""
    /**标签是否被选中的状态*/
    var selected = false
}
