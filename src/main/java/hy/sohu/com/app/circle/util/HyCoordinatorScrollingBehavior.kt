/*
 * Lets a ViewPager's lists load more only once the app bar is fully collapsed: when a touch lands
 * inside a ViewPager child, it finds each registered HyRecyclerView inside that pager and sets its
 * loading from the position of the sibling AppBarLayout. The ids must be set through
 * setRecyclerViewIds before touches arrive; with an empty list nothing is toggled. Whether the
 * touch is intercepted is always left to the superclass, so the touch stream itself is not
 * changed.
 */
package hy.sohu.com.app.circle.util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import unnamed.Logger2

class HyCoordinatorScrollingBehavior : AppBarLayout.ScrollingViewBehavior() {

    /**
     * Created on first use and then reused on every touch, so no Rect is allocated per event.
     */
    private var hitRect: Rect? = null
    /**
     * Each entry is cast to Number and turned into a view id during interception, so a non-numeric
     * element throws ClassCastException there.
     */
    private var recyclerViewIds = arrayListOf<Any>()

    companion object {
        private const val TAG = "HyCoordinatorScrollingB"
    }


    // 检查触摸事件是否在指定的子视图范围内
    private fun isTouchInChild(x: Float, y: Float, child: View): Boolean {
        if (hitRect == null) {
            hitRect = Rect()
        }
        // getHitRect gives the child's bounds in the parent's coordinates, the same space as the
        // event coordinates the CoordinatorLayout passes in.
        child.getHitRect(hitRect)
        return hitRect?.contains(x.toInt(), y.toInt()) ?: false
    }

    /**
     * 设置recyclerViewIds，即ViewPager子项中recyclerView的id
     */
    fun setRecyclerViewIds(recyclerViewId: ArrayList<Any>) {
        // Stores the caller's list itself rather than a copy, so later changes to that list are
        // seen here.
        recyclerViewIds = recyclerViewId
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        Logger2.log(TAG, "onInterceptTouchEvent: $child")
        if (child is ViewPager) {
            if (isTouchInChild(ev.x, ev.y, child)) {
                // 处理触摸事件
                if (recyclerViewIds.size > 0) {
                    //遍历parent的子View找到AppBarLayout,并通过getTop获取偏移量
                    for (i in 0 until parent.childCount) {
                        val childView = parent.getChildAt(i)
                        if (childView is AppBarLayout) {
                            val appBarLayout = childView
                            // An expanded bar has top 0 and a fully collapsed one has top equal to
                            // -totalScrollRange; with a range of 300, only top -300 enables
                            // loading.
                            val offset: Int = appBarLayout.top
                            Logger2.log(
                                TAG,
                                "onInterceptTouchEvent: ${appBarLayout.totalScrollRange}  top  $offset"
                            )
                            for ((index, value) in recyclerViewIds.withIndex()) {
                                Logger2.log(TAG, "onInterceptTouchEvent: $index")
                                // Ids not present in the pager's current view tree return null and
                                // are skipped.
                                child.findViewById<HyRecyclerView>((value as Number).toInt())?.let {
                                    // AppBarLayout未完全收起时禁止加载
                                    if (offset > -appBarLayout.totalScrollRange) {
                                        it.setLoadEnable(false)
                                    } else {
                                        it.setLoadEnable(true)
                                    }
                                }
                            }
                            // Only the first AppBarLayout child is consulted.
                            break
                        }
                    }
                }
            }
        }

        // The result comes from the superclass whatever was toggled above.
        return super.onInterceptTouchEvent(parent, child, ev)
    }

}
