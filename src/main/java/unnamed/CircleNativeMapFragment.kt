/*
 * Shows a circle's campus map on an osmdroid MapView and runs its team-up feature, loading map
 * data from the server in a fixed chain through MapViewModel. initData asks for map meta. The meta
 * handler applies zoom limits, coordinate conversion, bounds and tiles, then asks for buildings
 * and config. The buildings handler draws clickable polygons through MapTeamUpController, then
 * asks for layers and the user's teams. The layers handler adds markers and restarts a
 * TimerHandler whose ticks poll notices, markers and team status. Team state lives in the teamId,
 * joinToken and schoolId fields, and team ids return to teamId through ErrorStatus events on
 * LiveDataBus keyed by the page's hash.
 */
package unnamed



import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.map.bean.MapBuildingsBean
import hy.sohu.com.app.circle.map.bean.MapConfigBean
import hy.sohu.com.app.circle.map.bean.MapLayersBean
import hy.sohu.com.app.circle.map.bean.MapMetaBean
import hy.sohu.com.app.circle.map.bean.MapPollingBean
import hy.sohu.com.app.circle.map.bean.MyTeamBean
import hy.sohu.com.app.circle.map.bean.TeamBean
import hy.sohu.com.app.circle.map.bean.TeamPollingBean
import hy.sohu.com.app.circle.map.event.MapFunctionEvent
import hy.sohu.com.app.circle.map.view.widgets.MapTeamManagerLayout
import hy.sohu.com.app.circle.map.view.widgets.map.MapActionDialog
import hy.sohu.com.app.circle.map.view.widgets.map.MapBottomViewContainer
import hy.sohu.com.app.circle.map.view.widgets.map.MapFunctionDialog
import hy.sohu.com.app.circle.map.view.widgets.map.MapNoticeView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.SignBean
import hy.sohu.com.app.ugc.record.Record
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.app.circle.map.view.MapTeamShareLayout
import hy.sohu.com.app.common.dialog.DialogShareImage
import org.osmdroid.bonuspack.kml.KmlDocument
import org.osmdroid.bonuspack.kml.KmlFeature
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.util.MapTileIndex
import android.view.ViewGroup
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Polygon

/**
 * Holds the map views, the controller that owns the map overlays, and the string fields that the
 * request chain and timer read; the views are bound in findViewsGenerateByTool, which must run
 * before initData touches them.
 */
class CircleNativeMapFragment :
    BaseFragment2() {
    /**
     * Created in createMapManager; until then every call through it is skipped by the safe calls.
     */
    private var mapManager: MapTeamUpController? = null
    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share one
     * instance and its LiveData.
     */
    private var mapViewModel: MapViewModel? = null
    private lateinit var mapView: MapView
    private lateinit var blankPage: HyBlankPage
    private lateinit var viewMapNotice: MapNoticeView
    private lateinit var viewMapBottomContainer: MapBottomViewContainer
    private lateinit var teamManger: MapTeamManagerLayout

    /**
     * Passed along with the story id when a story is opened from arguments.
     */
    private var commentId: String? = null
    /**
     * Overwritten from "source_page" on each readArguments and read once by getReportContent,
     * which resets it.
     */
    private var sourcePage = 0
    /**
     * Last meta that arrived with data; it is passed to the controller when building polygons are
     * drawn, and is null before that.
     */
    private var mapMetaBean: MapMetaBean? = null

    /**
     * Same object as the controller's eye overlay; its raw position feeds every position-bearing
     * request, with 0.0 used when it or the position is null.
     */
    private var overlayManager: CurrentLocationMarker? = null

    private lateinit var mCircleViewModel: CircleViewModel

    private val tag = CircleNativeMapFragment::class.java.simpleName
    /**
     * Starts empty and is set by each meta response and by tapping a polygon that points at
     * another school; nearly every request sends it.
     */
    private var schoolId = ""
    /**
     * Sent with each polling request and replaced by the scores of each polling response, starting
     * from "0".
     */
    private var scores = "0"
    private var signId = ""
    /**
     * When non-empty, each timer tick also polls this team; it is set from ErrorStatus messages
     * and cleared when polling reports the team empty.
     */
    private var teamId = ""
    /**
     * Non-empty means a pending team invitation: the join dialog is scheduled after the teams
     * response and stories from arguments are held back; a successful join clears it.
     */
    private var joinToken = ""
    private var joinTeamId = ""

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        mapView = rootView.findViewById(R.id.mapView)
        viewMapBottomContainer = rootView.findViewById(R.id.view_bottom_container)
        blankPage = rootView.findViewById(R.id.blank_page)
        viewMapNotice = rootView.findViewById(R.id.view_map_notice)
        teamManger = rootView.findViewById(R.id.view_team_manager)
    }

    /**
     * Joins name and id with an underscore, e.g. name "Campus" and id "12" give "Campus_12";
     * initData writes the same form into mapViewModel.currentCircleId.
     */
    override fun getCircleName(): String {
        return getCircleBean().circleName + "_" + getCircleBean().circleId
    }

    /**
     * Maps the entry source to a report label: S_OTHER (-1) gives "SHARE", S_NEWS (4) gives
     * "MESSAGE", any other value gives "TAB".
     */
    override fun getReportContent(): String {
        val content =
            when (sourcePage) {
                S_OTHER -> {
                    Logger2.log("chao", "getReportContent S_OTHER")
                    "SHARE"
                }

                S_NEWS -> {
                    Logger2.log("chao", "getReportContent S_NEWS")
                    "MESSAGE"
                }

                else -> {
                    "TAB"
                }
            }
        // A second call returns "TAB" unless readArguments has run again in between.
        sourcePage = 0
        Logger2.log("chao", "getReportContent--- $sourcePage,$content")
        return content
    }

    override fun getReportPageEnumId(): Int {
        return 198
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_circle_native_map
    }

    override fun initData() {
        // The check prevents a second registration when initData runs more than once.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        mapViewModel =
            ViewModelProvider(
                requireActivity(),
            ).get(MapViewModel::class.java)
        mapViewModel!!.setListener(this)

        // Both view models come from the owner found for mContext; getCircleBean reads circleData
        // from the circle one and throws if it has no value yet.
        val storyInteractionViewModel =
            ViewModelProvider(
                ActivityUtils.getViewModelStoreOwner(mContext!!)!!,
            ).get(StoryInteractionViewModel::class.java)

        mCircleViewModel =
            ViewModelProvider(
                ActivityUtils.getViewModelStoreOwner(mContext!!)!!,
            ).get(CircleViewModel::class.java)

        // Must run before requestInteraction below, since signId only comes from the arguments.
        readArguments()

        storyInteractionViewModel.setCircleName(getCircleName())
        setupMapView()
        // The controller must exist before setupOverlay, which reads its eye overlay; in the other
        // order overlayManager stays null.
        createMapManager()
        setupOverlay()
        bindNoticeView()
        bindBottomContainer()

        teamManger.reportCircleName = getCircleName()
        // The blank page is set to -10 here, to -3 once the meta request succeeds and to -1 when
        // it fails.
        blankPage.status = -10
        mapViewModel?.currentCircleId = getCircleBean().circleName + "_" + getCircleBean().circleId
        // Starts the request chain; the rest of the map data is requested from the response
        // handlers.
        mapViewModel?.requestMapMeta(getCircleBean().circleId, schoolId)
        if (StringUtil2.isNotBlank(signId)) {
            mapViewModel?.requestInteraction(signId)
        }
        viewMapBottomContainer.init(getCircleBean().circleId, getCircleBean().circleName)
    }

    override fun initView() {
    }

    /**
     * Data connection is turned off on the tile provider present now; applyMapMeta later installs
     * a new MapTileProviderBasic in its place.
     */
    private fun setupMapView() {
        mapView.setMultiTouchControls(true)
        mapView.getZoomController()?.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        mapView.setTilesScaledToDpi(true)
        mapView.getTileProvider()?.setUseDataConnection(false)
    }

    /**
     * Restarts location updates on the controller's eye overlay and keeps a reference to it for
     * position reads.
     */
    fun setupOverlay() {
        // The controller's eye overlay is the current-location marker.
        mapManager?.apply {
            eyeOverlay?.restartLocationUpdates()
        }

        overlayManager = mapManager?.eyeOverlay
    }

    fun bindNoticeView() {
        viewMapNotice.mapView = mapView
    }

    fun bindBottomContainer() {
        viewMapBottomContainer.setMapView(mapView)
    }

    fun createMapManager() {
        mapManager = MapTeamUpController(mapView)
    }

    /**
     * Sends the invitation token with the user's raw position (latitude, then longitude); it runs
     * from the join dialog's confirm button and after joining the circle succeeds.
     */
    fun requestNearbyData() {
        mapViewModel?.requestJoinTeam(getCircleBean().circleId, joinToken, overlayManager?.getRawPosition()?.latitude ?: 0.0, overlayManager?.getRawPosition()?.longitude ?: 0.0)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        // Stops the polling timer for good; onFragmentPause only pauses it.
        timerHandler.destroy()

        Logger2.log("kami___", "onDestroy : $this")
    }

    override fun onDestroyView() {
        // The map is detached and location updates stop before the controller drops its eye
        // overlay and the view goes away.
        mapView.onDetach()
        mapManager?.eyeOverlay?.disableMyLocation()
        mapManager?.setEyeOverlay(null)
        super.onDestroyView()
    }

    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        mapView.onPause()
        timerHandler.pause()
        viewMapBottomContainer.pause()

        Logger2.log("kami___", "onFragmentPause:$this")
    }

    /**
     * Resume redraws the map and resumes the timer. It then re-reads arguments, so values
     * delivered while away, such as a new join token, take effect, and a pending story argument is
     * handled.
     */
    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        mapView.onResume()
        mapView.postInvalidate()
        timerHandler.resume()
        Logger2.log("kami___", "onFragmentResume:$this")

        readArguments()
        handleStoryArgument()
    }

    override fun onPause() {
        super.onPause()
        Logger2.log(tag, "onPause:")
    }

    override fun onResume() {
        super.onResume()
        Logger2.log(tag, "onResume:")
    }

    override fun setListener() {
        LiveDataBus
            .get(MapTapEvent::class.java)
            .observe(
                this,
            ) { tapEvent: MapTapEvent? -> this.onMapBottomRefresh(tapEvent) }

        // This bus and most below are observed under mContext.hashCode(), so only events posted
        // with this page's hash reach the handlers.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(
            mContext.hashCode(),
            this
        ) { gb ->
            this@CircleNativeMapFragment.onCircleJoinResult(gb)
        }

        blankPage.setNetButtonClickListener { view: View? -> this.onNetRetryClicked(view) }
        teamManger.setAvaterClickListener { view: View? -> this.onAvatarClicked(view) }
        teamManger.setInviteClickListener { view: View? -> this.onInviteClicked(view) }
        teamManger.setEyeCheckedListener { isChecked: Boolean ->
            this.handleEyeChecked(
                isChecked,
            )
        }

        LiveDataBus.get(ErrorStatus::class.java).observe(
            mContext.hashCode(),
            this
        ) { oa ->
            onTeamUpPublished(oa)
        }
        LiveDataBus.get(BuildingDetailEvent::class.java).observe(mContext.hashCode(), this) { event ->
            BuildingDetailDialog(mContext!!).showWithParams(requireActivity(), event.buildingId, event.schoolId, event.storyCount,
                event.signCount, event.buildingName, getCircleBean().circleId, getCircleBean().circleName)
        }
        // The new team id travels as the ErrorStatus message, which onTeamUpPublished stores as
        // teamId; a null response throws on the !!.
        mapViewModel?.createTeam?.observe(this) { response: BaseResponse<*>? ->
            if (response!!.isSuccessful) LiveDataBus.post(ErrorStatus(mContext.hashCode(), (response.data as TeamBean).teamId))
        }
        mapViewModel?.teamPolling?.observe(this) { response: BaseResponse<*>? ->
            this@CircleNativeMapFragment.handleTeamPollingResponse(response)
        }
        // Any IntArgBase event for this page restarts the polling timer.
        LiveDataBus.get(IntArgBase::class.java).observe(mContext.hashCode(), this) { bj ->
            this@CircleNativeMapFragment.onTimerRestart(bj)
        }
        LiveDataBus.get(MapFunctionEvent::class.java).observe(this) { event -> onMapFunction(event) }
        mapViewModel?.joinTeam?.observe(this) { response: BaseResponse<*>? ->
            this@CircleNativeMapFragment.handleJoinTeamResponse(response) }
        mapViewModel?.mapMeta?.observe(this) { response: BaseResponse<*>? ->
            this.handleMapMetaResponse(
                response,
            )
        }
        mapViewModel?.buildings?.observe(this) { response: BaseResponse<*>? ->
            this.handleBuildingsResponse(
                response,
            )
        }
        mapViewModel?.layers?.observe(this) { response: BaseResponse<*>? ->
            this.handleLayersResponse(
                response,
            )
        }
        mapViewModel?.config?.observe(this) { response: BaseResponse<*>? ->
            this.handleMapConfigResponse(
                response,
            )
        }
        mapViewModel?.polling?.observe(this) { response: BaseResponse<*>? ->
            this@CircleNativeMapFragment.handlePollingResponse(response) }
        mapViewModel?.interaction?.observe(this) { response: BaseResponse<*>? ->
            this@CircleNativeMapFragment.handleSignResponse(response) }
        mapViewModel?.myTeams?.observe(this) { response: BaseResponse<*>? ->
            this@CircleNativeMapFragment.handleMyTeamResponse(response) }
    }

    /**
     * The function view's "more" (posted with this page's hash) opens the map's functions sheet; its story entry (posted
     * with this fragment's hash) opens the story recorder for this circle, its school and the user's position, as the building
     * sheet's story button does; the sign entries open the sign sheet, the make-a-team entry asks the server for a team here.
     */
    private fun onMapFunction(event: MapFunctionEvent) {
        if (event.contextHash != mContext.hashCode() && event.contextHash != hashCode()) {
            return
        }
        when (event.type) {
            MapFunctionEvent.FunctionType.FUNCTION_ENTRY_DIALOG -> MapFunctionDialog(mContext).show()
            MapFunctionEvent.FunctionType.STORY_FROM_FUNCTION_ENTRY, MapFunctionEvent.FunctionType.STORY_FROM_BUILDING_DETAIL -> {
                val here = overlayManager?.getRawPosition()
                Record.create(requireActivity()).launchRecord(
                    "", getCircleBean().circleId, 0, schoolId, getCircleBean().circleName, 0, "",
                    here?.latitude ?: 0.0, here?.longitude ?: 0.0, 0,
                )
            }
            MapFunctionEvent.FunctionType.SIGN_FROM_FUNCTION_ENTRY, MapFunctionEvent.FunctionType.SIGN_FROM_BUILDING_DETAIL ->
                MapActionDialog.Builder().cityCode(schoolId).circleId(getCircleBean().circleId)
                    .userId(UserManager2.getInstance().getUserId()).build().show(childFragmentManager, "sign")
            // requestCreateTeam takes longitude before latitude, the reverse of requestJoinTeam
            // and launchRecord.
            MapFunctionEvent.FunctionType.TEAM_UP_FROM_FUNTION_ENTRY -> {
                val here = overlayManager?.getRawPosition()
                mapViewModel?.requestCreateTeam(getCircleBean().circleId, schoolId, here?.longitude ?: 0.0, here?.latitude ?: 0.0)
            }
        }
    }

    private fun onAvatarClicked(v: View?) {
        // Lists the members of the team the team manager view is showing.
        TeamMembersDialog(this.mContext!!, teamManger.teamId, getCircleName()).show()
    }

    private fun onTeamUpPublished(oa: ErrorStatus) {
        Logger2.log(tag, "TeamUpPublishEvent:" + oa.message)
        teamId = oa.message
        // Restarting makes the next ticks poll this team alongside the map data.
        timerHandler.restart()
    }

    /**
     * Parses a GeoJSON outline and returns the first overlay it builds as a Polygon. A null
     * string, an empty folder or any exception during parsing, building or the cast returns null.
     */
    fun parseOutline(outlineJson: String?): Polygon? {
        var overlay: Polygon? = null
        if (outlineJson != null) {
            val document = KmlDocument()
            try {
                document.parseGeoJSON(outlineJson)
                val overlays = document.mKmlRoot
                    .buildOverlay(
                        mapView,
                        null,
                        null,
                        document,
                    ) as FolderOverlay
                if (!overlays.items.isNullOrEmpty()) {
                    overlay = overlays.items[0] as Polygon?
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return overlay
    }

    private fun handleMapMetaResponse(response: BaseResponse<*>?) {
        // A null response throws on the !!.
        if (response!!.isSuccessful) {
            val bean = response.data as MapMetaBean?
            if (bean != null) {
                this.mapMetaBean = bean
                // schoolId must be set before the bottom container, requestBuildings and
                // requestConfig read it.
                this.setSchoolId(bean.schoolId)
                viewMapBottomContainer.setSchoolId(schoolId)
                // The parsed outline, possibly null, becomes the eye overlay's map region.
                overlayManager?.setMapRegion(
                    this.parseOutline(
                        bean.outline,
                    ),
                )
                this.applyMapMeta(bean)
                mapViewModel?.requestBuildings(schoolId)
                mapViewModel?.requestConfig(getCircleBean().circleId, schoolId)
            }
            // A success without data still sets -3 but requests nothing more; a failure sets -1,
            // and the retry button then reloads through clearOverlays.
            blankPage.status = -3
        } else {
            blankPage.status = -1
        }
    }

    private fun handleBuildingsResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            val bean = response.data as MapBuildingsBean?
            if (bean != null) {
                this.showBuildingPolygons(bean)
            }
        }
    }

    private fun handleLayersResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            val data = response.data as MapLayersBean?
            if (data != null) {
                // addMarkers creates the markers from the layer response; later polling results go
                // to updateMarkers instead.
                mapManager?.locationOverlay?.addMarkers(
                    data.buildingLayers,
                    data.my,
                    schoolId,
                )
                // The polling timer starts again once layers are shown (as onTeamUpPublished and
                // onTimerRestart start it), so a team made known before the layers keeps its polling.
                timerHandler.restart()
            }
        }
    }

    private fun handleMapConfigResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            // Config data is only logged.
            val data = response.data as MapConfigBean?
            if (data != null) Logger2.log(tag, "mapConfigData")
        }
    }

    private fun handlePollingResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            val data = response.data as MapPollingBean?
            if (data != null) {
                // Stored for the next polling request, which sends it back.
                scores = data.scores
                Logger2.log(tag, "mapPollingData")
                // Each polling response refreshes the notice view and then the markers of the
                // current school.
                viewMapNotice.setPollingData(data)
                val layerMap = data.buildingLayers
                mapManager?.locationOverlay?.updateMarkers(
                    layerMap,
                    data.my,
                    schoolId,
                )
            }
        }
    }

    private fun handleSignResponse(response: BaseResponse<*>?) {
        // This handler checks isStatusOk, not isSuccessful like the other handlers. The map
        // centers on the building only while the sign is not finished, but the sign id is posted
        // either way.
        if (response!!.isStatusOk) {
            val bean = response.data as SignBean?
            if (bean != null) {
                if (!bean.isFinish()) {
                    bean.building?.let { mapView.getController().setCenter(GeoPoint(it.latitude, it.longitude)) }
                }
                // The posted id is the fragment's signId from the arguments, not a value from the
                // response.
                LiveDataBus.post(SignInteractEvent(signId))
            }
        }
    }

    /**
     * Animates over 1000 ms to the middle zoom of the meta range; with minZoom 15 and maxZoom 18
     * the target is 15 + 3 / 2.0 = 16.5.
     */
    private fun animateToCenter(
        point: GeoPoint,
        mapMetaBean: MapMetaBean,
    ) {
        mapView.getController()
            ?.animateTo(
                point,
                mapMetaBean.minZoom + (mapMetaBean.maxZoom - mapMetaBean.minZoom) / 2.0,
                1000L,
            )
    }

    /**
     * Each tick polls map data only while the notice view is hidden, and polls the team only while
     * teamId is non-empty; restart is called from onTeamUpPublished, the layers handler and
     * IntArgBase events.
     */
    private val timerHandler =
        TimerHandler(
            object : TimerHandler.TimerListener {
                override fun onTick() {
                    Logger2.log("chao", "TimerHandler")
                    if (viewMapNotice.isNoticeHidden()) {
                        Logger2.log("chao", "TimerHandler start signstory")
                        mapViewModel?.requestPolling(getCircleBean().circleId, schoolId, scores)
                    }
                    if (!TextUtils.isEmpty(teamId)){
                        Logger2.log("chao", "TimerHandler team polling")
                        mapViewModel?.requestTeamPolling(schoolId,teamId,overlayManager?.getRawPosition()?.latitude?:0.0,overlayManager?.getRawPosition()?.longitude?:0.0)
                    }
                }
            },
        )

    /**
     * Only keys present overwrite the fields, so a missing key keeps the earlier value; this is
     * why a successful join removes KEY_TEAM_JOIN_TOKEN from the arguments as well as clearing the
     * field. sourcePage is overwritten each time, with 0 when absent.
     */
    fun readArguments() {
        if (arguments != null) {
            val joinToken = requireArguments().getString("KEY_TEAM_JOIN_TOKEN")

            if (joinToken != null) {
                this.joinToken = joinToken
            }
            val joinTeamId = requireArguments().getString("KEY_JOIN_TEAM_ID")

            if (joinTeamId != null) {
                this.joinTeamId = joinTeamId
            }
            val signId = requireArguments().getString("KEY_SIGN_ID")
            if (signId != null) {
                this.signId = signId
            }

            val commentId = requireArguments().getString("KEY_COMMENT_ID")
            if (commentId != null) {
                this.commentId = commentId
            }
        }
        sourcePage = arguments?.getInt("source_page", 0) ?: 0
    }

    /**
     * The story opens only when no invitation is pending, and its key is then removed so it opens
     * once; with a token pending the key stays and is tried again on later resumes.
     */
    fun handleStoryArgument() {
        val storyId = arguments?.getString("KEY_STORY_ID")
        if (StringUtil2.isNotBlank(storyId) && joinToken.isEmpty()) {
            openStory(storyId!!)
            arguments?.remove("KEY_STORY_ID")
        }
    }

    /**
     * Removes every overlay from the map view and the cached tiles, then requests meta for the
     * current schoolId, which redraws everything through the handler chain.
     */
    fun clearOverlays(mapView: MapView) {
        mapView.getOverlayManager().clear()
        mapView.getTileProvider().clearTileCache()
        mapViewModel?.requestMapMeta(getCircleBean().circleId, schoolId)
    }

    /**
     * Turns the buildings GeoJSON into polygons with transparent fill that react to taps, and
     * hands them with the meta to the controller. The layer and team requests run even when
     * parsing throws, since they sit after the try block.
     */
    fun showBuildingPolygons(builds: MapBuildingsBean) {
        SpUtilMigrations.getInstance().remove("sp_key_map_test_show_polygon")
        try {
            val json = builds.buildings.toString()
            val document = KmlDocument()
            document.parseGeoJSON(json)
            val buildings = document.mKmlRoot
                .buildOverlay(
                    mapView,
                    null,
                    null,
                    document,
                ) as FolderOverlay
            for (item in buildings.items) {
                if (item is Polygon) {
                    item.fillPaint.setColor(Color.TRANSPARENT)
                    item.setOnClickListener { polygon, mapView, p ->
                        onPolygonTapped(
                            polygon,
                            mapView,
                            p,
                        )
                    }
                }
            }
            mapManager?.initOverlays(buildings, mapMetaBean)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.log(tag, e.toString())
        }
        mapViewModel?.requestLayers("stories,signs,my", getCircleBean().circleId, schoolId)
        mapViewModel?.requestMyTeams(getCircleBean().circleId)
    }

    private fun onPolygonTapped(view: Polygon, mapView: MapView, p: GeoPoint?): Boolean {
        // A polygon with toSchoolId switches the map to that school. Otherwise the map zooms to
        // the maximum level over 100 ms and opens the building. buildingId and title must be
        // present on that path, or !! throws.
        // The building's GeoJSON properties stay on the KML feature the polygon was built from.
        val properties = (view.relatedObject as? KmlFeature)?.mExtendedData
        val toSchoolId = properties?.get("toSchoolId")
        if (!TextUtils.isEmpty(toSchoolId)) {
            setSchoolId(toSchoolId!!)
            clearOverlays(mapView)
        } else {
            val buildingId = properties?.get("buildingId")
            // centerWithDateLine gives the bounds' center even when the box crosses the date line.
            mapView.getController().animateTo(view.bounds.centerWithDateLine, mapView.getMaxZoomLevel().toDouble(), 100L)
            openBuildingDetail(buildingId!!, view.title!!)
        }
        return true
    }

    /**
     * Configures the map from meta: zoom limits, coordinate conversion, scroll limits, tile source
     * and starting view. setWorldFile must come first, because every convertLatLng call below uses
     * it. convertLatLng takes longitude then latitude and returns latitude at index 0 and
     * longitude at index 1.
     */
    fun applyMapMeta(mapMetaBean: MapMetaBean) {
        mapView.setMaxZoomLevel(mapMetaBean.maxZoom.toDouble())
        mapView.setMinZoomLevel(mapMetaBean.minZoom.toDouble())
        LocationConverter.INSTANCE.setWorldFile(
            mapMetaBean.affineA1,
            mapMetaBean.affineA2,
            mapMetaBean.affineB1,
            mapMetaBean.affineB2,
            mapMetaBean.reAffineA1,
            mapMetaBean.reAffineA2,
            mapMetaBean.reAffineB1,
            mapMetaBean.reAffineB2,
        )
        // maxBoundNE and maxBoundSW must be present, or the !! throws; a missing center falls back
        // to converting (0, 0).
        val maxBoundNE = LocationConverter.INSTANCE.convertLatLng(
            mapMetaBean.maxBoundNE!!.lng,
            mapMetaBean.maxBoundNE!!.lat,
        )
        val maxBoundSW = LocationConverter.INSTANCE.convertLatLng(
            mapMetaBean.maxBoundSW!!.lng,
            mapMetaBean.maxBoundSW!!.lat,
        )
        val boxBoundingBox = BoundingBox()
        boxBoundingBox.setLatNorth(maxBoundNE[0])
        boxBoundingBox.setLatSouth(maxBoundSW[0])
        boxBoundingBox.setLonEast(maxBoundNE[1])
        boxBoundingBox.setLonWest(maxBoundSW[1])
        // The scroll limits use the converted box with a pixel margin of 0.
        mapView.setScrollableAreaLimitLongitude(boxBoundingBox.getLonWest(), boxBoundingBox.getLonEast(), 0)
        mapView.setScrollableAreaLimitLatitude(boxBoundingBox.getLatNorth(), boxBoundingBox.getLatSouth(), 0)
        overlayManager?.setBoundingBox(boxBoundingBox)

        val source = createTileSource(
            mapMetaBean.minZoom,
            mapMetaBean.maxZoom,
            mapMetaBean.tileUrl,
        )
        // The new provider takes the application context rather than the fragment's.
        mapView.tileProvider = MapTileProviderBasic(context?.applicationContext, source)
        val center = LocationConverter.INSTANCE.convertLatLng(
            mapMetaBean.center?.lng ?: 0.0,
            mapMetaBean.center?.lat ?: 0.0,
        )
        val point = GeoPoint(
            center[0],
            center[1],
        )
        Logger2.log("chao", "Center Point" + point.getLatitude() + " " + point.getLongitude())
        // The map jumps to minimum zoom at once, then after one second animates to the center at
        // mid zoom.
        mapView.getController()?.zoomTo(mapMetaBean.minZoom.toDouble(), 0L)
        mapView.postDelayed({ animateToCenter(point, mapMetaBean) }, 1000)
    }

    /**
     * The URL template serves as both the source name and its only base URL.
     */
    fun createTileSource(
        minZoomLevel: Int,
        maxZoomLevel: Int,
        tileUrlTemplate: String,
    ): DatedPathType {
        return CircleTileSource(tileUrlTemplate, minZoomLevel, maxZoomLevel, arrayOf(tileUrlTemplate))
    }

    /**
     * Finds the counts for a building by matching buildingId against the payloads of the location
     * overlay's markers; with no match both counts stay 0. Every payload is cast to
     * BuildingLayers, so another payload type throws. The posted event opens BuildingDetailDialog
     * through the observer in setListener.
     */
    fun openBuildingDetail(buildingId: String, buildingName: String) {
        var signCount = 0L
        var storyCount = 0L
        val mapOverlays = mapManager?.locationOverlay?.getItems() ?: ArrayList()
        var findLayer: MapLayersBean.BuildingLayers? = null
        if (!mapOverlays.isEmpty()) {
            for (mapOverlay in mapOverlays) {
                val layer = mapOverlay.getPayload() as MapLayersBean.BuildingLayers
                if (buildingId == layer.building?.buildingId) {
                    findLayer = layer
                    Logger2.log("chao", "toBuildDetail:findbuildind")
                    break
                }
            }
        }
        if (findLayer != null) {
            signCount = findLayer.signCount
            storyCount = findLayer.storyCount
        }
        LiveDataBus.post(BuildingDetailEvent(mContext.hashCode(), buildingId, schoolId, signCount, storyCount, buildingName))
    }

    fun openStory(storyId: String) {
        FeedPublisher2(mContext!!).showStoryDetail(storyId,commentId)
    }

    /**
     * Only stores the id; callers that switch school call clearOverlays to reload.
     */
    fun setSchoolId(scrollId: String) {
        this.schoolId = scrollId
    }

    private fun onMapBottomRefresh(tapEvent: MapTapEvent?) {
        // A map tap pauses the bottom container.
        viewMapBottomContainer.pause()
    }

    private fun onNetRetryClicked(view: View?) {
        clearOverlays(mapView)
    }

    private fun onCircleJoinResult(gb: CircleRelationEvent) {
        // 90: the source used when joining the circle from this page
        if (gb.status == "PASS" && gb.sourcePage == 90) {
            getCircleBean().setCircleBilateral(gb.bilateral)
            // The request runs only for bilateral values 1, 2 or 4 and only while a join token is
            // pending.
            if ((gb.bilateral == 1 || gb.bilateral == 2 || gb.bilateral == 4) && !TextUtils.isEmpty(joinToken)) {
                Logger2.log(
                    "chao",
                    "MapTeamUp:加入组队时加入圈子成功",
                )
                requestNearbyData()
            }
        }
    }

    private fun handleMyTeamResponse(response: BaseResponse<*>?) {
        // The success branch posts the existing team id, which sets teamId and restarts the timer.
        // A success with null data throws on the !!.
        if (response!!.isSuccessful && !TextUtils.isEmpty((response.data as MyTeamBean?)!!.teamId)) {
            Logger2.log("chao", "MapTeamUp:我已经加入了组队")
            LiveDataBus.post(ErrorStatus(mContext.hashCode(), (response!!.data as MyTeamBean?)!!.teamId))
            Logger2.log("chao", "Overlay: has team")
        } else {
            // No team: the team-user markers are cleared and the eye overlay comes back.
            mapManager?.setData(ArrayList<Any>())
            Logger2.log("chao", "Overlay: has no team")
        }
        // Runs in both branches; it shows the dialog only while a join token is pending.
        scheduleJoinTeamDialog()
    }

    private fun handleEyeChecked(isChecked: Boolean) {
        // Checked shows the eye overlay; unchecked removes overlays through the controller.
        if (isChecked) {
            mapManager?.showLocationOverlay()
        } else {
            mapManager?.removeOverlays()
        }
    }

    private fun handleJoinTeamResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            val bean = response.data as TeamBean?
            if (bean != null) {
                // Clearing both the field and the argument keeps a later resume or teams response
                // from offering the invitation again.
                joinToken = ""
                arguments?.remove("KEY_TEAM_JOIN_TOKEN")
                Logger2.log("chao", "MapTeamUp:加入了组队成功")
                ToastUtil.showNotice(mContext, "加入小队成功")
                LiveDataBus.post(ErrorStatus(mContext.hashCode(), bean.teamId))
            }
        }
    }

    fun scheduleJoinTeamDialog() {
        if (!TextUtils.isEmpty(joinToken)) {
            // Shows the dialog after one second through the base fragment's handler.
            mHandler.postDelayed({ showJoinTeamDialog() }, 1000)
        }
    }

    /**
     * When the response is for the current teamId and userCount is 0 or less, the team is over:
     * teamId is cleared, so ticks stop polling it, the eye overlay returns, the eye preference is
     * set true, any exit reason is shown and the notice margin is reset. For example, teamId "t1"
     * with a response for "t1" and 0 users ends it.
     */
    private fun handleTeamPollingResponse(response: BaseResponse<*>?) {
        if (response!!.isSuccessful) {
            val bean = response.data as TeamPollingBean?
            if (bean!!.userCount <= 0 && bean.teamId == teamId) {
                Logger2.log("chao", "MapTeamUp:轮询到组队结束")
                teamId = ""
                mapManager?.showLocationOverlay()
                SpUtilMigrations.getInstance().putBoolean("sp_key_map_teamup_eye", true)
                if (StringUtil2.isNotBlank(bean.exitReason)) {
                    ToastUtil.showNotice(mContext, bean.exitReason)
                }
                viewMapNotice.setLeftMargin(false)
            }else if(bean.userCount > 0 && bean.teamId == teamId){
                viewMapNotice.setLeftMargin(true)
            }
            // The team view and the team-user markers are updated from every successful response,
            // including one for another team id; a success with null data throws on the !!.
            teamManger.setTeamData(
                bean.teamId,
                bean.userCount,
                bean.coverUserAvatars,
            )
            mapManager?.setData(bean.usersChange)
        }
    }

    private fun onTimerRestart(bj: IntArgBase?) {
        timerHandler.restart()
    }

    fun getMapManager(): MapTeamUpController? {
        return mapManager
    }

    fun getJoinToken(): String {
        return joinToken
    }

    fun getCircleBean(): CircleBean {
        // Throws when the circle view model has no circle data yet.
        return mCircleViewModel.circleData.value!!
    }

    /**
     * Tiles are 256 pixels with a ".png" ending; the URL template is handed over as the only base
     * URL.
     */
    class CircleTileSource(name: String, minZoomLevel: Int, maxZoomLevel: Int, control: Array<String>) : DatedPathType(name, minZoomLevel, maxZoomLevel, 256, ".png", control) {
        // Fills {z}, {x} and {y} of the URL template; y goes through LocationConverter.flipTileY.
        override fun tileUrl(pMapTileIndex: Long): String {
            val zoom = MapTileIndex.getZoom(pMapTileIndex)
            // The template is the only base URL, so randomUrl returns it.
            return randomUrl().replace("{z}", zoom.toString())
                .replace("{x}", MapTileIndex.getX(pMapTileIndex).toString())
                .replace("{y}", LocationConverter.INSTANCE.flipTileY(MapTileIndex.getY(pMapTileIndex), zoom).toString())
        }
    }

    /**
     * Returns true when the user's relation to the circle allows joining the team directly, that
     * is, for any circleBilateral other than 3 and 5. Otherwise it offers to join the circle and
     * returns false. The join goes through onJoinLimitClick with source 90, and its result comes
     * back as a CircleRelationEvent that onCircleJoinResult matches on 90 before sending the join
     * request.
     */
    private fun checkJoinCircle(): Boolean {
        if (getCircleBean().circleBilateral != 3 && getCircleBean().circleBilateral != 5) {
            return true
        }
        DialogHelper2.showTwoButtonDialog(
            mContext as FragmentActivity,
            getString(R.string.map_team_join_tips),
            getString(R.string.cancel),
            getString(R.string.join_circle),
            object : BaseDialogFragment.DialogListener {
                override fun onRightClicked(baseDialogFragment: BaseDialogFragment?) {
                    mCircleViewModel.onJoinLimitClick(mContext!!, getCircleBean(), 90)
                    baseDialogFragment?.dismiss()
                }

                override fun onLeftClicked(baseDialogFragment: BaseDialogFragment?) {
                    baseDialogFragment?.dismiss()
                }
            },
        )
        return false
    }

    private fun showJoinTeamDialog(){
        // The dialog has no cancel option; opening it also reports a page view (enum 284) with
        // joinTeamId as the activity id.
        DialogHelper2.showTwoButtonDialogNoCancel(requireActivity(), getString(R.string.map_join_team_tips), this@CircleNativeMapFragment.resources.getString(R.string.cancel), getString(R.string.map_join_team_tips_ok), TeamJoinDialogListener())
        val pv = PageViewBean()
        pv.setPageEnum(284)
        pv.setCircleName(getCircleName())
        pv.setActivityId(joinTeamId)
        ReportManager.getInstance()!!.reportPageView(pv)
    }

    /**
     * Both buttons report a StatEvent with source id 392, the invited team id and the circle name,
     * keyed "YES" or "NO"; only the right button goes on to join.
     */
    inner class TeamJoinDialogListener() : BaseDialogFragment.DialogListener{
        override fun onRightClicked(baseDialogFragment: BaseDialogFragment?) {
            Logger2.log("chao", "onRightClicked")
            Logger2.log("chao", "MapTeamUp:有加入组队的token:${getJoinToken()}")

            val se = StatEvent()
            se.setSourceId(392)
            se.setSource(joinTeamId)
            se.setMessage(getCircleName())
            se.setKey("YES")
            ReportManager.getInstance()?.reportEvent(se)

            if (checkJoinCircle()) {
                requestNearbyData()
            }
        }

        override fun onLeftClicked(baseDialogFragment: BaseDialogFragment?) {
            val se = StatEvent()
            se.setSourceId(392)
            se.setSource(joinTeamId)
            se.setMessage(getCircleName())
            se.setKey("NO")
            ReportManager.getInstance()?.reportEvent(se)
        }
    }

    private fun onInviteClicked(v: View?) {
        // The blank page shows -9 while the QR code is requested, and is set back to -3 on failure
        // or once the share dialog opens.
        blankPage.status = -9
        mapViewModel?.requestTeamShareQr(getCircleBean().circleId, schoolId, teamManger.teamId) { qrCodeUrl: Any -> handleQrCodeUrl(qrCodeUrl as String) }
    }

    private fun handleQrCodeUrl(qrCodeUrl: String){
        if (StringUtil2.isNotBlank(qrCodeUrl)) {
            // The user's name and avatar must be non-null, or the !! throws; the generated share
            // images come back to showShareDialog.
            MapTeamShareLayout(mContext!!).showShareLayout(
                rootView!! as ViewGroup,
                UserManager2.getInstance().getUserName()!!,
                getCircleBean().circleName,
                UserManager2.getInstance().getAvatar()!!,
                qrCodeUrl
            ) { items: List<DialogShareImage>? ->
                showShareDialog(items)
            }
        } else {
            ToastUtil.showNotice(mContext, "获取二维码失败")
            blankPage.status = -3
        }
    }

    private fun showShareDialog(items: List<DialogShareImage>?){
        blankPage.status = -3
        // Null items show a notice instead of the dialog.
        items?.let {
            CircleShareDialog(mContext as FragmentActivity,"circle",items,getCircleName(),teamManger.teamId).show()
        }?:ToastUtil.showNotice(mContext,"生成图片失败")
    }

    /**
     * Values of "source_page" that getReportContent compares against.
     */
    companion object {
        private const val S_OTHER = -1
        private const val S_NEWS = 4
    }
}
