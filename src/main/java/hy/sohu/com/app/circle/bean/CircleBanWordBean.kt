/*
 * One banned keyword with its id, a local id for local search results and an optional highlight.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.search.user_circle.bean.CommonStyle

import java.io.Serializable

class CircleBanWordBean : Serializable {
    var keyword_id: String = ""
    var keyword: String = ""
    var localId: String = ""//搜索关键词本地搜索想要生成的数据
    var highlight: CommonStyle? = null
}
