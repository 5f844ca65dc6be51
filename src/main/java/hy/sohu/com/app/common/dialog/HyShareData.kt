/*
 * Holds the app's share data on top of ShareData, with one nullable field for each kind of
 * content: circle, feed, TagLine, errand order, comment, story circle, story feed, an SMS contact,
 * a chat title and the platforms for image sharing. The setChatShareData overloads pick a field by
 * the type of the argument. A setter never clears the other fields, so several kinds can be set on
 * one object at once, and callers read whichever fields are not null.
 */
package hy.sohu.com.app.common.dialog

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.tagline.bean.TagLineShareBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.share_module.ShareData

class HyShareData : ShareData() {
    var mCircleBean: CircleBean? = null// 圈子分享数据
    var contactId:String?=null//短信分享的联系人id
    var mfeedBean: NewFeedBean? = null// 动态分享数据
    var mTagShareBean: TagLineShareBean? = null// TagLine分享数据
    var mErrandOrderBean:OrderDetailBean?= null //跑腿订单分享
    var mCommentBean: CommentReplyBean? = null// 评论分享数据
    var mStoryCircleBean: CircleBean? = null// 圈子故事分享数据
    var mStoryFeedBean: NewFeedBean? = null//动态故事分享数据
    var chatShateTitle:String?=null
    /**
     * Writes the same field, mfeedBean, as setChatShareData(NewFeedBean), so whichever of the two
     * is called last wins.
     */
    fun setAppletData(mFeed: NewFeedBean){
        this.mfeedBean=mFeed
    }

    /**
     * Writes mCircleBean, the chat share circle. This is a separate field from mStoryCircleBean,
     * which setStoryCircleBean sets.
     */
    fun setChatShareData(mCircleBean: CircleBean) {
        this.mCircleBean = mCircleBean
    }

    fun setSMSShareData(contactId: String) {
        this.contactId =contactId
    }

    fun setStoryCircleBean(storyCircleBean: CircleBean) {
        mStoryCircleBean = storyCircleBean
    }

    fun setStoryShareData(storyFeedBean: NewFeedBean) {
        mStoryFeedBean = storyFeedBean
    }

    fun setChatShareData(mFeed: NewFeedBean) {
        this.mfeedBean = mFeed
    }
    fun setChatShareData(shareBean: TagLineShareBean) {
        this.mTagShareBean = shareBean
    }

    fun setChatShareData(mComment: CommentReplyBean) {
        this.mCommentBean = mComment
    }

    var picShareplatfroms:List<Int>?=null//设置图片分享支持的平台

    /**
     * Called with no argument, the default null clears any platforms set before.
     */
    fun setPicSharePlatfroms(platfroms:List<Int>?=null){
        picShareplatfroms=platfroms
    }
    fun setChatShareData(title: String) {
        chatShateTitle=title
    }
}
