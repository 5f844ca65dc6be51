package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView

/**
 * @Description: 一起加入圈子人头列表
 */
class CircleTogetherMemberListView : FrameLayout {

    private lateinit var mRootView: View
    private lateinit var mFlAvatars: FrameLayout

    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_circle_together_member_list, this)
        mFlAvatars = mRootView.findViewById(R.id.fl_circle_together_avatars)
    }

    fun setAvatars(avatars: List<String>) {
        if (avatars.isNotEmpty()) {
            mFlAvatars.removeAllViews()
            for (i in avatars.indices) {
                val avatar: String = avatars[i]
                if (!TextUtils.isEmpty(avatar)) {
                    val avatarView = HyAvatarView(mContext)
                    avatarView.setIsShowCeil(false)
                    val lp: LayoutParams = LayoutParams(DensityUtils.dp2Px(mContext, 22f),
                            DensityUtils.dp2Px(mContext, 22f))
                    // earlier avatars are shifted further right so they overlap
                    lp.setMargins(DensityUtils.dp2Px(mContext, 15f) * (avatars.size - 1 - i), 0, 0, 0)
                    avatarView.layoutParams = lp
                    mFlAvatars.addView(avatarView)
                    GlideUtils.loadAvatar(avatarView, avatar)
                }
            }
        }

    }
}
