/*
 * A RecyclerView adapter that shows tag items as four kinds of row: a history title, one row
 * holding recent history tags, a recommend title, and recommend rows. Each item's tagId picks its
 * row kind. onHyCreateViewHolder inflates one of three layouts for that kind, and
 * onHyBindViewHolder fills the matching holder and sends clicks to the shared OnTagActionListener.
 * The history row takes its labels from TagHistoryUtil each time it is bound, not from the item.
 */
package hy.sohu.com.app.ugc.share.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tagbean.HistoryTagItem
import tagbean.TagRecommendData

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.util.at.AtSpanUtil
import hy.sohu.com.app.ugc.share.util.TagHistoryUtil
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup
import unnamed.IconBitmapFactory

class TagRecommendAdapter(context: Context) : HyBaseNormalAdapter<TagRecommendData.TagRecommendItem, TagRecommendAdapter.BaseTagHolder>(context) {

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it
     * needs.
     */
    interface OnTagActionListener {
        fun onRecommendItemClick(tagName: String, tagId: String, withAward: Boolean = false) {}
        fun onHistoryItemClick(tagName: String, tagId: String, withAward: Boolean = false) {}
        fun onDeleteClick(view: View) {}
    }

    /**
     * Read when a click happens, not when a row is bound, so a listener set later still gets
     * clicks from rows already shown; while it is null, clicks do nothing.
     */
    var listener: OnTagActionListener? = null
        private set

    fun setOnTagActionListener(listener: OnTagActionListener?) {
        this.listener = listener
    }

    override fun onHyBindViewHolder(holder: BaseTagHolder, item: TagRecommendData.TagRecommendItem?, position: Int, isAutoLoadMore: Boolean) {
        // A null item binds nothing and leaves whatever the holder showed before.
        if (item == null) return
        // The view type is worked out again from the position, so each cast below matches the
        // holder that onHyCreateViewHolder built for that type.
        when (getItemViewType(position)) {
            TYPE_TITLE_RECOMMEND -> {
                (holder as TagTitleHolder).apply {
                    if (TextUtils.isEmpty(item.tagName)) {
                        titleView.visibility = View.GONE
                    } else {
                        titleView.visibility = View.VISIBLE
                        titleView.setPadding(0, DensityUtils.dp2Px(HyApp.getContext(), 14f), 0, DensityUtils.dp2Px(HyApp.getContext(), 14f))
                        titleView.text = item.tagName
                    }
                    // The recommend title never shows the delete icon, since its holder layout is
                    // shared with the history title.
                    deleteView.visibility = View.GONE
                }
            }
            TYPE_RECOMMEND -> {
                (holder as TagHolder).apply {
                    if (item.withAward) {
                        // A null tagName becomes an empty builder, so the award span is still
                        // added.
                        val ssb = SpannableStringBuilder(item.tagName ?: "")
                        AtSpanUtil.addAwardSpan(ssb)
                        tagNameView.text = ssb
                    } else {
                        tagNameView.text = item.tagName
                    }
                    // The lambda captures this bind's item, and rebinding a recycled holder
                    // replaces it with the new item's lambda.
                    rootView.setOnClickListener {
                        listener?.onRecommendItemClick(item.tagName, item.tagId, item.withAward)
                    }
                }
            }
            TYPE_TITLE_HISTORY -> {
                (holder as TagTitleHolder).apply {
                    if (TextUtils.isEmpty(item.tagName)) {
                        titleView.visibility = View.GONE
                        deleteView.visibility = View.GONE
                    } else {
                        titleView.visibility = View.VISIBLE
                        titleView.text = item.tagName
                        deleteView.visibility = View.VISIBLE
                    }
                    // The click passes the icon view itself; the listener is set even while the
                    // icon is hidden.
                    deleteView.setOnClickListener {
                        listener?.onDeleteClick(it)
                    }
                }

            }

            TYPE_HISTORY -> {
                (holder as TagHistoryHolder).apply {
                    labelGroup.setTapListener(object : LabelFloatViewGroup.OnTapListener<String> {
                        override fun onTap(view: View?, tagInfo: String?, withAward: Boolean) {
                            // History labels carry only names, so the tagId is sent as empty and
                            // the tapped withAward is dropped, which leaves the default false.
                            listener?.onHistoryItemClick(tagInfo!!, "")
                        }
                    })
                    bindTags()
                }
            }

        }
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTagHolder {
        return when (viewType) {
            TYPE_HISTORY -> {
                val view = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_history, parent, false)
                TagHistoryHolder(view)
            }
            TYPE_TITLE_RECOMMEND, TYPE_TITLE_HISTORY -> {
                val view = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_title, parent, false)
                TagTitleHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_recommend, parent, false)
                TagHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The tagId also serves as a row marker. For example, an item with tagId "tag_history"
        // becomes TYPE_HISTORY, while TAG_RECOMMEND or any real id falls through to
        // TYPE_RECOMMEND.
        return when (getDataList()[position].tagId) {
            TAG_TITLE_HISTORY -> TYPE_TITLE_HISTORY
            TAG_TITLE_RECOMMEND -> TYPE_TITLE_RECOMMEND
            TAG_HISTORY -> TYPE_HISTORY
            else -> TYPE_RECOMMEND
        }
    }

    open class BaseTagHolder(view: View) : RecyclerView.ViewHolder(view)
    class TagHolder(view: View) : BaseTagHolder(view) {
        val rootView = view.findViewById<View>(R.id.root)!!
        val tagNameView = view.findViewById<TextView>(R.id.tv_tag_name)!!
    }

    class TagTitleHolder(view: View) : BaseTagHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.tv_tag_title)!!
        /**
         * The delete icon bitmap is drawn once, when the holder is created, not on each bind.
         */
        val deleteView = view.findViewById<ImageView>(R.id.iv_delete_history)!!.apply {
            setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_shanchu_1, 20, R.color.Blk_4))
        }
    }

    class TagHistoryHolder(view: View) : BaseTagHolder(view) {
        val labelGroup = view.findViewById<LabelFloatViewGroup>(R.id.tag_input_history)!!
        fun bindTags() = labelGroup.run {
            setHorizontalSpacing(DensityUtils.dp2Px(HyApp.getContext(), 13f))
            setVerticalSpacing(DensityUtils.dp2Px(HyApp.getContext(), 12f))
            setItemType(2)

            // keep at most 5 history tags
            val list = TagHistoryUtil.getHistoryTags().also {
                // Null or empty history hides the whole group and returns early, so no labels are
                // set.
                if (it.isNullOrEmpty()) {
                    visibility = View.GONE
                    return@run
                }
                // Trims from the end. For example, 8 tags lose indices 7, 6 and 5, which keeps the
                // first 5.
                while (it.size > 5) {
                    it.removeAt(it.size - 1)
                }
                visibility = View.VISIBLE
            }
            // Copies only the tag names, in list order, for the label group.
            val labels = mutableListOf<String>().also { list.forEach { bean: HistoryTagItem -> it.add(bean.tagName) } }
            setLabelList(labels)
        }
    }


    companion object {
        /**
         * Marker tagIds that getItemViewType compares against; any other id is a recommend row.
         */
        const val TAG_TITLE_HISTORY = "tag_title_history"
        const val TAG_HISTORY = "tag_history"
        const val TAG_TITLE_RECOMMEND = "tag_title_recommend"
        const val TAG_RECOMMEND = "tag_recommend"

        /**
         * Values returned by getItemViewType; both title types share TagTitleHolder.
         */
        const val TYPE_TITLE_HISTORY = 0
        const val TYPE_HISTORY = 1
        const val TYPE_TITLE_RECOMMEND = 2
        const val TYPE_RECOMMEND = 3
    }
}
