/*
 * Places RecyclerView items on a fixed, repeating pattern of scattered slots and scrolls only
 * horizontally. Each adapter position maps to an entry in one of two dp coordinate tables, chosen
 * by ScreenUtils2.isSmallScreen, plus a sideways shift for each full pass through the table.
 * getItemRect turns this into a pixel Rect sized by item 0. onLayoutChildren fills two table
 * passes from the current scroll. scrollHorizontallyBy moves sumDx, recycles children that leave
 * the window, re-lays the rest and fills positions past the edge children. itemVisible tracks
 * which positions are attached, so fillItem never adds one twice.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.ScreenUtils2
import kotlin.math.abs
import kotlin.math.max

/**
@description: 横向grid rv
 */
class HorizonGridLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    /**
     * Total scroll in px, kept at 0 or above; the visible window and every child's left and right
     * are offset by it.
     */
    private var sumDx = 0//当前横滑的距离
    private var itemWidth: Int = 0//item宽高
    private var itemHeight: Int = 0
    /**
     * Maps adapter position to attached state; it is cleared on each full layout.
     */
    private var itemVisible = HashMap<Int, Boolean>()
    /**
     * In getItemRect this is a dp shift added per pass; onLayoutChildren converts it to px before
     * dividing sumDx by it.
     */
    private var tabletGroupWidth = 689//平板点阵分组宽度
    private var phoneGroupWidth = 859//手机点阵分组宽度
    /**
     * One pass of 20 dp slots: position p uses entry p % 20 in group p / 20.
     */
    private val phonePoints=arrayListOf(*
        arrayOf<Point>(
            Point(56,52),
            Point(38+0,163),
            Point(51+0,275),

            Point(149+0,111),
            Point(165+0,222),
            Point(245+0,55),
            Point(268+0,166),
            Point(265+0,277),
            Point(393+0,52),
            Point(375+0,163),
            Point(388+0,274),
            Point(486+0,111),
            Point(502+0,222),
            Point(581+0,55),
            Point(604+0,166),
            Point(601+0,277),
            Point(689+0,65),
            Point(703+0,176),
            Point(798+0,154),
            Point(793+0,265)
        )
    )
    /**
     * Also 20 entries, so positions map to the same entry and group numbers as in the other table.
     */
    private val tabletPoints=arrayListOf(*
        arrayOf<Point>(
            Point(56,52),
            Point(38+0,163),
            Point(51+0,275),
            Point(85+0,386),

            Point(149+0,111),
            Point(165+0,222),
            Point(185+0,333),

            Point(245+0,55),
            Point(268+0,166),
            Point(280+0,277),

            Point(393+0,52),
            Point(375+0,163),
            Point(388+0,274),
            Point(340+0,385),

            Point(486+0,111),
            Point(502+0,222),
            Point(520+0,333),

            Point(581+0,55),
            Point(604+0,166),
            Point(634+0,277)
        )
    )

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State?
    ): Int {
        // With no children attached, the whole dx is reported as consumed and nothing moves.
        if (childCount <= 0)
            return dx
        var travel = dx
        // Clamps at the start, for example sumDx 30 with dx -50 gives travel -30 and leaves sumDx
        // at 0.
        if (sumDx + travel < 0) {
            travel = -sumDx
        }
        //边界移除不需要的item，并且填充需要的item
        sumDx += travel
        Logger2.debug("zf", "travel = " + travel + ",mSumDx = " + sumDx)
        //移除边界位置的item
        val visibleRect = getVisibleRect()
        var lasPos = 0
        var minPos = 0
        val position = childCount-1
        // Walks from the last child to the first, so removing a child does not shift the indices
        // still to be visited.
        for (i in position downTo 0) {
            val childView = getChildAt(i)
            childView?.let { it ->
                val curPos = getPosition(childView)
                // minPos and lasPos are the adapter positions of child 0 and the last child, read
                // before any removal.
                if (i == 0)
                    minPos = curPos
                if (i == position)
                    lasPos = curPos
                if (curPos >= 0) {
                    val itemRect = getItemRect(curPos)
                    //移除在区域外的view
                    if (!Rect.intersects(itemRect, visibleRect)) {
                        Logger2.debug("zf", "removeAndRecycleView : pos " + curPos)
                        removeAndRecycleView(childView, recycler) //回收item资源
                        itemVisible[curPos] = false
                    } else {
                        layoutDecorated(
                            childView,
                            itemRect.left - sumDx,
                            itemRect.top,
                            itemRect.right - sumDx,
                            itemRect.bottom
                        )
                        itemVisible[curPos] = true
                    }
                }
            }

        }
        //填充图片
        var offset = 8
        val distance = abs(travel)
        // A fast move scans whole passes: on the phone table, 2000 px gives (2000 / 859 + 1) * 20
        // = 60 positions instead of 8.
        if (distance > toPx(56)) {
            offset = if (ScreenUtils2.isSmallScreen(HyApp.getAppContext()))
                (distance / tabletGroupWidth + 1) * tabletPoints.size
            else
                (distance / phoneGroupWidth + 1) * phonePoints.size
        }
        when {
            travel >= 0 -> {//向右滑动
                // Scans from 4 before the last child; for example lasPos 30 with offset 8 covers
                // 26 to 37, and fillItem skips positions already attached or off-screen.
                val nextLastPos = max(0, lasPos - 4)
                val rightPos = lasPos + offset
                Logger2.debug(
                    "zf",
                    "travel = " + travel + ",lasPos " + lasPos + ",offset = " + offset + ",rightPos = " + rightPos
                )
                for (pa in nextLastPos until rightPos) {
                    fillItem(pa, visibleRect, recycler, false)
                }
            }
            else -> {//向左滑动
                // For example minPos 30 with offset 8 scans from 34 down to 22, inserting each new
                // view at child index 0.
                val leftPos = max(0, minPos - offset)
                val nextFirstPos = minPos + 4
                Logger2.debug(
                    "zf",
                    "travel = " + travel + ",minPos " + minPos + ",offset = " + offset + ",leftPos = " + leftPos
                )
                for (pa in nextFirstPos downTo leftPos) {//走到left位置
                    fillItem(pa, visibleRect, recycler, true)
                }
            }
        }
        // Returns the clamped distance so RecyclerView knows how much was consumed.
        return travel
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * For example, position 25 on the phone table uses index 5 in group 1, so left = 859 + 245 =
     * 1104 dp before px conversion; right and bottom add item 0's measured size.
     */
    fun getItemRect(position: Int): Rect {
        val item: Rect
        if (ScreenUtils2.isSmallScreen(HyApp.getAppContext())) {
            //平板点阵Rect
            val index = position % tabletPoints.size
            val tabletOffset = position / tabletPoints.size
            val tabletXLeft = tabletOffset * (tabletGroupWidth) + tabletPoints[index].x
            // The vertical shift comes from the view height after DensityUtils.adjustHeight, and
            // table y values are added to it in dp.
            val offSet =
                (DensityUtils.adjustHeight(HyApp.getAppContext(), height) - 418) / 2 - 52
            val tabletYTop = tabletPoints[index].y + offSet
            Logger2.debug("zf", "left = " + tabletXLeft + ",top = " + tabletYTop)
            item =
                Rect(toPx(tabletXLeft), toPx(tabletYTop), toPx(tabletXLeft) + itemWidth, toPx(tabletYTop) + itemHeight)
        } else {
            //手机点阵Rect
            val index = position % phonePoints.size
            val phoneOffset = position / phonePoints.size
            val phoneXLeft = phoneOffset * (phoneGroupWidth) + phonePoints[index].x
            val offSet =
                ((DensityUtils.adjustHeight(HyApp.getAppContext(), height)) - 307) / 2 - 52
            val phoneYTop = phonePoints[index].y + offSet
            Logger2.debug(
                "zf",
                "left = " + phoneXLeft + ",top = " + phoneYTop + "mSumDx = " + sumDx + ",num = " + phoneOffset + ",index = " + position
            )
            item = Rect(
                toPx(phoneXLeft),
                toPx(phoneYTop),
                toPx(phoneXLeft) + itemWidth,
                toPx(phoneYTop) + itemHeight
            )
        }
        return item
    }

    /**
     * Window in unshifted layout coordinates, so it can be compared directly with the Rects from
     * getItemRect.
     */
    private fun getVisibleRect(): Rect {
        return Rect(
            paddingLeft + sumDx,
            paddingTop, width - paddingRight + sumDx,
            height - paddingBottom
        )
    }

    private fun fillItem(
        pos: Int,
        visibleRect: Rect,
        recycler: RecyclerView.Recycler,
        isFirst: Boolean
    ) {
        val itemRect = getItemRect(pos)
        val flag = itemVisible[pos] ?: false
        if (!Rect.intersects(visibleRect, itemRect)) {
            return
        }
        //将进入屏幕的deyView添加进来
        if (!flag) {//如果该item没有被显示在界面上
            val itemView = recycler.getViewForPosition(pos)
            if (isFirst)
                // Left fills go to child index 0, so the next scroll reads minPos from the view
                // added last on that side.
                addView(itemView, 0) //将View添加至RecyclerView中，childIndex为0，但是View的位置还是由layout的位置决定
            else
                addView(itemView)//添加在底下
            // The measured size is not used for placement; every slot takes item 0's size.
            measureChild(itemView, 0, 0)
            layoutDecorated(
                itemView,
                itemRect.left - sumDx,
                itemRect.top,
                itemRect.right - sumDx,
                itemRect.bottom
            )//将itemView layout出来
            itemVisible[pos] = true
        }
    }

    private fun toPx(dp: Int): Int {
        return DensityUtils.dp2px(HyApp.getAppContext(), dp)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // With an empty adapter, every view is scrapped and nothing is filled.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        // Everything is scrapped next, so no position can still count as attached.
        itemVisible.clear()
        // 分离全部View （暂时移除全部View）
        detachAndScrapAttachedViews(recycler)
        // 测量第一个itemView，固定itemWidth，itemHeight
        val view1 = recycler.getViewForPosition(0)
        measureChild(view1, 0, 0)
        itemWidth = getDecoratedMeasuredWidth(view1)
        itemHeight = getDecoratedMeasuredHeight(view1)
        //获取可视Rect区域
        val visibleRect = getVisibleRect()
        //填充满整个区域
        //做了个缓冲,在反向滑动是出现空白
        if (ScreenUtils2.isSmallScreen(HyApp.getAppContext())) {

            // Starts at the first position of the current pass; for example, at density 2, sumDx
            // 2000 / 1718 = 1 gives 20 and fills 20 to 59.
            val beginPos = sumDx / toPx(tabletGroupWidth) * tabletPoints.size
            Logger2.debug(
                "zf",
                "start = " + beginPos + ",size = " + tabletPoints.size + ",mSumDx = " + sumDx
            )
            for (i in beginPos until (beginPos + 2 * tabletPoints.size)) {
                fillItem(i, visibleRect, recycler, false)
            }
        } else {
            val beginPos = sumDx / toPx(phoneGroupWidth) * phonePoints.size
            Logger2.debug(
                "zf",
                "start = " + beginPos + ",size = " + phonePoints.size + ",mSumDx = " + sumDx
            )
            for (i in beginPos until (beginPos + 2 * phonePoints.size)) {
                fillItem(i, visibleRect, recycler, false)
            }
        }

    }

}
