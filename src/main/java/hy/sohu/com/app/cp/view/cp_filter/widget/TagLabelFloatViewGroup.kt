/*
 * Shows a set of tag labels in LabelFloatViewGroup, each a TextView whose view tag holds the item
 * T it was built from. Callers pass lambdas that read an item's name, id or selected state, so the
 * view works with any item type. setTags rebuilds every label, addCpLabel appends one, and
 * removeCpLabel and modifyLabelStatus find a child by comparing the id the lambda gives for its
 * tag with the id it gives for the passed item. Names are appended to the inherited tagNames as
 * labels are built, and currentIndex is set to the matched child before updateChildPositions runs.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup

class TagLabelFloatViewGroup<T> : LabelFloatViewGroup {

    constructor(context: Context) : super(context) {
        // Both constructors end in resetState, so labelMode is 0 once construction finishes.
        resetState()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        resetState()
    }

    /**
     * 重置状态
     */
    private fun resetState() {
        //region 重置配置
        labelMode = 0
        //endregion
    }

    /**
     * 设置标签列表
     */
    fun setTags(
        tags: List<T>,
        categoryId: String = "",
        categoryName: String = "", // 这两个参数用于设置info
        getTagNameFunc: ((feature: T) -> String)?,
        setCategoryIdFunc: ((feature: T, categoryId: String, categoryName: String) -> Unit)? = null,
        getTagSelectedFunc: ((feature: T) -> Boolean)? = null
    ) {
        // Old labels are cleared and tagNames is replaced with a fresh list before any new view is
        // added.
        clearLabels()
        tagNames = ArrayList()
        for (item: T in tags) {
            // setCategoryIdFunc runs on every item in this first pass, before any view is built,
            // so each item stored as a view tag already carries the category id and name.
            setCategoryIdFunc?.invoke(item, categoryId, categoryName)
            // With a null getTagNameFunc, a null name is added for each item.
            tagNames?.add(getTagNameFunc?.invoke(item))
        }
        // An empty list still clears the old labels and names, but skips updateChildPositions.
        if (tags.isEmpty()) return
        val size = tags.size
        for (position: Int in 0 until size) {
            val cpLabel = tags[position]
            val textView = newCpFeatureLabel(cpLabel, getTagNameFunc, getTagSelectedFunc)

            // Views are added in list order, so child index i matches tagNames[i].
            addView(textView, position)
        }
        updateChildPositions()
    }

    /**
     * 添加单个标签
     */
    fun addCpLabel(
        label: T,
        getTagNameFunc: ((feature: T) -> String)?,
        getTagSelectedFunc: ((feature: T) -> Boolean)? = null
    ) {
        // tagNames can still be null here if setTags has never run.
        if (tagNames == null) tagNames = ArrayList()
        // With a null getTagNameFunc, neither a name nor a view is added.
        getTagNameFunc?.let {
            tagNames?.add(it(label))
            val textView = newCpFeatureLabel(label, getTagNameFunc, getTagSelectedFunc)
            addView(textView)
            // A child count of 1 means this was the first label, so only then is the group made
            // visible and a layout requested; later additions rely on addView's own layout
            // request.
            if (childCount == 1) {
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
                requestLayout()
            }
        }
    }

    /**
     * 移除与label的id相同的标签
     */
    fun removeCpLabel(label: T, getTagIdFunc: ((feature: T) -> String)?) {
        val childCount = childCount
        var i = 0
        // The ids are compared with != (equals), so with a null getTagIdFunc both sides are null
        // and the first child matches.
        while (i < childCount) {
            val child = getChildAt(i)
            // The cast is unchecked; it reads back the item that newCpFeatureLabel stored as the
            // view tag.
            val tag = child.tag as T
            val tagView = getTagIdFunc?.invoke(tag)
            val tagParam = getTagIdFunc?.invoke(label)
            if (tagView != tagParam) {
                i++
                continue
            }
            // Only the first matching label is removed, and its index is recorded before
            // updateChildPositions runs.
            currentIndex = i
            // removeViewInLayout does not request a layout itself;
            // updateChildPositions runs right after
            // the removal.
            removeViewInLayout(child)
            updateChildPositions()
            break
        }
    }

    /**
     * 修改选择状态
     */
    fun modifyLabelStatus(
        label: T,
        isSelected: Boolean,
        getTagIdFunc: ((feature: T) -> String)?,
        setIsSelectedFun: ((feature: T, selected: Boolean) -> Unit)?
    ) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val tag = child.tag as T

            val tagView = getTagIdFunc?.invoke(tag)
            val tagParam = getTagIdFunc?.invoke(label)
            if (tagView != tagParam) {
                continue
            }
            this.currentIndex = i
            // The selected style (Blk_1 text on the ylw1 background) and the unselected style
            // (Blk_2 on blk10) match the ones newCpFeatureLabel uses; only the first matching
            // child is updated.
            if (isSelected) {
                setIsSelectedFun?.invoke(child.tag as T, true)
                (child as TextView).setTextColor(resources.getColor(R.color.Blk_1))
                child.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1)
            } else {
                setIsSelectedFun?.invoke(child.tag as T, false)
                (child as TextView).setTextColor(resources.getColor(R.color.Blk_2))
                child.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_blk10)
            }
            updateChildPositions()
            break
        }
    }

    /**
     * 基于label创建新的textview
     */
    private fun newCpFeatureLabel(
        cpFeature: T,
        getTagNameFunc: ((feature: T) -> String)?,
        getTagSelectedFunc: ((feature: T) -> Boolean)? = null
    ): TextView? {

        // Every label is 32dp tall and as wide as its text plus 10dp padding on each side; long
        // names stay on one line and are cut with an ending ellipsis.
        val layoutParam =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2Px(context, 32.0f))
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        getTagSelectedFunc?.let {
            if (it(cpFeature)) {
                textView.setTextColor(resources.getColor(R.color.Blk_1))     /*使用字体选择的标签所用主题色*/
                textView.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1)
            } else {
                textView.setTextColor(resources.getColor(R.color.Blk_2))
                textView.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_blk10)
            }
        } ?: run {
            textView.setTextColor(resources.getColor(R.color.Blk_1))     /*使用字体选择的标签所用主题色*/
            textView.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1)
        }
        val leftPadding = DensityUtils.dp2Px(context, 10.0f)
        textView.setPadding(leftPadding, 0, leftPadding, 0)
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.layoutParams = layoutParam
        // Storing the item as the tag is what lets removeCpLabel and modifyLabelStatus find this
        // view again.
        textView.tag = cpFeature
        textView.text = getTagNameFunc?.invoke(cpFeature)
        return textView

    }
}
