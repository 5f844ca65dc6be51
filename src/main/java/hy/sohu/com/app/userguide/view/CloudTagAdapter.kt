/*
 * Turns a list of tag rows into a cloud of selectable tag chips that slide in row by row. Binding
 * a row hides its container's children, fills one TextView per tag, and styles each from a color
 * slot computed from its row and column. Tapping a chip toggles it in the shared selectedTags
 * list, restyles it and reports the new count to the listener. Binding also cancels any running
 * entrance animation on the holder, then starts a fade-and-slide whose delay is staggered from the
 * time of the first bind.
 */
package hy.sohu.com.app.userguide.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.userguide.bean.InttResultBean
import hy.sohu.com.app.userguide.bean.InttResultBean.InttData

import unnamed.BaseListAdapter
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
class CloudTagAdapter(
    context: Context
) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {

    interface OnCountChangedListener {
        fun onCountChanged(count: Int)
    }

    private var countListener: OnCountChangedListener? = null
    /**
     * Uptime of the first bind. It is zero until then and never reset, so every later bind
     * schedules against that same origin.
     */
    private var cascadeStartTime = 0L

    /**
     * Shared by all rows. Membership uses InttData equality, so equal tags in different rows share
     * one selection state.
     */
    val selectedTags = ArrayList<InttData>()

    /**
     * Maps a color slot to a background. Slot 0 is case 1 and gets style 1, and slot 9 is case 10
     * and gets style 4. Any slot not listed, such as 14 (case 15), falls to style 5.
     */
    private fun getTagBgRes(position: Int): Int {
        return when ((position + 1)) {
            1, 3, 20, 22, 24, 26, 28-> R.drawable.bg_cloud_tag_item_1
            2, 4, 6, 8, 25, 27, 29 -> R.drawable.bg_cloud_tag_item_2
            5, 7, 9, 11, 13, 30 -> R.drawable.bg_cloud_tag_item_3
            10, 12, 14, 16, 18 -> R.drawable.bg_cloud_tag_item_4
            else -> R.drawable.bg_cloud_tag_item_5
        }
    }

    /**
     * Uses the same slot grouping as getTagBgRes, so a chip's selected and unselected looks stay
     * paired.
     */
    private fun getSelectedTagBgRes(position: Int): Int {
        return when ((position + 1)) {
            1, 3, 20, 22, 24, 26, 28 -> R.drawable.bg_cloud_tag_item_selected_1
            2, 4, 6, 8, 25, 27, 29 -> R.drawable.bg_cloud_tag_item_selected_2
            5, 7, 9, 11, 13, 30 -> R.drawable.bg_cloud_tag_item_selected_3
            10, 12, 14, 16, 18 -> R.drawable.bg_cloud_tag_item_selected_4
            else -> R.drawable.bg_cloud_tag_item_selected_5
        }
    }

    /**
     * Same grouping again, for the unselected text color; selected chips use white instead.
     */
    private fun getTagTextColorRes(position: Int): Int {
        return when ((position + 1)) {
            1, 3, 20, 22, 24, 26, 28 -> R.color.cloud_tag_color_1
            2, 4, 6, 8, 25, 27, 29 -> R.color.cloud_tag_color_2
            5, 7, 9, 11, 13, 30 -> R.color.cloud_tag_color_3
            10, 12, 14, 16, 18 -> R.color.cloud_tag_color_4
            else -> R.color.cloud_tag_color_5
        }
    }

    class CloudTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the pre-inflated tag TextViews that bindTagViews fills by child index.
         */
        val container: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_tag_container)
        /**
         * The holder's current entrance animation, kept so a rebind can cancel it.
         */
        var animatorSet: AnimatorSet? = null
    }

    companion object

    fun setOnCountChangedListener(listener: OnCountChangedListener) {
        countListener = listener
    }

    fun setupTagView(
        textView: TextView,
        tag: InttData,
        position: Int,
        index: Int
    ) {
        textView.visibility = View.VISIBLE
        textView.text = tag.tagName

        // Even rows start at slot (row/2)*5, and odd rows are shifted by 2. Row 3, column 1 gives
        // (2/2)*5+1+2 = 8, and row 4, column 0 gives 10.
        val colorIndex = if (position % 2 == 0) {
            // 偶数行：0,2,4,6,8 -> 0,5,10,15,20
            (position / 2) * 5 + index
        } else {
            // 奇数行：1,3,5,7 -> 2,7,12,17
            ((position - 1) / 2) * 5 + index + 2
        }

        applyTagStyle(textView, tag, colorIndex)

        // The listener captures colorIndex, so a tap restyles the chip with the same slot used at
        // bind time.
        textView.setOnClickListener {
            // Toggle: a selected tag is removed, and any other tag is appended.
            val isSelected = isSelected(tag)

            if (isSelected) {
                selectedTags.remove(tag)
            } else {
                selectedTags.add(tag)
            }

            // 重新应用样式
            applyTagStyle(textView, tag, colorIndex)
            countListener?.onCountChanged(selectedTags.size)
        }
    }

    private fun isSelected(tag: InttData) = selectedTags.contains(tag)

    /**
     * Takes the screen width minus 170dp, splits it into 12 units, and returns true when one unit
     * exceeds 48dp. On a 1080px screen at density 3, (1080-510)/12 is about 47px, under 144px, so
     * the result is false.
     */
    fun isDenseLayout(): Boolean {
        val simpleWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 170f)
        return (simpleWidth / (3 + 5 + 4)) > DensityUtils.dpToPx(mContext, 48f)
    }

    private fun applyTagStyle(
        textView: TextView,
        tag: InttData,
        colorIndex: Int
    ) {
        // Selected chips get the selected background and white text.
        if (isSelected(tag)) {
            textView.background = mContext.getDrawable(getSelectedTagBgRes(colorIndex))
            textView.setTextColor(mContext.resources.getColor(com.sohu.scad.R.color.white))
        } else {
            textView.background = mContext.getDrawable(getTagBgRes(colorIndex))
            textView.setTextColor(mContext.resources.getColor(getTagTextColorRes(colorIndex)))
        }
    }

    fun bindTagViews(
        holder: CloudTagViewHolder,
        item: InttResultBean,
        position: Int,
        animate: Boolean
    ) {
        // 绑定每个textView的数据
        Logger2.debug("yh_test", "position = ${position}, count = ${item.tagList.size}")
        // Every child is hidden first, so a recycled holder shows none of the extra tags from its
        // previous row.
        val tagCount = holder.container.childCount
        for (i in 0 until tagCount) {
            val tagView = holder.container.getChildAt(i)
            tagView.visibility = View.GONE
        }

        val count = item.tagList.size
        for (i in 0 until count) {
            val tag = item.tagList.get(i)
            val tagView = holder.container.getChildAt(i) as TextView

            // 判断是否需要压缩间距
            if (isDenseLayout()) {
                // Both branches use 10dp horizontal padding; only the vertical padding differs. It
                // is half of that (5dp) when isDenseLayout is true, and a fifth (2dp) otherwise.
                val padding = DensityUtils.dpToPx(mContext, 10f)
                tagView.setPadding(padding, padding / 2, padding, padding / 2)
            } else {
                val padding = DensityUtils.dpToPx(mContext, 10f)
                tagView.setPadding(padding, padding / 5, padding, padding / 5)
            }

            setupTagView(tagView, tag, position, i)
        }

        val tagContainer = holder.container
        // Cancels the holder's earlier animation so two sets don't drive the same container.
        holder.animatorSet?.cancel()
        holder.animatorSet = null
        // Kept hidden until the first translation frame, so the row is not seen at its final place
        // while the delay runs.
        tagContainer.visibility = View.GONE
        val alphaAnimator = ObjectAnimator.ofFloat(tagContainer, "alpha", 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(tagContainer, "translationX", 500f, 0f)
        translationAnimator.addUpdateListener {
            tagContainer.visibility = View.VISIBLE
        }
        val set = AnimatorSet()
        set.duration = 500
        set.playTogether(alphaAnimator, translationAnimator)
        // Rows are staggered by 100ms each from the first bind: row 3 starts 300ms after it and then
        // slides in from 500px over 500ms. Rows bound once their slot has passed start at once.
        if (cascadeStartTime == 0L) {
            cascadeStartTime = SystemClock.uptimeMillis()
        }
        // If row 5 binds 200ms after the first bind, the delay is 500-200 = 300ms; a negative
        // result is clamped to 0.
        set.startDelay = maxOf(0L, cascadeStartTime + position * 100L - SystemClock.uptimeMillis())
        holder.animatorSet = set
        set.start()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): CloudTagViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_tag, parent, false)
        return CloudTagViewHolder(view)
    }

    override fun onHyBindViewHolder(
        holder: RecyclerView.ViewHolder,
        bean: Any?,
        position: Int,
        hasPayload: Boolean
    ) {
        // The casts rely on every item being an InttResultBean and every holder being the
        // CloudTagViewHolder created above.
        bindTagViews(holder as CloudTagViewHolder, bean as InttResultBean, position, hasPayload)
    }
}
