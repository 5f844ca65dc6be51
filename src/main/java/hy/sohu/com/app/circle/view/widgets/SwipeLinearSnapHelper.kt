/*
 * Snaps a linear RecyclerView so that a view's end edge lines up with the list's padded end edge,
 * judged along whichever axis the layout manager scrolls. RecyclerView calls findSnapView to pick
 * the target view, then calculateDistanceToFinalSnap to get the x and y scroll needed to reach it.
 * Both go through one cached OrientationHelper per axis, and the distances are written into a
 * single shared two-slot array. No snap view is chosen once the last item is fully visible.
 */
package hy.sohu.com.app.circle.view.widgets

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

public class SwipeLinearSnapHelper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    //是否靠后滚动，若为false，则是靠前滚动
    private val alignToEnd = true

    private var recyclerView: RecyclerView? = null

    /**
     * Records the RecyclerView after the base class has attached to it, so the field becomes null
     * when detached with null.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Slot 0 holds x and slot 1 holds y; an axis the layout manager cannot scroll gets 0. The
     * returned array is the companion's single array, rewritten on every call.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        if (layoutManager.canScrollHorizontally()) {
            snapDistances[0] =
                computeDistance(
                    targetView,
                    getHorizontalHelper(layoutManager)
                )
        } else {
            snapDistances[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            snapDistances[1] =
                computeDistance(
                    targetView,
                    getVerticalHelper(layoutManager)
                )
        } else {
            snapDistances[1] = 0
        }
        return snapDistances
    }

    /**
     * Layout managers that are not LinearLayoutManager fall back to the base behaviour. Horizontal
     * scrolling is checked first, so the vertical helper is used only when horizontal scrolling is
     * off.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }

        return if (layoutManager.canScrollHorizontally()) {
            findSnapViewInternal(
                layoutManager,
                getHorizontalHelper(layoutManager)
            )
        } else {
            findSnapViewInternal(
                layoutManager,
                getVerticalHelper(layoutManager)
            )
        }

    }

    private fun computeDistance(
        targetView: View, helper: OrientationHelper
    ): Int {
        val distance: Int
        var viewStart: Int
        viewStart = if (alignToEnd) {
            helper.getDecoratedEnd(targetView) - helper.totalSpace
        } else {
            helper.getDecoratedStart(targetView)
        }
        // With end alignment this is decoratedEnd minus (totalSpace + startAfterPadding), the
        // padded end edge: with end edge 1000 and a view ending at 1100, the distance is 100
        // forward.
        distance = viewStart - helper.startAfterPadding
        return distance
    }

    private fun findSnapViewInternal(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val linearLayoutManager = layoutManager
        val firstVisiblePosition =
            linearLayoutManager.findFirstVisibleItemPosition()   //靠前的第一个item
        val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
        val lastCompletelyVisibleItemPosition =
            linearLayoutManager.findLastCompletelyVisibleItemPosition()
        // Once the last adapter item is fully visible, null is returned and no snap happens.
        val isEnd = (layoutManager.itemCount-1) == lastCompletelyVisibleItemPosition

        if (firstVisiblePosition == RecyclerView.NO_POSITION || isEnd) {
            return null
        }
        if (lastVisiblePosition == RecyclerView.NO_POSITION) {
            return null
        }

        /*
         * 最后一个items
         * 滑动时只看后一个撑的多大
         */
        val lastVisibleItemView =
            linearLayoutManager.findViewByPosition(lastVisiblePosition)    //此时后边这个的内容一部分超出屏幕左边框 或者 一部分超出右边框 或者居中(item-1 后边一定全部被显示)
        val end = helper.getDecoratedEnd(lastVisibleItemView)
        val measure = helper.getDecoratedMeasurement(lastVisibleItemView)
        //若是 视窗左边框=e 则此时end=e+w  e=end-w  items后半块remain为w/2 fWidth屏幕宽 此此代表fWidth/2为边界点 即fWidth/2 -w/2为第一条item的end(左边框）
        //滑动时，边界往右跑
        return if (alignToEnd) {
            // Compares how far the last visible view overhangs the padded end edge with half its
            // size. With edge 1000 and size 300, an end of 1200 overhangs 200 ≥ 150, so the first
            // visible view is chosen. An end of 1100 overhangs 100 < 150, so the last visible view
            // is chosen and scrolled 100 into place.
            if (end - (helper.totalSpace + helper.startAfterPadding) >= (measure shr 1)) {
                linearLayoutManager.findViewByPosition(firstVisiblePosition)
            } else {
                lastVisibleItemView
            }
        } else if (end < (measure shr 1) || end <= 0) { // end  <= 0 说明界面离左边有一部分超出，用户向右滚动
            linearLayoutManager.findViewByPosition(firstVisiblePosition + 1)
        } else {
            lastVisibleItemView
        }

    }

    /**
     * Created from the first layout manager passed in and reused on every later call.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    private companion object {
        const val ALIGN_START = 0 //Snap 距离起始处（最左端）的对齐方式
        const val ALIGN_END = 1    //Snap 距离结束处（最右端）的对齐方式
        const val ALIGN_CENTER = 2 //Snap 靠中间的对齐方式

        /**
         * 记录从当前位置移动到目标Item所需要的距离
         */
        val snapDistances = IntArray(2)
    }
}
