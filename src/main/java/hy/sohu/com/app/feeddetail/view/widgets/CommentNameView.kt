/*
 * Shows a commenter's name, badge, official mark and author tag, plus a reply-to name with its own
 * author tag when the comment replies to someone. The constructor inflates layout_comment_content,
 * caches its views and wires the name clicks. bind then fills them from a CommentReplyBean, using
 * the feed's origin user id to decide who counts as the author. The click handlers read
 * commentBean at click time, so they follow the latest bind, and they forward only non-anonymous
 * users to the listener given to setNameClickListener.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.generate.BadgeDetailActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

import unnamed.FeedBeanUtils
import unnamed.ImageLoadUtils
import unnamed.NameClickListener
import unnamed.StringUtil2

/**
 * 评论名称View（评论内容显示）
 */
class CommentNameView : LinearLayout{

    private var nameClickListener: NameClickListener? = null
    private var nameView: TextView? = null
    private var badgeView:ImageView? = null
    private var officialMarkView: OfficialMarkView? = null
    private var authorView: TextView? = null
    private var replyAuthorView: TextView? = null

    private var replyNameView: TextView? = null
    private var replyLayout:LinearLayout? = null

    private var commentBean: CommentReplyBean? = null
    private var currentUserId:String = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Examples: a reply to a non-anonymous user who is the feed author gives 6, any other reply
     * gives 7, a comment of reply type gives 16, anything else gives 20, and MAX_VALUE applies
     * before any bind.
     */
    private fun getMaxEms():Int{
        val comment = commentBean?:return Integer.MAX_VALUE
        if(comment.isReplyComment()){
            // 被回复人是作者时名字宽度更小
            if((!comment.replyAnonymous && currentUserId == comment.replyUserId)){
                return 6
            }
            return 7
        }
        if(comment.isCommentTypeReply()){
            return 16
        }
        return 20
    }

    fun bindViews(view: View) {
        nameView = view.findViewById(R.id.tvUserName)
        replyAuthorView = view.findViewById(R.id.tv_reply_author)
        badgeView = view.findViewById(R.id.img_badge)
        officialMarkView = view.findViewById(R.id.official_mark_view)
        authorView = view.findViewById(R.id.tv_author)
        replyNameView = view.findViewById(R.id.tvReplyName)
        replyLayout = view.findViewById(R.id.ll_reply)
    }

    fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_comment_content, null, false)
        addView(view)
        bindViews(view)
        // 设置点击事件
        setClickListeners()
    }

    fun bind(bean: CommentReplyBean?, feed: NewFeedBean?) {
        // If either argument is null, the views keep what the previous bind set.
        if (bean == null || feed == null) {
            return
        }
        commentBean = bean
        // Must be set before getMaxEms, which compares replyUserId against it.
        currentUserId = FeedBeanUtils.getOriginUserId(feed)

        nameView?.maxEms = getMaxEms()
        nameView?.text = bean.userName

        officialMarkView?.setData(bean.officialMark)
        if (bean.badge != null){
            badgeView?.visibility = View.VISIBLE
            ImageLoadUtils.loadImageLogError(badgeView, bean.badge.badgeImage)
        }else{
            badgeView?.visibility = View.GONE
        }

        val hasOfficialMark = if (bean.officialMark != null) true else false
        // The author tag shows for an anonymous comment flagged as the author, or for a
        // non-anonymous one whose userId matches the origin user; when it shows, the official mark
        // is hidden.
        if((bean.anonymous && bean.isAuthor) || (!bean.anonymous && currentUserId == bean.userId)){
            authorView?.visibility = View.VISIBLE
            officialMarkView?.visibility = View.GONE
        }else{
            // 评论人没有官方标记的情况下不显示
            authorView?.visibility = View.GONE
            if(hasOfficialMark){
                officialMarkView?.visibility = View.VISIBLE
            }else{
                officialMarkView?.visibility = View.GONE
            }
        }

        val isReplyComment = bean.isReplyComment()
        if(isReplyComment){
            replyLayout?.visibility = View.VISIBLE
            // With a blank reply name, the reply name view keeps its earlier text and maxEms.
            if(StringUtil2.isNotBlank(bean.replyUserName)){
                replyNameView?.maxEms = getMaxEms()
                replyNameView?.text = bean.replyUserName
            }
            // Applies the same author rule as the commenter, but with the reply fields.
            if((bean.replyAnonymous && bean.replyIsAuthor ) || (!bean.replyAnonymous && currentUserId == bean.replyUserId)){
                replyAuthorView?.visibility = View.VISIBLE
            }else{
                replyAuthorView?.visibility = View.GONE
            }
        }else{
            replyLayout?.visibility = View.GONE
        }

        // Replaced on every bind, so a tap opens badge details for the bean from the latest bind.
        badgeView?.setOnClickListener {
            BadgeDetailActivityLauncher.Builder()
                .setUserId(bean.userId)
                .setBadgeId(bean.badge.badgeId)
                .lunch(context)
        }
    }

    fun setClickListeners() {
        nameView?.setOnClickListener {
            val currentBean = commentBean
            // Taps on anonymous names do nothing; so do taps before any bind or before a listener
            // is set.
            if(currentBean != null && !currentBean.anonymous){
                nameClickListener?.onNameClick(currentBean.userId, currentBean.userName)
            }
        }
        replyNameView?.setOnClickListener {
            val currentBean = commentBean
            if(currentBean != null && !currentBean.replyAnonymous){
                nameClickListener?.onNameClick(currentBean.replyUserId, currentBean.replyUserName)
            }
        }
    }

    fun setNameClickListener(nameClickListener: NameClickListener){
        this.nameClickListener = nameClickListener
    }
}
