/*
 * Shows a place as a fixed, non-interactive map header above a feed of posts tied to that place,
 * with the header collapsing as the list scrolls. initView reads a MapDataBean from the launching
 * intent and, depending on which of city, mapId and coordinates are present, looks up the missing
 * parts before adding the list fragment, whose feed is keyed by mapId and city. Once coordinates
 * exist, moveCameraToLocation places a marker and the camera. Feed results, the fragment's loading
 * callback and RxBus loading events drive the loading page. The activity's lifecycle methods
 * forward to the MapView.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.sohuhy.R
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.map.LocationData
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import java.util.Objects
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import unnamed.ExposureItem
import unnamed.ClickListenerWrapper
import unnamed.ConversationDataListener
import unnamed.ContextOptions
import unnamed.DoubleClickListener

import unnamed.GeocodeCallback2
import unnamed.IconBitmapFactory
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.Logger2
import unnamed.LocationCallback2
import unnamed.LocationSearchHelper
import unnamed.LoadingPage
import unnamed.NetworkUtil2
import unnamed.PoiResultCallback
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.SdkConfig
import unnamed.StringUtil2
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import unnamed.ToastUtil

class LocationTogetherActivity : BaseActivity(), ConversationDataListener {
    /**
     * The MapView's onStart, onResume, onPause, onStop and onDestroy are forwarded from the
     * matching activity callbacks below.
     */
    private lateinit var topMap: MapView

    private lateinit var mapUp: View
    private lateinit var caption: TextView
    private lateinit var address: TextView
    private lateinit var titleView: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var appbarContainer: CollapsingToolbarLayout
    private lateinit var navLine: View
    private lateinit var appbar: AppBarLayout
    private lateinit var container: FrameLayout
    private lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * Set once in initView from the intent. The search callbacks fill in a missing mapId, latitude
     * or longitude on this same object, and it is handed to the map info screen as it stands.
     */
    lateinit var mapInfo: MapDataBean
    private var tencentMap: TencentMap? = null

    /**
     * Zoom for a precise point; initView stores it in mapInfo.scale before any camera move.
     */
    private val defaultZoom = 16f

    /**
     * Coarser zoom, applied when the coordinates come only from geocoding the city name.
     */
    val cityZoom = 10f

    /**
     * Created by initLoadingPage near the end of initView and left null if initView returns early,
     * so every use is null-safe.
     */
    var loadingPage: LoadingPage? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        topMap = findViewById(R.id.top_map)
        mapUp = findViewById(R.id.map_up)
        caption = findViewById(R.id.caption)
        address = findViewById(R.id.address)
        titleView = findViewById(R.id.tvTitle)
        toolbar = findViewById(R.id.toolbar)
        appbarContainer = findViewById(R.id.appbar_container)
        navLine = findViewById(R.id.nav_line)
        appbar = findViewById(R.id.appbar)
        container = findViewById(R.id.container)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
    }

    override fun setListener() {
        // The title reads "附近" only while the bar is fully collapsed and is cleared when fully
        // expanded; in-between offsets leave it unchanged.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> titleView.text = ""
                    State.COLLAPSED -> titleView.text = "附近"
                    else -> {
                    }
                }
            }
        })
        // Tapping the overlay above the map opens the map info screen with the current mapInfo.
        mapUp.setOnClickListener(ClickListenerWrapper { onTopMapClicked(this@LocationTogetherActivity, it) })
        // Double-tapping the toolbar returns both the header and the list to the top.
        DoubleClickListener.bind(
            toolbar
        ) { scrollToTop(this@LocationTogetherActivity, it) }

        toolbar.setNavigationOnClickListener{ onNavigationClicked(this@LocationTogetherActivity, it) }
    }

    private fun onTopMapClicked(activity: LocationTogetherActivity, view: View) {
        Logger2.info("nemo", "top_map OnClick")
        ActivityModel.toMapInfoActivity(activity.mContext, activity.mapInfo)
    }

    /**
     * Expands the header with animation and jumps the list to its first item. The list step is
     * skipped while listFragment is still null.
     */
    private fun scrollToTop(activity: LocationTogetherActivity, view: View) {
        activity.appbar.setExpanded(true, true)
        activity.listFragment?.getRecyclerView()?.scrollToPosition(0)
    }

    private fun onNavigationClicked (activity: LocationTogetherActivity, view: View){
        activity.finish()
    }

    override fun initView() {
        tencentMap = topMap.getMap()
        val infoL = this.intent.getSerializableExtra("mapInfo")
        // Nothing can be shown without mapInfo, so the intent is logged and the activity closes.
        if (infoL == null) {
            Logger2.logThrowable(Throwable("zf----" + this.intent))
            finish()
            return
        } else {
            mapInfo = infoL as MapDataBean
        }


        // An empty caption or address falls back to the city name.
        if (TextUtils.isEmpty(mapInfo.caption)) {
            mapInfo.caption = mapInfo.city
        }
        if (TextUtils.isEmpty(mapInfo.address)) {
            mapInfo.address = mapInfo.city
        }

        mapInfo.scale = defaultZoom

        // Branches are tried in order. With a city only, the city is geocoded. With coordinates
        // but no mapId, the camera moves now, and the list waits until a nearby POI supplies a
        // mapId. With a mapId but no coordinates, the POI details are fetched. Every path that
        // continues adds the list fragment exactly once.
        when {
            // There is nothing to locate or list, so the activity closes.
            isCityEmpty() && isMapIdEmpty() && isLocationMissing() -> {
                ToastUtil.showToastText(mContext, "mapInfo is null")
                finish()
                return
            }
            isMapIdEmpty() && isLocationMissing() -> {
                // The list can start at once because its getter needs only mapId and city, not
                // coordinates.
                searchLocationByCity()
                initListFragment()
            }
            isMapIdEmpty() -> {
                moveCameraToLocation()
                loadMapIdFromLocation()
            }
            isLocationMissing() -> {
                searchLocationByMapId()
                initListFragment()
            }
            else -> {
                moveCameraToLocation()
                initListFragment()
            }
        }

        initLoadingPage()
        // Pads the toolbar by the status bar height so its content sits below the status bar.
        toolbar.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0)
    }

    private fun isLocationMissing(): Boolean {
        return mapInfo.latitude == null || mapInfo.longitude == null
    }

    /**
     * Replaces a null city with "" as a side effect and returns true for null or empty. The first
     * when branch always runs this check, so later city!! calls see a non-null value.
     */
    private fun isCityEmpty(): Boolean {
        if (TextUtils.isEmpty(mapInfo.city)) {
            mapInfo.city = ""
        }
        return TextUtils.isEmpty(mapInfo.city)
    }

    /**
     * Same normalisation for mapId. Any initView path that goes on has run it through the second
     * branch's condition.
     */
    private fun isMapIdEmpty(): Boolean {
        if (TextUtils.isEmpty(mapInfo.mapId)) {
            mapInfo.mapId = ""
        }
        return TextUtils.isEmpty(mapInfo.mapId)
    }

    /**
     * The back action closes the activity. Retry refreshes the list only when mobile or Wi-Fi is
     * available and otherwise shows a retry toast.
     */
    private fun initLoadingPage() {
        val page = LoadingPage(Objects.requireNonNull(mContext))
            .setPageType(1)
            .setErrorType(11)
            .setBackListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            }).setRetryListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                        listFragment?.refreshData()
                    } else {
                        ToastUtil.showRetryToast(mContext)
                    }
                }
            })
        loadingPage = page.attachTo(coordinatorLayout)
    }



    private fun initListFragment() {
        // Adds the fragment under a fixed tag into the container. The callbacks supply the
        // fragment, its data getter, its UI config and the adapter class name.
        listFragment = ListFragmentUtils.addListFragmentToActivity<LocationFeedFragment>(
            this,
            R.id.container,
            "location_together_fragment",
            object : ListFragmentCallbacks {
                override fun getListFragment(): BaseFeedFragment<*, *> {
                    val fragment: LocationFeedFragment = LocationFeedFragment()
                    // The fragment gets the coordinator layout and a LocationLoadingCallback bound
                    // to this activity, so its load start and finish switch the layout type and
                    // hide the loading page.
                    fragment.setupFeed(
                        coordinatorLayout,
                        LocationLoadingCallback(this@LocationTogetherActivity)
                    )
                    return fragment
                }

                override fun getListGetter(): DataGetBinder<*, *> {
                    // Requests are keyed by the mapId and city as they stand when the fragment is
                    // created.
                    return LocationTogetherGetter(
                        MutableLiveData(),
                        this@LocationTogetherActivity,
                        Objects.requireNonNull(mapInfo.mapId),
                        Objects.requireNonNull(mapInfo.city)
                    )
                }

                override fun getUIConfig(): ListUIConfig {
                    val config = ListUIConfig()
                    // Pull-to-refresh is off; the blank page is 300dp tall.
                    config.refreshEnable = false
                    config.blankPageHeight = (
                        DensityUtils.dp2px(mContext, 300f)
                    )
                    return config
                }

                override fun getListAdapter(): String {
                    return TimelineAdapter::class.java.name
                }
            })
    }

    /**
     * Only reached when both coordinates are present, so the !! checks hold. Explores around the
     * point, with 500 passed as the final argument, and takes the first result's poiId. If no
     * result comes back, mapId stays "" and the list is still added.
     */
    private fun loadMapIdFromLocation() {
        val latitude = mapInfo.latitude!!
        val longitude = mapInfo.longitude!!
        LocationSearchHelper.INSTANCE.explore(latitude, longitude, object : PoiResultCallback {
            override fun onResult(list: ArrayList<LocationData>) {
                if (list.size > 0) {
                    mapInfo.mapId = list[0].poiId
                }
                initListFragment()
            }

        }, 500)
    }

    private fun searchLocationByCity() {

        // If geocoding finds nothing, the coordinates stay null and moveCameraToLocation does
        // nothing, though the scale still becomes cityZoom.
        LocationSearchHelper.INSTANCE.geocode(mapInfo.city!!, object : GeocodeCallback2 {
            override fun onResult(list: List<LocationData>) {
                if (list.size > 0) {
                    mapInfo.latitude = list[0].latitude
                    mapInfo.longitude = list[0].longitude
                }
                mapInfo.scale = cityZoom
                moveCameraToLocation()
            }
        }, mapInfo.city!!)
    }

    private fun searchLocationByMapId() {
        // A null detail result falls back to geocoding the city. Otherwise the camera moves at the
        // default zoom.
        LocationSearchHelper.INSTANCE.searchDetail(mapInfo.mapId!!, object : LocationCallback2 {
            override fun onLocation(item: LocationData?) {
                if (item == null) {
                    searchLocationByCity()
                    return
                }
                Logger2.info("nemo", "onPoiItemSearched $item")
                mapInfo.latitude = item.latitude
                mapInfo.longitude = item.longitude
                moveCameraToLocation()
            }
        })
    }

    private fun moveCameraToLocation() {
        // Does nothing if the map is null or the location is missing.
        if (tencentMap != null && !isLocationMissing()) {
            // The guard above makes both !! checks safe here.
            val locationLatLng = LatLng(mapInfo.latitude!!, mapInfo.longitude!!)
            addLocationMarker(locationLatLng)
            //移动到目标经纬度
            tencentMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, mapInfo.scale))
            //设置所有手势不可用（包括缩放、平移、倾斜、旋转等）
            tencentMap?.uiSettings?.setAllGesturesEnabled(false)
        }
    }


    /**
     * 添加地图标记
     */
    private fun addLocationMarker(locationLatLng: LatLng) {
        // The marker is centred on the point through anchor (0.5, 0.5) and drawn from an inflated
        // view.
        val marker = tencentMap?.addMarker(
            MarkerOptions(locationLatLng)
                .anchor(0.5f, 0.5f)
                .icon(
                    BitmapDescriptorFactory.fromView(createMarkerIcon())
                )
        )
        //显示InfoWindow
        marker?.zIndex = 1f
        marker?.showInfoWindow()
    }

    private fun createMarkerIcon(): View {
        // Inflates the marker layout and fills its image with a bitmap from IconBitmapFactory,
        // built from R.string.ic_weizhi_1, the value 20 and the Blu_1 colour.
        val markerIcon = View.inflate(mContext, R.layout.location_icon, null)
        val ivTag = markerIcon.findViewById<ImageView>(R.id.location_icon)
        ivTag.setImageBitmap(IconBitmapFactory.getIconBitmap(
            R.string.ic_weizhi_1,
            20,
            R.color.Blu_1
        ))
        return markerIcon
    }


    override fun getReportPageEnumId(): Int {
        return 44
    }

    override fun initData() {
        // Shows the caption and address, which initView may already have replaced with the city.
        caption.text = mapInfo.caption
        address.text = mapInfo.address
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_location_together
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers so that onShowOrHideLoading receives events; onDestroy unregisters.
        RxBus.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        topMap.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        topMap.onPause()
    }

    override fun onResume() {
        super.onResume()
        topMap.onResume()
    }

    override fun onStart() {
        super.onStart()
        topMap.onStart()
    }

    override fun onStop() {
        super.onStop()
        topMap.onStop()
    }

    override fun getCurrentSourcePage(): Int {
        return 17
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideLoading(options: ContextOptions) {
        // Events carrying another context are ignored. Enabled shows loading status 12; disabled
        // hides the page.
        if (options.context === mContext) {
            val isEnable = options.isEnabled
            if (isEnable) {
                loadingPage?.showStatus(12)
            } else {
                loadingPage?.hide()
            }
        }
    }

    /**
     * Only network errors show the error page with retry. Success and any other failure just hide
     * the loading page.
     */
    override fun receiveLoadMoreData(response: BaseResponse<*>) {
        if (response.isSuccessful) {
            loadingPage?.hide()
        } else {
            if (response.responseThrowable.isNetError) {
                loadingPage?.showError(response.responseThrowable)
            } else {
                loadingPage?.hide()
            }
        }
    }

    /**
     * Same rule for refresh results as for load-more results.
     */
    override fun receiveRefreshData(response: BaseResponse<*>) {
        if (response.isSuccessful) {
            loadingPage?.hide()
        } else {
            if (response.responseThrowable.isNetError) {
                loadingPage?.showError(response.responseThrowable)
            } else {
                loadingPage?.hide()
            }
        }
    }


    /**
     * Set by initListFragment and null until then, so the retry and scroll-to-top actions skip the
     * list.
     */
    internal var listFragment: LocationFeedFragment? = null

    override fun getLayoutType(): Int {
        return 1
    }

    internal class LocationFeedFragment : BaseFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>() {

        override fun onItemClicked(view: View, position: Int, data: NewFeedBean) {//点击列表item到详情
            val tpl = data.tpl

            // Items with tpl 6, 15 or 7 do nothing on click; any other item opens its detail
            // screen with sourceClick 1.
            if (tpl == 6 || tpl == 15 || tpl == 7) {

            } else {
                toFeedDetailActivity(requireContext(), data, flow = SdkConfig.getMode(), sourceClick = 1)
            }
        }

        /**
         * Collects the feed ids of all exposed items and reports them as one batch. An empty list
         * reports nothing.
         */
        override fun onExposureItems(type: Int, list: List<ExposureItem<NewFeedBean>>) {
            val ids = ArrayList<String>()
            for (item in list) {
                ids.add((item.data as NewFeedBean).feedId)
            }
            if (ids.size > 0) {
                Logger2.debug("otter", "reportExprosureInfo: " + ids.size)
                ReportManager.getInstance().reportExposure(5, feedIds = ids.toTypedArray())
            }
        }

        override fun shouldInterceptError(error: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            when {
                // Error code -10 is shown as the default empty blank page and returns true to mark
                // it handled; every other error returns false.
                error.errorCode == -10 -> {
                    blankPage.setVisibility(View.VISIBLE)
                    blankPage.setDefaultEmptyImage()
                    blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.blank_page_default_empty_content))
                    blankPage.setStatusNoPadding(ViewGroup.LayoutParams.WRAP_CONTENT)
                    return true
                }
            }
            return false
        }
    }
}
