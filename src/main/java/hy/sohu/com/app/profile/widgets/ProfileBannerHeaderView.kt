/*
 * Builds a full-width banner header that shows the img_rk_normal drawable scaled to the screen
 * width and starts hidden, so callers must make it visible. The image height follows the
 * drawable's aspect ratio, or a fixed height when the drawable's size is unknown.
 */
package hy.sohu.com.app.profile.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * 个人中心 Banner Header。
 *
 * 展示占位图 img_rk_normal，图片高度按屏幕宽度等比计算，默认隐藏。
 */
class ProfileBannerHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bannerImage: ImageView

    init {
        val hPadding = DensityUtils.dp2px(context, 14f)
        val vPadding = DensityUtils.dp2px(context, 12f)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(hPadding, vPadding, hPadding, 0)
        setBackgroundColor(ContextCompat.getColor(context, R.color.Blk_12))

        bannerImage = ImageView(context)
        // The usable width is the screen width minus the left and right padding; the image itself
        // matches the parent's width.
        val imageWidth = DensityUtils.getScreenWidth(context) - hPadding * 2
        val drawable = ContextCompat.getDrawable(context, R.drawable.img_rk_normal)
        val iw = drawable?.intrinsicWidth ?: 0
        val ih = drawable?.intrinsicHeight ?: 0
        // For example, with a usable width of 996px and a drawable measuring 300x50, the height is
        // 996 × 50 / 300 = 166px. A missing drawable or a non-positive size falls back to 49dp.
        val imageHeight = if (iw > 0 && ih > 0) (imageWidth.toFloat() * ih / iw).toInt() else DensityUtils.dp2px(context, 49f)
        bannerImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, imageHeight)
        bannerImage.setImageDrawable(drawable)
        addView(bannerImage)

        // 默认隐藏
        visibility = View.GONE
    }
}
