/*
 * Runs a circle's native campus map on an osmdroid MapView: loadData resolves the view models,
 * reads the fragment arguments, configures the map and requests members, and each response
 * observer set up in initViews starts the next step. handleMapData applies the map config and
 * requests school info and settings, handlePolygon draws the building polygons and requests
 * layers, and handleBuildingLayers restarts timerHandler, whose ticks then poll scores and team
 * info. Team-up state (teamId, joinToken, joinTeamId) is shared by the polling, join and bus
 * handlers, and bus events are scoped by activity.hashCode(). The pause, resume and destroy
 * callbacks pause, resume and release the map and timer together.
 */
package hy.sohu.com.app.circle.map.view;

import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.MapTeamManagerLayout;
import hy.sohu.com.app.circle.map.view.widgets.MapTeamPicShareDialog;
import hy.sohu.com.app.circle.map.view.widgets.StoryPager;
import hy.sohu.com.app.circle.map.view.widgets.TeamMembersDialog;
import hy.sohu.com.app.circle.map.view.widgets.map.MapBottomViewContainer;
import hy.sohu.com.app.circle.map.view.widgets.map.MapNoticeView;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.circle.map.viewmodel.StoryViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.KmlFolder;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BottomRefreshEvent;
import unnamed.BuildingInfo;
import unnamed.DialogUtils2;
import unnamed.FinishEvent;
import unnamed.JoinResultEvent;
import unnamed.KmlOverlay;
import unnamed.LayerItem;
import unnamed.LayerManager;
import unnamed.Logger2;
import unnamed.MapConfig;
import unnamed.MapConfigResult;
import unnamed.MapController;
import unnamed.MapControllerBase;
import unnamed.MapHolder;
import unnamed.MapLayerData;
import unnamed.MapPollingData;
import unnamed.MapTileProvider;
import unnamed.MapViewController;
import unnamed.MercatorProjection;
import unnamed.OverlayGroup;
import unnamed.PolygonOverlay;
import unnamed.StatEvent;
import unnamed.StringUtil2;
import unnamed.ServiceLocator;
import unnamed.SignInfo;
import unnamed.SignSelectEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StoryPolygons;
import unnamed.TeamInfo;
import unnamed.TeamJoinResult;
import unnamed.TeamPollResult;
import unnamed.TeamUpEvent;
import unnamed.TileProviderWrapper;
import unnamed.TileSource;
import unnamed.ToastUtil;
import unnamed.TimerHandler;
import kotlin.Unit;
import unnamed.UrlTileProvider;
import unnamed.UserManager2;
import unnamed.BuildingDetailEvent;

/**
 * 大圈原生地图 Fragment
 */
public final class CircleMapFragment extends BaseFragment {
    /**
     * Keys into the fragment arguments Bundle; readArguments copies the non-null string values
     * into the matching fields, and handleStoryArgument reads STORY_ID_KEY.
     */
    public static final String CURRENT_POSITION_KEY = "KEY_CURRENT_POSITION";
    public static final String STORY_ID_KEY = "KEY_STORY_ID";
    public static final String SIGN_ID_KEY = "KEY_SIGN_ID";
    public static final String COMMENT_ID_KEY = "KEY_COMMENT_ID";
    public static final String TEAM_JOIN_TOKEN_KEY = "KEY_TEAM_JOIN_TOKEN";
    public static final String JOIN_TEAM_ID_KEY = "KEY_JOIN_TEAM_ID";
    /**
     * Values of sourcePage: getReportContent maps SOURCE_NONE (-1) to "SHARE", the literal 4 to
     * "MESSAGE" and every other value to "TAB".
     */
    public static final int SOURCE_NONE = -1;
    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;
    public static final int SOURCE_THREE = 3;
    public static final String CIRCLE_NAME_KEY = "KEY_CIRCLENAME";
    public static final String CIRCLE_ID_KEY = "KEY_CIRCLEID";
    public final String tag = CircleMapFragment.class.getSimpleName();
    /**
     * Each tick requests scores only while the notice view is showing, and team info only while
     * teamId is non-empty, sending the map controller's centre or 0,0 when there is no controller
     * or centre; the timer is paused and resumed with the page, restarted by handleBuildingLayers,
     * reset by team publish and FinishEvent, and released in onDestroy.
     */
    public final TimerHandler timerHandler = new TimerHandler(new TimerHandler.Callback() {

        @Override
        public void onTick() {
            Logger2.debug("maplog", "TimerHandler");
            if (mapNoticeView.isShowing()) {
                Logger2.debug("maplog", "TimerHandler start signstory");
                if (null != mapViewModel) mapViewModel.requestScores(getCircle().getCircleId(), schoolId, scores);
            }
            if (!TextUtils.isEmpty(teamId)) {
                Logger2.debug("maplog", "TimerHandler team polling");
                if (null != mapViewModel) mapViewModel.requestTeamInfo(schoolId, teamId,
                        overlay != null && overlay.getCenterPoint() != null ? overlay.getCenterPoint().getLatitude() : 0,
                        overlay != null && overlay.getCenterPoint() != null ? overlay.getCenterPoint().getLongitude() : 0
                );
            }
        }
    });
    /**
     * Copied from COMMENT_ID_KEY and passed with the story id to StoryPager.loadStoriesAt; stays
     * null until an argument supplies it.
     */
    @Nullable
    public String commentId;
    /**
     * Controller taken from mapLayer in initOverlay, null when mapLayer is null; its centre point
     * supplies the coordinates for team polling and team joining.
     */
    @Nullable
    public MapController overlay;
    public MapView mapView;
    public HyBlankPage blankPage;
    public MapNoticeView mapNoticeView;
    public MapTeamManagerLayout teamManager;
    public MapBottomViewContainer mapBottomContainer;
    /**
     * Empty until handleMapData stores the config's school id; a polygon click carrying toSchoolId
     * replaces it before clearOverlays reloads the map.
     */
    public String schoolId = "";
    /**
     * Starts as "0", is replaced by each polling response in handleTeamPolling and sent back on
     * the next timer tick.
     */
    public String scores = "0";
    public String signId = "";
    /**
     * A non-empty value turns on team polling in the timer; set by TeamUpEvent and cleared when a
     * poll reports no users left in this team.
     */
    public String teamId = "";
    /**
     * A non-empty token marks a pending team invite: it holds back story opening, schedules the
     * join tips, and lets handleTeamUpPass push the team location; handleTeamJoin clears it.
     */
    public String joinToken = "";
    public String joinTeamId = "";
    /**
     * Read from "source_page" on each readArguments call and set back to 0 once getReportContent
     * has used it.
     */
    public int sourcePage;
    public CircleMapViewModel mapViewModel;
    public CircleViewModel circleViewModel;
    public MapHolder mapLayer;

    /**
     * Last successful config from handleMapData; handed to showPolygons when building polygons are
     * drawn.
     */
    @Nullable
    public MapConfig mapConfig;
    /**
     * 检查是否已加入圈子，未加入时弹出加入提示
     *
     * @return true: 可继续, false: 已弹出加入提示
     */
    private boolean checkCircleBilateral() {
        // Bilateral values 3 and 5 open the join-circle dialog and return false; any other value
        // returns true with no dialog.
        if (getCircle().getCircleBilateral() == 3 || getCircle().getCircleBilateral() == 5) {
            DialogUtils2.showConfirmDialog((FragmentActivity) activity, getString(R.string.map_team_join_tips),
                    getString(R.string.cancel), getString(R.string.join_circle), new BaseDialog.DialogCallback() {
                        @Override
                        public void onCreated(BaseDialog dialog) {
                            // The join flow is started with 90, the same code handleTeamUpPass
                            // requires before it updates the circle's bilateral state.
                            circleViewModel.handleJoinLimit(activity, getCircle(), 90);
                            if (dialog != null) dialog.dismiss();
                        }

                        @Override
                        public void onDestroyed(BaseDialog dialog) {
                            if (dialog != null) dialog.dismiss();
                        }
                    });
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void dispatchPause(boolean isAppPause) {
        super.dispatchPause(isAppPause);
        mapView.onPause();
        timerHandler.pause();
        mapBottomContainer.refresh();
        Logger2.debug("pagelog___", "onFragmentPause:" + this);
    }

    @Override
    public void dispatchResume(boolean isAppResume) {
        // Arguments are read again on every resume, so values set on the Bundle later take effect;
        // handleStoryArgument then removes the story key, so a given story opens once.
        super.dispatchResume(isAppResume);
        mapView.onResume();
        mapView.postInvalidate();
        timerHandler.resume();
        Logger2.debug("pagelog___", "onFragmentResume:" + this);
        readArguments();
        handleStoryArgument();
    }

    @Override
    public void initViews() {
        LiveDataBus.INSTANCE.get(BottomRefreshEvent.class).observe(this, event -> handleBottomRefresh(this, event));
        // Scoped by activity.hashCode(), so it receives only events posted with this activity's
        // hash, as handleTeamJoin and handleTeamJoinCheck do.
        LiveDataBus.INSTANCE.get(JoinResultEvent.class).observeScoped(activity.hashCode(), this, event -> handleTeamUpPass(this, event));
        // The retry button clears overlays and tile cache and requests members again, which
        // restarts the whole loading chain through handleMapData.
        blankPage.setNetButtonClickListener(v -> clearOverlays(mapView));
        teamManager.setAvaterClickListener(v -> {
            Context context = activity;
            new TeamMembersDialog(context, teamManager.getTeamId(), getCircleName()).show();
        });
        teamManager.setInviteClickListener(v -> {
            // Status -9 is set before the QR request; handleQrCode or handleShareImage later sets
            // -3.
            blankPage.setStatus(-9);
            if (mapViewModel != null)
                mapViewModel.requestQrCode(getCircle().getCircleId(), schoolId, teamManager.getTeamId(), CircleMapFragment.this::handleQrCode);
        });
        teamManager.setEyeCheckedListener(this::handleEyeChecked);

        // TeamUpEvent stores the new team id and resets the timer; it is posted by handleTeamJoin
        // and handleTeamJoinCheck.
        LiveDataBus.INSTANCE.get(TeamUpEvent.class).observeScoped(activity.hashCode(), this, this::handleTeamPublish);
        // Each observer below is registered only if mapViewModel already exists when initViews
        // runs, since loadData is what creates it.
        if (mapViewModel != null)
            if (mapViewModel.getTeamInfoLive() != null) {
                mapViewModel.getTeamInfoLive().observe(this, this::handleTeamPollResult);
            }
        LiveDataBus.INSTANCE.get(FinishEvent.class).observeScoped(activity.hashCode(), this, this::handleFinish);

        if (mapViewModel != null) {
            if (mapViewModel.getJoinTeamLive() != null) {
                mapViewModel.getJoinTeamLive().observe(this, this::handleTeamJoin);
            }
        }


        if (mapViewModel != null) {
            if (mapViewModel.getMemberListLive() != null) {
                mapViewModel.getMemberListLive().observe(this, this::handleMapData);
            }
        }
        if (mapViewModel != null) {
            if (mapViewModel.getSchoolInfoLive() != null) {
                mapViewModel.getSchoolInfoLive().observe(this, this::handlePolygon);
            }
        }

        if (mapViewModel != null) {
            if (mapViewModel.getCircleDetailLive() != null) {
                mapViewModel.getCircleDetailLive().observe(this, this::handleBuildingLayers);
            }
        }
        if (mapViewModel != null) {
            if (mapViewModel.getCircleSettingsLive() != null) {
                mapViewModel.getCircleSettingsLive().observe(this, this::handleMapConfig);
            }
        }
        if (mapViewModel != null) {
            if (mapViewModel.getScoresLive() != null) {
                mapViewModel.getScoresLive().observe(this, this::handleTeamPolling);
            }
        }
        if (mapViewModel != null) {
            if (mapViewModel.getSignListLive() != null) {
                mapViewModel.getSignListLive().observe(this, this::handleBuildingFocus);
            }
        }
        if (mapViewModel != null) {
            if (mapViewModel.getCircleSignsLive() != null) {
                mapViewModel.getCircleSignsLive().observe(this, this::handleTeamJoinCheck);
            }
        }
    }

    public void addOverlay(OverlayGroup overlay) {
        // Adds the group to the map's overlay list, and does nothing when getOverlayManager
        // returns null.
        List overlays = mapView.getOverlayManager();
        if (overlays != null) {
            overlays.add(overlay);
        }
    }

    /**
     * Builds a TileSource over four mirror base URLs of the same tile service.
     */
    public TileSource createAutonaviProvider() {
        String[] baseUrls = {
                "https://wprd01.is.autonavi.com/appmaptile?",
                "https://wprd02.is.autonavi.com/appmaptile?",
                "https://wprd03.is.autonavi.com/appmaptile?",
                "https://wprd04.is.autonavi.com/appmaptile?",
        };

        TileSource provider = new AutoNaviTileProvider(baseUrls);

        return provider;
    }

    @NotNull
    public CircleBean getCircle() {
        // circleViewModel is assigned in loadData, so every caller depends on loadData having run
        // first.
        return circleViewModel.getJoinedCircleInfo().getValue();
    }

    @Nullable
    public MapHolder getMapLayer() {
        return mapLayer;
    }

    @NotNull
    public String getJoinToken() {
        return joinToken;
    }

    /**
     * Parses GeoJSON into a KmlDocument, builds overlays on mapView, and returns the first item of
     * the resulting group as a polygon; null input, an empty group, or any parse or cast exception
     * (which is printed) gives null.
     */
    public PolygonOverlay buildBuildingFromJson(String json) {
        PolygonOverlay polygon = null;
        if (json != null) {
            KmlDocument kmlDocument = new KmlDocument();
            try {
                kmlDocument.parseGeoJSON(json);
                KmlFolder mKmlRoot = kmlDocument.mKmlRoot;
                KmlOverlay o = mKmlRoot.buildOverlay(mapView, null, null, kmlDocument);
                OverlayGroup group = (OverlayGroup) o;
                List<KmlOverlay> items = group.getItems();
                if (items != null && !items.isEmpty()) {
                    polygon = (PolygonOverlay) items.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polygon;
    }

    /**
     * Wraps a single URL template as both the template and the only base URL, limited to the given
     * zoom range; applyMapConfig feeds it the config's zoom bounds and tile URL.
     */
    public UrlTileProvider createTileProvider(int minZoom, int maxZoom, String url) {
        String[] baseUrls = {
                url
        };
        return new TemplateTileProvider(url, minZoom, maxZoom, baseUrls);
    }

    public String getLogTag() {
        return tag;
    }

    /**
     * Builds a TileSource over six mirror base URLs, one per numbered host.
     */
    public TileSource createTianDiProvider() {
        String[] baseUrls = {
                "http://t1.tianditu.com/DataServer?T=img_w",
                "http://t2.tianditu.com/DataServer?T=img_w",
                "http://t3.tianditu.com/DataServer?T=img_w",
                "http://t4.tianditu.com/DataServer?T=img_w",
                "http://t5.tianditu.com/DataServer?T=img_w",
                "http://t6.tianditu.com/DataServer?T=img_w",
        };

        TileSource provider = new TianDiTuImgTileProvider(baseUrls);

        return provider;
    }

    @NotNull
    public TimerHandler getTimer() {
        return timerHandler;
    }

    public void bindBottomContainer() {
        mapBottomContainer.setMapView(mapView);
    }


    @Override
    public @NotNull
    String getCircleName() {
        // Joins name and id with an underscore, e.g. "Library" and "42" give "Library_42";
        // loadData uses the same string for the page cursor and team manager report name.
        return getCircle().getCircleName() + "_" + getCircle().getCircleId();
    }

    @Override
    public @NotNull
    String getReportContent() {
        // Worked case: sourcePage -1 returns "SHARE", 4 returns "MESSAGE", and 0 or 2 return
        // "TAB".
        String name = "";
        switch (sourcePage) {
            case SOURCE_NONE: {
                Logger2.debug("maplog", "getReportContent S_OTHER");
                name = "SHARE";
                break;
            }
            case 4: {
                Logger2.debug("maplog", "getReportContent S_NEWS");
                name = "MESSAGE";
                break;
            }
            default: {
                name = "TAB";
                break;
            }
        }
        // Resetting to 0 means a second report without a fresh readArguments returns "TAB".
        sourcePage = 0;
        Logger2.debug("maplog", "getReportContent--- 0," + name);
        return name;
    }

    @Override
    public int getReportPageEnumId() {
        return 198;
    }

    /**
     * Resets the holder's controller before caching it, so createMapLayer must run first or
     * overlay stays null.
     */
    public void initOverlay() {
        if (mapLayer != null) {
            if (null != mapLayer.getMapController()) mapLayer.getMapController().reset();
        }
        overlay = mapLayer != null ? mapLayer.getMapController() : null;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        mapView = rootView.findViewById(R.id.mapView);
        mapBottomContainer = rootView.findViewById(R.id.view_bottom_container);
        blankPage = rootView.findViewById(R.id.blank_page);
        mapNoticeView = rootView.findViewById(R.id.view_map_notice);
        teamManager = rootView.findViewById(R.id.view_team_manager);
    }


    public void bindNoticeView() {
        mapNoticeView.setMapView(mapView);
    }

    public void createMapLayer() {
        mapLayer = new MapHolder(mapView);
    }

    /**
     * The dialog is posted 1000 ms later and only while a join token is pending;
     * handleTeamJoinCheck calls this after each team check.
     */
    public void scheduleJoinTips() {
        if (!TextUtils.isEmpty(joinToken)) {
            handler.postDelayed(() -> showJoinTips(this), 1000);
        }
    }

    /**
     * The story opens only when no join token is pending; otherwise the key is kept, and once
     * handleTeamJoin clears the token and its argument, a later resume opens the story.
     */
    public void handleStoryArgument() {
        String storyId = getArguments() != null ? getArguments().getString(STORY_ID_KEY) : null;
        if (StringUtil2.isNotEmpty(storyId) && TextUtils.isEmpty(joinToken)) {
            openStoryPager(storyId);
            if (getArguments() != null) {
                getArguments().remove(STORY_ID_KEY);
            }

        }
    }

    /**
     * 读取参数
     */
    public void readArguments() {
        // Only non-null strings overwrite the fields, so missing keys keep earlier values, while
        // sourcePage is overwritten every time, falling back to 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tmp = bundle.getString(TEAM_JOIN_TOKEN_KEY);
            if (tmp != null) {
                joinToken = tmp;
            }
            tmp = bundle.getString(JOIN_TEAM_ID_KEY);
            if (tmp != null) {
                joinTeamId = tmp;
            }
            tmp = bundle.getString(SIGN_ID_KEY);
            if (tmp != null) {
                signId = tmp;
            }
            tmp = bundle.getString(COMMENT_ID_KEY);
            if (tmp != null) {
                commentId = tmp;
            }
        }
        sourcePage = bundle != null ? bundle.getInt("source_page", 0) : 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_native_map;
    }


    /**
     * Removes every overlay and cached tile, then requests members for the current schoolId, so
     * handleMapData rebuilds the map for that school.
     */
    public void clearOverlays(MapView mapView) {
        mapView.getOverlayManager().clear();
        mapView.getTileProvider().clearTileCache();
        if (mapViewModel != null) {
            mapViewModel.requestMembers(getCircle().getCircleId(), schoolId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        timerHandler.release();
        Logger2.debug("pagelog___", "onDestroy : " + this);
    }

    @Override
    public void onDestroyView() {
        mapView.onDetach();
        if (mapLayer != null) {
            MapControllerBase extendedMapController = mapLayer.getMapController();
            if (extendedMapController != null) {
                extendedMapController.release();
            }
        }
        if (mapLayer != null) {
            mapLayer.setListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(tag, "onPause:");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(tag, "onResume:");
    }

    @Override
    public void setupPage() {

    }

    @Override
    public void loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // The map view model is taken from requireActivity(), while the story and circle view
        // models use the owner from ActivityUtils.getViewModelOwner.
        mapViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleMapViewModel.class);
        mapViewModel.setMapFragment(this);
        StoryViewModel storyViewModel =
                new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelOwner(activity))).get(StoryViewModel.class);
        circleViewModel =
                new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelOwner(activity))).get(CircleViewModel.class);
        readArguments();
        storyViewModel.setPageCursor(getCircleName());
        initMapSettings();
        createMapLayer();
        initOverlay();
        bindNoticeView();
        bindBottomContainer();
        teamManager.setReportCircleName(getCircleName());
        blankPage.setStatus(-10);
        if (null != mapViewModel) {
            mapViewModel.setSelectedTab(
                    getCircle().getCircleName() + "_" +
                            getCircle().getCircleId());
        }
        if (null != mapViewModel) {
            mapViewModel.requestMembers(getCircle().getCircleId(), schoolId);
        }
        // A sign id from the arguments triggers a sign lookup, handled by handleBuildingFocus.
        if (StringUtil2.isNotEmpty(signId)) {
            if (null != mapViewModel) {
                mapViewModel.requestSignList(signId);
            }
        }
        mapBottomContainer.init(getCircle().getCircleId(), getCircle().getCircleName());
    }

    /**
     * Requests a team join with the pending token at the map centre, or 0,0 when there is no
     * controller or centre.
     */
    public void pushTeamLocation() {
        if (mapViewModel != null)
            mapViewModel.requestJoinTeam(getCircle().getCircleId(), joinToken,
                    overlay != null && overlay.getCenterPoint() != null ? overlay.getCenterPoint().getLatitude() : 0,
                    overlay != null && overlay.getCenterPoint() != null ? overlay.getCenterPoint().getLongitude() : 0
            );
    }


    /**
     * Parses the building GeoJSON, gives each polygon a colour-0 (fully transparent) fill and a
     * click handler, shows the group with mapConfig, then requests the "stories,signs,my" layers
     * and a team disband check.
     */
    public void handleStoryPolygons(@NotNull StoryPolygons polygons) {
        ServiceLocator.getInstance().remove("sp_key_map_test_show_polygon");
        // String.valueOf turns the buildings value into text for the GeoJSON parser.
        String buildingJson = String.valueOf(polygons.getBuildings());

        KmlDocument kmlDocument = new KmlDocument();

        kmlDocument.parseGeoJSON(buildingJson);

        KmlFolder mKmlRoot = kmlDocument.mKmlRoot;

        KmlOverlay o = mKmlRoot.buildOverlay(mapView, null, null, kmlDocument);
        OverlayGroup group = (OverlayGroup) o;
        //地图事件
        for (KmlOverlay it : group.getItems()) {
            if (it instanceof PolygonOverlay) {
                ((PolygonOverlay) it).getFillPaint().setColor(0);
                ((PolygonOverlay) it).setClickListener((poly, overlay, position) -> {
                    // 转入其他学校地图
                    String toSchoolId = StringUtil2.getJsonValue(poly.getExtendedData(), "toSchoolId");
                    // A polygon with toSchoolId switches schools: schoolId is replaced first so
                    // the reload in clearOverlays asks for that school.
                    if (!TextUtils.isEmpty(toSchoolId)) {
                        setSchoolId(toSchoolId);
                        clearOverlays(overlay);
                    } else {
                        String buildingId = StringUtil2.getJsonValue(poly.getExtendedData(), "buildingId");
                        // Other polygons centre the map on their bounds at maximum zoom over 100
                        // ms before the detail event is posted.
                        overlay.getController().animateTo(poly.getBounds().getCenterWithDateLine(), overlay.getMaxZoomLevel(), 100L);
                        // 跳转详情页
                        openBuildingDetail(buildingId, poly.getTitle());
                    }

                    // Returning true consumes the tap so it does not reach other overlays.
                    return true;
                });
            }
        }
        if (mapLayer != null) {
            mapLayer.showPolygons(group, mapConfig);
        }
        if (mapViewModel != null)
            mapViewModel.requestLayers("stories,signs,my", getCircle().getCircleId(), schoolId);
        if (mapViewModel != null) {
            mapViewModel.requestTeamDisband(getCircle().getCircleId());
        }
    }

    public void setMapLayer(@Nullable MapHolder mapLayer1) {
        mapLayer = mapLayer1;
    }

    public void setJoinToken(@NotNull String joinToken) {
        this.joinToken = joinToken;
    }


    /**
     * Sets zoom limits, loads the affine coefficients into MercatorProjection, then projects the
     * NE and SW bounds; project takes (lng, lat) and returns latitude at index 0 and longitude at
     * index 1.
     */
    public void applyMapConfig(MapConfig mapConfigInfo) {
        mapView.setMaxZoomLevel((double) mapConfigInfo.getMaxZoom());
        mapView.setMinZoomLevel((double) mapConfigInfo.getMinZoom());

        // The affine coefficients must be set before any project call below, since every projected
        // point depends on them.
        MercatorProjection.INSTANCE.setAffine(mapConfigInfo.getAffineA1(), mapConfigInfo.getAffineA2(),
                mapConfigInfo.getAffineB1(), mapConfigInfo.getAffineB2(),
                mapConfigInfo.getReAffineA1(), mapConfigInfo.getReAffineA2(),
                mapConfigInfo.getReAffineB1(), mapConfigInfo.getReAffineB2()
        );

        double[] northEast = MercatorProjection.INSTANCE.project(mapConfigInfo.getMaxBoundNE().getLng(),
                mapConfigInfo.getMaxBoundNE().getLat());

        double[] southWest = MercatorProjection.INSTANCE.project(mapConfigInfo.getMaxBoundSW().getLng(),
                mapConfigInfo.getMaxBoundSW().getLat());


        BoundingBox boundingBox = new BoundingBox();

        // E.g. NE projected to {40.1, 116.4} and SW to {39.9, 116.2} give north 40.1, south 39.9,
        // east 116.4, west 116.2.
        boundingBox.setLatNorth(northEast[0]);
        boundingBox.setLatSouth(southWest[0]);
        boundingBox.setLonEast(northEast[1]);
        boundingBox.setLonWest(southWest[1]);
        // Scrolling is confined to the projected bounds with a zero extra margin.
        mapView.setScrollableAreaLimitLongitude(boundingBox.getLonWest(), boundingBox.getLonEast(), 0);
        mapView.setScrollableAreaLimitLatitude(boundingBox.getLatNorth(), boundingBox.getLatSouth(), 0);
        if (overlay != null) {
            overlay.zoomToBox(boundingBox);
        }
        UrlTileProvider tileProvider = createTileProvider(mapConfigInfo.getMinZoom(), mapConfigInfo.getMaxZoom(),
                mapConfigInfo.getTileUrl());
        // Replaces the tile provider configured in initMapSettings with one reading the config's
        // tile URL, using the application context when attached.
        mapView.setTileProvider(new TileProviderWrapper(getContext() != null ? getContext().getApplicationContext() : null, tileProvider));
        // A config without a centre projects (0,0) instead.
        double[] centerPoint = MercatorProjection.INSTANCE.project(mapConfigInfo.getCenter() != null ? mapConfigInfo.getCenter().getLng() : 0, mapConfigInfo.getCenter() != null ? mapConfigInfo.getCenter().getLat() : 0);

        GeoPoint point = new GeoPoint(centerPoint[0], centerPoint[1]);
        Logger2.debug("maplog", "Center Point" + point.getLatitude() + " " + point.getLongitude());
        if (mapView.getController() != null) {
            // Any running animation is stopped, and the move to the centre waits 1000 ms.
            mapView.getController().stopAnimation(false);
        }
        mapView.postDelayed(() -> {
            moveMapToPoint(point, mapConfigInfo);
        }, 1000);
    }

    // 设置打开学校编号
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Looks up the building's sign and story counts in the loaded layers, keeps both at 0 when the
     * building is absent, and posts a BuildingDetailEvent scoped to this activity.
     */
    public void openBuildingDetail(String buildingId, String buildingName) {
        long signCount = 0;
        long storyCount = 0;
        if (mapLayer != null) {
            LayerManager data = mapLayer.getLayers();
            ArrayList<LayerItem> items = data != null ? data.getItems() : null;
            if (items != null && !items.isEmpty()) {
                MapLayerData.Building finded = items.stream()
                        .map(v -> (MapLayerData.Building) v.getItem())
                        .filter(v -> buildingId.equals(v.getBuilding() != null ? v.getBuilding().getBuildingId() : null))
                        .findFirst().orElse(null);
                if (finded != null) {
                    Logger2.debug("maplog", "toBuildDetail:findbuildind");
                    signCount = finded.getSignCount();
                    storyCount = finded.getStoryCount();
                }
            }
        }
        LiveDataBus.INSTANCE.post(new BuildingDetailEvent(activity.hashCode(), buildingId, schoolId, signCount, storyCount, buildingName));
    }

    public void openStoryPager(String storyId) {
        new StoryPager(Objects.requireNonNull(activity)).loadStoriesAt(storyId, commentId);
    }

    private void moveMapToPoint(GeoPoint point, MapConfig mapConfigInfo) {
        MapViewController controller = mapView.getController();
        if (controller != null) {
            // Zooms to the midpoint of the configured range: min 14 and max 18 give 16.0; min 15
            // and max 18 give 16.5.
            controller.animateTo(point, mapConfigInfo.getMinZoom() + (mapConfigInfo.getMaxZoom() - mapConfigInfo.getMinZoom()) / 2.0, 1000L);
        }
    }

    /**
     * Returns Unit for use as a Kotlin function callback; non-empty QR content opens the share
     * layout, and anything else shows a toast and sets status -3.
     */
    private Unit handleQrCode(String content) {
        if (StringUtil2.isNotEmpty(content)) {
            MapTeamShareLayout shareLayout = new MapTeamShareLayout(Objects.requireNonNull(activity));
            shareLayout.showShareLayout(rootView, UserManager2.getInstance().getAvatarUrl(), getCircle().getCircleName(), UserManager2.getInstance().getNickname(), content, this::handleShareImage);
        } else {
            ToastUtil.show(activity, "获取二维码失败");
            blankPage.setStatus(-3);
        }
        return Unit.INSTANCE;
    }

    /**
     * Status -3 is set first; a non-null URI list opens the picture share dialog for the current
     * team, null shows a toast.
     */
    private Unit handleShareImage(List uris) {
        blankPage.setStatus(-3);
        if (uris != null) {
            new MapTeamPicShareDialog((FragmentActivity) activity, "circle", uris, getCircleName(), teamManager.getTeamId()).show();
        } else {
            ToastUtil.show(activity, "生成图片失败");
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the join-team dialog with TeamUpDialogListener and reports an exposure event (id 284)
     * with the circle name and joinTeamId.
     */
    private void showJoinTips(CircleMapFragment fragment) {
        DialogUtils2.showConfirmDialog(fragment.requireActivity(), fragment.getString(R.string.map_join_team_tips),
                fragment.getResources().getString(R.string.cancel), fragment.getString(R.string.map_join_team_tips_ok), new TeamUpDialogListener(fragment));
        // 加入弹窗曝光
        StatEvent reportEvent = new StatEvent();
        reportEvent.setEnumId(284);
        reportEvent.setCircleName(getCircleName());
        reportEvent.setJoinTeamId(joinTeamId);
        ReportManager.getInstance().report(reportEvent);
    }


    //////////////////////////////////////////////////////////////////////////////////
    // Event Handler
    //////////////////////////////////////////////////////////////////////////////////
    private Unit handleTeamPollResult(BaseResponse<TeamPollResult> response) {
        // Only responses for the current teamId change team state: zero or fewer users ends the
        // team (clearing teamId stops team polling on the next tick, layers return, the eye
        // setting is stored as true), while a positive count shifts the notice view.
        if (response.isSuccessful) {
            if (response.data.getUserCount() <= 0 && Objects.equals(response.data.getTeamId(), teamId)) {
                Logger2.debug("maplog", "MapTeamUp:轮询到组队结束");
                teamId = "";
                if (mapLayer != null) mapLayer.showLayers();
                ServiceLocator.getInstance().putBoolean("sp_key_map_teamup_eye", true);
                if (StringUtil2.isNotEmpty(response.data.getExitReason())) {
                    ToastUtil.show(activity, response.data.getExitReason());
                }
                mapNoticeView.setLeftMargin(false);
            } else if (response.data.getUserCount() > 0 && Objects.equals(response.data.getTeamId(), teamId)) {
                mapNoticeView.setLeftMargin(true);
            }
            // The team manager and user markers are updated for every successful response, whether
            // or not its team id matches teamId.
            teamManager.updateTeam(response.data.getTeamId(), response.data.getUserCount(), response.data.getCoverUserAvatars());
            if (mapLayer != null) mapLayer.updateUsers(response.data.getUsersChange());

        }
        return Unit.INSTANCE;
    }

    private Unit handleFinish(FinishEvent event) {
        timerHandler.reset();
        return Unit.INSTANCE;
    }


    private Unit handleMapConfig(BaseResponse<MapConfigResult> response) {
        if (response.isSuccessful && response.data != null) {
            Logger2.debug(tag, "mapConfigData");
        }
        return Unit.INSTANCE;
    }

    private Unit handleBottomRefresh(CircleMapFragment fragment, BottomRefreshEvent event) {
        mapBottomContainer.refresh();
        return Unit.INSTANCE;
    }

    /**
     * Acts only on a "PASS" result with code 90; bilateral 1, 2 or 4 with a pending join token
     * sends the team join right away.
     */
    private Unit handleTeamUpPass(CircleMapFragment fragment, JoinResultEvent event) {
        if (Objects.equals(event.getType(), "PASS") && event.getCode() == 90) {
            getCircle().setCircleBilateral(event.getBilateral());
            if (((event.getBilateral() == 1) || (event.getBilateral() == 2) || (event.getBilateral() == 4)) && !TextUtils.isEmpty(joinToken)) {
                Logger2.debug("maplog", "MapTeamUp:加入组队时加入圈子成功");
                pushTeamLocation();
            }
        }
        return Unit.INSTANCE;
    }


    /**
     * On success with data it stores the config, switches schoolId, sets the outline, applies the
     * config and then requests school info and circle settings; success sets status -3 even
     * without data, failure sets -1.
     */
    private Unit handleMapData(BaseResponse<MapConfig> response) {
        if (response.isSuccessful) {
            if (response.data != null) {
                mapConfig = response.data;
                setSchoolId(mapConfig.getSchoolId());

                mapBottomContainer.setSchoolId(schoolId);
                if (overlay != null) {
                    // buildBuildingFromJson may return null for a missing or unparsable outline.
                    overlay.setOutline(buildBuildingFromJson(mapConfig.getOutline()));
                }
                applyMapConfig(mapConfig);
                if (mapViewModel != null) {
                    mapViewModel.requestSchoolInfo(schoolId);
                }
                if (mapViewModel != null) {
                    mapViewModel.requestCircleSettings(getCircle().getCircleId(), schoolId);
                }
            }
            blankPage.setStatus(-3);
        } else {
            blankPage.setStatus(-1);
        }
        return Unit.INSTANCE;
    }

    private Unit handleEyeChecked(boolean checked) {
        if (checked) {
            if (mapLayer != null) mapLayer.showLayers();
        } else {
            if (mapLayer != null) mapLayer.hideLayers();
        }
        return Unit.INSTANCE;
    }

    /**
     * Clearing both the field and the argument is needed because readArguments on the next resume
     * would otherwise restore the token from the Bundle.
     */
    private Unit handleTeamJoin(BaseResponse<TeamJoinResult> response) {
        if (response.isSuccessful && response.data != null) {
            joinToken = "";
            if (getArguments() != null) {
                getArguments().remove(TEAM_JOIN_TOKEN_KEY);
            }
            Logger2.debug("maplog", "MapTeamUp:加入了组队成功");
            ToastUtil.show(activity, "加入小队成功");
            LiveDataBus.INSTANCE.post(new TeamUpEvent(activity.hashCode(), response.data.getTeamId()));
        }
        return Unit.INSTANCE;
    }

    private Unit handlePolygon(BaseResponse<StoryPolygons> response) {
        if (response.isSuccessful && response.data != null) {
            handleStoryPolygons(response.data);
        }
        return Unit.INSTANCE;
    }

    /**
     * The timer is restarted only after layer data arrives, so score and team polling begin once
     * buildings are loaded.
     */
    private Unit handleBuildingLayers(BaseResponse<MapLayerData> response) {
        if (response.isSuccessful && response.data != null) {
            MapLayerData data = response.data;
            if (mapLayer != null && mapLayer.getLayers() != null) {
                mapLayer.getLayers().updateLayers(data.getBuildingLayers(), data.getMy(), schoolId);
            }
            timerHandler.restart();
        }
        return Unit.INSTANCE;
    }

    private Unit handleTeamPublish(TeamUpEvent event) {
        Logger2.debug(tag, "TeamUpPublishEvent:" + event.getTeamId());
        teamId = event.getTeamId();
        timerHandler.reset();
        return Unit.INSTANCE;
    }

    /**
     * A non-empty team id means the user already belongs to a team and posts TeamUpEvent; any
     * other outcome clears the layers. Join tips are scheduled in both cases.
     */
    private Unit handleTeamJoinCheck(BaseResponse<TeamInfo> response) {
        if (response.isSuccessful && !TextUtils.isEmpty(response.data.getTeamId())) {
            Logger2.debug("maplog", "MapTeamUp:我已经加入了组队");
            LiveDataBus.INSTANCE.post(new TeamUpEvent(activity.hashCode(), response.data.getTeamId()));
            Logger2.debug("maplog", "Overlay: has team");
        } else {
            if (null != mapLayer) mapLayer.clearLayers();
            Logger2.debug("maplog", "Overlay: has no team");
        }
        scheduleJoinTips();
        return Unit.INSTANCE;
    }

    private Unit handleBuildingFocus(BaseResponse<SignInfo> response) {
        if (response.isStatusOk() && response.data != null) {
            // The map is centred on the building only while the sign is not finished and carries a
            // building.
            if (!response.data.isFinish()) { // 没结束
                BuildingInfo building = response.data.getBuilding();
                if (building != null) {
                    mapView.getController().setCenter(new GeoPoint(building.getLatitude(), building.getLongitude()));
                }
            }
            // SignSelectEvent is posted for every successful response, finished or not.
            LiveDataBus.INSTANCE.post(new SignSelectEvent(signId));
        }
        return Unit.INSTANCE;
    }

    /**
     * The returned scores are kept for the next tick, and the layers are refreshed in place
     * through refreshLayers.
     */
    private Unit handleTeamPolling(BaseResponse<MapPollingData> response) {
        if (response.isSuccessful && response.data != null) {
            scores = response.data.getScores();
            Logger2.debug(tag, "mapPollingData");
            mapNoticeView.updateData(response.data);
            if (mapLayer != null && mapLayer.getLayers() != null) {
                mapLayer.getLayers().refreshLayers(response.data.getBuildingLayers(), response.data.getMy(), schoolId);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Turns on multi-touch, hides the built-in zoom buttons, scales tiles to screen density, and
     * stops the default tile provider from using the data connection until applyMapConfig installs
     * its own.
     */
    private void initMapSettings() {

        this.mapView.setMultiTouchControls(true);
        CustomZoomButtonsController mapController = this.mapView.getZoomController();

        if (mapController != null) {
            mapController.setVisibility(CustomZoomButtonsController.Visibility.NEVER); // 关闭默认缩放按钮
        }
        this.mapView.setTilesScaledToDpi(true);

        MapTileProvider tileProvider = this.mapView.getTileProvider();
        if (tileProvider != null) {
            tileProvider.setUseDataConnection(false);
        }
    }

}
