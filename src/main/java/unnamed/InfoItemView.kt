package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils

/**
 * One row of an information card: a title on the left, a value on the right and an optional
 * divider below. Every setter returns the row so rows are built in one expression.
 */
class InfoItemView(context: Context) : LinearLayout(context) {
    private val row = LinearLayout(context)
    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val divider = View(context)

    init {
        orientation = VERTICAL
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.minimumHeight = DensityUtils.dp2px(context, 44f)
        val padding = DensityUtils.dp2px(context, 15f)
        row.setPadding(padding, 0, padding, 0)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.Blk_1))
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        valueView.setTextColor(ContextCompat.getColor(context, R.color.Blk_1))
        valueView.gravity = Gravity.END
        valueView.ellipsize = TextUtils.TruncateAt.END
        valueView.maxLines = 2
        row.addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = padding
        })
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.Blk_11))
        divider.visibility = GONE
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1).apply {
            marginStart = padding
            marginEnd = padding
        })
    }

    fun setTitle(title: String): InfoItemView {
        titleView.text = title
        titleView.typeface = Typeface.DEFAULT_BOLD
        return this
    }

    /** A field name in the given colour, as the label of a value row. */
    fun setTitle(title: String, @ColorRes color: Int): InfoItemView {
        titleView.text = title
        titleView.typeface = Typeface.DEFAULT
        titleView.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    fun setValue(value: String): InfoItemView {
        valueView.text = value
        return this
    }

    /** The name of the operating entity: kept on one line, cut at the end when too long. */
    fun setEntityValue(value: String): InfoItemView {
        valueView.maxLines = 1
        return setValue(value)
    }

    /** Row height in dp. */
    fun setRowHeight(heightDp: Float): InfoItemView {
        row.minimumHeight = DensityUtils.dp2px(context, heightDp)
        return this
    }

    fun showDivider(): InfoItemView {
        divider.visibility = VISIBLE
        return this
    }
}
