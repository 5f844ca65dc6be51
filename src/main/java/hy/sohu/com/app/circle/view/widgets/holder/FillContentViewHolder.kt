/*
 * Binds one BumpUser row: avatar, name, a sex icon, a status line with an optional creation date,
 * and edit and renew buttons. findViews looks up the child views once and gives the renew button a
 * code-built white, rounded, outlined background. updateUI then fills those views from mData each
 * time the row is bound. Button taps post BumpEditEvent or BumpRenewEvent on LiveDataBus rather
 * than acting directly, and fast repeated taps are dropped by ClickGuard.
 */
package hy.sohu.com.app.circle.view.widgets.holder


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.BumpUser
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.BaseRecycleViewHolder
import unnamed.BumpEditEvent
import unnamed.BumpRenewEvent
import unnamed.ClickGuard
import unnamed.ImageLoadUtils

class FillContentViewHolder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(itemView, parent) {

    private var avatarView: HyAvatarView? = null
    private var nameView: TextView? = null
    private var sexView: ImageView? = null
    private var stateInfoView: TextView? = null
    private var editButton: HyNormalButton? = null
    private var renewButton: TextView? = null
    private var btnGroup: LinearLayout? = null

    override fun findViews() {
        super.findViews()
        avatarView = itemView.findViewById(R.id.iv_avatar)
        nameView = itemView.findViewById(R.id.tv_name)
        sexView = itemView.findViewById(R.id.iv_sex)
        stateInfoView = itemView.findViewById(R.id.tv_state_info)
        editButton = itemView.findViewById(R.id.btn_edit)
        renewButton = itemView.findViewById(R.id.btn_renew)
        btnGroup = itemView.findViewById(R.id.ll_btn_group)
        renewButton?.let {
            val context = itemView.context
            val density = itemView.resources.displayMetrics.density
            val background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, com.sohu.scad.R.color.white))
                // The stroke is half a dp, rounded to the nearest pixel. Density 3 gives 3*0.5+0.5
                // = 2.0, so 2 px, and density 2 gives 1.5, so 1 px.
                setStroke(
                    (density * 0.5f + 0.5f).toInt(),
                    ContextCompat.getColor(context, R.color.widget_color)
                )
                // This is 10.5 dp converted to pixels, for example 31.5 px at density 3.
                cornerRadius = density * 10.5f
            }
            it.background = background
            it.setTextColor(ContextCompat.getColor(context, R.color.Blk_1))
        }
    }

    override fun updateUI() {
        // mData must be a BumpUser, or this cast throws ClassCastException.
        val data = mData as BumpUser
        ImageLoadUtils.loadImageLogError(avatarView, data.avatar)
        nameView?.text = data.userName
        // The icon is reset to visible first because a reused holder may have been hidden while
        // bound to a previous row with an unmatched sex value.
        sexView?.visibility = View.VISIBLE
        // Sex 1 shows the boy icon, 0 shows the girl icon, and any other value hides the icon.
        when (data.sex) {
            Sex.MALE -> sexView?.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_profileboy))
            Sex.FEMALE -> sexView?.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_profilegirl))
            else -> sexView?.visibility = View.GONE
        }

        val context = itemView.context
        val statusText = when (data.status) {
            BumpListStatus.STATUS_BAN -> context.getString(R.string.bump_user_status_banned)
            else -> context.getString(R.string.bump_user_status_normal)
        }

        // createTimeId is read as epoch milliseconds. Zero or a negative value leaves the date
        // part empty while the status text still shows.
        val timeText = if (data.createTimeId > 0) {
            context.getString(R.string.bump_user_time_fmt, DATE_FORMAT.format(Date(data.createTimeId)))
        } else {
            ""
        }

        val renewText = context.getString(R.string.bump_user_state_fmt, statusText, timeText)
        val span = SpannableString(renewText)
        if (data.status == BumpListStatus.STATUS_BAN) {
            // Only the first occurrence of the status text is coloured, and the check skips
            // colouring if the formatted string does not contain it.
            val start = renewText.indexOf(statusText)
            if (start >= 0) {
                span.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.Red_2)),
                    start,
                    start + statusText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        stateInfoView?.text = span

        // Only an explicit false hides the button; true and null both show it.
        if (data.renewEnabled == false) {
            renewButton?.visibility = View.GONE
        } else {
            renewButton?.visibility = View.VISIBLE
        }

        // The listener reads mData at tap time, so after rebinding it reports the currently bound
        // user. A null userId is sent as an empty string.
        editButton?.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            LiveDataBus.post(
                BumpEditEvent((mData as BumpUser).userId ?: "")
            )
        }

        renewButton?.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            LiveDataBus.post(
                BumpRenewEvent((mData as BumpUser).userId ?: "", (mData as BumpUser).userName)
            )
        }

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Sex {
        companion object {
            const val MALE = 1
            const val FEMALE = 0
            const val OTHERS = 3
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class BumpListStatus {
        companion object {
            const val STATUS_NORMAL = 1
            const val STATUS_BAN = 2
        }
    }

    companion object {
        /**
         * One formatter is shared by all holders, and the default locale is captured when the
         * class is first loaded.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }
}
