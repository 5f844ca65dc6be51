/*
 * Groups the condition items with a convention page URL, and the list stays null until set.
 */
package hy.sohu.com.app.circle.bean

class CircleConditionListBean {
    var circleConventionH5Url: String =""
    var list : List<CircleConditionItemBean>? =null
}
