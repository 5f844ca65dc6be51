/*
 * Response wrapper carrying a list of categories, which stays null until set.
 */
package hy.sohu.com.app.circle.bean

class CircleClassifyListResponse {
    var categoryList: List<CircleCategoryBean>? = null

}
