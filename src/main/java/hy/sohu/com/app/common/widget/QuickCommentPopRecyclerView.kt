/*
 * Enlarges the reaction icon under a dragged finger and reports which icon the finger is lifted
 * on. On each move event, the list first sets its own layout width to the large or normal content
 * width, depending on isPointOutside. It then tests every attached child against a hit area that
 * spans the full list height. The icon under the finger grows to the large size, and other icons
 * not at normal size shrink back. Each resize goes through animateWidth, whose Show or Hide
 * listener keeps the holder checked while it runs, so later move events do not restart it. On
 * release, findChildIndexAt picks the child under the point and passes its index and icon to
 * mOnItemClickListener.
 */
package hy.sohu.com.app.common.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2

class QuickCommentPopRecyclerView : RecyclerView {
    val mDefaultDuration = 150L
    val mNormalDuration = 150L
    /**
     * Icon sizes in pixels. The hovered icon animates to mLargeWidth and the others go back to
     * mNormalWidth. Move handling compares an icon's current width to mNormalWidth exactly.
     */
    var mLargeWidth = DensityUtils.dp2px(context, 65f)
    var mNormalWidth = DensityUtils.dp2px(context, 45f)
    /**
     * Widths applied to the list itself: the large value while the touch counts as inside,
     * otherwise the normal one.
     */
    var mLargeContentWidth = DensityUtils.dp2px(context, 265f)
    var mNormalContentWidth = DensityUtils.dp2px(context, 245f)

    var mOnItemClickListener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun onItemClick(position: Int, imageView: ImageView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun setLargeContentWidth(width: Int) {
        // Only the layout-params field is changed here, so the new width is picked up whenever the
        // list is next laid out.
        layoutParams.width = width
    }

    /**
     * Returns -1 when no child's hit area contains the point, so a release between or beyond the
     * icons reports no item.
     */
    fun findChildIndexAt(x: Float, y: Float): Int {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val hitRect = getChildHitRect(child)
            if (hitRect.contains(x.toInt(), y.toInt())) {
                return i
            }
        }
        return -1
    }

    /**
     * Starts from the child's bounds in this list's coordinates, so after the override only x
     * decides a hit. For example, a child spanning left 100 to right 145 is hit for x in 100..144
     * at any y from 0 to height minus 1.
     */
    fun getChildHitRect(child: View): Rect {
        val hitRect = Rect()
        child.getHitRect(hitRect)
        //热区纵向覆盖整个列表高度
        hitRect.top = 0
        hitRect.bottom = height
        return hitRect
    }

    fun isPointOutside(x: Int, y: Int): Boolean {
        val viewRect = Rect()
        getHitRect(viewRect)
        return !viewRect.contains(x, y)
    }

    fun animateWidth(
        view: View,
        toWidth: Int,
        durationTime: Long,
        animatorListener: Animator.AnimatorListener
    ) {
        // Starts from the view's current width. Width and height both follow the animated value,
        // keeping the icon square, for example 45dp to 65dp over 150 ms with an accelerating
        // curve.
        val valueAnimator = ValueAnimator.ofInt(view.width, toWidth)
        valueAnimator.duration = durationTime
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addListener(animatorListener)
        valueAnimator.addUpdateListener { i ->
            val layoutParams = view.layoutParams
            val value = i.animatedValue.toString()
            layoutParams.width = value.toInt()
            layoutParams.height = value.toInt()
            // Reassigning layoutParams requests a new layout, so every animation frame resizes the
            // icon on screen.
            view.layoutParams = layoutParams
        }
        valueAnimator.start()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                val x = e.x
                val y = e.y
                // Applied on every move, so the list width switches back and forth as the finger
                // crosses the bounds check.
                if (isPointOutside(x.toInt(), y.toInt())) {
                    setLargeContentWidth(mNormalContentWidth)
                } else {
                    setLargeContentWidth(mLargeContentWidth)
                }
                val count: Int = childCount
                for (i in 0 until count) {
                    val childView = getChildAt(i)
                    // The cast expects every child to be bound as a QuickCommentViewHolder; any
                    // other holder type throws here.
                    val holder = findContainingViewHolder(childView)  as QuickCommentPopupWindow.QuickCommentViewHolder
                    val holderView = holder.itemView
                    val hitRect = getChildHitRect(holderView)
                    if (hitRect.contains(x.toInt(), y.toInt())) {
                        Logger2.d("pop_dev", "ACTION_MOVE show:$i")
                        // Only an icon still at normal width and not mid-animation is grown, so
                        // repeated move events over the same icon start a single animation.
                        if (!holder.isChecked() && holder.getImageView()
                                .getWidth() == mNormalWidth
                        ) {
                            animateWidth(
                                holder.getImageView(),
                                mLargeWidth,
                                mDefaultDuration,
                                ShowAnimatorListener(holder)
                            )
                        }
                    } else {
                        Logger2.d("pop_dev", "ACTION_MOVE dis:$i")
                        // Any icon whose width differs from normal is shrunk, including one whose
                        // grow animation already finished while it was hovered.
                        if (!holder.isChecked() && holder.getImageView()
                                .getWidth() != mNormalWidth
                        ) {
                            animateWidth(
                                holder.getImageView(),
                                mNormalWidth,
                                mDefaultDuration,
                                HideAnimatorListener(holder)
                            )
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val x = e.x
                val y = e.y
                val index = findChildIndexAt(e.x, e.y)
                Logger2.d("pop_dev", "actionUp:$x:$y:$index")
                // A release that hits no child calls no listener; the returned index is a position
                // among the attached children.
                if (index >= 0) {
                    val holder = findContainingViewHolder(getChildAt(index)) as QuickCommentPopupWindow.QuickCommentViewHolder
                    mOnItemClickListener?.onItemClick(index, holder.getImageView())
                }

            }
        }
        // Always falls through to RecyclerView's own handling and returns its result, after the
        // custom logic has run.
        return super.onTouchEvent(e)
    }
}
