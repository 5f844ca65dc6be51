/*
 * Shows a right-aligned stack of 22dp circular user avatars next to the pure-repost label. Views
 * and data are kept in reverse order, so the entry at index i of mDataList sits at child
 * mDataList.size - 1 - i of mAvatarLayout. bindAvatar is routed to removeUser. After the parent's
 * bind, removeUser fades out the matching avatar and slides the ones after it.
 * AvatarRemoveListener removes the child and the list entry when the last index's animation ends,
 * and then reports the new size to the OnPositionListener.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sohu.sohuhy.R
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.jvm.internal.Ref

/**
 * 纯转发成员列表栈
 */
class UserAvatarStackView(context: Context) : RepostAvatarView(context) {
    init {
        setContentText(StringUtil2.getStringRes(R.string.pure_repost))
    }

    override fun getContentGravity(): Int {
        return Gravity.RIGHT
    }

    override fun getAvatarWidth(): Int {
        return DensityUtils.dp2px(mContext, -6f)
    }

    // end getAvatarWidth

    override fun createAvatarView(itemData: Any): ImageView {
        val data = itemData as UserDataBean
        val iv = ClipCircleImageView(mContext)
        iv.setmStrokeWidth(DensityUtils.dp2px(mContext, 1.5f))
        iv.clipEnabled = false  // 设置无需内部自动裁剪
        val lp = FrameLayout.LayoutParams(
            DensityUtils.dp2px(mContext, 22f),
            DensityUtils.dp2px(mContext, 22f)
        )
        iv.layoutParams = lp
        ImageLoadUtils.loadImageDefault(iv, data.avatar)
        return iv
    }

    // end createAvatarView

    override fun bindAvatar(data: Any, positionListener: OnPositionListener) {
        // Every bind therefore goes through the removal path, which calls the parent's bindAvatar
        // itself.
        removeUser(data as UserDataBean, positionListener)
    }

    /**
     * Moves one avatar left in proportion to the animated fraction, by its width less 6dp. For
     * example, at 3x density a 66px avatar gives maxX 48. A start margin of 100 at fraction 0.5
     * then becomes 76.
     */
    private fun moveAvatarMargin(index: Int, params: FrameLayout.LayoutParams, leftMargin: Int, animation: ValueAnimator) {
        val iv: View? = mAvatarLayout.getChildAt(mDataList.size - 1 - index)
        if (iv != null) {
            val maxX: Float = (iv.measuredWidth - DensityUtils.dp2px(mContext, 6f)).toFloat()
            val value = animation.animatedValue as Float;
            val margin = (leftMargin - maxX * value).toInt()
            params.setMargins(margin, 0, 0, 0)
            iv.layoutParams = params
        }
    }

    /**
     * 删除某个转发用户
     */
    fun removeUser(data: UserDataBean, positionListener: OnPositionListener) {
        super.bindAvatar(data, positionListener)
        var removeIndex = -1
        // When only the matching user remains, it is removed at once with no animation and size 0
        // is reported.
        if (mDataList.size == 1 && data.user_id == (mDataList[0] as UserDataBean).user_id) {
            mAvatarLayout.removeViewAt(0)
            mDataList.removeAt(0)
            positionListener.onPosition(mDataList.size)
            return
        }
        (0 until mDataList.size).forEach { idx ->
            val user: UserDataBean = mDataList[idx] as UserDataBean
            // Only the first match is taken. A later duplicate id lands in the else branch and is
            // slid like any following avatar.
            if (data.user_id == user.user_id && removeIndex == -1) {
                // Skips indexes that have no child view yet.
                if (mAvatarLayout.childCount > idx) {
                    removeIndex = idx
                    Logger2.debug("avatar_debug1",
                        "alpha removeIndex: $idx|| removechild :${mDataList.size - 1 - removeIndex}")
                    ObjectAnimator.ofFloat(
                        mAvatarLayout.getChildAt(mDataList.size - 1 - removeIndex),
                        "alpha",
                        1f,
                        0f
                    ).apply {
                        duration = 100
                        // The removal listener goes on the fade only when the match is the last
                        // entry. Otherwise the last slide animation carries it.
                        if (idx == mDataList.size - 1) {
                            addListener(AvatarRemoveListener(Ref.IntRef().apply {
                                element = idx
                            }, this@UserAvatarStackView, idx, positionListener))
                        }
                    }.start()
                }
            } else if (removeIndex != -1 && idx > removeIndex) {
                if (mAvatarLayout.childCount > idx) {
                    val params = mAvatarLayout.getChildAt(mDataList.size - 1 - idx).layoutParams as FrameLayout.LayoutParams
                    val leftMargin = params.leftMargin
                    val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100)
                    animator.addUpdateListener { animation -> moveAvatarMargin(idx, params, leftMargin, animation) }
                    animator.start()
                    // Removal waits for the last slide to end, so the faded view stays in place
                    // until the others have moved.
                    if (idx == mDataList.size - 1) {
                        animator.addListener(AvatarRemoveListener(Ref.IntRef().apply {
                            element = removeIndex;
                        }, this@UserAvatarStackView, idx, positionListener
                        ))
                    }
                }
            }
        }
    }

    /**
     * The IntRef holds the data index to remove. The child index is worked out before the list
     * shrinks, so it uses the old size. For example, with size 4 and index 1, child 2 is removed,
     * then entry 1, and size 3 is reported.
     */
    class AvatarRemoveListener(
        private val removeIndex: Ref.IntRef,
        private val avatarStackView: UserAvatarStackView,
        private val idx: Int,
        private val positionListener: OnPositionListener
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            if (removeIndex.element >= 0 && avatarStackView.mAvatarLayout.childCount > removeIndex.element) {
                Logger2.debug("avatar_debug1", "onAnimationEnd : $idx")
                avatarStackView.mAvatarLayout.removeViewAt(avatarStackView.mDataList.size - 1 - removeIndex.element)
                // The data entry is removed and the size reported only while the index is still
                // inside the list.
                if (avatarStackView.mDataList.size > removeIndex.element) {
                    avatarStackView.mDataList.removeAt(removeIndex.element)
                    positionListener.onPosition(avatarStackView.mDataList.size)
                }
            }
        }

        /**
         * Cancel, start and repeat do nothing, so a cancelled animation leaves the faded view and
         * its data entry in place.
         */
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
// end UserAvatarStackView
