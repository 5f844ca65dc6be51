/*
 * Shows circle search results in a list and picks a row layout for each item. getItemViewType
 * first maps the post's feedAttr values 3 to 6 onto the negative view types -1 to -4, so they
 * never collide with the positive stpl values used for every other row. onHyCreateViewHolder then
 * inflates the matching layout and view holder. Any stpl it does not list gets the text row.
 * Binding is left to each holder, which receives the item and then redraws itself.
 */
package hy.sohu.com.app.search.circle_content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sohu.sohuhy.R
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentCircleMemberViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentImageViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentTextViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentVideoViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchJobViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchRateFeedViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchRateObjViewholder
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchRateTopicViewholder
import java.util.Objects
import unnamed.BaseRecycleViewHolder
import unnamed.EmptyStateAdapter

/**
 * 圈内搜索帖子
 */

class CircleSearchContentAdapter(context: Context) : EmptyStateAdapter<CircleSearchContentBeanWrapper>(context) {
    /**
     * Becomes true once any circle-member row has been created; nothing here sets it back to
     * false.
     */
    var hasMemberData = false
    override fun getItemViewType(position: Int): Int {
        // -8 marks that no feedAttr rule applied, so the wrapper's stpl decides the row type
        // instead.
        var viewType: Int = -8
        // Items without a post skip the feedAttr check and go straight to stpl.
        if (getItem(position).circleSearchContentBean != null) {
            val feedAttr = getItem(position).circleSearchContentBean?.feedAttr
            when (feedAttr) {
                3 -> {
                    viewType = -1//招聘主贴
                }
                4 -> {
                    viewType = -2
                }
                5 -> {
                    viewType = -3
                }
                6 -> {
                    viewType = -4//评分主贴
                }
            }
        }
        // Example: feedAttr 4 gives -2 and a rating-topic row, while feedAttr 0 with stpl 7 gives
        // 7 and an image row.
        return if (viewType != -8) {
            viewType
        } else {
            getItem(position).stpl
        }
    }

    override fun onHyBindViewHolder(
            holder: BaseRecycleViewHolder<CircleSearchContentBeanWrapper>,
            data: CircleSearchContentBeanWrapper?,
            position: Int,
            isLastItem: Boolean
    ) {
        // The holder gets the item before updateUI, so it redraws with the current data.
        holder.setData(data)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<CircleSearchContentBeanWrapper> {

        when (viewType) {
            -1 -> {
                //招聘
                return CircleSearchJobViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_job, null)), parent)
            }
            -2 -> {
                //圈子内评分主贴
                return CircleSearchRateTopicViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_rate_topic, null)), parent)
            }
            -3 -> {
                //评分对象
                return CircleSearchRateObjViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_rate_obj, null)), parent)
            }
            -4 -> {
                //评分帖
                return CircleSearchRateFeedViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_rate_feed, null)), parent)
            }
            // Video rows reuse the image layout but get the video holder.
            2 -> {
                //视频
                return CircleSearchContentVideoViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_image, null)), parent)
            }
            // These stpl values all share the image holder.
            1, 7, 9, 16 -> {
                //单图，三图，九图
                return CircleSearchContentImageViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_image, null)), parent)
            }
            4 -> {
                //文本
                return CircleSearchContentTextViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_text, null)), parent)
            }
            // stpl 5 is a circle-member row; a post with feedAttr 5 has already been turned into
            // -3 and never reaches this case.
            5 -> {
                hasMemberData = true
                //圈成员
                return CircleSearchContentCircleMemberViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_circle_member, null)), parent)
            }
            else -> {
            }
        }

        //默认为文本
        return CircleSearchContentTextViewholder(Objects.requireNonNull<View>(View.inflate(mContext, R.layout.item_circle_search_content_text, null)), parent)
    }
}
