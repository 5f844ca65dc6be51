/*
 * Shows a feed list on top of BaseFeedFragment: it opens a detail screen for normal-template
 * items, reports item exposures, hosts an optional banner header and passes refresh events up to
 * the parent fragment. For exposure, getTypeProvider tags each item with one or more type ints,
 * and onExposureItems picks a report branch from the type it is handed. Feed ids are gathered and
 * sent as one batch. The banner is created lazily by setAdapterData; its attach listener,
 * dispatchPause and dispatchResume share the attached flag to decide when its loop runs. Refresh
 * starts and page results are forwarded through ListFragment.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.widgets.DiscoverBanner
import hy.sohu.com.app.resource.RemoteResourceManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener
import hy.sohu.com.comm_lib.utils.DensityUtils
import java.util.Objects

class FeedTimelineFragment : BaseFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>(),
    LoadDataListener<NewFeedBean> {
    /**
     * Each flag is a distinct power of two, so getTypeProvider can combine it with the extra
     * 0x5000 bits using `or` and still keep it apart from the other flags.
     */
    val categoryTypeFlag = 2
    val selectTypeFlag = 4
    val reservedTypeFlag = 8
    val tagTypeFlag = 16
    private fun setupRefresh(){
        // The custom pull header is installed only when a remote resource is needed at position 0;
        // the `!!` below relies on findByPosition(0) then returning non-null.
        if (RemoteResourceManager.needResourceAtPosition(0)) {
            recyclerView?.setRefreshViewCreator(
                TimelineRefreshHeaderCreator(
                    RemoteResourceManager.findByPosition(0)!!
                )
            )
            // Pull limits are given in dp and converted to pixels for the current screen density.
            recyclerView?.limitDistance = DensityUtils.dp2px(requireContext(), 400f)
            recyclerView?.releaseRefreshHeight = DensityUtils.dp2px(requireContext(), 160f)
        }
    }


    override fun getReportPageEnumId(): Int {
        return 72
    }

    override fun setupPage() {
        super.setupPage()
        // setupRefresh reaches recyclerView only through safe calls, so it does nothing if there
        // is no recyclerView.
        setupRefresh()
    }

    override fun onItemClicked(view: View, position: Int, data: NewFeedBean) {
        // Only items that pass isNormalTpl open the detail screen; clicks on any other template
        // are ignored.
        if (!FeedBeanUtils.isNormalTpl(data)) {
            return
        }
        toFeedDetailActivity(
            requireContext(),
            data,
            flow = SdkConfig.getMode(),
            sourceClick = 1
        )

    }

    override fun onExposureItems(type: Int, exposureList: List<ExposureItem<NewFeedBean>>) {
        val reportFeedList = ArrayList<String>()
        // `type` is a parameter of the whole call, so every item in exposureList takes the same
        // branch. The checks run in order (category, select, tag, feed), and only the first flag
        // that matches is used.
        for (item in exposureList) {
            if (BitFlags.hasFlag(type, categoryTypeFlag)) {
                val categoryIdSb = StringBuilder()
                val categoryList = (item.data as? NewFeedBean)?.circleCategory?.categoryList
                if (categoryList != null) {
                    // Ids are joined with "|||", for example 3, 7, 9 becomes "3|||7|||9". A null
                    // or empty list leaves an empty string, and that empty string is still
                    // reported.
                    for (i in categoryList.indices) {
                        if (i == categoryList.size - 1) {
                            categoryIdSb.append(categoryList[i].categoryId)
                        } else {
                            categoryIdSb.append(categoryList[i].categoryId).append("|||")
                        }
                    }
                }
                Logger2.log("zf", "REPORT_CIRCLE_CLASSIFY :$categoryIdSb")
                ReportManager.getInstance().reportExposure(
                    54,
                    content = categoryIdSb.toString(),
                    sourcePage = AppLaunchReporter.getSourcePage(context),
                    elementType = "2"
                )
            } else if (BitFlags.hasFlag(type, selectTypeFlag)) {
                val circleIdSb = StringBuilder()
                val circleList = (item.data as? NewFeedBean)?.selectCircleBean?.circleList
                if (circleList != null) {
                    for (i in circleList.indices) {
                        if (i == circleList.size - 1) {
                            circleIdSb.append(circleList[i].circleId)
                        } else {
                            circleIdSb.append(circleList[i].circleId).append("|||")
                        }
                    }
                }
                Logger2.log("zf", "REPORT_CIRCLE_SELECT :$circleIdSb")
                ReportManager.getInstance().reportExposure(
                    54,
                    content = circleIdSb.toString(),
                    sourcePage = AppLaunchReporter.getSourcePage(context),
                    elementType = "3"
                )
            } else if (BitFlags.hasFlag(type, tagTypeFlag)) {
                val categoryIdSb = StringBuilder()
                // The tag branch reads the shared DiscoverManager tag list, not the item, so each
                // item in the list reports the same content.
                val categoryList = DiscoverManager.getInstance().tagList
                if (categoryList != null) {
                    for (i in categoryList.indices) {
                        if (i == categoryList.size - 1) {
                            categoryIdSb.append(categoryList[i].tagId)
                        } else {
                            categoryIdSb.append(categoryList[i].tagId).append("|||")
                        }
                    }
                }
                Logger2.log("zf", "REPORT_CIRCLE_TAG :$categoryIdSb")
                ReportManager.getInstance().reportExposure(
                    54,
                    content = categoryIdSb.toString(),
                    sourcePage = AppLaunchReporter.getSourcePage(context),
                    elementType = "4"
                )
            } else if (BitFlags.hasFlag(type, feedType)) {
                ((item.data as? NewFeedBean)?.feedId)?.let {
                    // Feed exposures are only collected here; items whose feedId is null are
                    // skipped.
                    reportFeedList.add(it)
                }
            }
        }
        // The whole batch of feed ids goes out in one report after the loop, and only when at
        // least one id was collected.
        if (reportFeedList.size > 0) {
            Logger2.log("zf", "REPORTFEED reportFeedList.size :" + reportFeedList.size)
            ReportManager.getInstance().reportExposure(44, reportFeedList.toTypedArray())
        }
    }

    /**
     * Each item can get several types. A normal-template item gets feedType, and tpl 19, 20 or 21
     * adds the category, select or tag flag combined with 0x5000.
     */
    override fun getTypeProvider(): (ExposureItem<NewFeedBean>) -> List<Int> {
        return { v: ExposureItem<NewFeedBean> ->
            val item = v
            val typeList = ArrayList<Int>()

            // This cast is unchecked, unlike the `as?` checks below, so the item data must be a
            // NewFeedBean.
            if (FeedBeanUtils.isNormalTpl(item.data as NewFeedBean)) {
                typeList.add(feedType)
            }
            if (((item.data as? NewFeedBean)?.tpl == 19)) {
                typeList.add(categoryTypeFlag or 0x5000)
            }
            if (((item.data as? NewFeedBean)?.tpl == 20)) {
                typeList.add(selectTypeFlag or 0x5000)
            }
            if (((item.data as? NewFeedBean)?.tpl == 21)) {
                typeList.add(tagTypeFlag or 0x5000)
            }
            typeList
        }
    }


    /**
     * Set by the banner's attach listener and read in dispatchResume, so a resume restarts the
     * banner loop only while the banner is on screen.
     */
    private var attached = false

    fun setAttached(attached: Boolean) {
        this.attached = attached
    }

    //banner占位
    private var adapter: DiscoverBanner? = null

    fun getAdapter2(): DiscoverBanner? {
        return adapter
    }

    /**
     * Clearing the field means the next setAdapterData call builds and adds a new banner header.
     */
    fun removeAdapter() {
        if (null != adapter) {
            getRecyclerView()?.removeHeaderView(adapter)
            adapter = null
        }
    }

    fun setAdapterData(data: List<DiscoverHotActivityResponseBean.ActivitiesBean>) {
        // The banner is built and its listener added only once; later calls only replace its
        // activities.
        if (null == adapter) {
            adapter = DiscoverBanner(Objects.requireNonNull(requireContext()))
            getRecyclerView()?.addHeaderView(adapter)
            adapter?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    setAttached(true)
                    Logger2.log("devlog42", "onViewAttachedToWindow isVisible: $isFragmentVisible")
                    // If the fragment is hidden when the banner attaches, the loop waits until
                    // dispatchResume, which sees attached as true.
                    if (isFragmentVisible) {
                        getAdapter2()?.startLoop()
                        getAdapter2()?.collectCurrentData()
                    }
                }

                // Detaching stops the loop and reports activities, the same as dispatchPause does.
                override fun onViewDetachedFromWindow(v: View) {
                    Logger2.log("devlog42", "onViewDetachedFromWindow")
                    setAttached(false)
                    getAdapter2()?.stopLoop()
                    getAdapter2()?.reportActivities()
                }
            })
        }
        adapter?.setActivities(data)
    }

    override fun dispatchPause(isActivityPause: Boolean) {
        super.dispatchPause(isActivityPause)
        adapter?.stopLoop()
        adapter?.reportActivities()
    }

    override fun dispatchResume(isActivityResume: Boolean) {
        super.dispatchResume(isActivityResume)
        Logger2.log("devlog42", "onFragmentResume")
        // Without this check a resume would start the loop for a banner that is not attached.
        if (attached) {
            adapter?.startLoop()
            adapter?.collectCurrentData()
        }
    }

    fun scrollToPosition(position: Int) {
        // The target adds one plus the header count, for example position 2 with one header
        // scrolls to 4; with no recyclerView the header count is taken as 0.
        val pos =
            position + 1 + if (recyclerView != null) recyclerView!!.headersCount else 0
        Logger2.log("zf", " scrollToPosition pos = $pos")
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            pos,
            0
        )
    }

    /**
     * The list tells only hy BaseFragment parents of a refresh; the discover page above is a
     * BaseFragment2, so its refresh start and page results are handed on here.
     */
    override fun refreshData(refreshType: Int) {
        // `idle` is read before the base call, so the start is passed on only when this call moves
        // the list from not loading to loading; a call made during a load sends nothing.
        val idle = !isLoading
        super.refreshData(refreshType)
        if (idle && isLoading) ListFragment.dispatchStartRefresh(refreshType, this)
    }

    override fun onRefreshSuccess(response: BaseResponse<DataList<NewFeedBean>>) {
    }

    override fun receiveRefreshData(response: BaseResponse<DataList<NewFeedBean>>) {
        // Refresh and load-more pages go to parentFragment through ListFragment instead of being
        // handled here.
        ListFragment.dispatchRefreshData(parentFragment, response)
    }

    override fun receiveLoadMoreData(response: BaseResponse<DataList<NewFeedBean>>) {
        ListFragment.dispatchLoadMoreData(parentFragment, response)
    }

}
