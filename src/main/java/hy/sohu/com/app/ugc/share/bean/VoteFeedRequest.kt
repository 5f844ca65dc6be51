/*
 * Turns a pending vote post into a NewFeedBean, using localId as the feed id until a feedId is
 * set. onConvert2Real copies the shared request fields into the bean, then the user and circle
 * header info, the parsed decoration and the parsed vote poll. resetVoteEndTime rewrites the vote
 * JSON with a newly created end time.
 */
package hy.sohu.com.app.ugc.share.bean

import android.text.TextUtils
import hy.sohu.com.app.material.bean.DecorationMaterialBean
import hy.sohu.com.app.timeline.bean.AtIndexUserBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.UserManager2

class VoteFeedRequest : AbsFeedRequest() {
    /**
     * Vote poll kept as JSON; it is parsed into a VotePoll on each conversion and rewritten by
     * resetVoteEndTime.
     */
    var vote: String? = null

    @Exclude
    var biContent: String? = null
    override fun <T : NewFeedBean> onConvert2Real(): T {
        val feedBean = NewFeedBean()
        feedBean.tpl = 1
        feedBean.sourceFeed = NewSourceFeedBean()

        feedBean.localId = localId
        // With a blank feedId, the bean takes localId as its id at both levels, is marked local
        // and shows uploadProgress; otherwise progress is fixed at 100.
        if (StringUtil2.isBlankText(feedId)) {
            val real = localId
            feedBean.feedId = real
            feedBean.sourceFeed.feedId = real
            feedBean.isLocalFeed = true
            feedBean.sourceFeed.isLocalFeed = true
            feedBean.currentProgress = uploadProgress
        } else {
            val real = feedId
            feedBean.feedId = real
            feedBean.currentProgress = 100
            feedBean.sourceFeed.feedId = real
        }

        // The badge is copied only for a non-bump user whose profile and badge are both non-null.
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge
        }

        feedBean.sourceFeed.stpl = 16
        feedBean.sourceFeed.status = 1
        feedBean.sourceFeed.content = content
        feedBean.sourceFeed.poiInfo = mMapDataBean
        feedBean.sourceFeed.bilateral = 4
        val atList = java.util.ArrayList<AtIndexUserBean>()
        // Null entries are skipped, and a null or empty atList still yields an empty list, never
        // null.
        if (this.atList != null && this.atList.size > 0) {
            for (atIndexUserBean in this.atList) {
                if (atIndexUserBean != null) {
                    var target = FakeAtIndexUserBean.convert2AtIndexUserBean(atIndexUserBean)
                    atList.add(target)
                }
            }
        }
        feedBean.sourceFeed.at = atList
        feedBean.sourceFeed.score = 0.0
        feedBean.score = 0.0


        feedBean.mPostTime = date

        //UGC头部信息
        setRequestUserInfo(feedBean)

        // Decoration JSON is parsed only when it is not blank.
        if (!StringUtil2.isBlankText(decoration)) {
            feedBean.sourceFeed.decoration = DecorationMaterialBean::class.java.cast(
                GsonUtils.fromJsonClass(
                    decoration, DecorationMaterialBean::class.java
                )
            )
        }

        //Ugc发圈
        setRequestCircleInfo(feedBean)

        //VOTE部分
        vote?.let {
            val votePoll = VotePoll::class.java.cast(
                GsonUtils.fromJsonClass(
                    it, VotePoll::class.java
                )
            ) as VotePoll
            // isVote is forced to false whatever the JSON holds.
            votePoll.isVote = false
            feedBean.sourceFeed.vote = votePoll
        }
        return feedBean as T
    }

    //重新生成投票截止时间并写回vote
    fun resetVoteEndTime() {
        // Parse or serialize failures are swallowed, which leaves vote as it was; an empty vote is
        // left untouched.
        try {
            if (!TextUtils.isEmpty(vote)) {
                val votePoll =
                    VotePoll::class.java.cast(
                        GsonUtils.fromJsonClass(
                            vote,
                            VotePoll::class.java
                        )
                    ) as VotePoll
                votePoll?.createRequestEndtime()
                vote = GsonUtils.toJson(votePoll)
                Logger2.c("chao", "resetVoteEndTime,vote:${vote}")
            }
        } catch (e: Exception) {
        }
    }
}
