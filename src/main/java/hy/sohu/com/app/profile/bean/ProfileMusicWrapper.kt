/*
 * Holds a list of music feed beans for a profile, with two counts and a hasMore flag; the list
 * starts empty.
 */
package hy.sohu.com.app.profile.bean

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean

class ProfileMusicWrapper {
    var totalCount = 0
    var infoCount = 0
    var hasMore = false
    var musicList: List<NewSourceFeedBean> = arrayListOf()
}
