/*
 * Works out the layout sequence for the discover feed, with one layout entry for each group of
 * three items, and holds the page state the screen reads. buildLayoutList keeps helperType and
 * onePlusType between calls, so each new page continues the left and right alternation where the
 * last one ended. Because getInstance hands out one lazily created instance, every caller shares
 * this state, including feed ids, paging counters and tags.
 */
package hy.sohu.com.app.discover.util

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.bean.RecommendTagsBean
import unnamed.Logger2
import hy.sohu.com.app.discover.bean.DiscoverComboBean
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean

class DiscoverManager {
    @setparam:HelperType
    var helperType: Int = HelperType.LAYOUT_TYPE_LINEAR
    @setparam:OnePlusType
    var onePlusType: Int = OnePlusType.NULL
    private var layoutList = mutableListOf<Int>()
    private var pendingCount: Int = 0
    var discoverList: List<DiscoverRecResponseBean>? = null
        private set
    var circleBean: CircleBean?= null
        private set
    var feedListBean:NewTimelineBean? = null
        set(value){
            field = value
            value?.let { bean ->
                feedIdBuilder.clear()
                for(i in 0 until bean.feedList.size){
                    if(i == bean.feedList.size-1){
                        feedIdBuilder.append(bean.feedList[i].feedId)
                    } else {
                        feedIdBuilder.append(bean.feedList[i].feedId).append(",")

                    }
                }
            }
        }
    @setparam:DiscoverStatus
    var discoverStatus: Int = DiscoverStatus.loading
    private var feedIdBuilder = StringBuilder()
    var feedItems:MutableList<NewFeedBean>? = null
    var hasMore = false
    var pageNumber = 0
    var totalCount=0
    /**
     * Counts LEFT and RIGHT entries in the last built list, capped at 2.
     */
    var tagCount = 0 //LEFT/RIGHT布局的数量，取值0，1，2
        private set
    val feedIds: String?
        get() = feedIdBuilder.toString()
    var discoverConfig: DiscoverComboBean?= null

    /** Tags of the discover tag row's current page; the exposure reports read their ids. */
    var tagList: List<RecommendTagsBean.Tag>? = null

    fun updateDiscoverList(bean: List<DiscoverRecResponseBean>) {
        discoverList = bean
    }

    fun updateCircleBean(bean: CircleBean) {
        circleBean = bean
    }

    /**
     * Appends 0, which equals LayoutType.GRID, and uses up one pending grid slot.
     */
    private fun addLinearLayout() {
        helperType = HelperType.LAYOUT_TYPE_GRID
        layoutList.add(0)
        pendingCount--
    }

    /**
     * Returns a value from 1 to 3, which sets how many grid rows follow a one-plus row.
     */
    fun randomCount(): Int {
        val n = 1 + (Math.random() * 3).toInt()
        Logger2.e("jdoe000", "random: $n")
        return 1 + (Math.random() * 3).toInt()
    }

    /**
     * 每3条数据对应一种布局，返回布局类型列表
     */
    fun buildLayoutList(feedSize: Int, placed: Int): List<Int> {
        Logger2.e("jdoe000", "feedSize: $feedSize")
        // Only pendingCount and the list are reset here. helperType and onePlusType carry over
        // from the previous call.
        pendingCount = 0
        layoutList.clear()

        var actualSize = feedSize
        // When fewer than three items are already placed, the shortfall is taken off this page,
        // and the page starts in grid mode. For example, placed 1 with feedSize 10 gives
        // actualSize 8: two full groups, then a trailing GRID for the remaining 2. If actualSize
        // goes negative, the loop does not run and the remainder is not above 0, so the list stays
        // empty.
        if (placed < 3) {
            actualSize -= 3 - placed
            helperType = HelperType.LAYOUT_TYPE_GRID
        }

        // For example, starting from LINEAR with feedSize 9 and placed 3, the three passes give
        // LEFT, then GRID with pendingCount set to r minus 1, then RIGHT if r was 1. That yields
        // [1, 0, 2] and tagCount 2.
        for (i in 0 until actualSize / 3) {
            when (helperType) {
                HelperType.LAYOUT_TYPE_LINEAR -> {
                    helperType = HelperType.LAYOUT_TYPE_ONE_PLUS
                    onePlusType = OnePlusType.ONE_PLUS_N_LEFT
                    layoutList.add(LayoutType.LEFT)
                }

                HelperType.LAYOUT_TYPE_GRID -> {
                    if (pendingCount > 0) {
                        addLinearLayout()
                    } else {
                        helperType = HelperType.LAYOUT_TYPE_ONE_PLUS
                        if (onePlusType == OnePlusType.NULL || onePlusType == OnePlusType.ONE_PLUS_N_RIGHT) {
                            onePlusType = OnePlusType.ONE_PLUS_N_LEFT
                            layoutList.add(LayoutType.LEFT)
                        } else {
                            onePlusType = OnePlusType.ONE_PLUS_N_RIGHT
                            layoutList.add(LayoutType.RIGHT)
                        }
                    }
                }
                HelperType.LAYOUT_TYPE_ONE_PLUS -> {
                    pendingCount = randomCount()
                    addLinearLayout()
                }
            }
        }
        // A partial group of one or two items still gets a GRID entry, and the state switches to
        // grid for the next call.
        if (actualSize % 3 > 0) {
            helperType = HelperType.LAYOUT_TYPE_GRID
            layoutList.add(LayoutType.GRID)
        }
        Logger2.e("jdoe000", "mLayoutList: $layoutList")
        var count = 0
        layoutList.forEach{if (it== LayoutType.RIGHT||it==LayoutType.LEFT){count++}}
        tagCount =when (count) {
            0->0
            1->1
            else->2
        }

        // The returned list is the internal one, and it is cleared and refilled by the next call.
        return layoutList
    }

    companion object {
        private const val LAYOUT_LINEAR = 0
        private const val LAYOUT_GRID = 1
        @JvmStatic
        fun getInstance(): DiscoverManager = lazyInstance.value

        val linearLayout: Int
            get() = LAYOUT_LINEAR

        val gridLayout: Int
            get() = LAYOUT_GRID

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * share one instance.
         */
        private val lazyInstance = lazy { createInstance() }

        private fun createInstance(): DiscoverManager {
            return DiscoverManager()
        }
    }

    annotation class LayoutType{
        companion object{
            const val GRID = 0
            const val LEFT = 1
            const val RIGHT = 2
        }
    }

    annotation class HelperType {
        companion object{
            const val LAYOUT_TYPE_LINEAR = 0
            const val LAYOUT_TYPE_GRID = 1
            const val LAYOUT_TYPE_ONE_PLUS = 2
        }
    }

    annotation class OnePlusType{
        companion object{
            const val ONE_PLUS_N_LEFT = 1
            const val ONE_PLUS_N_RIGHT = 2
            const val NULL = 0
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DiscoverStatus{
        companion object{
            const val loading = 0
            const val retry = 1
            const val nodata = 2
        }
    }

    annotation class TagPosition{
        companion object{
            const val NONE = 0
            const val FIRST = 1
            const val SECOND = 2
        }
    }


}
