/*
 * Groups a nullable list of GuideCircle entries under a nullable category id and name.
 */
package hy.sohu.com.app.userguide.bean

data class GuideCategoryList(
        var categoryId: String?,
        var categoryName: String?,
        var circleList: ArrayList<GuideCircle>?
)
