/*
 * Shows a map centred on a place passed in the "mapInfo" intent extra, with a marker there, and
 * later adds a second marker showing the user's avatar at the device's own position. The place
 * comes either from the extra's coordinates or from geocoding its city name; either way setupMap
 * draws the place marker, moves the camera and then goes through the permission check to a device
 * location request. Two separate asynchronous results feed the avatar marker: the device fix
 * stored in latLng and the avatar image load that sets avatarLoaded. addLocationMarker runs after
 * each of them and adds the marker only once both are present, using locationMarked so it is added
 * once. The companion helpers let the callbacks reach the activity's private state.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sohu.sohuhy.R
import com.tencent.map.sdk.comps.mylocation.IMyLocation
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.bean.HomeListBean
import hy.sohu.com.app.home.bean.HomeListRequest
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.map.LocationData
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.DialogHelper2
import unnamed.FragmentWrappers
import unnamed.GeocodeCallback2
import hy.sohu.com.app.home.viewmodel.HomeViewModel
import unnamed.IconBitmapFactory
import unnamed.LocateCallback
import unnamed.LocationInfo
import unnamed.LocationSearchHelper
import unnamed.Logger2
import unnamed.PermissionUtils
import unnamed.StringUtil2
import unnamed.ToastUtil

/**
 * Keeps the avatar marker's inputs in fields so whichever asynchronous result arrives last can
 * complete the marker.
 */
class MapInfoActivity : BaseActivity() {
    private lateinit var mapView: MapView
    private var map: TencentMap? = null
    private lateinit var mapInfoNavi: HyNavigation
    private lateinit var locationBtn: ImageView
    private lateinit var loactionIcon: View
    private lateinit var avatar: ImageView
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Device location from the latest fix; null until requestLocation succeeds.
     */
    private var latLng: LatLng? = null
    private var mapData: MapDataBean? = null
    /**
     * Set to true whether the avatar image loads or fails, so a failed load still allows the
     * marker.
     */
    private var avatarLoaded: Boolean = false
    /**
     * Once true, addLocationMarker adds nothing more, even for later fixes.
     */
    private var locationMarked: Boolean = false

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        mapView = findViewById(R.id.map_view)
        mapInfoNavi = findViewById(R.id.map_info_navi)
        locationBtn = findViewById(R.id.location_btn)
        locationBtn.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weizhi_2, 15, R.color.Blk_1))
    }

    fun getLocationIcon(): View {
        return loactionIcon
    }

    fun setLoactionIcon(locationIcon: View) {
        this.loactionIcon = locationIcon
    }

    fun getAvatar(): ImageView {
        return avatar
    }

    fun setAvatar(avatar: ImageView) {
        this.avatar = avatar
    }

    fun getHomeViewModel(): HomeViewModel {
        return homeViewModel
    }

    fun setHomeViewModel(homeViewModel: HomeViewModel) {
        this.homeViewModel = homeViewModel
    }

    /**
     * Only logs camera movement; it does not change the map.
     */
    class CameraChangeListener: TencentMap.OnCameraChangeListener {
        override fun onCameraChange(position: CameraPosition) {
            Logger2.debug("mapdbg", "onCameraChange")
        }

        override fun onCameraChangeFinished(position: CameraPosition?) {
            Logger2.debug("mapdbg", "onCameraChangeFinish")
        }
    }

    companion object {
        /**
         * A null response is ignored. On failure the profile is unknown, so only the marker
         * attempt is made; the guard still needs avatarLoaded.
         */
        private fun handleHomeResponse(activity: MapInfoActivity, responce: BaseResponse<HomeListBean>?) {
            if (responce != null) {
                if (responce.isSuccessful) {
                    val bean = responce.data
                    activity.loadAvatar(bean.user_profile)
                } else {
                    activity.addLocationMarker()
                }
            }
        }

        private fun onBackClicked(activity: MapInfoActivity, it: View) {
            activity.finish()
        }

        /**
         * Does nothing until a device fix has set latLng.
         */
        private fun moveToLocation(activity: MapInfoActivity, it: View) {
            activity.latLng?.let {
                activity.map?.animateCamera(CameraUpdateFactory.newLatLng(it))
            }
        }

        private fun tryAddLocationMarker(activity: MapInfoActivity) {
            activity.addLocationMarker()
        }

        private fun getLocationBtn(activity: MapInfoActivity): ImageView {
            return activity.locationBtn
        }

        private fun getContextOf(activity: MapInfoActivity): Context {
            return activity.mContext
        }

        private fun getHandlerOf(activity: MapInfoActivity): Handler {
            return activity.mHandler
        }

        private fun runInitMapLocation(activity: MapInfoActivity) {
            activity.initMapLocation()
        }

        private fun setLatLngOf(activity: MapInfoActivity, latLng: LatLng?) {
            activity.latLng = latLng
        }

        private fun setAvatarLoadedOf(activity: MapInfoActivity, avatarLoaded: Boolean) {
            activity.avatarLoaded = avatarLoaded
        }

        private fun requestLocationAfterGrant(activity: MapInfoActivity) {
            activity.requestLocation()
        }
    }

    /**
     * Needs avatar to have been set by initLocationAvatar, because it is a lateinit field.
     */
    fun loadAvatar(userProfileBean: UserProfileBean) {
        GlideUtils.loadImage(avatar, userProfileBean.avatar, object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                Logger2.info("mapdbg", "loadAvatar failed")
                setAvatarLoadedOf(this@MapInfoActivity, true)
                tryAddLocationMarker(this@MapInfoActivity)
                // Returning false lets Glide handle the failure on the target as usual; the marker
                // is still attempted.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                Logger2.info("mapdbg", "loadAvatar ready")
                setAvatarLoadedOf(this@MapInfoActivity, true)
                // The listener runs before Glide puts the drawable into the ImageView, because it
                // returns false. The short delay lets the image be set before fromView captures
                // the icon view as a bitmap.
                getHandlerOf(this@MapInfoActivity).postDelayed({
                    tryAddLocationMarker(this@MapInfoActivity)
                }, 200)
                return false
            }
        })
    }

    fun addLocationMarker() {
        Logger2.debug("mapdbg", "addLocationMarker locationMarked=$locationMarked, curLatlng=$latLng, loadedAvatar=$avatarLoaded")
        // All three conditions must hold, so calls that come too early do nothing and a later call
        // adds the marker.
        if (!locationMarked && latLng != null && avatarLoaded) {
            latLng?.let {
                map?.addMarker(
                    MarkerOptions(it)
                        .anchor(0.5f, 0.7f)
                        .icon(BitmapDescriptorFactory.fromView(getLocationIcon()))
                )?.zIndex = 1f
            }
            locationMarked = true
        }
    }

    fun getMapData(): MapDataBean? = mapData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // Removes the delayed marker post from loadAvatar so it does not run after the map is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_mapinfo
    }

    override fun getLayoutType(): Int {
        return 1
    }

    fun initLocationAvatar() {
        // Inflated without a parent, because the view is only captured as a marker bitmap and
        // never attached.
        val loactionView = View.inflate(mContext, R.layout.location_avatar_icon, null)
        setLoactionIcon(loactionView)

        val ivHead = getLocationIcon().findViewById<ImageView>(R.id.ic_avatar)
        setAvatar(ivHead)
    }

    override fun initData() {
        val activityWrap = FragmentWrappers.wrapActivity(this)
        setHomeViewModel(activityWrap.get(HomeViewModel::class.java))
        // Each home list response is sent to handleHomeResponse, where it leads to the avatar
        // load.
        getHomeViewModel().getPrimaryResult().observe(this, { handleHomeResponse(this, it) })
        val homeListRequest = HomeListRequest()
        getHomeViewModel().bindPrimaryResult(homeListRequest)
    }

    override fun initView() {
        map = mapView.map

        val lp = mapInfoNavi.layoutParams as ConstraintLayout.LayoutParams
        // Moves the navigation bar down by the status bar height so the two do not overlap.
        lp.topMargin = DensityUtils.getStatusBarHeight(mContext)

        // A value that is not a MapDataBean causes a ClassCastException here; a missing extra
        // gives null and closes the screen.
        mapData = intent.getSerializableExtra("mapInfo")?.let { it as MapDataBean }
        if (mapData == null) {
            ToastUtil.showToastText(this, "mapInfo is null")
            finish()
            return
        }
        // Both coordinates must be present to skip geocoding, because setupMap unwraps both.
        if (mapData!!.latitude != null && mapData!!.longitude != null) {
            initMapLocation()
            initLocationAvatar()
        } else {
            if (StringUtil2.isBlankText(mapData!!.city)) {
                ToastUtil.showToastText(this, "mapInfo city is null")
                finish()
                return
            }
            // The city is passed both as the query and as the last argument. The avatar view is
            // created right after this call starts, so it exists before the callback runs.
            LocationSearchHelper.INSTANCE.geocode(
                mapData!!.city!!,
                object : GeocodeCallback2 {
                    override fun onResult(locations: List<LocationData>) {
                        // Only the first geocode result is used. Its scale of 10 is wider than the
                        // default of 16, suited to a city.
                        if (locations.size > 0) {
                            getMapData()!!.latitude = locations[0].latitude
                            getMapData()!!.longitude = locations[0].longitude
                            getMapData()!!.scale = 10f
                            runInitMapLocation(this@MapInfoActivity)
                        } else {
                            ToastUtil.showToastText(getContextOf(this@MapInfoActivity), "searchGeoByName is null")
                            this@MapInfoActivity.finish()
                        }
                    }
                },
                mapData!!.city!!
            )
            initLocationAvatar()
        }
    }

    fun initMapLocation() {
        setupMap()
    }

    private fun addMarkerAt(locationLatLng: LatLng) {
        // The place marker uses a centred anchor and shows its info window straight away.
        map?.addMarker(
            MarkerOptions(locationLatLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(createLocationIcon()))    //设定当前坐标点的图标
        )?.showInfoWindow()
    }

    fun createLocationIcon(): View {
        val loactionView = View.inflate(mContext, R.layout.location_icon, null)
        val ivHead = loactionView.findViewById<ImageView>(R.id.location_icon)
        ivHead.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weizhi_1, 20, R.color.Blu_1))
        return loactionView
    }

    fun setupMap() {
        // Requires latitude and longitude to be non-null; both callers make sure of this first.
        val locationLatLng = LatLng(mapData!!.latitude!!.toDouble(), mapData!!.longitude!!.toDouble())
        addMarkerAt(locationLatLng)

        map?.setOnCameraChangeListener(CameraChangeListener())

        // A scale of zero or below means it was not set, so a zoom of 16 is used. A geocoded city
        // keeps its 10.
        if (mapData!!.scale <= 0) {
            mapData!!.scale = 16f
        }
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, mapData!!.scale))

        val uiSettings = map?.uiSettings
        uiSettings?.setAllGesturesEnabled(true)

        // If the map does not implement IMyLocation, the cast gives null and the my-location layer
        // stays off.
        val imap = map as? IMyLocation
        imap?.isMyLocationEnabled = true
        checkLocationPermission()
    }

    override fun setListener() {
        mapInfoNavi.setGoBackClickListener { onBackClicked(this, it) }
        locationBtn.setOnClickListener { moveToLocation(this, it) }
    }

    fun checkLocationPermission() {
        val hasFineLocationPermission =
            PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val hasCourseLocationPermission =
            PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both fine and coarse permission are needed to locate without asking. Otherwise locating
        // starts only after the user agrees in the dialog.
        if (hasFineLocationPermission && hasCourseLocationPermission) {
            requestLocation()
        } else {
            DialogHelper2.showPermissionDialog(
                this, resources.getString(R.string.permission_location), object : PermissionUtils.AgreeListener {
                    override fun onAgree() {
                        requestLocationAfterGrant(this@MapInfoActivity)
                    }
                })
        }
    }

    fun requestLocation() {
        LocationSearchHelper.INSTANCE.locateFromActivity(this, object : LocateCallback {
            override fun onLocated(location: LocationInfo) {
                Logger2.debug("mapdbg", "onLocationChanged location=$location")
                setLatLngOf(this@MapInfoActivity, LatLng(location.latitude, location.longitude))
                // The button is made visible only once a fix exists, because moveToLocation needs
                // latLng.
                getLocationBtn(this@MapInfoActivity).visibility = View.VISIBLE
                tryAddLocationMarker(this@MapInfoActivity)
            }

            override fun onError(e: String) {
                // A failed fix is only logged, so latLng stays null and no avatar marker is added.
                Logger2.debug("mapdbg", "onLoactionFailure e=$e")
            }
        })
    }
}
