/*
 * Rounded panel that shows a row of badge icons on a profile. init inflates the layout and sets
 * the background, and onFinishInflate caches the child views and the badge container's original
 * width. bindBadges then picks one of three states: hidden, an empty-badge hint, or icons. Icons
 * are built in a one-shot global layout listener because the fit calculation needs the total
 * container's laid-out width, which is zero before layout. The cached child fields stay null until
 * onFinishInflate runs, and every use of them is null-safe.
 */
package hy.sohu.com.app.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.comm_lib.utils.DensityUtils

import unnamed.DrawableBuilder
import unnamed.ImageLoadUtils
import unnamed.StringUtil2

/**
 * 勋章墙View
 */
class ProfileBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val tag = "ProfileBadgeView"
    private var badgeContainer: LinearLayout? = null
    private var totalContainer: LinearLayout? = null
    private var totalHintLayout: LinearLayout? = null
    private var badgeHintText: TextView? = null
    private var badgeCountText: TextView? = null
    /**
     * The width from the layout params as first inflated. It is restored whenever all badges fit,
     * so an earlier shrink to fit a count hint does not stick.
     */
    private var badgeContainerWidth: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_profile_badge_view, this, true)
        setBackground(
            DrawableBuilder().cornerRadius(10f).solidColor(
                resources.getColor(
                    R.color.Blk_11
                )
            ).build()
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        badgeContainer = findViewById(R.id.ll_badge_container)//图标容器
        badgeContainerWidth = badgeContainer?.layoutParams?.width
        totalHintLayout = findViewById(R.id.ll_total_hint)//总数容器
        badgeHintText = findViewById(R.id.tv_badge_hint)//勋章提示
        badgeCountText = findViewById(R.id.tv_badge_count)//勋章个数
        totalContainer = findViewById(R.id.ll_total_container)//总数容器+图标容器
    }

    //勋章墙状态控制
    fun bindBadges(list: List<BadgeBaseInfo>?, isLoginUser: Boolean) {
        // For a null or empty list, the view is hidden on other users' profiles. The logged-in
        // user instead sees a no-badge hint, with the icon row hidden.
        if (list.isNullOrEmpty()) {
            if (!isLoginUser) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                badgeHintText?.text = StringUtil2.getStringRes(R.string.badge_profile_loss)
                totalContainer?.visibility = View.GONE
            }
        } else {//勋章数量非空
            visibility = View.VISIBLE
            totalContainer?.visibility = View.VISIBLE
            badgeHintText?.text = StringUtil2.getStringRes(R.string.badge_profile_get)
            // Old icons are removed at once. The deferred rebuild clears the container again, so
            // listeners left pending by earlier binds do not add the icons twice.
            badgeContainer?.removeAllViews()//清除徽章View
            // The listener removes itself after one run, so each bind builds its icons once, on
            // the next layout pass.
            totalContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    badgeContainer?.removeAllViews()
                    var showCount = 0
                    val iconSize = DensityUtils.dp2px(context, 18f)//图标大小
                    val iconSpace = DensityUtils.dp2px(context, 3f)//图标间距
                    val iconContentSize = iconSize + iconSpace//图标总区域
                    val totalViewWidth = totalContainer?.width ?: 0 //总容器宽
                    // Example: if the sizes convert to 18 and 3 px, each slot is 21 px, and a 300
                    // px container holds 300 / 21 = 14 icons. A list longer than that switches to
                    // the count hint.
                    val maxCount = totalViewWidth / iconContentSize //可容纳最大图标数
                    if (maxCount < list.size) {
                        totalHintLayout?.visibility = View.VISIBLE
                        badgeCountText?.text = "" + list.size //徽章总数
                        var hintWidth = totalHintLayout?.width ?: 0
                        // The width is still zero if the hint has not been laid out yet, for
                        // instance because it was GONE until now, so it is measured unconstrained
                        // instead.
                        if (hintWidth == 0) {
                            //measure拿宽度
                            measureChild(
                                totalHintLayout,
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            )
                            hintWidth = totalHintLayout?.measuredWidth ?: 0
                        }
                        val containerWidth = totalViewWidth - hintWidth // 图标可用展示宽度
                        // Continuing the example with a 60 px hint: 240 / 21 = 11 icons and 240 %
                        // 21 = 9, so the row is narrowed to 231 px, a whole number of slots.
                        val remainder = containerWidth % iconContentSize //宽度的余数
                        showCount =
                            containerWidth / iconContentSize //图标可展示的个数=可用展示区域宽度 / 每个图标所占宽度
                        val newContainerWidth = containerWidth - remainder//可展示的宽度
                        badgeContainer?.layoutParams?.width =
                            newContainerWidth //自适应布局宽度
                    } else {
                        totalHintLayout?.visibility = View.GONE
                        badgeContainerWidth?.let { badgeContainer?.layoutParams?.width = it }
                        showCount = list.size
                    }
                    // A hint wider than the container gives a count of zero or below, and the loop
                    // then adds nothing.
                    for (i in 0 until showCount) {
                        val iv = ImageView(context)
                        val layoutParams = LinearLayout.LayoutParams(
                            iconSize,
                            iconSize
                        )
                        // Each icon keeps its right gap, matching the iconSize + iconSpace slot
                        // used when counting.
                        layoutParams.rightMargin = iconSpace
                        iv.layoutParams = layoutParams
                        // Icons come from the first showCount entries, in list order.
                        ImageLoadUtils.loadImageLogError(iv, list[i].badgeImage)
                        badgeContainer?.addView(iv)
                    }
                    totalContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
        }
    }
}
