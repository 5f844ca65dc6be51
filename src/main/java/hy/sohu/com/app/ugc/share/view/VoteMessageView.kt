/*
 * Fills a vote card from a ChatMsgFeedBean: the vote title with a leading icon, the number of
 * participants, and the end time. The layout is inflated and its text views are found once in the
 * constructor, and setData writes into them.
 */
package hy.sohu.com.app.ugc.share.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean

import unnamed.DateUtils2
import unnamed.EmojiImageSpan

/**
 * Description : 投票信息样式
 */
class VoteMessageView : FrameLayout {

     var titleView: TextView? = null
     var countView: TextView? = null
     var endTimeView: TextView? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.item_vote_message,this,true)
        titleView =findViewById(R.id.tv_vote_title)
        countView =findViewById(R.id.tv_vote_count)
        endTimeView =findViewById(R.id.tv_end_time)
    }
    /**
     * Sets the title and end time only when the bean has them, so those views are otherwise left
     * as they are.
     */
    fun setData(bean: ChatMsgFeedBean){
        if(!bean.feedVoteTitle.isNullOrEmpty()){
            val builder = SpannableStringBuilder()
            // The icon span covers only the first of the two spaces, so the second space separates
            // the icon from the title.
            builder.append("  ")
            builder.setSpan(
                EmojiImageSpan(HyApp.getContext(), R.drawable.ic_vote_share_card),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.append(bean.feedVoteTitle)
            titleView?.setText(builder)
        }

        countView?.setText("${bean.feedVoteAttendUserNum}人已参与")
        if(bean.feedVoteEndTime!=null) {
            // The end time is turned into a string and shortened by DateUtils2 before the deadline
            // suffix is added.
            val time = DateUtils2.formatShortDateTime(bean.feedVoteEndTime?.toString())
            endTimeView?.setText("${time}截止")
        }

    }




}
