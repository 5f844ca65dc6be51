/*
 * Shows recommended tags in a horizontal RecyclerView that is inflated into this FrameLayout. The
 * constructor runs init, which builds the views and adapter before attaching the click listener to
 * that adapter. Callers push data through setMoreTags, which replaces the adapter's list and
 * redraws every item. Each item view sends its clicks through the adapter's listener back here,
 * where the clicked position is resolved to a tag and passed to ActivityModel.toTagLineActivity,
 * with rapid repeat taps ignored.
 */
package hy.sohu.com.app.tagline.view.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.IconTextView
import unnamed.ClickGuard

/**
 * Horizontal list of recommended tags.
 */
class HyFeedTagLineRecommend : FrameLayout {

    private lateinit var mRecycleView: RecyclerView
    private lateinit var mTagAdapter: TagAdapter

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Order matters: mTagAdapter is lateinit, so attaching the listener before initViews would
     * throw UninitializedPropertyAccessException.
     */
    fun init(context: Context) {
        initViews()
        initClickListener()
    }

    fun initClickListener() {
        mTagAdapter.setOnTagClickListener(object : OnTagClickListener {
            override fun onTagClick(view: View) {
                if (ClickGuard.isFastClick()) {
                    //防止快速点击
                    return
                }
                // NO_POSITION comes back when the view is no longer tied to an adapter item.
                val position = mRecycleView.getChildAdapterPosition(view)
                val tag: TagLineRecommendBean.MoreTags?
                tag = if (position != RecyclerView.NO_POSITION) {
                    mTagAdapter.getTagAt(position)
                } else {
                    null
                }
                // Nothing opens when the position could not be resolved or the adapter holds no
                // list.
                tag?.let {
                    ActivityModel.toTagLineActivity(
                        view.context,
                        it.getTagId(),
                        it.getTagName(),
                        13,
                        8,
                        ""
                    )
                }
            }

        })
    }

    fun initViews() {
        // Inflating with this as root attaches the layout and returns this view, so the lookup
        // searches inside it.
        mRecycleView =
            LayoutInflater.from(context)
                .inflate(R.layout.view_tagline_recommend, this)
                .findViewById<View>(R.id.rl_tag_recommend) as RecyclerView
        mTagAdapter = TagAdapter()
        mRecycleView.adapter = mTagAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecycleView.layoutManager = layoutManager
    }

    /**
     * feed 流中添加关注标签榜
     */
    fun setMoreTags(tagList: List<TagLineRecommendBean.MoreTags>?){
        // A null list empties the view, because getItemCount then reports 0.
        mTagAdapter.setTagList(tagList)
        mTagAdapter.notifyDataSetChanged()
    }


    class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var tagList: List<TagLineRecommendBean.MoreTags>? = null
        /**
         * Set once by the enclosing view's init, and a click arriving before that would throw.
         */
        private lateinit var onClickListener: OnTagClickListener
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TagViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_tagline_recommend, parent, false)
            //添加点击事件
            view.setOnClickListener {
                // The listener is read at click time, so it may be set after holders are created.
                getOnClickListener().onTagClick(it)
            }
            return TagViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewHolder = holder as TagViewHolder
            bindItem(itemViewHolder, position)
        }

        fun bindItem(holder: TagViewHolder, position: Int) {
            tagList ?: return
            // An empty list binds nothing, although getItemCount already keeps positions out of an
            // empty list.
            if (tagList?.isNotEmpty() == true) {
                val tags = tagList!!.get(position)
                tags.apply{
                    holder.getTagView().text = getTagName().toSpannable()
                    //设置margin
                    if (position == 0) {
                        // Each branch writes both margins because recycled holders keep the values
                        // left by their previous position.
                        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.leftMargin = DensityUtils.dip2px(HyApp.getContext(),14f)
                        layoutParams.rightMargin = 0
                    } else if (position == tagList!!.size - 1) {
                        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.rightMargin = DensityUtils.dip2px(HyApp.getContext(),14f)
                        layoutParams.leftMargin = DensityUtils.dip2px(HyApp.getContext(),7f)
                    } else {
                        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.leftMargin = DensityUtils.dip2px(HyApp.getContext(),7f)
                        layoutParams.rightMargin = 0
                    }
                }
            }
        }

        /**
         * Wraps the plain tag name in a SpannableStringBuilder for the IconTextView.
         */
        fun String.toSpannable(): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(this)
            return spannableStringBuilder
        }

        override fun getItemCount(): Int {
            return tagList?.let { it.size } ?: 0
        }

        fun getTagAt(position: Int): TagLineRecommendBean.MoreTags? {
            // Returns null only when no list is set.
            return tagList?.let { it[position] }
        }

        fun getOnClickListener(): OnTagClickListener {
            return onClickListener
        }
        fun setTagList(tagList: List<TagLineRecommendBean.MoreTags>?) {
            this.tagList = tagList
        }
        fun setOnTagClickListener(listener: OnTagClickListener) {
            onClickListener = listener
        }
    }

    /**
     * Looks up the tag text view once per holder so that binds can reuse it.
     */
    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var mTvTag: IconTextView
        private lateinit var mItemView: View


        init {
            mItemView = view
            val tagView = mItemView.findViewById<IconTextView>(R.id.tv_tag_recommend)
            setTagView(tagView)
        }
        fun setTagView(tagView: IconTextView) {
            this.mTvTag = tagView
        }
        fun getTagView(): IconTextView {
            return mTvTag
        }

    }

    /**
     * Callback that receives the clicked item view, which the listener then resolves back to a
     * tag.
     */
    interface OnTagClickListener {
        fun onTagClick(view: View)
    }
}
