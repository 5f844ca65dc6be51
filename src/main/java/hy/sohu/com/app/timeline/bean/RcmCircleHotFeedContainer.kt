/*
 * Serializable wrapper for a list of hot feeds, empty by default.
 */
package hy.sohu.com.app.timeline.bean

import java.io.Serializable

class RcmCircleHotFeedContainer : Serializable {
    var feedList: ArrayList<NewFeedBean> = arrayListOf<NewFeedBean>()
}
