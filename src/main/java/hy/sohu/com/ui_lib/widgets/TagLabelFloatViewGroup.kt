/*
 * Shows a list of items of type T as single-line, centered tag text views inside a
 * LabelFloatViewGroup, using its selectedIndex, currentIndex, tagNames, clearAll and
 * updateChildPositions. Callers pass lambdas that give each item's name, id and selected state, or
 * that update the item. Each item is stored as its view's tag, and lookups compare the id of each
 * child's tag with the id of the given item. setTags rebuilds all children and addTag appends one.
 * setTagSelected and removeTag act on the first matching child: they record its index in
 * currentIndex, restyle or remove it, then reposition the children.
 */
package hy.sohu.com.ui_lib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R

/**
 * 描述：分类标签View
 */
class TagLabelFloatViewGroup<T> : LabelFloatViewGroup {

    constructor(context: Context) : super(context) {
        resetSelectedIndex()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        resetSelectedIndex()
    }

    /**
     * Both constructors call this, so selectedIndex starts at 0.
     */
    fun resetSelectedIndex() {
        selectedIndex = 0
    }

    /**
     * 选中某个标签
     */
    @SuppressLint("ResourceAsColor")
    public fun setTagSelected(label: T, isSelected: Boolean, getTagIdFunc: ((T) -> String)?, setIsSelectedFun: Function2<T, Boolean, Unit>?) {
        // Ids are compared as strings. If getTagIdFunc is null, both ids are null, so the first
        // child matches. Only the first match is changed before returning, and nothing happens
        // when no child matches.
        for (i in 0..childCount - 1) {
            val view = getChildAt(i)
            val idInChild: String? = getTagIdFunc?.invoke(view.tag as T)
            val idInParam: String? = getTagIdFunc?.invoke(label)
            if (idInChild == idInParam) {
                currentIndex = i   // 当前操作的view，设置其index
                if (isSelected) {
                    setIsSelectedFun?.invoke(view.tag as T, true)
                    (view as TextView).setTextColor(resources.getColor(R.color.colorSelected))
                    view.setBackgroundResource(R.drawable.drawable_selected)
                } else {
                    setIsSelectedFun?.invoke(view.tag as T, false)
                    (view as TextView).setTextColor(resources.getColor(R.color.colorUnselected))
                    view.setBackgroundResource(R.drawable.drawable_unselected)
                }
                updateChildPositions() // 重新更新view的XY
                return
            }
        }
    }

    public fun createTagView(cpFeature: T, getTagNameFunc: ((T) -> String)?, getTagSelectedFunc: ((T) -> Boolean)?): TextView {
        // Each tag is WRAP_CONTENT wide and 32dp high.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f))
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)    // 单个tag的字号
            // Without a selection lambda, the tag is drawn in the selected style.
            if (getTagSelectedFunc != null) {
                val isSelected: Boolean = getTagSelectedFunc.invoke(cpFeature)
                if (isSelected) {
                    setTextColor(resources.getColor(R.color.colorSelected))
                    setBackgroundResource(R.drawable.drawable_selected)
                } else {
                    setTextColor(resources.getColor(R.color.colorUnselected))
                    setBackgroundResource(R.drawable.drawable_unselected)
                }
            } else {
                setTextColor(resources.getColor(R.color.colorSelected))
                setBackgroundResource(R.drawable.drawable_selected)
            }

            val padding = DensityUtils.dp2px(context, 10f)
            setPadding(padding, 0, padding, 0)
            setSingleLine()
            // Text too long for one line is cut at the end with an ellipsis.
            ellipsize = TextUtils.TruncateAt.valueOf("END")
            layoutParams = params
            // The item is kept as the view's tag so that setTagSelected and removeTag can read it
            // back for id matching.
            tag = cpFeature
            text = getTagNameFunc?.invoke(cpFeature)
        }
        return textView
    }

    /**
     * 删除某个标签
     */
    public fun removeTag(label: T, getTagIdFunc: ((T) -> String)?) {
        // Uses the same first-match rule as setTagSelected. removeViewInLayout drops the child
        // without requesting a layout, and updateChildPositions then repositions the remaining
        // children.
        for (i in 0..childCount - 1) {
            val view = getChildAt(i)
            val idInChild: String? = getTagIdFunc?.invoke(view.tag as T)
            val idInParam: String? = getTagIdFunc?.invoke(label)
            if (idInChild == idInParam) {
                currentIndex = i   // 当前操作的view，设置其index
                removeViewInLayout(view)
                updateChildPositions() // 重新更新view的XY
                return
            }
        }
    }

    /**
     * 重新设置标签
     */
    public fun setTags(tags: List<T>, categoryId: String="", categoryName: String="", getTagNameFunc: ((T) -> String)?, setCategoryIdFunc: ((T, String, String) -> Unit)?=null, getTagSelectedFunc: ((T) -> Boolean)?=null) {
        // 重新设置时，清空之前的所有数据
        clearAll()
        // tagNames is rebuilt in the same order as tags. A null name lambda adds null entries.
        tagNames = arrayListOf()
        tags.forEach {
            setCategoryIdFunc?.invoke(it, categoryId, categoryName)
            tagNames?.add(getTagNameFunc?.invoke(it))
        }
        // An empty list leaves the group cleared and returns before updateChildPositions is
        // called.
        if (tags.isEmpty()) {
            return
        } else {
            for (i in 0..tags.size-1) {
                // Each child is inserted at its list index, so the child order matches the order
                // of tags.
                addView(createTagView(tags.get(i), getTagNameFunc, getTagSelectedFunc), i)
            }
        }
        updateChildPositions()
    }

    /**
     * 新增标签
     */
    public fun addTag(label: T, getTagNameFunc: ((T) -> String)?, getTagSelectedFunc: ((T) -> Boolean)?) {
        if (tagNames == null) {
            tagNames = arrayListOf()
        }

        // 在末尾追加一个
        getTagNameFunc?.let {
            // This block runs only when getTagNameFunc is non-null; without it, neither a name nor
            // a view is added.
            tagNames?.add(getTagNameFunc?.invoke(label))
            addView(createTagView(label, getTagNameFunc, getTagSelectedFunc))
            // Only the first tag added makes the group visible and requests a layout. Later tags
            // return here right after addView.
            if (childCount > 1) {
                return
            }
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            requestLayout()
        }
    }

}
