/*
 * Binds one recruiting post from the circle search results into its row: the author name, official
 * mark, formatted date, highlighted body and title, and a divider below. updateUI reads the
 * wrapper's circleSearchContentBean. When the wrapper or the bean is null, the text views are left
 * untouched, but the divider visibility is still set.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.CircleSearchContentUtil
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.BaseRecycleViewHolder
import unnamed.TimeUtils

/**
 * 圈子搜索结果中的招人条目
 */
class CircleSearchJobViewholder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent) {
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_text_tv)
    private val mItemUserName = itemView.findViewById<TextView>(R.id.circle_search_item_text_user_name)
    private val mItemDateTv = itemView.findViewById<TextView>(R.id.circle_search_item_text_date)
    private val mDevider = itemView.findViewById<View>(R.id.search_text_item_divider)
    private val mTitle: TextView = itemView.findViewById(com.sohu.scad.R.id.title)
    private val mOfficialMarkView: OfficialMarkView = itemView.findViewById(R.id.official_mark_view)
    override fun updateUI() {
        val data = mData as CircleSearchContentBeanWrapper?
        data?.run {
            circleSearchContentBean?.let {
                // A null or empty name is written as an empty string, so no name from an item
                // bound earlier stays in the row.
                if (!it.userName.isNullOrEmpty()) {
                    mItemUserName.text = it.userName
                } else {
                    mItemUserName.text = ""
                }
                mOfficialMarkView.setData(it.officialMark)
                // The date text is built from the bean's score field, which is passed to the
                // formatter.
                mItemDateTv.text = TimeUtils.formatTodayYesterdayTime(it.score)
                it.highlight?.content?.appStyle?.let {
                    mItemTextTv.text = Html.fromHtml(it)
                } ?: let { mItemTextTv.text = "" }

                // Inside this block, it still refers to the bean, which is why the title is read
                // again with non-null assertions. A position of 0 or below adds the 招人 label
                // through getSpanText; later positions render the plain HTML.
                it.highlight?.title?.appStyle?.let { _ ->
                    if (it.position <= 0) {
                        mTitle.text = CircleSearchContentUtil.getSpanText(it.highlight!!.title!!.appStyle, "招人")
                    } else {
                        mTitle.text = Html.fromHtml(it.highlight!!.title!!.appStyle)
                    }
                } ?: let { mTitle.text = "" }
            }
        }
        // Hides the divider only on the last row, for example realPosition 4 when allCount is 5.
        mDevider.visibility = if (realPosition == allCount - 1) View.GONE else View.VISIBLE
    }
}
