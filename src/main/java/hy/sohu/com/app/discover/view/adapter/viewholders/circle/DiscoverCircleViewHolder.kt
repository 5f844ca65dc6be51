/*
 * Shows one card in a horizontal discover list, either an ordinary circle or the entry to the
 * circle square. Each time the card's view attaches to a window, an ordinary circle's exposure is
 * reported, so scrolling it back into view reports it again. updateUI sets the card margin, fills
 * in the logo and name for ordinary circles, and installs a click handler. That handler either
 * reports and opens the square, or opens the bound circle's page.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.circle

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.discover.util.DiscoverReporter
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.image.ImageLoadHelper
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.report_module.bean.ReportBean

/**
 * @brief 发现页circleitem
 *
 */
class DiscoverCircleViewHolder(itemView: View, context: Context) : AbsViewHolder<CircleBean>(itemView) {
    private val TAG = "DiscoverCircleViewHolde"
    private var mRoot: RelativeLayout = itemView.findViewById(R.id.rl_discover_circle)
    private var mRlKaPian: RelativeLayout = itemView.findViewById(R.id.rl_circle_kapian)
    private var mCircleLogo: ImageView = itemView.findViewById(R.id.iv_discover_circle_logo)
    private var mCircleName: TextView = itemView.findViewById(R.id.tv_discover_circle)
    private var mCircleSquareEnter: RelativeLayout = itemView.findViewById(R.id.rl_discover_circle_enter)

    init {
        mContext = context
        // Registered once per holder, this listener reads mData when the attach happens, so it
        // reports whichever circle is bound at that moment.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (mData != null && !mData.isCircleSquare) {
                    Log.d(TAG, "onViewAttachedToWindow: ${mData.circleName}")
                    DiscoverReporter.getInstance().reportExposure(mData.circleId, mData.circleName)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }

        })
    }

    override fun updateUI() {
        // Only the first card gets a 10dp left margin. The else branch resets it to zero because a
        // reused holder may still carry it.
        if(realPosition == 0){
            val layoutParams = mRlKaPian.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(DensityUtils.dp2Px(mContext, 10f),0,0,0)
        } else {
            val layoutParams = mRlKaPian.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(0,0,0,0)
        }
        // For the square entry the logo and name are left untouched, so they keep whatever the
        // view last held.
        if (mData.isCircleSquare) {
            mCircleSquareEnter.visibility = View.VISIBLE
        } else {
            mCircleSquareEnter.visibility = View.GONE

            mData?.circleLogo?.url
            // Skips loading if circleLogo is null for a non-square circle.
            mData.circleLogo?.let { ImageLoadHelper.loadImage(mCircleLogo, it.url) }

            // A null name leaves the text from this holder's previous bind in place.
            if (mData != null && mData.circleName != null)
                mCircleName.text = mData.circleName

            // Line count is only known after layout, so gravity is chosen just before drawing. A
            // name that wraps to two or more lines is left-aligned, and a single line is centred.
            mCircleName.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first, so it runs once per bind rather than
                    // before every frame.
                    mCircleName.viewTreeObserver.removeOnPreDrawListener(this)
                    if (mCircleName.lineCount > 1) {
                        mCircleName.gravity = Gravity.LEFT
                    } else {
                        mCircleName.gravity = Gravity.CENTER
                    }
                    // Returning true lets this draw go ahead.
                    return true
                }
            })
        }

        // The click listener is replaced on every bind and reads mData at click time, so it always
        // acts on the current bean.
        itemView.setOnClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mData.isCircleSquare) {
                    // 圈子广场入口上报
                    val reportBean = ReportBean()
                    reportBean.eventId = 298
                    reportBean.sourcePage = 28
                    reportBean.sourceClick = 46
                    ReportManager.getInstance()!!.report(reportBean)
                    ActivityModel.toCircleSquareActivity(mContext, 28, 12, "")
                } else {
                    // An ordinary circle opens its own page with the bound bean.
                    ActivityModel.toCircleTogetherActivity(mContext, mData, 28, 0, "")
                }
            }
        }))
    }
}
