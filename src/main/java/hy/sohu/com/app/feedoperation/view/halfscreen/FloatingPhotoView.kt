/*
 * Shows one floating image from a media bean or a URL, inside a layout with a close button and a
 * GIF label. Each show call makes the view visible, sets the GIF label and can play an entrance
 * animation: a 160 ms fade-in while the view moves from 5dp below to 2dp above its place, then
 * back to rest, over 320 ms in all. Image clicks report the last URL set through showImage, and
 * close clicks go to the listener set with setCloseClickListener.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.sohu.sohuhy.R

import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.comm_lib.utils.DensityUtils

import unnamed.ImageLoadUtils
import unnamed.ResultCallback3
import unnamed.ViewTransitionUtils

/**
 * Description: 浮动图片的容器
 */
class FloatingPhotoView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet) : FrameLayout(mContext, attrs) {
    private var closeClickListener: OnClickListener? = null
    private lateinit var closeView: View
    private lateinit var gifLabel: View
    /**
     * Only showImage updates this. After showMedia, an image click still reports the previous URL,
     * or "".
     */
    private var imageUrl: String = ""
    private lateinit var imageView: ImageView
    var imageClickCallback: ResultCallback3<String>? = null

    /**
     * The views and the animator are created in the constructor. animSet has no initializer, so
     * the value initAnimator assigns here is not overwritten.
     */
    init {
        initView(mContext, attrs)
    }

    private fun setImageUrl(url: String) {
        // An empty URL leaves the current image and imageUrl unchanged.
        if (TextUtils.isEmpty(url)) {
            return
        }
        imageUrl = url
        ImageLoadUtils.loadImageLogError(imageView, url)
    }

    /**
     * Clears only the drawable; imageUrl keeps its value.
     */
    fun clearImage(isGone: Boolean) {
        imageView.setImageDrawable(null)
        if (isGone) {
            this.visibility = View.GONE
        }
    }

    private fun initView(context: Context, attributeSet: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_floating_view, this)
        imageView = findViewById(R.id.iv_image)
        imageView.setOnClickListener {
            imageClickCallback?.onResult(imageUrl)
        }
        closeView = findViewById(R.id.iv_close)
        closeView.setOnClickListener {
            closeClickListener?.onClick(it)
        }
        gifLabel = findViewById(R.id.tv_gif)
        initAnimator()
    }

    private lateinit var animSet: AnimatorSet

    private fun initAnimator() {
        val dp2 = DensityUtils.dp2Px(context, 2f).toFloat()
        val dp5 = DensityUtils.dp2Px(context, 5f).toFloat()
        // Moves from 5dp below to 2dp above in 160 ms; animDown then settles at 0 in another 160
        // ms.
        val animUp = ObjectAnimator.ofFloat(this, "translationY", dp5, -dp2).setDuration(160)
        val animDown = ObjectAnimator.ofFloat(this, "translationY", -dp2, 0f).setDuration(160)

        val animLoop = AnimatorSet().apply {
            playSequentially(animUp, animDown)
        }


        val animAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(160)

        // The fade and the two-step move start together, so the fade ends halfway through the
        // move.
        animSet = AnimatorSet().apply {
            playTogether(animLoop, animAlpha)
        }
    }

    fun setCloseClickListener(listener: OnClickListener): FloatingPhotoView {
        closeClickListener = listener
        // Returns this so calls can be chained.
        return this@FloatingPhotoView
    }

    fun showMedia(media: MediaFileBean, hasAnim: Boolean) {
        this.visibility = View.VISIBLE
        ViewTransitionUtils.loadMediaInto(imageView, media)
        if (media.isGif()) {
            gifLabel.visibility = View.VISIBLE
        } else {
            gifLabel.visibility = View.GONE
        }
        // An animation already running is not restarted; the image and label still update.
        if (hasAnim && !animSet.isRunning) {
            animSet.start()
        }
    }

    fun showImage(url: String, isGif: Boolean, hasAnim: Boolean) {
        this.visibility = View.VISIBLE
        setImageUrl(url)
        if (isGif) {
            gifLabel.visibility = View.VISIBLE
        } else {
            gifLabel.visibility = View.GONE
        }
        if (hasAnim && !animSet.isRunning) {
            animSet.start()
        }
    }
}
