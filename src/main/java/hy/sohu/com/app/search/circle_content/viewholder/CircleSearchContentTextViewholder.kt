/*
 * Binds a text-only content search result: author name, official mark, highlighted body text with
 * an optional pinned label, and a time label taken from score. It follows the same steps as the
 * image result holder but has no picture, badge or placeholder handling, and it never changes the
 * body text's color or size. When the wrapper or its bean is null, only the divider is updated, so
 * the other views keep the values from the last bind.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.text.TextUtils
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

class CircleSearchContentTextViewholder(itemView: View, parent: ViewGroup) :
    BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent){
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_text_tv) // 正文内容
    private val mItemUserName = itemView.findViewById<TextView>(R.id.circle_search_item_text_user_name) // 用户名
    private val mItemDateTv = itemView.findViewById<TextView>(R.id.circle_search_item_text_date) // 时间
    private val mDevider = itemView.findViewById<View>(R.id.search_text_item_divider)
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
                val appStyle :String?= circleSearchContentBean.highlight?.content?.appStyle
                if (appStyle != null) {
                    // feedAttr 8 gets the "评论" label whatever the position, while feedAttr 1 and 2
                    // get theirs only when position is zero or less. Anything else, including
                    // those types with a positive position, renders the HTML as it is.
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
                    // A missing highlight means an empty body, with no placeholder text for any
                    // post type.
                    mItemTextTv.text = ""
                }
                mItemDateTv.text = TimeUtils.formatTodayYesterdayTime(circleSearchContentBean.score)
            }
        }
        // The divider is hidden only on the last row, for example realPosition 9 when allCount is
        // 10.
        mDevider.visibility = if (realPosition == allCount-1) View.GONE else View.VISIBLE
    }
}
