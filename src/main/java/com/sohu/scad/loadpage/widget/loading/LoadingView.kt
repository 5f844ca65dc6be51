/*
 * Shows a loading GIF from the app assets, swaps it for an error layout on failure, and on a click
 * while the error shows returns to the loading state and forwards the click. Inflation runs inside
 * runCatching, so if it fails the lateinit views stay unset and any later method throws
 * UninitializedPropertyAccessException.
 */
package com.sohu.scad.loadpage.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sohu.scad.R
import com.sohu.scad.utils.AdFastClickListener

/**
 *  到点广告Loading View
 */
class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private lateinit var error_layout: LinearLayout
    private lateinit var reloadButton: TextView
    private lateinit var ivLoading: ImageView

    init {
        kotlin.runCatching {
            inflate(context, R.layout.loading_view_loading_anim, this)
            error_layout = findViewById(R.id.error_layout)
            ivLoading = findViewById(R.id.iv_sohu_loading)
            reloadButton = findViewById(R.id.reload)
            Glide.with(context).asGif()
                .load("file:///android_asset/scad_loading_image.gif")
                .into(ivLoading)

        }
    }

    /**
     * Only hides the error layout; the GIF's visibility is left as it was.
     */
    fun hideError() {
        error_layout.visibility = View.GONE
    }

    /**
     * Does not change this view's own visibility, so it must already be shown.
     */
    fun loadError() {
        ivLoading.visibility = View.GONE
        error_layout.visibility = View.VISIBLE

    }

    fun setErrorViewClickListener(listener: OnClickListener?) {
        // The listener is set on the whole view, not the reload button; clicks while the error is
        // hidden are ignored, and show() runs before the caller's listener.
        setOnClickListener(object : AdFastClickListener() {
            override fun onHandleClick(v: View) {
                if (error_layout.visibility == View.VISIBLE) {
                    show()
                    listener?.onClick(v)
                }
            }
        })
    }

    /**
     * Resets both children, so it also recovers from loadError().
     */
    fun show() {
        visibility = View.VISIBLE
        error_layout.visibility = View.GONE
        ivLoading.visibility = View.VISIBLE
    }
}
