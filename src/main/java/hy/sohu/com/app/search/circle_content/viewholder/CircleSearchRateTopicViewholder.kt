/*
 * Binds one rating topic in the circle search results: the highlighted title and a count of
 * raters, with a divider below. The values come from the wrapper's circleSearchContentBean. A null
 * wrapper or bean leaves the texts untouched and only sets the divider.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.CircleSearchContentUtil
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.BaseRecycleViewHolder

/**
 * 圈子搜索结果中的评分话题条目
 */
open class CircleSearchRateTopicViewholder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent) {
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_tv)
    private val mItemUserName = itemView.findViewById<TextView>(R.id.circle_search_item_user_name)
    private val mDevider = itemView.findViewById<View>(R.id.search_item_divider)
    override fun updateUI() {
        val data = mData as CircleSearchContentBeanWrapper?
        data?.let {
            it.circleSearchContentBean?.let {
                it.rating?.run {
                    // A count of 0 is still shown, as 0人评分; only a negative count or a missing
                    // rating leaves the text empty.
                    if (this.userCount >= 0) {
                        mItemUserName.text = this.userCount.toString() + "人评分"
                    } else {
                        mItemUserName.text = ""
                    }
                } ?: let { mItemUserName.text = "" }

                it.highlight?.title?.appStyle?.let{ _ ->
                    if(it.position <= 0){
                        mItemTextTv.text = CircleSearchContentUtil.getSpanText(it.highlight!!.title!!.appStyle, "评分")
                    }else{
                        mItemTextTv.text = Html.fromHtml(it.highlight!!.title!!.appStyle)
                    }
                }?: let { mItemTextTv.text = "" }


            }
        }
        // The divider is hidden only when this row is the last one.
        mDevider.visibility = if (realPosition == allCount - 1) View.GONE else View.VISIBLE
    }
}
