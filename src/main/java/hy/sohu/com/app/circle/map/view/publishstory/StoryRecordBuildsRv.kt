/*
 * StoryRecordBuildsRv is a horizontal, snapping list of story buildings that switches between two
 * states held in buildingsRvState. In state 0 (collapsed) only the selected building is shown with
 * type 0, and in state 1 (expanded) every building is shown with type 1. setData builds a fresh
 * StoryInfoAdapter whose callback maps item events to actions: publish goes to the listener,
 * expand is ignored while publishing, and select collapses onto the tapped building and sends a
 * stat event. Before each data swap the adapter is locked, and the next scroll-state change
 * unlocks it.
 */
package hy.sohu.com.app.circle.map.view.publishstory

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.map.view.widgets.adapter.StoryInfoAdapter
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.StoryCallback
import unnamed.StatEvent

class StoryRecordBuildsRv : FlingRecycleView {
    var storyAdapter: StoryInfoAdapter? = null
    var selectBuildData: StoryBuildingBean? = null
    private var publishClickListener: PublishClickListener? = null
    /**
     * Set from outside; while true, expand requests from the list are ignored.
     */
    var publishing = false
    /**
     * 1 means expanded and 0 means collapsed. The value starts at 1, so collapseToSelected called
     * before setData sets it to 0 and returns true with nothing selected.
     */
    var buildingsRvState = 1
    /**
     * Holds the last list passed to setData.
     */
    private var buildings: ArrayList<StoryBuildingBean> = ArrayList()
    var circleName = ""

    constructor(context: Context) : super(context) {
        val layoutManager = ScrollLinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        // Touches are not split among children. With no item animator, setData swaps items
        // without animation.
        isMotionEventSplittingEnabled = false
        setLayoutManager(layoutManager)
        setHasFixedSize(true)
        itemAnimator = null
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutManager = ScrollLinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        isMotionEventSplittingEnabled = false
        setLayoutManager(layoutManager)
        setHasFixedSize(true)
        itemAnimator = null
    }

    /**
     * Attaches a LinearSnapHelper and adds equal side padding with clipToPadding off, so the first
     * and last items can scroll into the snap position. When scrolling stops off the snap point,
     * the view is animated there.
     */
    private fun scrollowElasticity() {
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(this)
        val padding = resources.getDimensionPixelSize(R.dimen.snap_helper_padding)
        clipToPadding = false
        setPadding(padding, 0, padding, 0)


        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(getLayoutManager())?.let { targetView ->
                        var offset = snapHelper.calculateDistanceToFinalSnap(
                            getLayoutManager()!!, targetView
                        )!![0]
                        //如果已经停靠在中心位置，则不再进行滚动动画
                        if (offset == 0) {
                            return
                        }
                        // The target is the current scrollX minus the remaining snap distance. For
                        // example, with scrollX 0 and a distance of 30, the animation goes to -30.
                        offset = scrollX - offset
                        val animator: ObjectAnimator = ObjectAnimator.ofInt(
                            this@StoryRecordBuildsRv, "scrollX", offset
                        )
                        animator.interpolator = DecelerateInterpolator()
                        // The settle animation takes 200 ms and decelerates.
                        animator.duration = 200
                        animator.start()
                    }
                }
            }

        })
    }

    /**
     * Collapses only from the expanded state, showing the selected building alone with type 0.
     * Returns true if it collapsed and false if the list was already collapsed.
     */
    fun collapseToSelected(): Boolean {
        if (buildingsRvState == 1) {
            selectBuildData?.type = 0
            buildingsRvState = 0
            selectBuildData?.let { item ->
                storyAdapter?.setData(arrayOf(item).asList())
            }
            return true
        }
        return false
    }

    /**
     * Reports action type 373 with the selected building's name (null if there is none) and
     * circleName.
     */
    fun sendBuildingEvent() {
        val reportEvent = StatEvent()
        reportEvent.setActionType(373)
        reportEvent.setContent(selectBuildData?.building?.name)
        reportEvent.setCircleName(circleName)
        ReportManager.getInstance()!!.report(reportEvent)
    }

    fun interface PublishClickListener {
        fun onPublishClick(item: StoryBuildingBean)
    }

    fun setPublishClickListener(listener: PublishClickListener) {
        publishClickListener = listener
    }

    fun getbuildState(): Int {
        return buildingsRvState
    }

    /**
     * Each call replaces the adapter and the selection and adds one more scroll listener.
     */
    fun setData(buildings: ArrayList<StoryBuildingBean>) {
        this.buildings = buildings
        storyAdapter = StoryInfoAdapter(context, object : StoryCallback {
            override fun onItemEvent(index: Int, data: StoryBuildingBean, type: Int) {
                when (type) {
                    //发布
                    0 -> {
                        publishClickListener?.onPublishClick(data)
                    }

                    //展开全部建筑
                    1 -> {
                        if (publishing) {
                            return
                        }
                        // The adapter is locked before its data is swapped and stays locked until
                        // the next scroll-state change at the end of setData.
                        storyAdapter?.setLocked(true)
                        buildingsRvState = 1
                        // Every building is marked type 1 for the expanded view. The building
                        // chosen later is reset to 0 on collapse.
                        buildings.forEach {
                            it.type = 1
                        }
                        storyAdapter?.setData(buildings)
                    }

                    //选中建筑并收起
                    2 -> {
                        storyAdapter!!.setLocked(true)
                        // The tapped building becomes the selection, is shown alone, and is then
                        // reported.
                        selectBuildData = data
                        data.type = 0
                        buildingsRvState = 0
                        storyAdapter?.setData(arrayOf(data).asList())
                        sendBuildingEvent()
                    }
                }
            }
        })
        // Always starts collapsed on the first building. An empty list leaves nothing selected
        // and the list empty.
        buildingsRvState = 0
        selectBuildData = buildings.getOrNull(0)
        selectBuildData?.type = 0
        selectBuildData?.let { storyAdapter?.setData(arrayOf(it).asList()) }
        // The adapter is attached only after it already holds the collapsed first building.
        adapter = storyAdapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger2.e("story", "=========== onScrollStateChanged ")
                // Any scroll-state change, including idle, unlocks the adapter.
                storyAdapter?.setLocked(false)
            }

        })
        // The snap helper takes the view's fling listener, so it and the elastic scroll are set up
        // on the first call only.
        if (onFlingListener == null) scrollowElasticity()
    }
}
