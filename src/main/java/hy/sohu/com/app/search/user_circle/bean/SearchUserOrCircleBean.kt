/*
 * Serializable server record for one search hit, which may be a user or a circle. Gson fills id
 * from either userId or circleId, and fills flag from the type key. isCircle reads flag to tell
 * which kind the hit is.
 */
package hy.sohu.com.app.search.user_circle.bean

import com.google.gson.annotations.SerializedName

import hy.sohu.com.app.timeline.bean.OfficialMark

import java.io.Serializable

/**
 * 搜索用户服务器返回bean
 */
class SearchUserOrCircleBean : Serializable {
    var highlightField: String = ""

    /**
     * Either the userId or the circleId key maps into this field, so one property serves both
     * kinds of hit.
     */
    @SerializedName(value = "userId", alternate = ["circleId"])
    //  用户 或 圈子id
    var id: String = ""

    //  描述, 用户bio 或 圈子bio
    @SerializedName("desc")
    var description: String = ""

    var score: Double = 0.0
    var hasAppendalias: Boolean = false
    var highlightStyle: String = ""

    var avatar: String = ""

    var userName: String = ""
    var alias: String = ""//用户别名

    var circleName: String = "" // 圈子名称
    var circleLogo: String = ""
    var page_index: Int = 0

    @SerializedName("type")
    var flag: Int = 0 //  5表示搜圈子
    var highlight: Highlight? = null
    var officialMark: OfficialMark? = null

    /**
     * 1:双方都关注 0: 没有关注
     */
    var bilateral: Int = 0

    /**
     * True only when flag, read from the type key, equals 5. Any other value, including the
     * default 0, means a user hit.
     */
    fun isCircle(): Boolean {
        return flag == 5
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
