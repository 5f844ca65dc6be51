/*
 * Binds one rated object in the circle search results: the highlighted content, theme name,
 * picture and score text. The data comes from the wrapper's circleSearchContentBean; if the bean
 * or the wrapper is null, only the divider visibility changes. The class is open, so subclasses
 * can override updateUI.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.CircleSearchContentUtil
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.BaseRecycleViewHolder
import unnamed.ImageLoadUtils

/**
 * 圈子搜索结果中的评分对象条目
 */
open class CircleSearchRateObjViewholder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent) {
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_tv)
    private val mItemUserIv: HySignTypeImageView = itemView.findViewById(R.id.circle_search_item_user_iv)
    private val mDevider = itemView.findViewById<View>(R.id.search_item_divider)
    private val mRateScore: TextView = itemView.findViewById(R.id.rateScore)
    private val mRateTopic: TextView = itemView.findViewById(R.id.circle_search_item_user_name)
    private val mRateScoreLayout: View = itemView.findViewById(R.id.rateScoreLayout)
    override fun updateUI() {
        val data = mData as CircleSearchContentBeanWrapper?
        data?.let {
            it.circleSearchContentBean?.let {
                // 内容详情
                it.highlight?.content?.appStyle?.let{ _ ->

                    if(it.position <= 0){
                        mItemTextTv.text = CircleSearchContentUtil.getSpanText(it.highlight!!.content!!.appStyle, "评分")
                    }else{
                        mItemTextTv.text = Html.fromHtml(it.highlight!!.content!!.appStyle)
                    }
                }?: let { mItemTextTv.text = "" }

                // A missing rating makes themeName null, which clears the text.
                mRateTopic.text = it.rating?.themeName

                // The picture uses the sign-type image view and is hidden when picUrl is null or
                // empty.
                if (!TextUtils.isEmpty(it.picUrl)) {
                    mItemUserIv.visibility = View.VISIBLE
                    ImageLoadUtils.loadImageLogError(mItemUserIv, it.picUrl)
                } else {
                    mItemUserIv.visibility = View.GONE
                }

                it.rating?.run {
                    // Only a positive score is printed. A zero or negative score, or a missing
                    // rating, shows the 暂无评分 placeholder instead.
                    if(this.score > 0){
                        mRateScore.text = "${this.score}"
                    }else{
                        mRateScore.text = "暂无评分"
                    }
                }?: let {
                    mRateScore.text = "暂无评分"
                }

            }
        }
        // Hides the divider on the last item, for example realPosition 9 when allCount is 10.
        mDevider.visibility = if (realPosition == allCount - 1) View.GONE else View.VISIBLE
    }
}
