/*
 * Inflates a hint row with a name label and an optional image, and lets callers set the name, the
 * image resource and the image's click listener. All three views are looked up once in init. Each
 * setter uses safe calls, so it does nothing when the layout lacks that id.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ClickListenerWrapper
import unnamed.ViewTransitionUtils

class DataTypeHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var ylwView: View? = null
    private var hintNameView: TextView? = null
    private var typeIssueView: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_circle_data_type_hint, this, true)
        findViews()
    }

    private fun findViews() {
        ylwView = findViewById(R.id.view_ylw)
        hintNameView = findViewById(R.id.tv_hint_name)
        typeIssueView = findViewById(R.id.iv_type_issue)
    }

    fun setHintName(name: String) {
        hintNameView?.text = name
    }

    fun setImageClickListener(listener: ClickListenerWrapper) {
        typeIssueView?.setOnClickListener(listener)
    }

    /**
     * Makes the image visible and asks ViewTransitionUtils to widen its touch area by 10, 4, 10
     * and 10 dp, converted to pixels, before setting the resource. Each call requests the
     * expansion again.
     */
    fun setImageView(resId: Int) {
        typeIssueView?.visibility = View.VISIBLE
        typeIssueView?.let { imageView ->
            ViewTransitionUtils.expandTouchAreaLater(
                imageView,
                DensityUtils.dpToPx(context, 10F),
                DensityUtils.dpToPx(context, 4F),
                DensityUtils.dpToPx(context, 10F),
                DensityUtils.dpToPx(context, 10F)
            )
        }
        typeIssueView?.setImageResource(resId)
    }
}
