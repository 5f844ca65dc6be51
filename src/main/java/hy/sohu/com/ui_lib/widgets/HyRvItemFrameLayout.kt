/*
 * Wraps a RecyclerView item so that a drag across the list's scroll direction is reported as
 * unhandled instead of going to FrameLayout's own touch handling. On measure it climbs its parent
 * chain to find the enclosing RecyclerView and, if that list uses a LinearLayoutManager, records
 * its orientation. onInterceptTouchEvent records the down point and clears noDeal at the start of
 * each gesture. onTouchEvent then compares move deltas against that point and the system touch
 * slop, and sets noDeal once the drag leans toward the axis the list does not scroll along.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.Logger2
import kotlin.math.abs

/**
 * RecyclerView的条目容器，处理水平和垂直方向的滑动冲突
 */
class HyRvItemFrameLayout : FrameLayout {

    private var downX = 0f
    private var downY = 0f
    private val tag = "HyRvItemFrameLayout"


    /**
     * Looked up in onMeasure only while null, so a value assigned by a caller skips the lookup.
     */
    var parentRecyclerView: RecyclerView? = null
    /**
     * Stays -1 unless the list uses a LinearLayoutManager. -1 matches neither orientation, so
     * noDeal is then never set.
     */
    var orientation = -1

    var noDeal = false  //是否可以拦截，不拦截，不消耗事件

    /**
     * Each constructor gives this container MATCH_PARENT width and WRAP_CONTENT height, which
     * addItemView can replace.
     */
    constructor(context: Context) : super(context) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Kotlin runs this initializer before the constructor bodies, so the scaled slop assigned
     * there is not overwritten.
     */
    private var touchSlop = 0

    /**
     * 查找RecyclerView
     */
    private fun findRecyclerView(sonView: ViewGroup?): RecyclerView? {
        try {
            val activity = context as FragmentActivity
            val contentView: ViewGroup = activity.findViewById(android.R.id.content)
            var mContentView = sonView
            while (mContentView != null) {
                if (mContentView is RecyclerView) {
                    return mContentView
                } else if (mContentView.parent == contentView) { //找到cotentview的儿子
                    return null
                } else {
                    mContentView = mContentView.parent as ViewGroup
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * params become this container's layout params, not the child's.
     */
    fun addItemView(itemView: View, params: ViewGroup.LayoutParams? = null) {
        params?.let {
            layoutParams = it
        }
        addView(itemView)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Clears noDeal at each new gesture; interception itself is left to FrameLayout.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev?.x ?: 0f
                    downY = ev?.y ?: 0f
                    noDeal = false
                }
            }
            return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * If no RecyclerView is found, parentRecyclerView stays null and the search repeats on the
     * next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (parentRecyclerView == null){
            parentRecyclerView = findRecyclerView(this)
            if (parentRecyclerView?.layoutManager is LinearLayoutManager) {
                orientation = (parentRecyclerView?.layoutManager as LinearLayoutManager).orientation
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev?.x ?: 0f
                    downY = ev?.y ?: 0f
                }
                // Deltas are measured from the down point. In a horizontal list, a move from (100,
                // 100) to (105, 130) gives |dx| = 5 and |dy| = 30. With a slop of 24, the drag
                // counts as vertical and noDeal is set.
                MotionEvent.ACTION_MOVE -> {
                    val xMove = ev.x
                    val yMove = ev.y
                    val deltaMoveX = downX - xMove
                    val deltaMoveY = downY - yMove
                    if (orientation == RecyclerView.HORIZONTAL) {
                        // 从水平方向滚动降处理给rv
                        if (abs(deltaMoveX) < abs(deltaMoveY) && abs(deltaMoveY) > touchSlop) {
                            //判断方向的出来的位移，如果偏离的位移比滑动点大，就不消耗
                            Logger2.e(tag, "onTouchEvent: 水平方向----- ")
                            noDeal = true
                        }
                    } else {
                        if (orientation == RecyclerView.VERTICAL && abs(deltaMoveX)>abs(deltaMoveY) && abs(deltaMoveX) > touchSlop) {
                            Logger2.e(tag, "onTouchEvent: 竖直方向===== ")
                            //判断方向的出来的位移，如果偏离的位移比滑动点大，就不消耗
                            noDeal = true
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    downX = 0f
                    downY = 0f
                }
            }
            // Once noDeal is set, this event and the gesture's later ones are reported unhandled
            // instead of reaching FrameLayout.onTouchEvent.
            val rsult =  if (noDeal){
                false
            }else{
                super.onTouchEvent(ev)
            }
            Logger2.e(tag, "onTouchEvent: $rsult")
            return rsult
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


}
