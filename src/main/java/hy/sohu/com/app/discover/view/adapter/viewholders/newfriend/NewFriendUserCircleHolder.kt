/*
 * Shows a circle card from a FriendUser: its name, logo, a fixed background, an optional notice,
 * feed and member counts, and a join button. The button's label and enabled state follow
 * circleBilateral. A join tap passes a fast-click guard, then either reports a click and opens the
 * circle page, or hands off to the shared CircleViewModel. A tap on the card opens the circle page
 * from a converted bean. Payload -1 refreshes only the button.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.sohu.uploadsdk.commontool.StringUtils

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.discover.bean.FriendUser
import unnamed.CircleBeanConverter
import unnamed.CircleViewModel
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.ClickGuard
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton


import unnamed.StatEvent

class NewFriendUserCircleHolder(context: Context, itemView: View, parent: ViewGroup) : NewFriendHolder(itemView, parent) {
    /**
     * Set in init from the context's ViewModelStore, so holders under the same owner share one
     * instance.
     */
    private var circleViewModel: CircleViewModel? = null
    private var rootLayout: ViewGroup
    private var circleNameText: TextView
    private var noticeText: TextView
    private var feedCountText: TextView
    private var memberCountText: TextView
    private var joinButton: HyNormalButton
    private var avatarImage: HyRoundedImageView
    private var bgImage: HyRoundedImageView
    override fun bindData() {
        circleNameText.text = mData?.circleName
        GlideUtils.loadImage(avatarImage, mData?.circleLogo?.url)
        GlideUtils.loadDrawable(bgImage, R.drawable.bg_schoolmatecircle_normal)
        // TextUtils.isEmpty is true for both null and an empty string, and in either case the
        // notice view is removed.
        if (!TextUtils.isEmpty(mData?.notice)) {
            noticeText.visibility = View.VISIBLE
            noticeText.text = StringUtils.replaceBlank(mData?.notice)
        } else {
            noticeText.visibility = View.GONE
        }
        // Here mData, feedCount and userCount must be non-null, because the casts to Int fail on
        // null. Each formatted number is followed by a fixed text suffix, and the member count
        // also gets userEpithet appended.
        feedCountText.text = NumberUtils.getBigNumText((mData?.feedCount as Int).toLong()) + "条动态"
        memberCountText.text = NumberUtils.getBigNumText((mData?.userCount as Int).toLong()) + "位" + mData?.userEpithet
        updateJoinButton(mData!!.circleBilateral)
        // The listeners are set again on every bind and read mData only when tapped, so a reused
        // holder always acts on the item it currently shows.
        joinButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap that the guard reports as fast is dropped without any action.
                if (ClickGuard.isFastClick()) {
                    return
                }
                if (mData != null) {
                    handleJoinClick(mData!!)
                }
            }
        })
        rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mData != null) {
                    ActivityModel.toCircleTogetherActivity(mContext, CircleBeanConverter.toCircleBean(mData!!), 40, 0, "")
                }
            }
        })
    }

    /**
     * Only the payload value -1 has an effect, and it re-reads circleBilateral from mData. The
     * caller must therefore update that field before notifying. Other payloads are only logged,
     * and a null list does nothing.
     */
    override fun bindPayloads(payloads: List<Any?>?) {
        if (null != payloads) {
            for (pay in payloads) {
                Logger2.e("zf", "updatePartUI  : $pay")
                if (pay == -1) {
                    updateJoinButton(mData!!.circleBilateral)
                }
            }
        }
    }

    private fun handleJoinClick(item: FriendUser) {
        joinOrOpenCircle(item)
    }

    private fun joinOrOpenCircle(item: FriendUser) {
        // For example, a value of 0 sends a click report and opens the circle by its id. A value
        // of 3 converts the item and passes it to onJoinLimitClick instead.
        if (item.circleBilateral != 3 && item.circleBilateral != 5) {
            val reportEvent = StatEvent()
            reportEvent.setSourceType(296)
            reportEvent.setCircleId(item.circleId)
            reportEvent.setSourcePage(57)
            ReportManager.getInstance()?.reportClick(reportEvent)
            ActivityModel.toCircleTogetherActivity(mContext, item.circleId, 1, "", 0)
        } else {
            val circleBean = CircleBeanConverter.toCircleBean(item)
            circleViewModel!!.onJoinLimitClick(mContext, circleBean, 57)
        }
    }

    /**
     * A value of 3 shows an enabled join label, and 5 shows a disabled label. Every other value
     * shows an enabled label for entering the circle.
     */
    private fun updateJoinButton(circleBilateral: Int) {
        when (circleBilateral) {
            3 -> {
                joinButton.text = "加入圈子"
                joinButton.isEnabled = true
            }
            5 ->                 //审核中
            {
                joinButton.text = "审核中"
                joinButton.isEnabled = false
            }
            else -> {
                joinButton.text = "进入圈子"
                joinButton.isEnabled = true
            }
        }
    }

    init {
        rootLayout = itemView.findViewById(R.id.rootLayout)
        circleNameText = itemView.findViewById(R.id.circleNameTv)
        feedCountText = itemView.findViewById(R.id.newfriend_dynamic_tv)
        memberCountText = itemView.findViewById(R.id.newfriend_member_tv)
        noticeText = itemView.findViewById(R.id.descTitle)
        joinButton = itemView.findViewById(R.id.newfriend_join_btn)
        avatarImage = itemView.findViewById(R.id.newfriend_avatarView_iv)
        bgImage = itemView.findViewById(R.id.newfriend_bg)
        // The context must implement ViewModelStoreOwner, or this cast throws when the holder is
        // created.
        circleViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(CircleViewModel::class.java)
    }
}
