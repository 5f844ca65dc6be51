/*
 * Serializable description of one circle category, holding its type, id, name and logo URL.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleCategoryBean : Serializable {
    var categoryType: Int = 0
    var categoryId = ""
    var categoryName = ""
    var categoryLogoUrl = ""
}
