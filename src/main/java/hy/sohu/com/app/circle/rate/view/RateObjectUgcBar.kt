/*
 * Inflates the UGC bar layout into this RelativeLayout and keeps a reference to its rating bar.
 * The id lookup in bindViews runs right after inflation, so it finds the child that was just
 * added.
 */
package hy.sohu.com.app.circle.rate.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.widgets.HyRatingBar

class RateObjectUgcBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener {
    private lateinit var ratingBar: HyRatingBar

    private val context: Context? = context
    private lateinit var contentView: View

    init {
        initView();
    }

    private fun bindViews() {
        ratingBar = findViewById(R.id.view_object_rate)
    }

    private fun initView() {
        // Inflating with this as root attaches the layout, so findViewById in bindViews can
        // resolve view_object_rate.
        contentView = LayoutInflater.from(context).inflate(
            R.layout.view_rate_object_ugc_bar,
            this
        );

        bindViews();

    }

    override fun onClick(v: View?) {
    }
}
