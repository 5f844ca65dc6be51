/*
 * Drives the two lists of the tag input screen. TagAdapter shows server suggestions for the typed
 * text. RecommendAdapter shows a single flat list of TagBeans in which marker tagIds stand for the
 * titles and the history row, and getItemViewType turns each marker into a view type. That type
 * picks the holder in onHyCreateViewHolder and the binding in onHyBindViewHolder. Clicks go to the
 * Callback set through setCallback, and with no callback set they do nothing.
 */
package unnamed

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup

/**
 * The tags suggested for what TagInputFragment's user types: name (highlighted when the server
 * marks the match) and description.
 */
class TagAdapter(context: Context) : HyBaseNormalAdapter<TagSuggestBean.TagBean, TagAdapter.TagHolder>(context) {
    class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.tv_tag_name)
        val infoView: TextView = itemView.findViewById(R.id.tv_tag_info)
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        return TagHolder(LayoutInflater.from(getAdapterContext()).inflate(R.layout.item_tag_suggest, parent, false))
    }

    /**
     * Null rows are skipped. When the server sends highlightStyle, it is parsed as HTML so the
     * marked part of the name is styled; otherwise the plain tagName is shown, or an empty string
     * when it is null.
     */
    override fun onHyBindViewHolder(holder: TagHolder, item: TagSuggestBean.TagBean?, position: Int, isLast: Boolean) {
        if (item == null) return
        holder.nameView.text = if (!TextUtils.isEmpty(item.highlightStyle)) {
            Html.fromHtml(item.highlightStyle)
        } else {
            item.tagName ?: ""
        }
        // Set on every bind so a recycled row never keeps an old description.
        holder.infoView.text = item.tagDesc
    }
}

/**
 * TagInputFragment's panel under the input: the "recently used" title (with its clear button) and
 * the history tags as one row of labels, then the recommended tags under their titles. Rows are
 * TagBeans; the marker ids below tell titles and the history row from real tags.
 */
class RecommendAdapter(context: Context) :
    HyBaseNormalAdapter<TagSuggestBean.TagBean, RecommendAdapter.BaseTagHolder>(context) {

    /**
     * A Callback method runs only when a callback has been set; each click checks it with ?. at
     * the time of the tap.
     */
    interface Callback {
        /** The history title's clear button. */
        fun onClearClick(view: View)

        /** A history tag (its id unknown here, so empty). */
        fun onTagClick(name: String, tagId: String, withAward: Boolean)

        /** A recommended tag; the click is reported before it is selected. */
        fun onStatTagClick(tagName: String, tagId: String, withAward: Boolean)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * The type comes from the row's tagId alone. For example, tagId "tag_history" gives
     * TYPE_HISTORY and so a TagHistoryHolder. Any other id, including null, is treated as a real
     * recommended tag.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getDataList()[position].tagId) {
            TAG_TITLE_HISTORY -> TYPE_TITLE_HISTORY
            TAG_TITLE_RECOMMEND -> TYPE_TITLE_RECOMMEND
            TAG_HISTORY -> TYPE_HISTORY
            else -> TYPE_RECOMMEND
        }
    }

    /**
     * Both title types share one layout and holder class, so the binding tells them apart again by
     * view type.
     */
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTagHolder {
        val inflater = LayoutInflater.from(getAdapterContext())
        return when (viewType) {
            TYPE_HISTORY -> TagHistoryHolder(inflater.inflate(R.layout.item_tag_history, parent, false))
            TYPE_TITLE_HISTORY, TYPE_TITLE_RECOMMEND -> TagTitleHolder(inflater.inflate(R.layout.item_tag_title, parent, false))
            else -> TagHolder(inflater.inflate(R.layout.item_tag_recommend, parent, false))
        }
    }

    override fun onHyBindViewHolder(holder: BaseTagHolder, item: TagSuggestBean.TagBean?, position: Int, isLast: Boolean) {
        if (item == null) return
        when (holder) {
            is TagTitleHolder -> {
                // The holder does not record which title it shows, so the type is recomputed from
                // the position on every bind.
                val isHistory = getItemViewType(position) == TYPE_TITLE_HISTORY
                // A title row with no name hides its text, and also its clear button through the
                // check below.
                if (TextUtils.isEmpty(item.tagName)) {
                    holder.titleView.visibility = View.GONE
                } else {
                    holder.titleView.visibility = View.VISIBLE
                    holder.titleView.text = item.tagName
                    // Only the recommended title gets the 14 dp top and bottom padding.
                    if (!isHistory) {
                        val padding = DensityUtils.dp2Px(HyApp.getContext(), 14f)
                        holder.titleView.setPadding(0, padding, 0, padding)
                    }
                }
                // Only the history title can be cleared.
                holder.deleteView.visibility = if (isHistory && !TextUtils.isEmpty(item.tagName)) View.VISIBLE else View.GONE
                // The listener is attached on both titles, but it can only fire where the button
                // is visible, which is the named history title.
                holder.deleteView.setOnClickListener { callback?.onClearClick(it) }
            }
            is TagHistoryHolder -> holder.bind { name -> callback?.onTagClick(name, "", false) }
            is TagHolder -> {
                // The tag name is shown as given. In the click, a null name or id is sent as an
                // empty string.
                holder.tagNameView.text = item.tagName
                holder.rootView.setOnClickListener {
                    callback?.onStatTagClick(item.tagName ?: "", item.tagId ?: "", item.withAward)
                }
            }
        }
    }

    open class BaseTagHolder(view: View) : RecyclerView.ViewHolder(view)

    class TagHolder(view: View) : BaseTagHolder(view) {
        val rootView: View = view.findViewById(R.id.root)
        val tagNameView: TextView = view.findViewById(R.id.tv_tag_name)
    }

    class TagTitleHolder(view: View) : BaseTagHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_tag_title)
        /**
         * The clear icon is drawn once, when the holder is created, not on every bind.
         */
        val deleteView: ImageView = view.findViewById<ImageView>(R.id.iv_delete_history).apply {
            setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_shanchu_1, 20, R.color.Blk_4))
        }
    }

    class TagHistoryHolder(view: View) : BaseTagHolder(view) {
        val labelGroup: LabelFloatViewGroup = view.findViewById(R.id.tag_input_history)

        /** Shows the stored history (at most five names); a tap hands the tag's name on. */
        fun bind(onTap: (String) -> Unit) {
            // The names come from the stored history at bind time, not from the row's TagBean,
            // which only marks where the row sits.
            val history = TagHistoryUtil.getTagHistory()
            // With a null or empty history, the row collapses to nothing.
            if (history.isNullOrEmpty()) {
                labelGroup.visibility = View.GONE
                return
            }
            labelGroup.visibility = View.VISIBLE
            labelGroup.setHorizontalSpacing(DensityUtils.dp2Px(HyApp.getContext(), 13f))
            labelGroup.setVerticalSpacing(DensityUtils.dp2Px(HyApp.getContext(), 12f))
            // Labels that yield a null name are ignored on tap.
            labelGroup.setTapListener(LabelFloatViewGroup.OnTapListener<String> { _, name, _ ->
                if (name != null) onTap(name)
            })
            // Only the first five stored entries are shown. For example, with seven stored tags,
            // entries six and seven are dropped, and a null name becomes an empty label.
            labelGroup.setLabelList(history.take(5).map { it.tagName ?: "" })
        }
    }

    /**
     * Rows whose tagId equals one of these ids are laid out as titles or as the history row rather
     * than as tags.
     */
    companion object {
        const val TAG_TITLE_HISTORY = "tag_title_history"
        const val TAG_HISTORY = "tag_history"
        const val TAG_TITLE_RECOMMEND = "tag_title_recommend"

        const val TYPE_TITLE_HISTORY = 0
        const val TYPE_HISTORY = 1
        const val TYPE_TITLE_RECOMMEND = 2
        const val TYPE_RECOMMEND = 3
    }
}
