/*
 * Shows a circle user's level icon and an optional title chip; clicking the container opens the
 * user's level H5 page. setLevel fills the title and gives it a rounded background tinted with the
 * icon colour at low alpha. It also measures the title and loads the icon. getCircleLevelWidth
 * combines that measured width with fixed dp sizes to report how wide the view is.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleUser
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.HyApp
import unnamed.ClickListenerWrapper
import unnamed.DrawableBuilder
import unnamed.ImageLoadUtils
import unnamed.WebPageLauncher

/**
 *
 * Description: 圈子等级view(包括等级头像与标题)
 *
 */
class CircleLevelView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * The pixel width of the last non-empty title. Neither an empty title nor hideTitle resets it,
     * but a hidden title is not counted in the width.
     */
    private var titleWidth = 0f
    private lateinit var mRlLevelContainer: RelativeLayout
    private lateinit var mTvLevelTitle: TextView
    private lateinit var mIvLevelIcon: ImageView
    private var circleUser: CircleUser? = null
    private var mContext: Context = context

    /**
     * For example, a 60 px title gives 60 plus 33 dp, an icon alone gives 24 dp, and a gone view
     * gives 0.
     */
    fun getCircleLevelWidth(): Int {
        if (visibility == View.GONE) {
            return 0
        }
        if (mTvLevelTitle.visibility == View.GONE) {
            return DensityUtils.dp2px(mContext, 24f)
        }
        return titleWidth.toInt() + DensityUtils.dp2px(mContext, 33f)
    }

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_circle_level, this)
        mContext = context
        mRlLevelContainer = findViewById(R.id.rl_level_container)
        mTvLevelTitle = findViewById(R.id.tv_level_title)
        mIvLevelIcon = findViewById(R.id.iv_level)
        // circleUser is read at click time, so the latest setLevel decides the URL; with no user,
        // null is passed.
        mRlLevelContainer.setOnClickListener(ClickListenerWrapper {
            WebPageLauncher.openWithBundle(mContext, circleUser?.circleUserLevelH5Url, null)
        })
    }

    fun setLevel(circleUser: CircleUser?) {
        this.circleUser = circleUser
        // A null user is only stored. The title and icon keep whatever they showed before.
        circleUser?.let { user ->
            if (TextUtils.isEmpty(user.title)) {
                mTvLevelTitle.text = ""
                mTvLevelTitle.visibility = View.GONE
                mTvLevelTitle.background = null
            } else {
                mTvLevelTitle.visibility = View.VISIBLE
                mTvLevelTitle.text = user.title
                val radius = DensityUtils.dp2px(HyApp.context, 8f).toFloat()

                // Eight values, an x and a y radius for each of the four corners, all 8 dp.
                val fs = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                var iconColor = user.iconColour
                // Background uses the icon colour with 0x1A alpha
                val split = user.iconColour.split(Regex("#"))
                if (split.size > 1 && split[1].length == 6) {
                    iconColor = "#" + split[0] + "1A" + split[1]
                } else if (split.size > 1 && split[1].length == 8) {
                    val value = split[1].substring(2)
                    iconColor = "#" + split[0] + "1A" + value
                }
                // If a colour fails to parse, the text turns white and the background stays as it
                // was.
                try {
                    val background: Drawable = DrawableBuilder()
                            .solidColor(Color.parseColor(iconColor))
                            .cornerRadii(fs)
                            .build()
                    mTvLevelTitle.background = background
                    mTvLevelTitle.setTextColor(Color.parseColor(user.iconColour))
                } catch (e: Exception) {
                    e.printStackTrace()
                    mTvLevelTitle.setTextColor(mContext.resources.getColor(com.sohu.scad.R.color.white))
                }
                // Measured with the title's paint, so the width follows its current text size.
                titleWidth = mTvLevelTitle.paint.measureText(user.title)
            }
            // The icon is loaded for every non-null user, whether or not there is a title.
            ImageLoadUtils.loadImageLogError(mIvLevelIcon, user.shortIconUrl)
        }
    }

    /**
     * Leaves the background and titleWidth alone. Once the title is gone, getCircleLevelWidth
     * reports 24 dp.
     */
    fun hideTitle() {
        mTvLevelTitle.text = ""
        mTvLevelTitle.visibility = View.GONE
    }
}
