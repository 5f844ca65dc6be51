/*
 * Holds an optional styled title and an optional styled content for a circle search highlight.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import hy.sohu.com.app.search.user_circle.bean.CommonStyle

class CircleSearchHighlightBean :UTF8RequestCodeBean() {

    var title : CommonStyle? = null

    var content : CommonStyle? = null
}
