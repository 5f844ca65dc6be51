/*
 * Binds a content search result that may carry a thumbnail: author name, official mark,
 * highlighted body text, a time label taken from score, the picture, and one of three type badges
 * (audio, vote, link) chosen by stpl. updateUI reads the wrapper and its circleSearchContentBean,
 * and skips all of that when either is null. After that it always hides the video icon and sets
 * the divider, which is hidden only on the last row. Because holders are recycled, each branch
 * resets the text style, image and badge visibility it uses instead of relying on layout defaults.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.CircleSearchContentUtil
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.BaseRecycleViewHolder
import unnamed.DateUtils2
import unnamed.ImageLoadUtils
import unnamed.StringUtil2
import unnamed.TimeUtils

open class CircleSearchContentImageViewholder(itemView: View, parent: ViewGroup) :
    BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent) {
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_tv) // 正文内容
    private val mItemUserName = itemView.findViewById<TextView>(R.id.circle_search_item_user_name) // 用户名
    private val mItemDateTv = itemView.findViewById<TextView>(R.id.circle_search_item_date) // 时间

    private val mItemUserIv = itemView.findViewById<HySignTypeImageView>(R.id.circle_search_item_user_iv) // 图片
    /**
     * Unlike the other views this one is public, and updateUI here always sets it to GONE.
     */
    val mItemVideoIcon = itemView.findViewById<AppCompatImageView>(R.id.circle_search_item_user_video_iv) // 图片 多图 标识
    private val mDevider = itemView.findViewById<View>(R.id.search_item_divider)

    private val ctl_audio = itemView.findViewById<View>(R.id.ctl_audio) // 语音标识
    private val tv_audio_time = itemView.findViewById<TextView>(R.id.tv_audio_time) // 语音时长

    private val rl_vote = itemView.findViewById<View>(R.id.rl_vote) // 投票标识
    private val tv_vote_text = itemView.findViewById<TextView>(R.id.tv_vote_text) // 投票正文

    private val rl_link = itemView.findViewById<View>(R.id.rl_link) // 链接标识
    private val tv_link_text = itemView.findViewById<TextView>(R.id.tv_link_text) // 链接正文

    private val mOfficialMarkView = itemView.findViewById<OfficialMarkView>(R.id.official_mark_view) // 官方认证

    override fun updateUI() {
        val circleSearchContentBeanWrapper = mData as CircleSearchContentBeanWrapper?
        if (circleSearchContentBeanWrapper != null) {
            val circleSearchContentBean = circleSearchContentBeanWrapper.circleSearchContentBean
            if (circleSearchContentBean != null) {
                if (!TextUtils.isEmpty(circleSearchContentBean.userName))
                    mItemUserName.text = circleSearchContentBean.userName
                else mItemUserName.text = ""
                //官方认证
                mOfficialMarkView.setData(circleSearchContentBean.officialMark)
                // When highlighted body HTML is present, the text gets the normal 14dp Blk_2
                // style. This also undoes the placeholder style a recycled holder may still carry.
                val appStyle : String?=circleSearchContentBean.highlight?.content?.appStyle
                if (appStyle != null) {
                    mItemTextTv.setTextColor(itemView.resources.getColor(R.color.Blk_2))
                    mItemTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    // Pinned labels work like this: feedAttr 8 gets its label whatever the
                    // position, while feedAttr 1 and 2 get theirs only when position is zero or
                    // less. For example, feedAttr 1 with position 3 falls through to plain
                    // Html.fromHtml.
                    if (circleSearchContentBean.feedAttr == 8) {// 对评论的评论的 置顶
                        mItemTextTv.text =
                            CircleSearchContentUtil.getSpanText(appStyle,"评论")
                    } else if (circleSearchContentBean.feedAttr == 1 && circleSearchContentBean.position <= 0) {//对组局的 置顶
                        mItemTextTv.text =
                            CircleSearchContentUtil.getSpanText(appStyle,"组局")
                    } else if (circleSearchContentBean.feedAttr == 2 && circleSearchContentBean.position <= 0) {//对集市的 置顶
                        mItemTextTv.text =
                            CircleSearchContentUtil.getSpanText(appStyle,"集市")
                    } else {
                        mItemTextTv.text = Html.fromHtml(appStyle)
                    }
                } else {
                    // Without a highlight the body is cleared. Only stpl 7, 9 and 16 then get the
                    // grey 12dp "无正文内容" placeholder, and other types keep whatever color and size
                    // were last set.
                    mItemTextTv.text = ""
                    if (circleSearchContentBean.stpl == 7 || circleSearchContentBean.stpl == 9 || circleSearchContentBean.stpl == 16) {
                        mItemTextTv.setTextColor(itemView.resources.getColor(R.color.Blk_5))
                        mItemTextTv.text = "无正文内容"
                        mItemTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    }
                }
                mItemDateTv.text = TimeUtils.formatTodayYesterdayTime(circleSearchContentBean.score)

                // Clearing the drawable when picUrl is empty stops a recycled holder from showing
                // the previous result's picture.
                if (!TextUtils.isEmpty(circleSearchContentBean.picUrl)) {
                    ImageLoadUtils.loadImageLogError(mItemUserIv, circleSearchContentBean.picUrl)
                } else {
                    mItemUserIv.setImageDrawable(null)
                }

                // 根据类型展示不同的标识
                when (circleSearchContentBean.stpl) {
                    9 -> { // 语音标识
                        rl_link.visibility = View.GONE
                        rl_vote.visibility = View.GONE
                        ctl_audio.visibility = View.VISIBLE
                        // duration is truncated to Int before formatting and gets an "s" suffix.
                        tv_audio_time.text = "${DateUtils2.formatDuration(circleSearchContentBean.duration.toInt())}s"
                    }
                    16 -> {
                        rl_link.visibility = View.GONE
                        rl_vote.visibility = View.VISIBLE
                        ctl_audio.visibility = View.GONE
                        // 投票部分正文 要解析html类型
                        if(StringUtil2.isNotBlank(circleSearchContentBean.highlight?.title?.appStyle)){
                            tv_vote_text.text = Html.fromHtml(circleSearchContentBean.highlight?.title?.appStyle)
                        }else{
                            rl_vote.visibility = View.GONE
                        }
                    }
                    7 -> { // 走链接ui
                        rl_link.visibility = View.VISIBLE
                        rl_vote.visibility = View.GONE
                        ctl_audio.visibility = View.GONE
                        // 链接的正文也要解析html类型
                        if(StringUtil2.isNotBlank(circleSearchContentBean.highlight?.title?.appStyle)){
                            tv_link_text.text = Html.fromHtml(circleSearchContentBean.highlight?.title?.appStyle)
                        }else{
                            rl_link.visibility = View.GONE
                        }
                    }
                    else -> {
                        // Any other stpl hides all three badges.
                        rl_link.visibility = View.GONE
                        rl_vote.visibility = View.GONE
                        ctl_audio.visibility = View.GONE
                    }
                }
            }
        }

        // This runs even when no wrapper or bean is bound.
        mItemVideoIcon.visibility = View.GONE

        // With allCount 5, realPosition 4 is the last row and hides its divider, while rows 0 to 3
        // show it.
        mDevider.visibility = if (realPosition == allCount - 1) View.GONE else View.VISIBLE
    }
}
