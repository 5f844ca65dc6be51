/*
 * Shows tags through a TagFlowLayout bound to this RecyclerView. Margins, text padding, corner
 * radius and text size come from XML attributes when they are given, and from the field defaults
 * otherwise. These values are copied into a builder chain each time a tag setter runs. Each setter
 * creates a new TagFlowLayout and replaces builder, so later updateTagAt calls go to the most
 * recently built layout.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import com.sohu.sohuhy.R
import androidx.recyclerview.widget.RecyclerView
import unnamed.DrawableItem
import unnamed.TagFlowLayout
import unnamed.TagItem

/**
 * Description : 瀑布流形式的标签
 *
 */
class TagFlexView : RecyclerView {

    var builder: TagFlowLayout? = null

    //标签圆角
    var radius = 4f

    //边距
    var marginTop = 5f
    var marginRight = 8f
    var marginBottom = 0f
    var marginLeft = 0f

    //标签内部文字的padding
    var textPaddingTop = 0.5f
    var textPaddingRight = 3f
    var textPaddingBottom = 0.5f
    var textPaddingLeft = 3f


    var textSize = 10f

    /**
     * Without attrs, every field keeps its initial value.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            val obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.TagFlexView
            )
            // Each index is a position in R.styleable.TagFlexView, not the order of the fields; each
            // default matches the field's initial value.
            radius = obtainStyledAttributes.getFloat(8, 4f)
            marginBottom = obtainStyledAttributes.getFloat(0, 0f)
            marginLeft = obtainStyledAttributes.getFloat(1, 0f)
            marginRight = obtainStyledAttributes.getFloat(2, 8f)
            marginTop = obtainStyledAttributes.getFloat(3, 5f)
            textPaddingTop = obtainStyledAttributes.getFloat(7, 0.5f)
            textPaddingBottom = obtainStyledAttributes.getFloat(4, 0.5f)
            textPaddingLeft = obtainStyledAttributes.getFloat(5, 3f)
            textPaddingRight = obtainStyledAttributes.getFloat(6, 3f)
            textSize = obtainStyledAttributes.getFloat(9, 10f)
            // The TypedArray must be recycled once read; all values have already been copied into
            // fields at this point.
            obtainStyledAttributes.recycle()
        }
    }

    var lastTagItem: DrawableItem? = null
    fun updateTagAt(position: Int, tagItem: TagItem) {
        // Does nothing until setSingleLineTags or setMutiLineTags has created builder.
        builder?.setItemAt(position, tagItem)
    }


    /**
     * 设置标签
     * @param tags 标签列表
     * @param charLimit 字数限制
     */
    fun setSingleLineTags(tags: List<TagItem>, charLimit: Int) {
        // Changing a margin, padding or size field after this call has no effect until a setter
        // runs again. The tags and charLimit go to setTagsWidthLimited after the styling.
        builder = TagFlowLayout(context, this).setTopMargin(marginTop)
            .setBottomMargin(marginBottom)
            .setRightMargin(marginRight)
            .setLeftMargin(marginLeft)
            .setPaddingRight(textPaddingRight)
            .setPaddingLeft(textPaddingLeft)
            .setPaddingTop(textPaddingTop)
            .setPaddingBottom(textPaddingBottom)
            .setTextSize(textSize)
            .setTagsWidthLimited(tags, charLimit)

    }


    /**
     * Unlike the single-line path, this chain also passes radius as the tag corner radius before
     * adding the tags unchanged through setTagsPlain.
     */
    fun setMutiLineTags(tags: List<TagItem>) {
        builder = TagFlowLayout(context, this).setTopMargin(marginTop)
            .setBottomMargin(marginBottom)
            .setRightMargin(marginRight)
            .setLeftMargin(marginLeft)
            .setPaddingRight(textPaddingRight)
            .setPaddingLeft(textPaddingLeft)
            .setPaddingTop(textPaddingTop)
            .setPaddingBottom(textPaddingBottom)
            .setTextSize(textSize)
            .setCornerRadius(radius)
            .setTagsPlain(tags)
    }


}
