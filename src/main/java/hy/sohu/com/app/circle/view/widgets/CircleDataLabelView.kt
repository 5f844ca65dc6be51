/*
 * Shows a label inflated from item_circle_data_lebel. Its name text and background colour are read
 * from the CircleDataLabelView styleable attributes when the view is built.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R

/**
 *
 * Description: 圈子数据标签view
 *
 */
class CircleDataLabelView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mTvBg: TextView
    var mTvName: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_circle_data_lebel, this)
        mTvBg = findViewById(R.id.tv_label_bg)
        mTvName = findViewById(R.id.tv_label_name)

        // With a null context, no attributes are read, and the inflated layout keeps its own text
        // and background.
        val a = context?.theme?.obtainStyledAttributes(attrs, R.styleable.CircleDataLabelView, defStyleAttr, 0)
        a?.let {
            try {
                val name = it.getString(R.styleable.CircleDataLabelView_nameLabel)
                // Without the attribute, the colour is 0, which is fully transparent.
                val bg = it.getInt(R.styleable.CircleDataLabelView_bgColor, 0)
                mTvName.text = name
                mTvBg.setBackgroundColor(bg)
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                it.recycle()
            }
        }
    }

}
