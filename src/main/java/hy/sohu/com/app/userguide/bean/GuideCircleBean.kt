/*
 * Top-level circle data: a nullable title, subtitle and list of GuideCategoryList groups.
 */
package hy.sohu.com.app.userguide.bean

data class GuideCircleBean(
        var title: String?,
        var subtitle: String?,
        var categoryList: ArrayList<GuideCategoryList>?)
