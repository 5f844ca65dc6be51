/*
 * Turns each UserDataBean into a 22dp stroked avatar for the repost variant of the detail header,
 * with right-aligned content, the pure-repost label and negative avatar spacing. Data index i in
 * mDataList maps to child size-1-i in mAvatarLayout, so children run in reverse data order. With
 * more than one user, removal fades the matching child and slides the children of later users
 * left. The view and data entry are dropped only when the last animation ends, and the new size is
 * then reported through the listener.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import hy.sohu.com.app.R
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.StringUtil2
import hy.sohu.com.ui_lib.avatar.chat.AvatarItemImageView
class RepostHeader(context: Context) : BaseDetailHeader<UserDataBean>(context) {
    init {
        setContentText(StringUtil2.getString(R.string.pure_repost))
    }
    override fun createAvatarView(data: UserDataBean): ImageView {
        val imageView = AvatarItemImageView(mContext)
        imageView.setmStrokeWidth(DensityUtils.dp2px(mContext, 1.5f))
        imageView.setClipEnabled(false)
        imageView.layoutParams = FrameLayout.LayoutParams(
            DensityUtils.dp2px(mContext, 22f),
            DensityUtils.dp2px(mContext, 22f))
        GlideUtils.loadAvatar(imageView, data.avatar)
        return imageView
    }

    override fun getContentGravity(): Int {
        return Gravity.RIGHT
    }

    override fun getAvatarSpacing(): Int {
        // Negative 6dp, where the comment header uses a positive 10dp.
        return DensityUtils.dp2px(mContext, -6f)
    }

    override fun removeData(data: UserDataBean, listener: BaseDetailHeader.OnUserListSizeChangedListener) {
        super.removeData(data, listener)
        var removeIndex = -1

        // A lone matching user is removed at once, with no animation, since child 0 is then the
        // only child.
        if (mDataList.size == 1) {
            if (data.user_id == mDataList[0].user_id) {
                mAvatarLayout.removeViewAt(0)
                mDataList.removeAt(0)
                listener.onSizeChanged(mDataList.size)
                return
            }
        }
        for (index in 0 until mDataList.size) {
            val userDataBean = mDataList[index]
            // The removeIndex check means only the first user with a matching user_id is animated
            // out; with no match, nothing is removed and the listener is not called.
            if (data.user_id.equals(userDataBean.user_id) && removeIndex == -1) {
                //将要被删除的头像
                if (mAvatarLayout.childCount > index) {
                    removeIndex = index
                    Logger2.d("bigcatduan1", "alpha removeIndex: " + index + "|| removechild :" + (mDataList.size - 1 - removeIndex))
                    // Example: with 3 users and removeIndex 0, data entry 0 is child 2.
                    val alphaAnimation = ObjectAnimator.ofFloat(mAvatarLayout.getChildAt(mDataList.size - 1 - removeIndex), "alpha", 1f, 0f)
                    alphaAnimation.duration = 100
                    // If the removed user is the last entry, no later avatars shift, so the fade's
                    // own end listener removes the view and the entry.
                    if (index == mDataList.size - 1) {
                        alphaAnimation.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Bounds are checked again because the list and layout may have
                                // changed during the 100ms fade.
                                if (mDataList.size > index && mAvatarLayout.childCount > mDataList.size - 1 - index) {
                                    mAvatarLayout.removeViewAt(mDataList.size - 1 - index)
                                    mDataList.removeAt(index)
                                    listener.onSizeChanged(mDataList.size)
                                }
                            }
                        })
                    }
                    alphaAnimation.start()
                }
            } else {
                if (removeIndex != -1) {
                    if (index > removeIndex) {
                        if (mAvatarLayout.childCount > index) {
                            // Each later user's child shifts left by its measured width minus 6dp.
                            // The child is looked up on every frame using the current list size,
                            // so the list must not change before removal.
                            val params = mAvatarLayout.getChildAt(mDataList.size - 1 - index).layoutParams as FrameLayout.LayoutParams
                            val leftMargin = params.leftMargin
                            val animator = ValueAnimator.ofFloat(0f, 1f)
                                .setDuration(100)
                            animator.addUpdateListener {
                                // Example: with leftMargin 40, width 66px and 6dp as 18px, the
                                // margin goes from 40 down to -8 as animatedValue goes from 0 to
                                // 1.
                                val f: Float = leftMargin.toFloat() - (mAvatarLayout.getChildAt(mDataList.size - 1 - index)!!.measuredWidth.toFloat() - DensityUtils.dp2px(mContext, 6f)) * it.animatedValue as Float
                                params.setMargins(f.toInt(), 0, 0, 0)
                                mAvatarLayout.getChildAt(mDataList.size - 1 - index)?.layoutParams = params
                            }
                            animator.start()
                            // Only the animation for the last data entry removes the faded child
                            // and its data entry, so the removal happens once.
                            if (index == mDataList.size - 1) {
                                animator.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        if (removeIndex >= 0 && mAvatarLayout.childCount > removeIndex) {
                                            Logger2.d("bigcatduan1", "onAnimationEnd : " + index)
                                            // Example: with 3 users and removeIndex 0, child 2 is
                                            // removed, then data entry 0, and the listener
                                            // receives 2.
                                            mAvatarLayout.removeViewAt(mDataList.size - 1 - removeIndex)
                                            if (mDataList.size > removeIndex) {
                                                mDataList.removeAt(removeIndex)
                                                listener.onSizeChanged(mDataList.size)
                                            }

                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationStart(animation: Animator) {
                                    }
                                })
                            }
                        }
                    }

                }

            }
        }

    }

}
