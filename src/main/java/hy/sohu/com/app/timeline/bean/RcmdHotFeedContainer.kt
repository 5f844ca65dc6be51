package hy.sohu.com.app.timeline.bean

import java.io.Serializable

/**
 * Recommended hot feeds inserted in the timeline; the repository flattens feedList into the list.
 */
class RcmdHotFeedContainer : Serializable {
    var feedList: ArrayList<NewFeedBean> = arrayListOf<NewFeedBean>()
}
