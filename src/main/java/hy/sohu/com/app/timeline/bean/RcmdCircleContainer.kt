package hy.sohu.com.app.timeline.bean

import java.io.Serializable

/**
 * Recommended circle feeds inserted in the timeline; the repository flattens feedList into the list.
 */
class RcmdCircleContainer : Serializable {
    var feedList: ArrayList<NewFeedBean> = arrayListOf<NewFeedBean>()
}
