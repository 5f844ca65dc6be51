/*
 * A serializable page of circle list items with optional paging info.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleAddListBean :Serializable{
    var circleList :List<CircleListItemInfo>? = null
    var pageInfo :PageInfoBean? = null
}
