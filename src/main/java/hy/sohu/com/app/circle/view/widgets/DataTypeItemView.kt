/*
 * Inflates a row with a rounded background, a title and a content text. The title can come from
 * the title attribute of the DataTypeItemView styleable in XML, and setData or setContent replace
 * the texts later.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sohu.sohuhy.R
import unnamed.DrawableBuilder

class DataTypeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    private var titleView: TextView?= null
    private var nameView: TextView?= null


    init {
        // The background is set before inflation, using the Blk_11 color with a corner radius of 6
        // passed to DrawableBuilder.
        background = DrawableBuilder()
            .solidColor(ContextCompat.getColor(context, R.color.Blk_11))
                .cornerRadius(6F)
                .build()
        LayoutInflater.from(context).inflate(R.layout.layout_data_type_item, this, true)
        findViews()

        // The typed array is recycled after the title is read. A missing title attribute yields
        // null, which leaves the title text empty.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DataTypeItemView,
            0,
            0
        )
        if (a != null) {
            titleView?.text = a.getString(R.styleable.DataTypeItemView_title)
            a.recycle()
        }
    }

    private fun findViews() {
        titleView = findViewById(R.id.tv_title)
        nameView = findViewById(R.id.tv_name)
    }

    fun setData (content: String, title: String) {
        titleView?.text = title
        nameView?.text = content
    }

    /**
     * Changes only the content text, so the title stays as set from XML or by the last setData
     * call.
     */
    fun setContent (content: String) {
        nameView?.text = content
    }
}
