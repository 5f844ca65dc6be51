/*
 * Shows one to five avatar images in slots inflated from a layout, and places the visible ones by
 * changing their ConstraintLayout bias. setImageUrls makes the first n slots visible, hides the
 * rest and starts loading each URL into its slot. It then posts layoutAvatars, which picks an
 * arrangement for n and calls positionView on each visible slot. avatarViews is filled once in
 * init, in the order avatar1 to avatar5, and the arrangements index it in that order.
 */
package hy.sohu.com.ui_lib.avatar


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ImageLoadUtils
import unnamed.Logger2

class HyMultiAvatarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val avatarViews: Array<HyAvatarView?> = arrayOfNulls<HyAvatarView?>(5)

    companion object {
        // Each case places the first count slots. positionView takes the vertical bias before the
        // horizontal one, so for count 2 slot 0 sits near the right edge (horizontal 0.9) and slot
        // 1 near the left (0.1), both centred vertically. A count outside 1 to 5 changes nothing.
        private fun layoutAvatars(count: Int, view: HyMultiAvatarView) {
            when (count) {
                // The !! assertions fail if the layout lacks any of the avatar ids that init looks
                // up.
                1 -> view.positionView(view.avatarViews[0]!!, 0.5f,0.5f)
                2 -> {
                    view.positionView(view.avatarViews[0]!!, 0.5f, 0.9f)
                    view.positionView(view.avatarViews[1]!!, 0.5f, 0.1f)
                }
                3 -> {
                    view.positionView(view.avatarViews[0]!!, 0.15f, 0.5f)
                    view.positionView(view.avatarViews[1]!!, 0.85f, 0.85f)
                    view.positionView(view.avatarViews[2]!!, 0.85f, 0.15f)
                }
                4 -> {
                    view.positionView(view.avatarViews[0]!!, 0.15f, 0.15f)
                    view.positionView(view.avatarViews[1]!!, 0.15f, 0.85f)
                    view.positionView(view.avatarViews[2]!!, 0.85f, 0.15f)
                    view.positionView(view.avatarViews[3]!!, 0.85f, 0.85f)
                }
                5 -> {
                    view.positionView(view.avatarViews[0]!!, 0.0f, 0.5f)
                    view.positionView(view.avatarViews[1]!!, 0.35f, 1f)
                    view.positionView(view.avatarViews[2]!!, 1f, 0.8f)
                    view.positionView(view.avatarViews[3]!!, 1f, 0.2f)
                    view.positionView(view.avatarViews[4]!!, 0.35f, 0f)
                }
            }
        }

    }

    val TAG: String = HyMultiAvatarView::class.java.simpleName
    private lateinit var constraintLayout: ConstraintLayout
    init {
        LayoutInflater.from(context).inflate(R.layout.multi_avatar_view, this, true)
        constraintLayout = findViewById(R.id.constraintLayout)
        avatarViews[0] = findViewById(R.id.avatar1)
        avatarViews[1] = findViewById(R.id.avatar2)
        avatarViews[2] = findViewById(R.id.avatar3)
        avatarViews[3] = findViewById(R.id.avatar4)
        avatarViews[4] = findViewById(R.id.avatar5)
    }

    private fun positionView(imageView: ImageView, verticalBias: Float, horizontalBias: Float) {
        // The cast requires each slot to be a direct child of a ConstraintLayout. Assigning the
        // params back makes the view request a new layout.
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.verticalBias = verticalBias
        params.horizontalBias = horizontalBias
        imageView.layoutParams = params
    }

    fun setImageUrls(imageUrls: List<String>) {
        val size = imageUrls.size
        // An empty list or more than five URLs returns at once, leaving the previous images and
        // visibility in place.
        if (size < 1 || size > 5) return

        avatarViews.forEachIndexed { index, imageView ->
            if (index < size) {
                imageView?.visibility = View.VISIBLE
                ImageLoadUtils.loadImageLogError(imageView, imageUrls[index])
                Logger2.log(TAG,"Loading image at index: $index:${imageView?.id}")
            } else {
                imageView?.visibility = View.GONE
            }
        }

        constraintLayout.apply {
            post {
                layoutAvatars(size,this@HyMultiAvatarView)
            }
        }

    }
}
