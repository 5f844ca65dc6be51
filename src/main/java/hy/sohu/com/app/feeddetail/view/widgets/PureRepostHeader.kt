/*
 * Shows up to eight reposting users as a row of overlapping 25dp avatars inside the inflated
 * fl_avatars FrameLayout, with fade and slide animations when users are added or removed.
 * mUserList holds users newest first, and the FrameLayout holds their views in reverse order, so
 * list index i maps to child index size - 1 - i. The newest avatar is the last child, so it is
 * drawn on top at left margin 0. Add and remove change the list only inside animator end
 * callbacks, so the list and the children stay in step only after the animations finish.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.avatar.chat.AvatarItemImageView

/**
 * @des 转发头像列表view
 */
class PureRepostHeader : RelativeLayout {
    private lateinit var mContext: Context
    private lateinit var mRootView : View

    internal lateinit var mAvatarLayout : FrameLayout//用于存放头像的布局
    /**
     * Newest user first and capped at eight entries. After setPureRepostUsers it may be the
     * caller's own list or a subList view of it, so changes made here also change that list.
     */
    internal var mUserList = mutableListOf<UserDataBean>()

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_pure_repost_header,this)
        mAvatarLayout = mRootView.findViewById<FrameLayout>(R.id.fl_avatars)
    }

    fun addPureRepostUser(user: UserDataBean) {
        // Duplicates are detected with equals on the whole bean, while removePureRepostUser
        // matches on user_id only.
        if (mUserList.contains(user)) return
        // When the row is full, the oldest avatar (child 0, list index 7) fades out first, and the
        // new user is added only after that fade and the following slide finish.
        if (mUserList.size >= 8) {
            //将第一个子头像渐变移除
            val animator = ObjectAnimator.ofFloat(mAvatarLayout.getChildAt(0), "alpha", 1f, 0f)
            animator.duration = 100
            animator.start()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    //头像渐变消失
                    mAvatarLayout.removeViewAt(0)
                    // The size is checked again because the list may have changed during the 100ms
                    // fade.
                    if (mUserList.size >= 8) {
                        // Index 7 is the oldest user and matches the view that was just removed at
                        // child 0.
                        mUserList.removeAt(7)
                        for (i in 0 until mAvatarLayout.childCount) {
                            //平移剩余头像
                            startAddMemberAnim(mAvatarLayout.getChildAt(i), user, if(i == mAvatarLayout.childCount - 1) true else false)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        } else {
            // Existing avatars first slide right by one slot, and then the new one is placed at
            // margin 0. An empty row skips the animation and adds the user at once.
            if (mAvatarLayout.childCount > 0) {
                for (i in 0 until mAvatarLayout.childCount) {
                    startAddMemberAnim(mAvatarLayout.getChildAt(i), user, if(i == mAvatarLayout.childCount - 1) true else false)
                }
            } else {
                addMember(user)
            }
        }
    }

    private fun startAddMemberAnim(view: View, user : UserDataBean, applyListener : Boolean) {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        val leftMargin = lp.leftMargin
        // The shift is the view width minus 4dp. For a 25dp avatar that is 21dp, which is the same
        // spacing setAvatar(bean, index) uses, so every slide moves a view exactly one slot.
        val animation = ValueAnimator.ofInt(0, view.measuredWidth - DensityUtils.dp2Px(mContext, 4f)).setDuration(100)
        animation.addUpdateListener {
            Logger2.d("repostlog1", "animation.animatedValue as Int: ${it.animatedValue as Int}")
             // The margin is rebuilt from the margin captured before the animation, so the frames
             // do not add up on each other.
             lp.setMargins(leftMargin + (it.animatedValue as Int), 0, 0, 0)
            view.layoutParams = lp
        }
        animation.start()
        if (applyListener) {
            animation.addListener(object :Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    addMember(user)
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }
    }

    /**
     * 动画结束之后添加一个最新的好友关系
     */
    private fun addMember(bean : UserDataBean) {
        // Insert at the front to keep newest first. The view is appended as the last child, which
        // keeps the reverse mapping between list and children.
        mUserList.add(0, bean)
        setAvatar(bean)
    }

    interface OnUserListSizeChangedListener {
        fun onSizeChanged(newSize : Int)
    }

    /**
     * 移除一个转发
     */
    fun removePureRepostUser(user: UserDataBean,listener : OnUserListSizeChangedListener) {
        // Holds the list index of the first user whose user_id matches. It stays -1 if no user
        // matches, and then nothing is removed and the listener is never called.
        var removeIndex = -1
        // A single remaining user is removed at once, without animation, because no other avatar
        // needs to move.
        if (mUserList.size == 1 && user.user_id == mUserList[0].user_id) {
            mAvatarLayout.removeViewAt(0)
            mUserList.removeAt(0)
            listener.onSizeChanged(mUserList.size)
            return
        }
        for (i in mUserList.indices) {
            // The removeIndex == -1 check means only the first match is removed.
            if (user.user_id.equals(mUserList[i].user_id) && removeIndex == -1) {
                if (mAvatarLayout.childCount > i) {
                    removeIndex = i
                    Logger2.d("repostlog1", "alpha removeIndex: $i")
                    val animator = ObjectAnimator.ofFloat(
                        mAvatarLayout.getChildAt(mUserList.size - 1 - removeIndex), "alpha", 1f, 0f)
                    animator.duration = 100
                    // The oldest avatar has no slide after it, so its own fade removes it.
                    if (removeIndex == mUserList.size - 1) {
                        animator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                // The bounds are checked again in case the list or the views
                                // changed while the fade ran.
                                if (mUserList.size > removeIndex && mAvatarLayout.childCount > mUserList.size - 1 - removeIndex) {
                                    mAvatarLayout.removeViewAt(mUserList.size - 1 - removeIndex)
                                    mUserList.removeAt(removeIndex)
                                    listener.onSizeChanged(mUserList.size)
                                }
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationRepeat(animation: Animator?) {

                            }
                        })
                    }
                    animator.start()
                }
            } else if (removeIndex != -1 && i > removeIndex) {
                if (mAvatarLayout.childCount > i) {
                    //展示头像逆移动画
                    val lp = mAvatarLayout.getChildAt(mUserList.size - 1 - i).layoutParams as FrameLayout.LayoutParams
                    val leftMargin = lp.leftMargin
                    val animation = ValueAnimator.ofFloat(0f, 1f).setDuration(100)
                    animation.addUpdateListener {
                        val fromLeftMargin = leftMargin.toFloat()
                        // The width is read on every frame, so the distance follows the current
                        // measured size of that child.
                        val itemWidth = mAvatarLayout.getChildAt(mUserList.size - 1 - i).measuredWidth - DensityUtils.dp2Px(mContext, 4f)
                        lp.setMargins((fromLeftMargin - itemWidth * (it.animatedValue as Float)).toInt(), 0, 0, 0)
                        mAvatarLayout.getChildAt(mUserList.size - 1 - i).layoutParams = lp
                    }
                    animation.start()
                    // Only the oldest avatar's slide finishes the removal, so the faded view and
                    // the list entry are dropped once, after the slide ends.
                    if (i == mUserList.size - 1) {
                        animation.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                if (removeIndex >= 0 && mAvatarLayout.childCount > removeIndex) {
                                    Logger2.d("repostlog1", "onAnimationEnd : $i")
                                    // The removed view's child index is computed from the list
                                    // size before the list entry is removed, so it still points at
                                    // the faded view.
                                    mAvatarLayout.removeViewAt(mUserList.size - 1 - removeIndex)
                                    if (mUserList.size > removeIndex)  {
                                        mUserList.removeAt(removeIndex)
                                        listener.onSizeChanged(mUserList.size)
                                    }
                                }
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationRepeat(animation: Animator?) {

                            }
                        })
                    }
                }
            }
        }
    }

    fun setPureRepostUsers(userList: MutableList<UserDataBean>) {
        // Kotlin == compares the lists' contents, so an equal list does not rebuild the row.
        if (userList == mUserList) return

        if (userList.size > 8) {
            // Only the first, newest eight users are kept.
            mUserList = userList.subList(0, 8)
        } else {
            mUserList = userList
        }
        mAvatarLayout.removeAllViews()
        // Views are added from the oldest to the newest, so the newest ends up last and is drawn
        // on top at margin 0.
        for(i in (mUserList.size-1) downTo 0) {
            setAvatar(mUserList.get(i),i)
        }
    }

    //倒序添加头像
    private fun setAvatar(bean: UserDataBean,index : Int) {
        val itemView = AvatarItemImageView(mContext)
        itemView?.setClipEnabled(false)

        val params = FrameLayout.LayoutParams(
            DensityUtils.dp2Px(mContext, 25f), DensityUtils.dp2Px(mContext, 25f)
        )
        // The slot offset is 21dp per index. For example, index 3 sits at 63dp from the left and
        // overlaps its neighbour by 4dp.
        params.setMargins(DensityUtils.dp2Px(mContext, 21f) * index,0,0,0)
        itemView!!.layoutParams = params
        mAvatarLayout.addView(itemView)
        GlideUtils.loadImage(itemView, bean.avatar)
    }

    //正序添加头像
    private fun setAvatar(bean: UserDataBean) {
        val itemView = AvatarItemImageView(mContext)
        itemView.setClipEnabled(false)

        val params = FrameLayout.LayoutParams(
            DensityUtils.dp2Px(mContext, 25f), DensityUtils.dp2Px(mContext, 25f)
        )
        // No margin is set here, so the view starts at margin 0, the newest slot.
        // startAddMemberAnim has already moved the older avatars out of that slot.
        itemView.layoutParams = params
        mAvatarLayout.addView(itemView)
        // A user without an avatar URL still gets a view, but no image is loaded.
        if (!TextUtils.isEmpty(bean.avatar)) {
            GlideUtils.loadImage(itemView, bean.avatar)
        }
    }

}
