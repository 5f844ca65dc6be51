/*
 * Lists recommended circles, each reduced to logo, name and id; the list is null until filled.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description: 有群的时候，兴趣圈列表默认排列返回
 *
 */
class CircleDefaultResponse {
    var recommendCircleList: ArrayList<CirlceDefaultBean>? = null

    /**
     * Open so other beans can extend it; name and id default to empty strings and the logo to
     * null.
     */
    open class CirlceDefaultBean {
        var circleLogo: CircleLogoBean? = null
        var circleName: String = ""
        var circleId: String = ""
    }

}
