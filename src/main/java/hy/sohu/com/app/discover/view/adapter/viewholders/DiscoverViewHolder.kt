/*
 * Hosts a nested RecyclerView, laid out by vlayout's VirtualLayoutManager and fed by a
 * DelegateAdapter, that stacks many DiscoverItemAdapter sections: single-item header sections,
 * three-slot rows of feeds built by layout, and a feed section made of a title, one adapter per
 * feed and a trailing item. initDelegateAdapter sets up the header sections and a screen-high
 * placeholder. setFindData and addFindData then append rows and record them in mDiscoverAdapters,
 * while getFeedsEvent rebuilds the feed section, records it in mDiscoverFeedsAdapters and stores
 * its size in count. The holder subscribes to RxBus only while its item view is attached. Its
 * handlers refresh header items by fixed adapter index, scroll, record and report exposure, and
 * update feed items after interactions, while touch velocity pauses or resumes image loading and
 * layout changes can post a load-more event.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.event.DiscoverAnchorEvent
import hy.sohu.com.app.discover.event.DiscoverCircleListEvent
import hy.sohu.com.app.discover.event.DiscoverFeedsEvent
import hy.sohu.com.app.discover.event.DiscoverLoadMoreEvent
import hy.sohu.com.app.discover.event.DiscoverPartyListEvent
import hy.sohu.com.app.discover.event.DiscoverRecBeanEvent
import hy.sohu.com.app.discover.event.DiscoverRefreshEvent
import hy.sohu.com.app.discover.event.DiscoverTagListEvent
import hy.sohu.com.app.discover.util.DiscoverExposureHelper
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.util.ReportData
import hy.sohu.com.app.discover.view.RecordAndReportDataEvent
import hy.sohu.com.app.discover.view.adapter.DiscoverItemAdapter
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverCircleListViewHolder
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean
import hy.sohu.com.app.feedoperation.view.halfscreen.dealNewFeedBeanWithCancelRepost
import hy.sohu.com.app.feedoperation.view.halfscreen.dealNewFeedBeanWithCareUser
import hy.sohu.com.app.feedoperation.view.halfscreen.dealNewFeedBeanWithRepost
import hy.sohu.com.app.timeline.event.InteractEvent
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.util.FeedTypeUtil
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.imageload.ImageLoadHelper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NetUtil
import unnamed.RxSchedulers
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.layout.RightLayoutHelper
import io.reactivex.Observable
import java.util.ArrayList
import java.util.LinkedList

/**
 * DEPRECATION covers the deprecated RecyclerView.setOnScrollListener call used in init.
 */
@Suppress("LocalVariableName", "DEPRECATION")
class DiscoverViewHolder(itemView: View, context: Context, fragment: Fragment) : RecyclerView.ViewHolder(itemView) {
    private val TAG: String = DiscoverViewHolder::class.java.simpleName

    /**
     * Adapter indexes inside delegateAdapter, matching the order in which initDelegateAdapter adds
     * the first four sections: 0 rec, 1 tag, 2 party, 3 circle. Each of those sections has exactly
     * one item, so the same numbers are also global item positions. That is why handlers pass them
     * straight to notifyItemChanged and scrollToPosition.
     */
    companion object {
        private const val REC_POSITION = 0
        private var TAG_POSITION = REC_POSITION + 1
        private var PARTY_POSITION = TAG_POSITION + 1
        private var CIRCLE_POSITION = PARTY_POSITION + 1
    }

    /**
     * The nested list found in the item view; every adapter and listener below is attached to it.
     */
    lateinit var rv: RecyclerView
    private lateinit var mContext: Context
    private lateinit var mFragment: Fragment

    lateinit var mVirtualLayoutManager: VirtualLayoutManager
    /**
     * Load-more threshold, counted in items from the end of the list; init sets it to 9 and the
     * layout-change listener reads it.
     */
    private var mPreLoadIndex = 0
    /**
     * Obtained once in init and reused for every gesture, with ACTION_DOWN clearing it.
     */
    private lateinit var vTracker: VelocityTracker

    /**
     * Adapters added by layout, plus the placeholder from initDelegateAdapter; setFindData removes
     * exactly these from delegateAdapter before it builds new rows.
     */
    private val mDiscoverAdapters = ArrayList<DiscoverItemAdapter>()

    /**
     * Title, per-feed and trailing adapters from the latest getFeedsEvent; scrollToFeedsTop runs
     * only while this list is non-empty.
     */
    private val mDiscoverFeedsAdapters = ArrayList<DiscoverItemAdapter>()

    /**
     * Assigned in init before any listener that reads it can fire.
     */
    private var delegateAdapter: DelegateAdapter

    /**
     * rv has to be found first, since disableDefaultItemAnimation and every listener set up below
     * use it.
     */
    init {
        rv = itemView.findViewById(R.id.nestrv_discover)
        mContext = context
        mFragment = fragment
        mVirtualLayoutManager = VirtualLayoutManager(mContext)
        mPreLoadIndex = 9
        vTracker = VelocityTracker.obtain()
        disableDefaultItemAnimation()
        // Tying registration to window attachment means the @Subscribe methods receive events only
        // while the item view is attached. The isRegistered checks stop a repeated attach from
        // registering twice and stop a detach from unregistering a holder that is not registered.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(p0: View?) {

                if (RxBus.getDefault().isRegistered(this@DiscoverViewHolder)) {
                    RxBus.getDefault().unRegister(this@DiscoverViewHolder)
                }
            }

            override fun onViewAttachedToWindow(p0: View?) {
                if (!RxBus.getDefault().isRegistered(this@DiscoverViewHolder)) {
                    RxBus.getDefault().register(this@DiscoverViewHolder)
                }

            }
        })

        // Replaces any previous scroll listener; it only stores the scroll state in flingStatus
        // and logs the visible positions.
        rv.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                flingStatus = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                Logger2.d("devlog005", "findFirstVisibleItemPosition: " + mVirtualLayoutManager.findFirstVisibleItemPosition() +
                        "  findLastVisibleItemPosition: " + mVirtualLayoutManager.findLastVisibleItemPosition())
            }
        })
        rv.layoutManager = mVirtualLayoutManager
        // With the second argument true, the sub-adapters' own view type values are used across
        // the whole list. That is why each anonymous adapter below returns a fixed VIEW_TYPE
        // constant from DiscoverItemAdapter.
        delegateAdapter = DelegateAdapter(mVirtualLayoutManager, true)
        rv.adapter = delegateAdapter
        // Hands rv and the fragment to the shared VideoPlayController instance.
        VideoPlayController.getInstance().bindListViewRecycle(rv, mFragment)

        // Posts a load-more request after a layout pass that ends near the bottom;
        // VirtualLayoutManager derives from LinearLayoutManager, so the type check passes.
        // Example: with 30 items and mPreLoadIndex 9, it fires once the last visible position is
        // 22 or more, the content is taller than one screen and NetUtil reports a connection. With
        // 9 or fewer items it never fires. Each qualifying layout posts its own event.
        rv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                var needPreLoad = moreThanOneScreen()
                if (rv.layoutManager is LinearLayoutManager) {
                    val lm = rv.layoutManager as LinearLayoutManager
                    val lastVisibleItem = lm.findLastVisibleItemPosition()
                    if (delegateAdapter != null && delegateAdapter.itemCount > mPreLoadIndex && lastVisibleItem > delegateAdapter.itemCount - mPreLoadIndex && needPreLoad) {
                        if (NetUtil.checkNet()) {
                            RxBus.getDefault().post(DiscoverLoadMoreEvent())
                        }
                    }
                }
            }
        })
        // Pauses image loading during fast downward finger movement and resumes it otherwise. It
        // returns false so the RecyclerView still handles every touch itself.
        rv.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                when (action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Failures from ImageLoadHelper are caught and printed, so handling a
                        // touch never throws because of image loading.
                        try {
                            ImageLoadHelper.resumeLoad(mContext)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // A new gesture starts with an empty tracker, so movements from an earlier
                        // gesture do not affect its velocity.
                        vTracker.clear()
                        vTracker.addMovement(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        vTracker.addMovement(event)
                        // velocity in pixels per 500 ms
                        vTracker.computeCurrentVelocity(500)
                        // The threshold is one screen height per 500 ms. Example: on a 2000 px
                        // tall screen, a finger moving down at 4400 px/s gives 2200 per 500 ms and
                        // pauses loading. Only a positive yVelocity, meaning the finger moves
                        // down, can pass it; an upward movement resumes loading.
                        if (vTracker.yVelocity > DensityUtils.getScreenHeight(mContext)) {
                            try {
                                ImageLoadHelper.pauseLoad(mContext)
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                ImageLoadHelper.resumeLoad(mContext)
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Zeroes every animation duration and turns off change animations, so notifyItemChanged and
     * the many adapter removals and insertions redraw in place without fades or moves. The cast
     * requires the animator to be a SimpleItemAnimator; a different non-null animator makes it
     * throw.
     */
    private fun disableDefaultItemAnimation() {
        if (rv.itemAnimator != null) {
            val itemAnimator = rv.itemAnimator as SimpleItemAnimator
            if (itemAnimator != null) {
                itemAnimator.supportsChangeAnimations = false
                itemAnimator.changeDuration = 0
                itemAnimator.addDuration = 0
                itemAnimator.moveDuration = 0
                itemAnimator.removeDuration = 0
            }
        }
    }

    //判断一屏是否放得下整个列表
    private fun moreThanOneScreen(): Boolean {
        // Returns true when the list does not fit in one screen, that is, when item 0 is not
        // completely visible or the last item is not visible. Example: with 5 items all on screen,
        // first is 0 and last is 4, which equals 5 - 1, so the result is false. It returns false
        // when the layout manager is not a LinearLayoutManager.
        var firstVisibleItem = 0
        var lastVisibleItem = 0
        var moreThanOneScreen = false

        if (rv.layoutManager is LinearLayoutManager) {
            val lm = rv.layoutManager as LinearLayoutManager
            firstVisibleItem = lm.findFirstCompletelyVisibleItemPosition()
            lastVisibleItem = lm.findLastVisibleItemPosition()
            moreThanOneScreen = firstVisibleItem != 0 || lastVisibleItem != delegateAdapter.itemCount - 1
        }
        return moreThanOneScreen
    }


    /**
     * Resets delegateAdapter to the fixed header sections and the placeholder, which later rows
     * are appended after.
     */
    fun initFindData() {
        initDelegateAdapter()
    }

    fun setPlaceHolder(){
        // Only the adapter at index 1 is redrawn, and only when its layout helper is a LinearLayoutHelper.
        if(delegateAdapter.adaptersCount>1){
            // After initDelegateAdapter, index 1 holds the VIEW_TYPE_TAG section, not the
            // placeholder, and this call rebinds that sub-adapter's items.
            val adapterPair = delegateAdapter.findAdapterByIndex(1)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                var layoutHelper = adapterPair.getLayoutHelper()
                if (layoutHelper != null && layoutHelper is LinearLayoutHelper) {
                    adapterPair.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Replaces every previously laid-out row with rows built from feeds. Removing
     * mDiscoverAdapters also drops the placeholder, since initDelegateAdapter recorded it there.
     * Passing 3 as itemCount means layout never tops up an existing grid row. layout removes each
     * feed it places from the list, so the caller's list is changed.
     */
    fun setFindData(feeds: MutableList<NewFeedBean>) {
        delegateAdapter.removeAdapters(mDiscoverAdapters)
        delegateAdapter.notifyDataSetChanged()
        mDiscoverAdapters.clear()

        // Returns the sequence of GRID, LEFT and RIGHT row types that layout consumes in order.
        var lyoutTypeList = DiscoverManager.getInstance().getLayoutTypeList(feeds.size, 3)
        layout(lyoutTypeList, feeds, 3)

    }

    /**
     * Clears every sub-adapter, including any feed section, then adds six single-item sections in
     * a fixed order: rec, tag, party, circle, classify and placeholder. The first four indexes
     * match the companion constants. Each anonymous subclass fixes the view type of its one item,
     * and every section starts with null data.
     */
    private fun initDelegateAdapter() {
        delegateAdapter.clear()
        delegateAdapter.notifyDataSetChanged()
        delegateAdapter.addAdapter(object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_REC
            }
        })
        delegateAdapter.addAdapter(object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_TAG
            }
        })
        delegateAdapter.addAdapter(object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_PARTY
            }
        })

        delegateAdapter.addAdapter(object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_CIRCLE
            }
        })

        delegateAdapter.addAdapter(object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_CLASSIFY
            }
        })

        // The placeholder is one screen high, so the list fills the screen before any feed rows
        // arrive. Adding it to mDiscoverAdapters lets the next setFindData remove it.
        var placeHolder = object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT,DensityUtils.getScreenHeight(mContext))) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_PLACEHOLDER
            }
        }
        delegateAdapter.addAdapter(placeHolder)
        mDiscoverAdapters.add(placeHolder)
        DiscoverManager.getInstance().setHelperType(DiscoverManager.HelperType.LAYOUT_TYPE_LINEAR)
    }

    /**
     * Appends feeds after the existing rows. Example: if the last adapter is a grid row holding 2
     * feeds, layout receives itemCount 2 and first moves one feed into that row. A full or
     * non-grid last row passes 3 instead, so new rows start straight away.
     */
    fun addFindData(feeds: MutableList<NewFeedBean>) {
        Logger2.d("devlog000", "delegateAdapter.adaptersCount: " + delegateAdapter.adaptersCount);

        if (delegateAdapter.adaptersCount > 1) {
            val lastAdapter = delegateAdapter.findAdapterByIndex(delegateAdapter.adaptersCount - 1)
            if (lastAdapter != null && lastAdapter is DiscoverItemAdapter) {
                Logger2.d("devlog000", "adapterPair.second is DiscoverItemAdapter")
                var layoutHelper = lastAdapter.getLayoutHelper()
                // Only a last adapter with a GridLayoutHelper and fewer than 3 items is topped up. Otherwise
                // the layout starts fresh rows. Nothing happens while adaptersCount is at most 1.
                if (layoutHelper != null && layoutHelper is GridLayoutHelper && lastAdapter.getItemCount() < 3) {
                    layout(DiscoverManager.getInstance().getLayoutTypeList(feeds.size, lastAdapter.getItemCount()), feeds, lastAdapter.getItemCount())
                } else {
                    layout(DiscoverManager.getInstance().getLayoutTypeList(feeds.size, 3), feeds, 3)
                }
            }
        }

    }

    /**
     * Builds rows from list following layoutTypeList and removes every feed it uses from list;
     * feeds left over after the last type stay in list. Topic feeds (tpl 8) are pulled out first,
     * a short last grid row may be topped up, and some repost feeds are reserved to lead side
     * rows. Each type then takes up to three feeds. itemCount is the size of the current last row,
     * and a value below 3 triggers the top-up.
     */
    private fun layout(layoutTypeList: List<DiscoverManager.LayoutType>, list: MutableList<NewFeedBean>, itemCount: Int) {
        Logger2.d("devlog000", "layout")

        //先将需要置顶显示的话题放置到待使用列表中，需要固定位置
        val tagList = ArrayList<NewFeedBean>()
        // Only the first tpl 8 feed can ever be placed; the rest are removed from list here and
        // never laid out.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val feed = iterator.next()
            if (feed.tpl == 8) {
                tagList.add(feed)
                iterator.remove()
            }
        }

        //如果最后一个Adapter不满足三条，则比较一下当前的list,是否可以放置到上一个Adapter中
        if (itemCount < 3) {
            var lastAdapter: DiscoverItemAdapter? = null
            var adapterPair = delegateAdapter.findAdapterByIndex(delegateAdapter.adaptersCount - 1)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                Logger2.d("devlog000", "adapterPair.second is DiscoverItemAdapter")
                lastAdapter = delegateAdapter.findAdapterByIndex(delegateAdapter.adaptersCount - 1) as DiscoverItemAdapter
                var layoutHelper = adapterPair.getLayoutHelper()
                // The old last grid row is taken off and rebuilt with its data plus new feeds,
                // because the item count is a constructor argument and a larger row needs a new
                // adapter.
                if (layoutHelper != null && layoutHelper is GridLayoutHelper && lastAdapter.getItemCount() < 3) {
                    Logger2.d("devlog000", "removeLastAdapter")
                    var datas = lastAdapter.getDatas()
                    delegateAdapter.removeLastAdapter()
                    var layoutHelper = GridLayoutHelper(3)
                    layoutHelper.setMargin(DensityUtils.dp2Px(mContext, 12.5f), 0, DensityUtils.dp2Px(mContext, 12.5f), 0)
                    // Cell side in pixels, also used as the item height so the cells are square.
                    // Example: 1080 px wide at density 3 makes 28 dp equal 84 px, so the side is
                    // (1080 - 84) / 3 = 332.
                    var itemWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2PxF(mContext, 28f).toInt()) / 3
                    var i = 0
                    // Example: a row of 2 feeds needs count 1. The moved feeds come from list
                    // after the topic feeds are removed and before reposts are reserved, so a
                    // repost can fill this gap. If datas is null, a new list is made for the first
                    // moved feed. If list is empty, datas stays null and the row is rebuilt with
                    // its old count.
                    val count = 3 - lastAdapter.getItemCount()
                    val itertor = list.iterator()
                    while (itertor.hasNext() && i < count) {
                        var item = itertor.next()
                        if (datas == null) {
                            datas = LinkedList<NewFeedBean>()
                        }
                        datas.add(item)
                        itertor.remove()
                        i++
                    }
                    // This check uses the number of feeds the top-up moved from the list.
                    if (i >= count) {
                        var discoverAdapter = DiscoverItemAdapter(mContext, layoutHelper
                                as com.alibaba.android.vlayout.LayoutHelper, 3, datas,
                                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, itemWidth))
                        delegateAdapter.addAdapter(discoverAdapter)
                        mDiscoverAdapters.add(discoverAdapter)
                    } else {
                        var discoverAdapter = DiscoverItemAdapter(mContext, layoutHelper as com.alibaba.android.vlayout.LayoutHelper,
                                lastAdapter.getItemCount() + i, datas,
                                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, itemWidth))
                        delegateAdapter.addAdapter(discoverAdapter)
                        mDiscoverAdapters.add(discoverAdapter)
                    }

                }
            }

        }

        //获取LEFT和RIGHT的总数量
        var sideNum = 0
        var index = 0
        // Counts the side rows. One side slot is kept for the topic whenever a tag position is
        // set, even if tagList is empty. Example: [LEFT, GRID, RIGHT] with tag position FIRST
        // gives sideNum 2 - 1 = 1, so at most one repost is reserved.
        for (type in layoutTypeList) {
            if (type == DiscoverManager.LayoutType.LEFT || type == DiscoverManager.LayoutType.RIGHT) {
                sideNum += 1
            }
        }
        if (DiscoverManager.getInstance().getTagPosition() != DiscoverManager.TagPosition.NONE && sideNum > 0) {
            sideNum -= 1
        }

        //先将list中的转发信息过滤出来
        var needRepostFeeds = ArrayList<NewFeedBean>()

        // Takes at most sideNum feeds whose sourceFeed has stpl 2, in list order. A null
        // sourceFeed never matches, and matches beyond the limit stay in list as normal feeds.
        val iterator2 = list.iterator()
        while (iterator2.hasNext()) {
            val feed = iterator2.next()
            if (feed.sourceFeed?.stpl == 2) {
                if (needRepostFeeds.size < sideNum) {
                    needRepostFeeds.add(feed)
                    iterator2.remove()
                }
            }
        }

        for (type in layoutTypeList) {
            var itemFetchCount = 3
            // Limits the row to what is still available, counting reserved reposts. Example: 1
            // normal feed and 1 repost left gives itemFetchCount 2.
            if (list.size + needRepostFeeds.size < itemFetchCount) {
                itemFetchCount = list.size + needRepostFeeds.size
            }

            var itemFeeds: LinkedList<NewFeedBean> = LinkedList()
            var tagNeedFirst = false
            // index counts only the LEFT and RIGHT rows seen so far and is increased after this
            // check, so FIRST means the first side row and SECOND the second. Example: in [GRID,
            // LEFT, RIGHT] with SECOND, the GRID and LEFT rows see index 0 and the RIGHT row sees
            // 1, so the RIGHT row gets the topic. GRID rows never take the topic.
            when (DiscoverManager.getInstance().getTagPosition()) {
                DiscoverManager.TagPosition.FIRST -> {
                    tagNeedFirst = (index == 0)
                }
                DiscoverManager.TagPosition.SECOND -> {
                    tagNeedFirst = (index == 1)
                }
            }

            //每一行的左右样式，第一个填充话题或转发内容，其余填充普通内容
            if (type == DiscoverManager.LayoutType.LEFT || type == DiscoverManager.LayoutType.RIGHT) {

                //如果需要话题，则填充话题
                if (tagNeedFirst && tagList.size > 0) {
                    itemFeeds.add(tagList[0])
                    tagList.clear()
                    itemFetchCount--

                } else if (needRepostFeeds.size > 0) {
                    itemFeeds.add(needRepostFeeds[0])
                    needRepostFeeds.removeAt(0)
                    itemFetchCount--
                }
            }

            var fetched = 0

            val itr = list.iterator()

            // Takes feeds from the front of list and removes them, so later rows and later calls
            // never reuse them.
            while (itr.hasNext() && fetched < itemFetchCount) {
                itemFeeds.add(itr.next())
                itr.remove()
                fetched++
            }

            when (type) {
                // GRID rows get square cells, three across, with auto expand turned off. The
                // adapter count is itemFetchCount, which can be under 3 near the end of the feeds,
                // and a later addFindData can then top this row up.
                DiscoverManager.LayoutType.GRID -> {
                    var layoutHelper = GridLayoutHelper(3)
                    layoutHelper.setMargin(DensityUtils.dp2Px(mContext, 12.5f), 0, DensityUtils.dp2Px(mContext, 12.5f), 0)
                    layoutHelper.setAutoExpand(false)
                    val itemWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2PxF(mContext, 28f).toInt()) / 3
                    var discoverAdapter = DiscoverItemAdapter(mContext, layoutHelper
                            as com.alibaba.android.vlayout.LayoutHelper, itemFetchCount, itemFeeds,
                            VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, itemWidth))
                    delegateAdapter.addAdapter(discoverAdapter)
                    mDiscoverAdapters.add(discoverAdapter)

                }
                // With these weights, the one-plus-N helper gives the first item about two thirds
                // of the width and lets the other two share the remaining third. The adapter is
                // always created with count 3, whatever itemFeeds holds.
                DiscoverManager.LayoutType.LEFT -> {
                    index++
                    var layoutHelper = OnePlusNLayoutHelper()
                    layoutHelper.setMargin(DensityUtils.dp2Px(mContext, 12.5f), 0, DensityUtils.dp2Px(mContext, 12.5f), 0)
                    layoutHelper.setColWeights(floatArrayOf(66.666664f, 33.333332f, 33.333332f))
                    setDiscoverType(itemFeeds)
                    var discoverAdapter = DiscoverItemAdapter(mContext, layoutHelper
                            as com.alibaba.android.vlayout.LayoutHelper, 3, itemFeeds)
                    delegateAdapter.addAdapter(discoverAdapter)
                    mDiscoverAdapters.add(discoverAdapter)

                }
                // Uses the same weights and count as LEFT, but RightLayoutHelper decides the
                // arrangement.
                DiscoverManager.LayoutType.RIGHT -> {
                    index++
                    var layoutHelper = RightLayoutHelper()
                    layoutHelper.setMargin(DensityUtils.dp2Px(mContext, 12.5f), 0, DensityUtils.dp2Px(mContext, 12.5f), 0)
                    layoutHelper.setColWeights(floatArrayOf(66.666664f, 33.333332f, 33.333332f))
                    setDiscoverType(itemFeeds)
                    var discoverAdapter = DiscoverItemAdapter(mContext, layoutHelper
                            as com.alibaba.android.vlayout.LayoutHelper, 3, itemFeeds)
                    delegateAdapter.addAdapter(discoverAdapter)
                    mDiscoverAdapters.add(discoverAdapter)

                }
            }

        }
    }

    /**
     * Sets the type of only the first feed of a side row, to repost or normal, from its sourceFeed
     * stpl. An empty list is left alone, and a null sourceFeed counts as normal.
     */
    private fun setDiscoverType(linkList: LinkedList<NewFeedBean>) {
        //根据第一个数据是否为转发数据设置类型
        if (linkList.size > 0) {

            if (linkList[0].sourceFeed?.stpl == 2) {
                linkList[0].discoverType = DiscoverManager.getRepostType()
            } else {
                linkList[0].discoverType = DiscoverManager.getNormalType()
            }
        }
    }

    /**
     * Latest scroll state, stored by the scroll listener.
     */
    private var flingStatus = 0

    /**
     * Rebinds the rec item only if index REC_POSITION still holds a DiscoverItemAdapter with a
     * LinearLayoutHelper. The bean itself is not passed on, and a null bean is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getRecBeanEvent(event: DiscoverRecBeanEvent) {
        if (event.mRecBean == null) {
            return
        }

        if (delegateAdapter.adaptersCount > REC_POSITION) {
            var adapterPair = delegateAdapter.findAdapterByIndex(REC_POSITION)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                var layoutHelper = adapterPair.getLayoutHelper()
                if (layoutHelper != null && layoutHelper is LinearLayoutHelper) {
                    delegateAdapter.notifyItemChanged(REC_POSITION)
                }
            }
        }
    }

    /**
     * Number of per-feed adapters from the last getFeedsEvent; the interaction handlers read the
     * adapters at CIRCLE_POSITION + 2 + c for each c below it.
     */
    var count = 0

    /**
     * Rebuilds the feed section right after the circle section. Example: 3 feeds put the title at
     * index 4, the feeds at 5, 6 and 7 and the trailing item at 8, which pushes classify and
     * everything after it down. A null or empty list returns before removal, so the previous
     * section stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getFeedsEvent(event: DiscoverFeedsEvent) {
        if (null == event.mFeeds || event.mFeeds.size <= 0) {
            return
        }
        // The previous feed section's adapters are handed to removeAdapters() and the tracking list is cleared,
        // so mDiscoverFeedsAdapters only holds this call's title, feeds and "more".
        delegateAdapter.removeAdapters(mDiscoverFeedsAdapters)
        delegateAdapter.notifyDataSetChanged()
        mDiscoverFeedsAdapters.clear()

        val titleAdapter = object : DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)) {
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_FEED_TITLE
            }
        }
        delegateAdapter.addAdapter(CIRCLE_POSITION + 1, titleAdapter)
        mDiscoverFeedsAdapters.add(titleAdapter)
        count = event.mFeeds.size
        for (i in 0..event.mFeeds.size-1){
            val datas = LinkedList<NewFeedBean>()
            datas.add(event.mFeeds[i])
            // Each feed gets its own single-item adapter, whose view type comes from the feed
            // captured at index i when the adapter is made.
            val feedsAdapter = object: DiscoverItemAdapter(mContext,
                    LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, datas,
                    VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT), 28){
                override fun getItemViewType(position: Int): Int {
                    return getItemViewTypeForFeeds(event.mFeeds.get(i))
                }

            }
            delegateAdapter.addAdapter(CIRCLE_POSITION + 2 + i, feedsAdapter)
            mDiscoverFeedsAdapters.add(feedsAdapter)
        }

        val moreAdapter = object: DiscoverItemAdapter(mContext,
                LinearLayoutHelper() as com.alibaba.android.vlayout.LayoutHelper, 1, null,
                VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)){
            override fun getItemViewType(position: Int): Int {
                return DiscoverItemAdapter.VIEW_TYPE_FEED_MORE
            }
        }
        delegateAdapter.addAdapter(CIRCLE_POSITION + 2 + event.mFeeds.size, moreAdapter)
        mDiscoverFeedsAdapters.add(moreAdapter)

        // A single full rebind after all insertions refreshes the list once.
        delegateAdapter.notifyDataSetChanged()

        Logger2.d("kx", "event.mScrollToFeed = ${event.mScrollToFeed}")
        // A value of 1 jumps straight to the title at item position 4, 2 scrolls there smoothly,
        // and any other value leaves the scroll position alone.
        if(event.mScrollToFeed == 1){
            rv.scrollToPosition(CIRCLE_POSITION + 1)
        }else if (event.mScrollToFeed == 2){
            scrollToFeedsTop()
        }
    }

    /**
     * Maps FeedTypeUtil's type to a feed view type; unmatched types give 0.
     */
    private fun getItemViewTypeForFeeds(feedBean: NewFeedBean):Int{
        when(FeedTypeUtil.getFeedType(feedBean)){
            2 -> return DiscoverItemAdapter.VIEW_TYPE_FEED_IMAGE
            4 -> return DiscoverItemAdapter.VIEW_TYPE_FEED_VIDEO
            6 -> return DiscoverItemAdapter.VIEW_TYPE_FEED_LINK
            8 -> return DiscoverItemAdapter.VIEW_TYPE_FEED_TEXT
            19 -> return DiscoverItemAdapter.VIEW_TYPE_FEED_LINK_V2
            else -> return 0
        }
    }

    /**
     * Follows the same pattern as getRecBeanEvent, for the circle section at index 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getCircleListEvent(event: DiscoverCircleListEvent) {
        Logger2.d("devlog111", "get DiscoverCircleListEvent, delegateAdapter.adaptersCount: " + delegateAdapter.adaptersCount);
        if (event.mCircleList == null) {
            return
        }

        if (delegateAdapter.adaptersCount > CIRCLE_POSITION) {
            var adapterPair = delegateAdapter.findAdapterByIndex(CIRCLE_POSITION)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                var layoutHelper = adapterPair.getLayoutHelper()
                if (layoutHelper != null && layoutHelper is LinearLayoutHelper) {
                    Logger2.d("devlog111", "DiscoverCircleListEvent notifyItemChanged");
                    delegateAdapter.notifyItemChanged(CIRCLE_POSITION)
                }
            }
        }
    }

    /**
     * Follows the same pattern as getRecBeanEvent, for the tag section at index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getTagListEvent(event: DiscoverTagListEvent) {
        if (event.mTagList == null) {
            return
        }

        if (delegateAdapter.adaptersCount > TAG_POSITION) {
            var adapterPair = delegateAdapter.findAdapterByIndex(TAG_POSITION)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                var layoutHelper = adapterPair.getLayoutHelper()
                if (layoutHelper != null && layoutHelper is LinearLayoutHelper) {
                    delegateAdapter.notifyItemChanged(TAG_POSITION)
                }
            }
        }
    }

    /**
     * Follows the same pattern as getRecBeanEvent, for the party section at index 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getPartyListEvent(event: DiscoverPartyListEvent) {
        if (event.mPartyList == null) {
            return
        }
        if (delegateAdapter.adaptersCount > PARTY_POSITION) {
            var adapterPair = delegateAdapter.findAdapterByIndex(PARTY_POSITION)
            if (adapterPair != null && adapterPair is DiscoverItemAdapter) {
                var layoutHelper = adapterPair.getLayoutHelper()
                if (layoutHelper != null && layoutHelper is LinearLayoutHelper) {
                    delegateAdapter.notifyItemChanged(PARTY_POSITION)
                }
            }
        }
    }

    /**
     * Jumps to the top without animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun discoverRefreshEvent(event: DiscoverRefreshEvent) {
        //滚动到第一个
        rv.scrollToPosition(0)

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun discoverAnchorEvent(event: DiscoverAnchorEvent) {
        scrollToFeedsTop()
    }

    /**
     * Smooth-scrolls until the feed title, at item position 4, lines up with the top of rv. It
     * does nothing until getFeedsEvent has built a section.
     */
    public fun scrollToFeedsTop(){
        if (mDiscoverFeedsAdapters.size > 0) {
            val linearSmoothScroller = object : LinearSmoothScroller(mContext) {
                override fun getVerticalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }
            }
            linearSmoothScroller.targetPosition = CIRCLE_POSITION + 1
            mVirtualLayoutManager.startSmoothScroll(linearSmoothScroller)
        }
    }

    /**
     * Records which visible feeds and circles were shown, then reports four kinds of exposure.
     * firstIndex and lastIndex are global item positions. When an empty list gives -1 for both,
     * realCount becomes negative and the method returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun recordAndReportData(event: RecordAndReportDataEvent){
        val firstIndex = mVirtualLayoutManager.findFirstVisibleItemPosition()
        val lastIndex = mVirtualLayoutManager.findLastVisibleItemPosition()

        //判断是否推荐Tab中第一个数据是否在展示中
        val showOffset = if(firstIndex>3) 0 else 3
        val realCount = lastIndex - firstIndex - showOffset + 1
        if (realCount <= 0) {
            return
        }
        var adapterPos = 0
        var count = 0
        // Estimates the first row adapter on screen as ceil((firstIndex - 2) / 3). Example:
        // firstIndex 10 gives 8 / 3 = 2 with remainder 2, so 3, while firstIndex 5 gives exactly
        // 1.
        if (firstIndex > 2) {
            adapterPos = (firstIndex - 2) / 3 + if ((firstIndex - 2) % 3 > 0) 1 else 0
        }
        if (adapterPos < delegateAdapter.adaptersCount) {
            Logger2.d("devloghaha", "firstPos: $firstIndex lastPos: $lastIndex  adapterPos: $adapterPos  realCount: $realCount")
            // Walks every adapter from adapterPos to the end but records feeds only until
            // realCount is reached. Adapters with null data, such as the header sections, add
            // nothing. The recorded position is the adapter index plus one.
            for (i in adapterPos until delegateAdapter.adaptersCount) {
                val adapterPair = delegateAdapter.findAdapterByIndex(i)
                if (adapterPair !is DiscoverItemAdapter) {
                    continue
                }
                if (adapterPair.getDatas() != null) {
                    val datas = adapterPair.getDatas()
                    datas?.let {
                        for (bean in it) {
                            if (count < realCount) {
                                // Topic feeds report the tag name and id from tagMap with the
                                // extra value 2; other feeds report their discover tag fields.
                                if(bean.tpl == 8) {
                                    val discoverTagBean = bean.tagMap
                                    DiscoverExposureHelper.DiscoverReporter.getInstance().recordFeed(ReportData(bean.feedId, i + 1, discoverTagBean?.tagName, discoverTagBean?.tagId,2))
                                } else {
                                DiscoverExposureHelper.DiscoverReporter.getInstance().recordFeed(ReportData(bean.feedId, i + 1, bean.discTagName, bean.discTagId))
                                }
                                count++
                            }
                        }
                    }
                }
            }
            // Circles are recorded only while item position 1 is on screen. Old circle records are
            // cleared first, so each call records only the circles visible now. Failures are
            // printed and logged, not rethrown.
            if (firstIndex <=1 && lastIndex>=1) {
                try{
                    val holder = DiscoverExposureHelper.DiscoverReporter.getInstance().findViewHolder(rv) {
                        it == DiscoverItemAdapter.VIEW_TYPE_CIRCLE
                    }
                    if (null != holder && holder is DiscoverCircleListViewHolder) {
                        //清理商圈上报过的数据
                        DiscoverExposureHelper.DiscoverReporter.getInstance().clearCircleRecords()
                        val circleList = holder.getVisiableReport()

                        if (circleList != null) {
                            for (circle in circleList) {
                                //上报商圈ID和名称
                                DiscoverExposureHelper.DiscoverReporter.getInstance().recordCircle(circle.getCircleId(), circle.getCircleName())
                            }
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    Logger2.e("devlog111","record e: "+Unit)
                }


            }

            // Reports are sent only when adapterPos is within adaptersCount. If realCount is 0 or less, the
            // method returns before recording anything.
            DiscoverExposureHelper.DiscoverReporter.getInstance().reportFeedExposure(rv as View)
            DiscoverExposureHelper.DiscoverReporter.getInstance().reportCircleExposure(rv)
            DiscoverExposureHelper.DiscoverReporter.getInstance().reportRecyclerExposure(rv)
            DiscoverExposureHelper.DiscoverReporter.getInstance().reportTagExposure(rv)


        }
    }

    /**
     * 点击操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(event: InteractEvent) {
        // Only successful events are handled. Types -9, -7, -5 and -4 go to the repost handler, -8
        // and -6 go to the comment handler, and any other type is ignored.
        when (event.type) {
            -9, -7, -5, -4 -> {
                if (event.isSuccess) {
                    //转发数
                    dealRepostInteractEvent(event)
                }
            }
            -8, -6 -> {
                if (event.isSuccess) {
                    //评论数
                    dealCommentInteractEvent(event)
                }
            }
        }
    }

    /**
     * 处理转发事件
     */
    private fun dealRepostInteractEvent(event: InteractEvent) {
        // Gathers the count per-feed adapters and keeps those whose feed the event targets. -4 and
        // -5 apply the repost response with false and true, and -7 and -9 cancel with true and
        // false; a -9 for a deleted feed changes nothing in the filter. The subscriber then
        // removes a deleted feed's data or rebinds item 0 with event.type as payload. The cast
        // throws if an index does not hold a DiscoverItemAdapter.
        val adapters = mutableListOf<DiscoverItemAdapter>()
        for (c in 0 until count) {
            adapters.add(delegateAdapter.findAdapterByIndex(CIRCLE_POSITION + 2 + c) as DiscoverItemAdapter)
        }
        val o = Observable.fromIterable(adapters)
        o.filter {
            val feedBean = it.getData()
            if (feedBean != null && event.isRepostTarget(feedBean)) {
                if (event.type == -4) {
                    dealNewFeedBeanWithRepost(feedBean, event.repost!!.data as RepostPostResponseBean, false)
                } else if (event.type == -5) {
                    dealNewFeedBeanWithRepost(feedBean, event.repost!!.data as RepostPostResponseBean, true)
                } else if (event.type == -7) {
                    dealNewFeedBeanWithCancelRepost(feedBean, true)
                } else if (event.type == -9 && !event.isDeletedFeed(feedBean)) {
                    dealNewFeedBeanWithCancelRepost(feedBean, false)
                }
                return@filter true
            }
            return@filter false
        }.compose(RxSchedulers.observableIoToMain())
                .subscribe {
                    if (event.type == -9 && event.isDeletedFeed(it.getData()!!)) {
                        it.removeData()
                    } else {
                        it.notifyItemChanged(0, event.type)
                    }
                }
    }


    /**
     * 处理评论事件
     */
    private fun dealCommentInteractEvent(event: InteractEvent) {
        // Works like the repost handler but only selects adapters whose feed the comment event
        // targets, then rebinds their item 0 with event.type as payload. The bean is not changed
        // here.
        val adapters = mutableListOf<DiscoverItemAdapter>()
        for (c in 0 until count) {
            adapters.add(delegateAdapter.findAdapterByIndex(CIRCLE_POSITION + 2 + c) as DiscoverItemAdapter)
        }
        val o = Observable.fromIterable(adapters)
        o.filter {
            val feedBean = it.getData()
            if (feedBean != null && event.isCommentTarget(feedBean)) {
                return@filter true
            }
            return@filter false
        }.compose(RxSchedulers.observableIoToMain())
                .subscribe {
                    it.notifyItemChanged(0, event.type)
                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(event: UserRelationChangedEvent) {
        // Selects the per-feed adapters for which dealNewFeedBeanWithCareUser returns true for the
        // event's user and relation, then rebinds their item 0 with payload -3.
        val adapters = mutableListOf<DiscoverItemAdapter>()
        for (c in 0 until count) {
            adapters.add(delegateAdapter.findAdapterByIndex(CIRCLE_POSITION + 2 + c) as DiscoverItemAdapter)
        }
        val o = Observable.fromIterable(adapters)
        o.filter {
            val feedBean = it.getData()
            if (feedBean != null && dealNewFeedBeanWithCareUser(feedBean, event.userId, event.relation)) {
                return@filter true
            }
            return@filter false
        }.compose(RxSchedulers.observableIoToMain())
                .subscribe {
                    it.notifyItemChanged(0, -3)
                }
    }
}
