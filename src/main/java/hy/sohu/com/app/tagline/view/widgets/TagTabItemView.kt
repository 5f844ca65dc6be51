/*
 * Draws a single tab cell: reads its label from the first attribute of the TagTabItemView
 * styleable, inflates the tab layout into itself and shows that label. setTabFocused switches
 * between a focused look (Blk_1, bold, divider visible) and an unfocused one (Blk_4, regular,
 * divider invisible so it still takes its space).
 */
package hy.sohu.com.app.tagline.view.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.sohu.sohuhy.R



class TagTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {
    private lateinit var rootView: View
    private lateinit var tvTag: TextView
    private lateinit var divider: View

    private var tabText: String? = ""

    /**
     * Assigned first in init because readAttributes and initView both read it.
     */
    private var context: Context

    init {
        this.context = context
        readAttributes(attrs)
        initView()
    }

    fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = this.context.obtainStyledAttributes(attrs, R.styleable.TagTabItemView)
            // Index 0 is the first attribute in the styleable; an attribute that is not set gives
            // null, which initView shows as empty text.
            tabText = array.getString(0)
            array.recycle()
        }
    }

    fun initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_tag_tab, this)
        tvTag = rootView.findViewById(R.id.tv_tag_tab)
        divider = rootView.findViewById(R.id.tag_tab_divider)
        tvTag.text = tabText ?: ""
    }

    fun setTabFocused(isFocused: Boolean) {
        if (isFocused) {
            tvTag.setTextColor(this.context.resources.getColor(R.color.Blk_1))
            divider.visibility = View.VISIBLE
            // The typeface is set on the text paint directly instead of through
            // TextView.setTypeface.
            val typeface = tvTag.paint
            typeface.typeface = Typeface.DEFAULT_BOLD
        } else {
            tvTag.setTextColor(this.context.resources.getColor(R.color.Blk_4))
            divider.visibility = View.INVISIBLE
            val typeface = tvTag.paint
            typeface.typeface = Typeface.DEFAULT
        }
    }
}
