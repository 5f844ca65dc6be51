/*
 * Shows a list of BadgeBean items as rows for BadgeListItemLine. createView inflates
 * item_badge_info and stores that row's child views in the adapter's fields, and bindView then
 * fills those stored views from the badge at the given position. Because the fields hold only one
 * row's views at a time, bindView for a row must follow createView for the same row. Progress and
 * date appear only when the badge's owner is the current user, and a click posts the badge id on
 * LiveDataBus.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.badge.bean.BadgeBean
import hy.sohu.com.app.badge.widget.BadgeListItemLine
import hy.sohu.com.comm_lib.utils.DensityUtils

class BadgeInfoAdapter(var context: Context, var badges: List<BadgeBean>) :
    BadgeListItemLine.Adapter2 {
    private val TAG = "BadgeInfoAdapter_devuser"
    /**
     * Child views of the row most recently passed to bindViews; bindView writes into these, not
     * into its own view argument.
     */
    private var tvTitle: TextView? = null
    private var tvTotal: TextView? = null
    private var tvCurrent: TextView? = null
    private var tvDate: TextView? = null
    private var ivBadge: ImageView? = null
    private var llProgress: LinearLayout? = null
    private var rlProgress: RelativeLayout? = null

    override fun getCount(): Int {
        return badges.size
    }

    override fun createView(parent: ViewGroup): View {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // returned row.
        val view = LayoutInflater.from(context).inflate(R.layout.item_badge_info, parent, false)
        bindViews(view)
        return view
    }

    fun bindViews(view: View) {
        ivBadge = view.findViewById(R.id.iv_badge)
        tvCurrent = view.findViewById(R.id.tv_current)
        tvTotal = view.findViewById(R.id.tv_total)
        rlProgress = view.findViewById(R.id.rl_progress)
        tvTitle = view.findViewById(R.id.tv_badge_title)
        tvDate = view.findViewById(R.id.tv_badge_date)
        llProgress = view.findViewById(R.id.ll_progress_container)
    }

    override fun bindView(view: View, position: Int) {
        val badgeBean = badges[position]
        ImageLoadUtils.loadImageLogError(ivBadge, badgeBean.badgeImage)
        // True when the current user's id, or its alternative, equals the badge owner's id; this
        // gates both the progress bar and the date line.
        val isMe = UserManager2.getInstance().userIdOrAlternative == badgeBean.userId
        // Progress appears only for the owner's first-unlock badge; every other case hides
        // rlProgress.
        if (badgeBean.isFirstUnLock && isMe) {
            rlProgress?.visibility = View.VISIBLE
            tvCurrent?.text = badgeBean.score.toString()
            tvTotal?.text = "/" + badgeBean.badgeThreshold
            // For score 12 and threshold 100, tvCurrent shows 12, tvTotal shows /100, and the full
            // text 12/100 is measured with tvTotal's paint.
            val progress = badgeBean.score.toString() + "/" + badgeBean.badgeThreshold
            var width = 0f
            if (tvTotal != null && tvTotal?.paint != null) {
                width = tvTotal!!.paint
                    .measureText(progress)
            }
            // The measured pixel width is compared with 30dp: wider text pulls rlProgress left by
            // 31dp, narrower text by 20dp. The cast below requires rlProgress to be non-null with
            // MarginLayoutParams.
            val defaultWidth = DensityUtils.dp2Px(context, 30f)
            //通过分母的宽度，调整进度条的位置
            if (width > defaultWidth) {
                (rlProgress?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    -DensityUtils.dp2Px(context, 31f)
            } else {
                (rlProgress?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    -DensityUtils.dp2Px(context, 20f)
            }
        } else {
            rlProgress?.visibility = View.GONE
        }
        tvTitle?.text = badgeBean.badgeName
        val unlockTime = badgeBean.unlockTime
        // For the owner, the date line shows the formatted unlock time once unlocked, or the lock
        // label while still locked.
        if (isMe) {
            tvDate?.visibility = View.VISIBLE
            if (badgeBean.unlock) {
                val date = TimeUtils.formatDotDate(unlockTime)
                tvDate?.text = date
            } else {
                tvDate?.text = StringUtil2.getStringRes(R.string.badge_btn_lock)
            }
        } else {//其它用户不显示解锁时间
            tvDate?.visibility = View.GONE
        }

        // A click posts BadgeSelectEvent carrying only the badge id.
        view.setOnClickListener(ClickListenerWrapper { v: View? -> onBadgeClick(badgeBean, view) })
    }

    private fun onBadgeClick(badge: BadgeBean, view: View) {
        LiveDataBus.post(BadgeSelectEvent(badge.badgeId))
    }
}
