/*
 * Groups feature tags under one category; each SerializedName also accepts an alternate key, such
 * as id, name or careerList.
 */
package hy.sohu.com.app.cp.bean

import com.google.gson.annotations.SerializedName

class Category {
    @SerializedName(value = "categoryId", alternate = ["id"])
    var categoryId: String = ""

    @SerializedName(value = "categoryName", alternate = ["name"])
    var categoryName: String = ""

    @SerializedName(value = "tagList", alternate = ["careerList"])
    var tagList = arrayListOf<Feature>()
}
