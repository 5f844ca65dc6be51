/*
 * Shows a feed of nearby posts and a button that opens a share screen. The activity builds a
 * NearFeedFragment through FeedListFragments, using a TimelineAdapter and a NearFeedViewModel as
 * the data binder. It wires the title bar so that a double tap scrolls the list to the top and
 * back closes the page. Before loading, the fragment checks location permission and runs one
 * location request. It stores the result as a "Y"/"N" status that gates reporting, and on failure
 * it shows a location blank page for error -104. Exposure callbacks sort items by flag type and
 * report feed ids or together user ids in batches.
 */
package hy.sohu.com.app.nearfeed.view

import unnamed.ExposureItem
import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.sohu.generate.BaseShareActivityLauncher
import com.sohu.hy.annotation.Launcher

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActionUtils
import hy.sohu.com.app.circle.util.CircleUtils
import hy.sohu.com.app.common.base.adapter.ExposureViewHolder
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.net.HttpResponse
import hy.sohu.com.app.common.net.NetError
import hy.sohu.com.app.common.widget.ContentHost
import hy.sohu.com.app.nearfeed.viewmodel.NearFeedViewModel
import hy.sohu.com.app.timeline.bean.FeedPageData
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.FeedListFactory
import hy.sohu.com.app.timeline.view.widgets.feedlist.FeedListFragments
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import unnamed.PermissionUtils
import hy.sohu.com.comm_lib.utils.FlagUtils
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.SafeClickListener
import hy.sohu.com.comm_lib.utils.SystemUtils
import hy.sohu.com.comm_lib.utils.map.LocationHelper
import hy.sohu.com.comm_lib.utils.map.LocationListener
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnDoubleClickToTopListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.StatEvent

@Launcher
class NearFeedActivity : BaseActivity(), ContentHost {
    /**
     * Set only by initFeedFragment or setFeedFragment; while it is null, insertFeed and double-tap
     * scroll-to-top quietly do nothing.
     */
    private var feedFragment: NearFeedFragment? = null

    private lateinit var nearfeedNavi: HyNavigation
    private lateinit var fragmentContainer: FrameLayout
    private lateinit var fabJion: TextView
    private lateinit var nearfeedRootview: RelativeLayout

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice; onDestroy makes
        // the matching check before unregistering.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        nearfeedNavi.setOnDoubleClickToTopImpl(object : OnDoubleClickToTopListener{
            override fun onDoubleClickToTop() {
                getFeedFragment()?.getHyRecyclerView()?.scrollToTop()
            }
        })
        nearfeedNavi.setTitle(StringUtil2.getString(R.string.near_feed_title))
        nearfeedNavi.setGoBackClickListener { closeActivity(this) }
        // createFragment reads nearfeedRootview, a lateinit set in findViews, so the fragment must
        // not be created before findViews has run.
        initFeedFragment()
    }



    override fun insertFeed(feedBean: NewFeedBean) {
        feedFragment?.insertFeed(feedBean)
    }

    override fun setListener() {
        // The button passes source code 272, which launchShareActivity reports as a single click.
        fabJion.setOnClickListener(SafeClickListener { onFabClick(this) })
    }


    override fun initData() {
    }

    override fun getContentViewResId(): Int = R.layout.activity_nearfeed

    override fun getCurrentPageId(): String = NearFeedActivity::class.java.simpleName

    override fun findViews() {
        super.findViews()
        nearfeedNavi = findViewById(R.id.nearfeed_navi)
        fragmentContainer = findViewById(R.id.nearfeed_fragment_container)
        fabJion = findViewById(R.id.fab_jion)
        nearfeedRootview = findViewById(R.id.nearfeed_rootview)
    }

    override fun getTitleBar(): View = nearfeedNavi

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    protected fun initFeedFragment() {
        // The factory supplies the adapter class name, a fresh NearFeedFragment given the activity
        // root view, and a NearFeedViewModel backed by a new MutableLiveData, under the tag
        // "near_fragment".
        var fragment = FeedListFragments.create(this, R.id.nearfeed_fragment_container, "near_fragment",
                object : FeedListFactory<HttpResponse<FeedPageData>, NewFeedBean> {
                    override fun getAdapterClassName(): String {
                        return TimelineAdapter::class.java.name
                    }

                    override fun createFragment(): BaseListFragment<HttpResponse<FeedPageData>, NewFeedBean> {
                        val fragment = NearFeedFragment()
                        var rootView = getRootView(this@NearFeedActivity)
                        fragment.setRootView(rootView, null)
                        return fragment
                    }

                    override fun createDataBinder(): DataGetBinder<HttpResponse<FeedPageData>, NewFeedBean> {
                        var binder = NearFeedViewModel(MutableLiveData(), this@NearFeedActivity)
                        return binder
                    }

                })
        // The cast relies on create returning the fragment built by createFragment; any other type
        // would throw ClassCastException here.
        feedFragment = fragment as NearFeedFragment
    }

    class NearFeedFragment() :
        BaseFeedFragment<HttpResponse<FeedPageData>, NewFeedBean>() {
        /**
         * Starts true so onVisibilityChanged does not retry loading until a denial or location
         * failure has actually set it false.
         */
        private var locationGranted: Boolean = true
        /**
         * Empty until a location attempt ends: "Y" after success, "N" after denial or failure;
         * shouldReport stays false while it is empty.
         */
        private var locationStatus: String = ""

        /**
         * Both values are bit flags checked with FlagUtils.hasFlag: headerType is 2 and
         * togetherType is 1 shl 2 = 4.
         */
        private val headerType = 2 //头部卡片类型
        private val togetherType = 1 shl 2 //一起看类型

        override fun getSourcePage(): Int {
            return 52
        }

        override fun getReportContent(): String {
            return locationStatus
        }

        override fun getReportPageEnumId(): Int {
            return 102
        }

        override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
            // Templates 6, 15, 7, 16 and 18 do nothing on click because the branch only evaluates
            // to an empty string; every other template opens the feed with the current circle id
            // and name and fromType 1.
            when (data.tpl) {
                6, 15, 7, 16, 18 -> ""
                else -> ActionUtils.openFeed(mContext, data, circleId = CircleUtils.getCircleId(), circleName = CircleUtils.getCircleName(), fromType = 1)
            }
        }

        override fun shouldReport(): Boolean {
            // Reporting waits until a location attempt has produced a status, even when the base
            // class would allow it.
            return !TextUtils.isEmpty(locationStatus) && super.shouldReport()
        }

        override fun loadData() {
            if (!isAdded) return
            // The non-short-circuit or checks both permissions, and the dialog appears when either
            // one is missing.
            if (!PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                or !PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                DialogUtils.showDialog(activity, mContext.resources.getString(R.string.permission_location),
                    object : PermissionUtils.PermissionDialogCallback {
                        // Denial marks location as not granted and stores error -104, so
                        // showBlankImageByException draws the location blank page; status becomes
                        // "N" and refreshData redraws the list in that error state.
                        override fun onCancel() {
                            super.onCancel()
                            locationGranted = false
                            setLoadError(NetError(-104, ""))
                            locationStatus = "N"
                            refreshData()
                        }

                        override fun onAgree() {
                            locateAndLoad(this@NearFeedFragment)
                        }

                    })
            } else {
                locateAndLoad(this)
            }
        }

        override fun onVisibilityChanged(triggerSource: Boolean) {
            super.onVisibilityChanged(triggerSource)
            // Retries after the user returns with permission granted elsewhere, but only once a
            // denial was recorded; holding just one of the two permissions passes this check, yet
            // loadData then shows the dialog again because it needs both.
            if (!locationGranted &&
                (PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION))
            ) {
                showLoadingPage()
                loadData()
            }
        }

        override fun getExposureTypeMapper(): (ExposureItem<NewFeedBean>) -> List<Int> {
            return { item -> getItemTypes(this, item) }
        }

        /**
         * The flags are tested on position, in the order header, feed exposure, together. A value
         * matching several flags takes only the first branch; for example, with bit 2 set, the
         * view holder's expose runs even if other bits are present.
         */
        override fun onItemExposure(position: Int, items: MutableList<ExposureItem<NewFeedBean>>) {
            var feedsId = arrayListOf<String>()
            var togetherUserIds = arrayListOf<String>()
            items.forEach {
                if (FlagUtils.hasFlag(position, headerType)) {
                    it.getViewRef()?.get()
                        ?.apply {
                            (getRecyclerView()?.getChildViewHolder(this) as? ExposureViewHolder)?.expose()
                        }
                } else if (FlagUtils.hasFlag(position, getFeedExposureType())) {
                    it.getData()?.feedId?.let { feedId -> feedsId.add(feedId) }
                } else if (FlagUtils.hasFlag(position, togetherType)) {
                    // A together user id is collected only when the together count is positive; a
                    // missing userId is added as an empty string.
                    if (FeedBeanUtils.getTogetherCount(it.getData()) > 0) {
                        val userId = it.getData()?.together?.userId ?: ""
                        togetherUserIds.add(userId)
                    }
                }
            }

            // Feed ids go out in one call under 45 and together user ids in one call under 43; an
            // empty list skips its call.
            if (feedsId.size > 0) {
                ReportManager.getInstance()!!.reportFeeds(
                    45,
                    feedsId.toTypedArray()
                )
            }
            if (togetherUserIds.size > 0) {
                ReportManager.getInstance()!!
                    .reportFeeds(43, userIds = togetherUserIds.toTypedArray())
            }
        }

        fun setLocationGranted(isGranted: Boolean) {
            locationGranted = isGranted
        }

        fun getHeaderType(): Int {
            return headerType
        }

        fun getTogetherType(): Int {
            return togetherType
        }

        fun getLocationStatus(): String {
            return locationStatus
        }

        fun setLocationStatus(locationStatus: String) {
            this.locationStatus = locationStatus
        }

        fun isLocationGranted(): Boolean {
            return locationGranted
        }

        fun insertFeed(feed: NewFeedBean) {
            getAdapter()?.insertItem(feed)
        }

        override fun initAdapter() {
            super.initAdapter()
            // The 0.95 exposure ratio is applied only when the adapter is a HyBaseExposureAdapter;
            // other adapters keep their defaults.
            if (getAdapter() is HyBaseExposureAdapter<*, *>) {
                (getAdapter() as HyBaseExposureAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>>).setExposureRatio(0.95f)
            }
        }


        override fun showBlankImageByException(e: NetError, blankPage: HyBlankPage): Boolean {
            // -104 is the code set by both the permission-denial path and the location-failure
            // path. Returning true means this page handled the error; any other code returns false
            // and falls back to default handling.
            if (e.errorCode == -104) {
                blankPage.setEmptyImage(R.drawable.img_dingweicuowu)
                blankPage.setStatus(7)
                blankPage.setEmptyButtonClickListener {
                    // If GPS is off and location is not enabled, the system location settings open;
                    // otherwise the app's permission settings open.
                    if (!SystemUtils.isGpsOpen() && !PermissionUtils.isLocationEnabled(context)) {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else
                        PermissionUtils.openPermissionSettings(context)
                }
                return true
            } else {
                return false
            }
        }

        companion object {
            /**
             * Both the already-granted branch and the dialog's agree branch in loadData end up
             * here.
             */
            private fun locateAndLoad(fragment: NearFeedFragment) {
                requestLocation(fragment)
            }


            private fun requestLocation(fragment: NearFeedFragment) {
                LocationHelper.locate(fragment, object : LocationListener {
                    // Both callbacks stop and destroy the client after the first result, so each
                    // loadData makes a single location request.
                    override fun onLocationFailed(reason: String, locationClient: AMapLocationClient?) {
                        fragment.setLocationGranted(false)
                        fragment.setLoadError(NetError(-104, ""))
                        fragment.setLocationStatus("N")
                        fragment.refreshData()
                        locationClient?.stopLocation()
                        locationClient?.onDestroy()
                    }

                    // resetLoadState clears an earlier -104 error before refreshData, so a page
                    // that showed the location blank page reloads normally.
                    override fun onLocationSuccess(aMapLocation: AMapLocation, locationClient: AMapLocationClient?) {
                        fragment.setLocationGranted(true)
                        fragment.resetLoadState()
                        fragment.setLocationStatus("Y")
                        fragment.refreshData()
                        locationClient?.stopLocation()
                        locationClient?.onDestroy()
                    }

                })
            }


            /**
             * Adds at most one type per item, checked in order. Template 18 gives headerType or
             * 0x4000, which is 0x4002. A together feed gives the feed exposure type, and a
             * non-null together gives 4. Anything else leaves the list empty. The third check uses
             * getData()!!, so it throws when data is null and the earlier checks did not match.
             */
            private fun getItemTypes(fragment: NearFeedFragment, item: ExposureItem<NewFeedBean>): ArrayList<Int> {
                val types = ArrayList<Int>()
                when {
                    item.getData()?.tpl == 18 -> types.add(fragment.headerType or 0x4000)
                    FeedBeanUtils.isTogetherFeed(item.getData()) -> types.add(fragment.getFeedExposureType())
                    item.getData()!!.together != null -> types.add(fragment.togetherType)
                    else -> {
                    }
                }

                return types


            }
        }
    }

    /**
     * Null until initFeedFragment has run or setFeedFragment has been called.
     */
    protected fun getFeedFragment() = feedFragment

    protected fun setFeedFragment(fragment: NearFeedFragment?) {
        this.feedFragment = fragment
    }

    private fun checkPermissionAndLaunch(from: Int) {
        // Without storage permission a dialog appears first; confirming it requests permission
        // through ShareLaunchPermissionCallback, which launches the share screen on allow and does
        // nothing on deny.
        if (!PermissionUtils.hasStoragePermission(this)) {
            DialogUtils.showDialog(this, resources.getString(R.string.permission_storage_media)) {
                requestSharePermission(this, from)
            }
        } else {
            launchShareActivity(from, this)
        }
    }


    companion object{
        /**
         * Reads the lateinit root view, so it throws if findViews has not run yet.
         */
        fun getRootView(activity: NearFeedActivity) = activity.nearfeedRootview


        private fun launchShareActivity(from: Int, activity: NearFeedActivity) {
            val report = StatEvent()
            report.setEnumId(303)
            report.setSourceId(52)
            report.setFromId("FEED")
            // Source codes 272 and 528 are reported as single clicks and any other value as a long
            // click; the floating button supplies 272.
            if (from == 272 || from == 528) {
                report.setClickType("SINGLE_CLICK")
            } else {
                report.setClickType("LONG_CLICK")
            }

            ReportManager.getInstance()!!.report(report)


            // The share screen opens with source page 52, this activity's class name as the
            // from-page id, back-to-timeline off and the caller's source code.
            BaseShareActivityLauncher.Builder()
                .setSourcePage(52)
                .setFrompageId(activity.getCurrentPageId())
                .setIsBackToTimeline(false)
                .setMFromType(from)
                .lunch(activity, InnerShareFeedActivity::class.java)
        }

        /**
         * Public entry used by ShareLaunchPermissionCallback once storage permission is allowed,
         * since launchShareActivity is private.
         */
        fun startShareFromClick(from: Int, activity: NearFeedActivity) {
            launchShareActivity(from, activity)
        }


        private fun requestSharePermission(activity: NearFeedActivity, from: Int) {
            PermissionUtils.requestPermission(
                activity,
                ShareLaunchPermissionCallback(from, activity)
            )
        }



        private fun closeActivity(activity: NearFeedActivity) {
            activity.finish()
        }

        private fun onFabClick(activity: NearFeedActivity) {
            // 272 marks the floating button as the source, and launchShareActivity reports it as a
            // single click.
            activity.checkPermissionAndLaunch(272)
        }
    }
}
