/*
 * Turns a list of CommentReplyBean rows into three kinds of row: comment, reply and load-more,
 * chosen by each bean's commentType. createItemViewHolder builds the holder for that kind, and
 * bindItem gives the holder its item, plus the stored NewFeedBean for comment and reply rows, then
 * calls bindData and sets the row's bottom padding. The last row in datas gets different padding
 * from the rest. setConfig should run before rows are bound, because bindItem reads config at bind
 * time.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.content.Context
import android.view.ViewGroup

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentListViewHolder
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentLoaderMoreHolder
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentReplyViewHolder
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

/*
 * Description:评论列表的展示,包括和回复的展示
 *
 */
class CommentListRecyclerAdapter(context: Context) : HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>>(context) {

    private var config: NewFeedBean? = null
    private var commentId = ""  //高亮的评论的id
    private var highlightSelected = true

    companion object {
        const val TYPE_COMMENT = 0
        const val TYPE_REPLY = 1
        const val TYPE_LOAD_MORE = 2
    }

    /**
     * Stores the id and flag, then scans the rows in order. If index 3 is the first row whose
     * commentId matches, only row 3 is refreshed and the method returns. Later duplicates are not
     * refreshed. If no row matches, including on an empty list, every row is refreshed.
     */
    fun setHighlightComment(id: String, selected: Boolean) {
        this.commentId = id
        this.highlightSelected = selected
        val size = itemCount
        for (i in 0 until size) {
            val item = getItem(i)
            if (commentId == item.commentId) {
                notifyItemChanged(i)
                return
            }
        }
        notifyDataSetChanged()
    }

    /**
     * commentType 1 gives a reply row and 2 gives a load-more row. Any other value, 0 or unknown,
     * falls back to a comment row.
     */
    override fun getItemViewType(i: Int): Int {
        val bindBean = getItem(i)
        return when (bindBean.commentType) {
            1 -> TYPE_REPLY
            2 -> TYPE_LOAD_MORE
            else -> TYPE_COMMENT
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, i: Int): AbsViewHolder<CommentReplyBean> {
        // Starts as a comment holder, so a view type outside the three constants still gets a
        // usable holder.
        var holder: AbsViewHolder<CommentReplyBean> = CommentListViewHolder(mInflater, parent)
        when (i) {
            TYPE_COMMENT -> holder = CommentListViewHolder(mInflater, parent)
            TYPE_REPLY -> holder = CommentReplyViewHolder(mInflater, parent)
            TYPE_LOAD_MORE -> holder = CommentLoaderMoreHolder(mInflater, parent)
        }
        return holder
    }

    override fun bindItem(
            holder: AbsViewHolder<CommentReplyBean>,
            item: CommentReplyBean?,
            position: Int,
            isLast: Boolean
    ) {
        // The kind is worked out again from position. The `is` checks skip binding when the holder
        // class does not match that kind or the item is null.
        when (getItemViewType(position)) {
            TYPE_COMMENT -> {
                if (holder is CommentListViewHolder && item != null) {
                    holder.data = item
                    holder.setFeedBean(config)
                    holder.bindData()
                    // Compares against datas.size - 1, not itemCount. With 5 items, only position
                    // 4 gets the large padding, and positions 0 to 3 are reset to small so
                    // recycled holders lose any earlier padding.
                    if (position == datas.size - 1) {
                        holder.setPaddingLarge()
                    } else {
                        holder.setPaddingSmall()
                    }
                }
            }
            TYPE_REPLY -> {
                if (holder is CommentReplyViewHolder && item != null) {
                    holder.data = item
                    holder.setCircleInfo(config)
                    holder.bindData()
                    if (position == datas.size - 1) {
                        holder.addReplyPadding()
                    } else {
                        holder.resetReplyPadding()
                    }
                }
            }
            TYPE_LOAD_MORE -> {
                if (holder is CommentLoaderMoreHolder && item != null) {
                    holder.data = item
                    holder.bindData()
                    if (position == datas.size - 1) {
                        holder.setPaddingLarge()
                    } else {
                        holder.setPaddingSmall()
                    }
                }
            }
        }
    }

    /**
     * Only stores the bean; nothing is refreshed here. Rows already on screen pick it up only when
     * they are bound again.
     */
    fun setConfig(bean: NewFeedBean) {
        this.config = bean
    }
}
