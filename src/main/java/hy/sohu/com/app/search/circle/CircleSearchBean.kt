/*
 * One circle search hit; highlightStyle is scratch space that the adapter fills and clears during
 * each bind.
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import hy.sohu.com.app.search.user_circle.bean.Highlight

class CircleSearchBean : UTF8RequestCodeBean() {
    var circleId = ""
    var circleName = ""
    var friendCircleStatus = 0
    var circleLogo = ""
    var highlight: Highlight? = null
    var highlightField = ""
    var highlightStyle = ""
    var notice = ""
}
