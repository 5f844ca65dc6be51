/*
 * Binds one rating post from the circle search results: the author, official mark, date,
 * highlighted content, a star bar and an optional picture. All views are filled from the wrapper's
 * circleSearchContentBean; when that bean or the wrapper is null, only the divider is updated.
 * Each optional part has an explicit hide or clear branch, so values from an item bound earlier do
 * not remain.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.CircleSearchContentUtil
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import hy.sohu.com.ui_lib.widgets.HyRatingBar
import unnamed.BaseRecycleViewHolder
import unnamed.ImageLoadUtils
import unnamed.TimeUtils

/**
 * 圈子搜索结果中的评分动态条目
 */
class CircleSearchRateFeedViewholder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent){
    private val mItemTextTv = itemView.findViewById<EmojiTextView>(R.id.circle_search_item_text_tv)
    private val mItemUserName = itemView.findViewById<TextView>(R.id.circle_search_item_text_user_name)
    private val mItemDateTv = itemView.findViewById<TextView>(R.id.circle_search_item_text_date)
    private val mDevider = itemView.findViewById<View>(R.id.search_text_item_divider)
    private val mRateBar: HyRatingBar = itemView.findViewById(R.id.rateBar)
    private val mPic: ImageView = itemView.findViewById(R.id.circle_search_item_iv)
    private val mOfficialMarkView: OfficialMarkView=itemView.findViewById(R.id.official_mark_view)
    override fun updateUI() {
        val data = mData as CircleSearchContentBeanWrapper?
        data?.run {
            circleSearchContentBean?.let {
                if (!it.userName.isNullOrEmpty()) {
                    mItemUserName.text = it.userName
                } else {
                    mItemUserName.text = ""
                }
                mOfficialMarkView.setData(it.officialMark)
                // Uses the bean's score as the time value passed to the formatter.
                mItemDateTv.text = TimeUtils.formatTodayYesterdayTime(it.score)
                // Here, it is the bean, not the string. A position of 0 or below adds the 评分 label
                // via getSpanText; otherwise the HTML is rendered as is.
                it.highlight?.content?.appStyle?.let{ _ ->
                    if(it.position <= 0){
                        mItemTextTv.text = CircleSearchContentUtil.getSpanText(it.highlight!!.content!!.appStyle, "评分")
                    }else{
                        mItemTextTv.text = Html.fromHtml(it.highlight!!.content!!.appStyle)
                    }
                }?: let { mItemTextTv.text = "" }

                it.rating?.let {
                    // The bar shows half the score, so a score of 7 sets 3.5. A zero or negative
                    // score, or a missing rating, hides the bar.
                    if (it.score > 0) {
                        mRateBar.setRating((it.score / 2.0).toFloat())
                        mRateBar.visibility = View.VISIBLE
                    } else {
                        mRateBar.visibility = View.GONE
                    }
                }?: let { mRateBar.visibility = View.GONE }
                // A null or empty picUrl hides the image; otherwise the image is made visible and
                // loaded through the logging loader.
                if (TextUtils.isEmpty(it.picUrl)) {
                    mPic.visibility = View.GONE
                } else {
                    mPic.visibility = View.VISIBLE
                    ImageLoadUtils.loadImageLogError(mPic, it.picUrl)
                }

            }
        }
        // The divider is gone only for the final row, where realPosition equals allCount - 1.
        mDevider.visibility = if (realPosition == allCount - 1) View.GONE else View.VISIBLE
    }
}
