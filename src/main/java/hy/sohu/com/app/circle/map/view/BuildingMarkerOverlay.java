/*
 * Places one marker per building layer on an osmdroid map through a clustering base overlay, and
 * keeps each building's sign and story data as that marker's payload. createMarker does four
 * things: converts the building's coordinates, attaches a tap handler, links the user's own sign
 * when it belongs to the same building, and merges partial data into any equal marker already on
 * the overlay. addMarkers and updateMarkers feed lists through createMarker, then recluster and
 * redraw once. A tap either opens a story popup or posts the building on LiveDataBus, and is
 * reported with a type using data from the shared StoryInteractionViewModel.
 */
package hy.sohu.com.app.circle.map.view;

import kotlin.collections.CollectionsKt;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import unnamed.ActivityUtils;
import unnamed.BuildingClusterOverlay;
import unnamed.FeedPublisher2;
import unnamed.LocationConverter;
import unnamed.Logger2;
import unnamed.MapMarker;
import unnamed.NamedValue3;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StatEvent;
import unnamed.StoryInteractionViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 建筑物聚合图层
 */
public final class BuildingMarkerOverlay extends BuildingClusterOverlay {
    
    public MapView mapView;
    public Context mContext;
    
    /**
     * Obtained from the hosting activity's ViewModelProvider, so it is shared with anything else
     * on that activity that asks for the same class. It receives the tapped building name and
     * supplies source and message for reports.
     */
    public StoryInteractionViewModel storyViewModel;
    
    public BuildingMarkerOverlay(Context context, MapView map) {
        super(context);
        setMapView(map);
        Context mapContext = map.getContext();
        this.setContext(mapContext);
        this.setGravity((int) map.getMaxZoomLevel());
        // Throws NullPointerException if the map's context does not resolve to an activity, so the
        // overlay must be created for a map inside an activity.
        ViewModelProvider vp = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getActivity(this.getMapContext())));
        storyViewModel = (StoryInteractionViewModel) vp.get(StoryInteractionViewModel.class);
    }

    public final Context getMapContext() {
        return this.mContext;
    }

    public final MapView getMapView() {
        return this.mapView;
    }

    public final AnimationMarker createMarker(MapLayersBean.BuildingLayers layers, MapLayersBean.My my, String type) {
        // A layer without a building is converted from (0, 0). The converter is given longitude
        // first, and its first result is used as latitude because GeoPoint takes latitude first.
        double[] converted = LocationConverter.INSTANCE.convertLatLng(layers.getBuilding() == null ? 0.0 : layers.getBuilding().getLongitude(), layers.getBuilding() == null ? 0.0 : layers.getBuilding().getLatitude());
        GeoPoint geoPoint = new GeoPoint(converted[0], converted[1]);

        AnimationMarker marker = new AnimationMarker(this.getMapView());
        // There is no info window, so taps are handled only by the tap listener below.
        marker.setInfoWindow(null);
        marker.setPosition(geoPoint);
        Drawable icon = this.getMapView().getContext().getResources().getDrawable(R.drawable.transparent);
        marker.setIcon(icon);
        // The marker id falls back to "" when there is no building or building id.
        marker.setMarkerId(layers.getBuilding() == null || layers.getBuilding().getBuildingId() == null ? "" : layers.getBuilding().getBuildingId());
        // Starts as the incoming layer and is replaced by an existing marker's payload when data
        // is merged below. Whichever it ends up as becomes this marker's payload.
        MapLayersBean.BuildingLayers layers2 = layers;
        
        String buildId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
        String buildName = layers.getBuilding() == null ? null : layers.getBuilding().getName();
        Long signCount = layers.getSignCount();
        Long storyCount = layers.getStoryCount();
        ArrayList<SignBean> coverSigns = layers.getCoverSigns();
        Integer coverSignSize = coverSigns == null ? null : coverSigns.size();
        Logger2.log("chao", "MakeMarker:building id:" + buildId + ", buildname:" + buildName + ",signCount:" + signCount + ",stroyCount:" + storyCount + ",coversignSize" + coverSignSize);
        
        marker.setAnchor(0.5F, 1.0F);
        // Returns true on every tap. The tap is consumed even when neither branch below runs, for
        // example when the marker has no stories and no signs.
        marker.setTapListener(new AnimationMarker.OnMarkerTapListener() {
            @Override
            public boolean onMarkerTap(MapMarker marker, boolean isStoryArea, MapView mapView) {
                Object data = marker.getPayload();
                MapLayersBean.BuildingLayers tappedLayers = (MapLayersBean.BuildingLayers) data;
                // The payload is read at tap time, so it may be a bean merged by a later
                // createMarker call rather than the layer this marker was built from.
                Building building = tappedLayers.getBuilding();
                Logger2.log("chao", "setOnMarkerClickListener:" + (building != null ? building.getBuildingId() : null));
                if (building != null) {
                    // 多个建筑ID表示聚合点
                    if (building.getBuildingId() != null && building.getBuildingId().split(",", -1).length > 1) {
                        StoryInteractionViewModel storyInteractionViewModel = getStoryViewModel(BuildingMarkerOverlay.this);
                        if (storyInteractionViewModel != null) {
                            storyInteractionViewModel.setBuildingName("建筑聚合");
                        }
                    } else {
                        // 记录建筑名称
                        StoryInteractionViewModel storyInteractionViewModel = getStoryViewModel(BuildingMarkerOverlay.this);
                        if (storyInteractionViewModel != null) {
                            storyInteractionViewModel.setBuildingName(building.getName());
                        }
                    }
                }

                String buildingId = "";
                // Tapping outside the story area of a marker with stories opens its cover story.
                // Otherwise a building with signs is handed off through the event bus. A tap
                // inside the story area with no signs does nothing.
                if (tappedLayers.getStoryCount() > 0L && !isStoryArea) {
                    // The cast means every marker tapped here must be an AnimationMarker. Its
                    // story icon rect positions the popup.
                    Rect drawableRect = ((AnimationMarker) marker).getStoryIconRect();
                    NewFeedBean coverStory = tappedLayers.getCoverStory();
                    if (coverStory != null) {
                        NewSourceFeedBean sourceFeed = coverStory.sourceFeed;
                        if (sourceFeed != null) {
                            // The cover story is given this building before it is shown.
                            sourceFeed.building = tappedLayers.getBuilding();
                        }
                    }

                    Building currentBuilding = tappedLayers.getBuilding();
                    if (currentBuilding != null) {
                        String currentId = currentBuilding.getBuildingId();
                        if (currentId != null) {
                            buildingId = currentId;
                        }
                    }

                    // Throws if storyCount is greater than 0 but no cover story is set.
                    NewFeedBean story = Objects.requireNonNull(tappedLayers.getCoverStory());
                    BuildingMarkerOverlay.this.showStoryPopup(type, buildingId, story, drawableRect);
                    // Reports MIX when the building also has signs, for example storyCount 2 and
                    // signCount 1. Reports STORY when signCount is 0 or less.
                    if (tappedLayers.getSignCount() > 0L) {
                        reportMarkerType(BuildingMarkerOverlay.this, "MIX");
                    } else {
                        reportMarkerType(BuildingMarkerOverlay.this, "STORY");
                    }
                } else if (tappedLayers.getSignCount() > 0L) {
                    reportMarkerType(BuildingMarkerOverlay.this, "STATE");
                    // The fly-in animation plays only for sign-only markers; markers that also
                    // have stories skip it.
                    if (tappedLayers.getStoryCount() <= 0L) {
                        ((AnimationMarker) marker).playFlyInAnimation();
                    }

                    LiveDataBus eventBus = LiveDataBus.INSTANCE;
                    int contextHash = BuildingMarkerOverlay.this.getMapContext().hashCode();
                    Building currentBuilding = tappedLayers.getBuilding();
                    if (currentBuilding != null) {
                        String currentId = currentBuilding.getBuildingId();
                        if (currentId != null) {
                            buildingId = currentId;
                        }
                    }

                    // Posts the map context's hashCode, the building id ("" if absent) and the
                    // type that was passed to createMarker.
                    eventBus.post(new NamedValue3(contextHash, buildingId, type));
                }
                return true;
            }
        });
        // The user's own sign is linked only when its building id equals this layer's. A null sign
        // building id becomes "", so a layer whose id is "" matches it while a layer with a null
        // id does not.
        if ((my == null ? null : my.getSign()) != null) {
            String layerBuildingId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
            Building signBuilding = my.getSign().getBuilding();
            String signBuildingId = signBuilding != null ? signBuilding.getBuildingId() : null;
            if (signBuildingId == null) {
                signBuildingId = "";
            }

            if (Objects.equals(layerBuildingId, signBuildingId)) {
                layers.getLocalInfo().setMySign(my.getSign());
                String signLayerId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
                String signLayerName = layers.getBuilding() == null ? null : layers.getBuilding().getName();
                Long signLayerSignCount = layers.getSignCount();
                Long signLayerStoryCount = layers.getStoryCount();
                ArrayList<SignBean> signLayerCoverSigns = layers.getCoverSigns();
                Integer signLayerSignSize = signLayerCoverSigns == null ? null : signLayerCoverSigns.size();
                Logger2.log("chao", "MakeMarker:has My Sign buildId:" + signLayerId + ",buildName:" + signLayerName + " signCount:," + signLayerSignCount + ",storyCount:" + signLayerStoryCount + ",signSize" + signLayerSignSize);
            } else {
                // Explicitly cleared on a mismatch, and also below when there is no own sign.
                layers.getLocalInfo().setMySign(null);
            }
        } else {
            layers.getLocalInfo().setMySign(null);
        }

        // signCount >= 0 with storyCount -1 is treated as sign-only data. If an equal marker is
        // already on the overlay, its payload gets the new cover signs, sign count and own sign
        // but keeps its story fields. The new marker then takes that merged payload. Example: an
        // existing storyCount of 3 plus incoming signCount 2 and storyCount -1 gives a payload
        // with signCount 2 and storyCount 3.
        if (layers.getSignCount() >= 0L && layers.getStoryCount() == -1L) {
            // indexOf relies on the marker class's equals, so a match means an equal marker is
            // already in the overlay's items.
            int index = this.getItems().indexOf(marker);
            Logger2.log("chao", "MakeMarker:建筑上有签到没有视频，或者什么也没有");
            Object existing = null;
            if (index >= 0) {
                existing = this.getItems().get(index);
                Logger2.log("chao", "MakeMarker:地图上面的建筑上已经有了marker，要更新marker的信息");
            }

            MapMarker existingMarker = (MapMarker) existing;
            if (existingMarker != null) {
                MapLayersBean.BuildingLayers existingLayers = (MapLayersBean.BuildingLayers) existingMarker.getPayload();
                existingLayers.setCoverSigns(layers.getCoverSigns());
                existingLayers.setSignCount(layers.getSignCount());
                existingLayers.getLocalInfo().setMySign(layers.getLocalInfo().getMySign());

                layers2 = existingLayers;
                
                buildId = layers2.getBuilding() == null ? null : layers2.getBuilding().getBuildingId();
                buildName = layers2.getBuilding() == null ? null : layers2.getBuilding().getName();
                signCount = layers2.getSignCount();
                storyCount = layers2.getStoryCount();
                coverSigns = layers2.getCoverSigns();
                coverSignSize = coverSigns == null ? null : coverSigns.size();
                Logger2.log("chao", "MakeMarker:update Sign Has Sign" + buildId + "," + buildName + "," + signCount + "," + storyCount + "," + coverSignSize);
            }
            // 更新marker
            marker.setPayload(layers2);

        } else {
            // Story-only data, the mirror of the case above: the cover story, story count and own
            // sign are copied into an existing equal marker's payload, and its sign fields are
            // kept.
            if (layers2.getStoryCount() >= 0L && layers2.getSignCount() == -1L) {
                int index = this.getItems().indexOf(marker);
                Logger2.log("chao", "MakeMarker:建筑上有视频没有签到，或者什么也没有");
                Object existing = null;
                if (index >= 0) {
                    Logger2.log("chao", "MakeMarker:地图上面的建筑上已经有了marker，要更新marker的信息");
                    existing = this.getItems().get(index);
                }

                MapMarker existingMarker = (MapMarker) existing;
                if (existingMarker != null) {
                    MapLayersBean.BuildingLayers existingLayers = (MapLayersBean.BuildingLayers) existingMarker.getPayload();
                    existingLayers.setCoverStory(layers2.getCoverStory());
                    existingLayers.setStoryCount(layers2.getStoryCount());
                    existingLayers.getLocalInfo().setMySign(layers2.getLocalInfo().getMySign());
                    
                    layers2 = existingLayers;
                    
                    buildId = layers2.getBuilding() == null ? null : layers2.getBuilding().getBuildingId();
                    buildName = layers2.getBuilding() == null ? null : layers2.getBuilding().getName();
                    Logger2.log("chao", "MakeMarker:update Story Has Story" + buildId + "," + buildName);
                }
                // 更新marker
                marker.setPayload(layers2);
            } else {
                // Any other combination, such as both counts being 0 or more, uses the incoming
                // layer unchanged as the payload.
                Logger2.log("chao", "MakeMarker:建筑上有视频有签到");
                String storySignId = layers2.getBuilding() == null ? null : layers2.getBuilding().getBuildingId();
                String storySignName = layers2.getBuilding() == null ? null : layers2.getBuilding().getName();

                Logger2.log("chao", "MakeMarker:add Story Sign" + storySignId + "," + storySignName);
                // 更新marker
                marker.setPayload(layers2);
            }
        }
        
        return marker;
    }

    /**
     * Builds a stat event with source id 371, the tap type as activity info, and the view model's
     * current source and message, then hands it to the ReportManager instance.
     */
    public final void reportMarkerClick(String type) {
        StatEvent event = new StatEvent();
        event.setSourceId(371);
        event.setActivityInfo(type);
        event.setSource(this.storyViewModel.getSource());
        event.setMessage(this.storyViewModel.getMessage());
        ReportManager reportManager = ReportManager.getInstance();
        reportManager.report(event);
    }

    /**
     * These static accessors give the anonymous tap listener access to the view model and to
     * reporting.
     */
    public static final StoryInteractionViewModel getStoryViewModel(BuildingMarkerOverlay overlay) {
        return overlay.storyViewModel;
    }

    public static final void reportMarkerType(BuildingMarkerOverlay overlay, String type) {
        overlay.reportMarkerClick(type);
    }

    /**
     * Adds every marker without checking for equal ones already present, then reclusters and
     * redraws once after the loop instead of once per marker.
     */
    public final void addMarkers(ArrayList<MapLayersBean.BuildingLayers> buildingLayers, MapLayersBean.My my, String type) {
        Iterator<MapLayersBean.BuildingLayers> it = buildingLayers.iterator();

        while(it.hasNext()) {
            MapLayersBean.BuildingLayers layer = it.next();
            AnimationMarker marker = this.createMarker(layer, my, type);
            addMarker(marker);
        }
        invalidateClusters();
        getMapView().invalidate();
    }

    public final void setContext(Context context) {
        mContext = context;
    }

    public final void setMapView(MapView view) {
        mapView = view;
    }

    /**
     * Shows a one-story list through FeedPublisher2, positioned with viewInfo, which is the
     * marker's story icon rect on tap. The first parameter receives the createMarker type.
     */
    public final void showStoryPopup(String author, String buildingIds, NewFeedBean story, Rect viewInfo) {
        FeedPublisher2 fp = new FeedPublisher2(this.getMapContext());
        fp.setViewInfo(viewInfo);
        fp.showStories(CollectionsKt.listOf(new NewFeedBean[]{story}), author, buildingIds);
    }

    public final void updateMarkers(ArrayList<MapLayersBean.BuildingLayers> buildingLayers, MapLayersBean.My my, String type) {
        // Does nothing for an empty list or when no map view is set, and then clusters are not
        // rebuilt.
        if (!buildingLayers.isEmpty()) {
            MapView currentMapView = this.getMapView();
            if (currentMapView != null) {
                Iterator<MapLayersBean.BuildingLayers> it = buildingLayers.iterator();

                while(it.hasNext()) {
                    MapLayersBean.BuildingLayers layers = it.next();
                    AnimationMarker marker = this.createMarker(layers, my, type);
                    // Both counts at exactly 0 means the building has nothing left, so an equal
                    // marker is removed. A count of -1 does not count as zero here.
                    if (layers.getSignCount() == 0L && layers.getStoryCount() == 0L) {
                        String buildingName = layers.getBuilding() == null ? null : layers.getBuilding().getName();
                        String buildingId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
                        Long signCount = layers.getSignCount();
                        ArrayList<SignBean> tmpSignList = layers.getCoverSigns();
                        Integer signSize = tmpSignList == null ? null : tmpSignList.size();
                        Logger2.log("chao", "updateData:remove marker," + buildingName + "," + buildingId + "," + signCount + "," + signSize);
                        getItems().remove(marker);
                    } else {
                        // An equal marker is replaced in place by the new one, whose payload
                        // createMarker has already merged, and the incoming layer is tagged
                        // UPDATE. Markers that are not present are added and tagged NEW.
                        if (getItems().contains(marker)) {
                            String buildingName = layers.getBuilding() == null ? null : layers.getBuilding().getName();
                            String buildingId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
                            Long signCount = layers.getSignCount();
                            ArrayList<SignBean> tmpSignList = layers.getCoverSigns();
                            Integer signSize = tmpSignList == null ? null : tmpSignList.size();
                            Logger2.log("chao", "updateData:contain marker," + buildingName + "," + buildingId + "," + signCount + "," + signSize);
                            layers.getLocalInfo().setUpdateType(MapLayersBean.UpdateType.UPDATE);
                            int index = getItems().indexOf(marker);
                            getItems().set(index, marker);
                        } else {
                            String buildingName = layers.getBuilding() == null ? null : layers.getBuilding().getName();
                            String buildingId = layers.getBuilding() == null ? null : layers.getBuilding().getBuildingId();
                            Long signCount = layers.getSignCount();
                            ArrayList<SignBean> tmpSignList = layers.getCoverSigns();
                            Integer signSize = tmpSignList == null ? null : tmpSignList.size();
                            Logger2.log("chao", "updateData:new marker," + buildingName + "," + buildingId + "," + signCount + "," + signSize);
                            layers.getLocalInfo().setUpdateType(MapLayersBean.UpdateType.NEW);
                            addMarker(marker);
                        }
                    }
                }

                // Reclustering and redraw happen once per batch, after every layer has been
                // handled.
                invalidateClusters();
                getMapView().invalidate();
            }
        }
    }
}
