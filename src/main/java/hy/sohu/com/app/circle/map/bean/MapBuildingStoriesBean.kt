/*
 * One page of feed stories for map buildings; both the page info and the story list may be null.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import java.util.ArrayList

class MapBuildingStoriesBean {
    var pageInfo: PageInfoBean? = null

    //新鲜事列表
    var stories: ArrayList<NewFeedBean>? = null
}
