/*
 * Keeps a horizontal row of sticker-group tabs in step with a page pager: populateGroups adds one
 * StickerBottomTabView per group, and the dispatch methods receive the pager's scroll, state and
 * selection events. Each event goes first to a NavigationHelper, whose navigator callbacks
 * (onEnter, onLeave, onSelected, onDeselected) this view passes on to the tab at the same index.
 * dispatchPageScrolled also scrolls the HorizontalScrollView so the active tab slides toward the
 * scroll pivot. Tab clicks go back out through mOnToolBarClickListener, and setDefaultPosition
 * applies a starting selection after the first layout.
 */
package hy.sohu.com.app.sticker.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.sohu.hy.linearlayoutmanager.NavigationHelper
import com.sohu.sohuhy.R

import hy.sohu.com.app.sticker.bean.StickerGroupBean

import java.io.Serializable

import kotlin.math.min

import unnamed.Logger2

/**
 * 贴图模块
 * -----------------
 *
 * 贴图底部工具条
 *
 */
class StickerBottomToolbar(context: Context): FrameLayout(context), NavigationHelper.OnNavigatorScrollListener, StickerBottomTabView.StickerToolbarListener {
    val TAG = StickerBottomToolbar::class.java.simpleName;
    lateinit var mContext: Context
    lateinit var llContainer: LinearLayout
    lateinit var hsvScrollview: HorizontalScrollView
    lateinit var mNavigatorHelper: NavigationHelper
    /**
     * Indices in this list match the child order of llContainer, and every lookup by index below
     * depends on that match.
     */
    var mDatas = ArrayList<StickerGroupBean>()
    /**
     * 记录上一次滚动位置
     */
    private var lastPosition: Float = 0.0f
    /**
     * 选中项在滚动区域中的水平位置比例
     */
    var mScrollPivotX: Float = 0.5f
    var mOnToolBarClickListener:StickerBottomTabView.StickerToolbarListener?=null
    /**
     * Start state for setDefaultPosition: index is the group tab, while firstPosition and position
     * are passed to dispatchPageScrolled as its firstPosition and scrollToPosition.
     */
    data class PositionData(var index: Int, var firstPosition: Int,var position: Int) : Serializable

    init {
        initView(context)

    }

    override fun onGroupClick(stickerGroupBean: StickerGroupBean?) {
        mOnToolBarClickListener?.onGroupClick(stickerGroupBean)
    }

    fun initView(context: Context) {
        mContext = context;
        val ret = LayoutInflater.from(context).inflate(R.layout.layout_sticker_bottom_toolbar, this)
        llContainer = ret.findViewById(R.id.ll_container)
        hsvScrollview = ret.findViewById(R.id.hsv_scrollview)
        mNavigatorHelper = NavigationHelper()
        // Registers this view for the helper's navigator callbacks, which the overrides below
        // forward to the tab with the same index.
        mNavigatorHelper.setNavigatorScrollListener(this)
    }

    fun dispatchScrollState(state: Int) {
        mNavigatorHelper.onPageScrollStateChanged(state)
    }

    fun dispatchPageScrolled(index: Int, firstPosition: Int, scrollToPosition: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The helper sees the raw event first, and the rest of the method only moves the scroll
        // view.
        mNavigatorHelper.onPageScrolled(index,positionOffset,positionOffsetPixels)

        val currentPosition = index + positionOffset
        // A value lower than last time's index+offset means the pager is moving toward lower
        // indices.
        val isLeftScroll = lastPosition > currentPosition
        Logger2.log(TAG, "index onPageScrolled:${index}:${firstPosition}:$scrollToPosition")
        // Indices outside the group list skip the scrolling, but lastPosition is still updated
        // below.
        if (mDatas.size>0 && index in 0 until mDatas.size) {
            var oldIndex = min(mDatas.size - 1, index)
            // 如果是左上右下，先出现的index加1才是目标项
            var newIndex = computeTargetIndex(index, isLeftScroll, firstPosition, scrollToPosition, oldIndex)
            // These casts assume a tab child exists at both indices, which populateGroups sets up
            // by adding one tab per group.
            var oldTabBottomToolbar = llContainer.getChildAt(oldIndex) as StickerBottomTabView
            var nextTabBottomToolbar = llContainer.getChildAt(newIndex) as StickerBottomTabView
            // Subtracting width*pivot centres the tab at the pivot: with width 400, pivot 0.5, old
            // centre 300 and new centre 420, fromX is 100 and endX is 220.
            var fromX = (oldTabBottomToolbar.getCenterX()) - hsvScrollview.width * mScrollPivotX
            var endX = (nextTabBottomToolbar.getCenterX()) - hsvScrollview.width * mScrollPivotX
            // Linear interpolation by the page offset: with the numbers above and an offset of
            // 0.25, the scroll lands at 100+120*0.25 = 130.
            hsvScrollview.scrollTo((fromX+(endX-fromX)*positionOffset).toInt(), 0)
            Logger2.log(TAG, "position onPageScrolled:${oldIndex}:${newIndex}:${fromX}:$endX")
        }
        // Saved only after the direction test, so the next call compares against this event.
        lastPosition = currentPosition
    }

    /**
     * 计算目标项的索引
     */
    fun computeTargetIndex(index: Int, isLeftScroll: Boolean, firstPosition: Int, scrollToPosition: Int, defaultIndex: Int): Int {
        // For integer inputs neither range test can hold (for example f=3, s=3 gives 3<4 && 4<4),
        // so both branches return this value: index 2 of 5 groups gives 3, and the last index
        // stays at size-1.
        var newIndex = min(mDatas.size - 1, index + 1)
        var defaultIndexC: Int = defaultIndex
        if (isLeftScroll) {
            if (!(firstPosition < scrollToPosition + 1 && scrollToPosition + 1 < firstPosition + 1)) {
                defaultIndexC = newIndex
            }
        } else {
            if (!(firstPosition <= scrollToPosition && scrollToPosition < firstPosition)) {
                defaultIndexC = newIndex
            }
        }
        return defaultIndexC
    }


    fun dispatchPageSelected(position: Int) {
        mNavigatorHelper.onPageSelected(position)
    }

    fun populateGroups(groupBeanList: ArrayList<StickerGroupBean>) {
        mDatas = groupBeanList
        // The helper gets the count before any events arrive, so its callbacks cover the same
        // range as the tabs.
        mNavigatorHelper.setTotalCount(mDatas.size)
        // Tabs are appended in list order, so the child index equals the data index.
        for (x in 0 until mDatas.size) {
            val stickerGroupBean = mDatas[x]
            var tabView = StickerBottomTabView(mContext)
            tabView.bindGroup(stickerGroupBean)
            // Tab clicks come back to this view's onGroupClick, which passes them to
            // mOnToolBarClickListener.
            tabView.mStickerBottomToolBarInerface = this
            llContainer.addView(tabView)
        }
    }
    fun getCurrentIndex():Int{
        return mNavigatorHelper.getCurrentIndex()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // getChildAt returns null for an index with no child, and in that case the callback is
        // dropped.
        var childAt = llContainer.getChildAt(index)
        if (childAt != null) {
            val stickerToolbar = childAt as StickerBottomTabView
            stickerToolbar.onDeselected(index, totalCount)
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        var childAt = llContainer.getChildAt(index)
        if (childAt != null) {
            val stickerToolbar = childAt as StickerBottomTabView
            stickerToolbar.onEnter(index, totalCount, enterPercent, leftToRight)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        var childAt = llContainer.getChildAt(index)
        if (childAt != null) {
            val stickerToolbar = childAt as StickerBottomTabView
            stickerToolbar.onLeave(index, totalCount, leavePercent, leftToRight)
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        var childAt = llContainer.getChildAt(index)
        if (childAt != null) {
            val stickerToolbar = childAt as StickerBottomTabView
            stickerToolbar.onSelected(index, totalCount)
        }
    }

    public fun setDefaultPosition(defaultPosition: PositionData) {

        // Before the first layout the scroll view's width is 0, so the start position waits for a
        // layout pass.
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself so the default position is applied once, not on
                // every later layout.
                removeOnLayoutChangeListener(this)
                if (defaultPosition != null) {
                    dispatchPageSelected(defaultPosition.index)
                    // An offset of 0 makes the interpolation scroll straight to the old tab's
                    // pivot position.
                    dispatchPageScrolled(defaultPosition.index, defaultPosition.firstPosition, defaultPosition.position, 0f, 0)
                }
                Logger2.log(TAG, "onGlobal:${hsvScrollview.width}")
            }
        })

    }


}
