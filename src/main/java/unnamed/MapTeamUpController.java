/*
 * Builds and toggles the overlay stack of a team-up map on a single MapView. initOverlays adds, in
 * this order, a pulsing centre marker, the team-up folder, a building location overlay, a route
 * layer, a tap receiver, the team-user markers and the eye overlay, and then takes the location
 * and eye overlays out again if the stored eye preference is false. setData removes the eye
 * overlay when users arrive and adds it back when the list is empty, while showOverlays reinserts
 * both overlays and stores the preference as true. Nearly every method goes through getMapView,
 * which throws if no view was set.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import hy.sohu.com.app.circle.map.bean.MapMetaBean;
import hy.sohu.com.app.circle.map.view.BuildingMarkerOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;

public final class MapTeamUpController {
   public BuildingMarkerOverlay locationOverlay;
   public MapView mapView;
   /**
    * Created by addDataOverlay; until then setData loads no users.
    */
   public TeamUserMarkers dataOverlay;
   /**
    * Created in the constructor and added or removed by setData, showOverlays and removeOverlays;
    * setEyeOverlay replaces the object that later add and remove calls act on.
    */
   public CurrentLocationMarker eyeOverlay;
   public MapStoryLayer routeOverlay;
   public MapMetaBean metaBean;
   public FolderOverlay teamUpBean;

   public final void setupRouteOverlay(FolderOverlay teamUp, MapMetaBean meta) {
      // Needs both arguments. The route layer is created and added for any map type, but only map
      // type 2 gets the folder's items as markers.
      if (teamUp != null && meta != null) {
         this.routeOverlay = new MapStoryLayer(this.getMapView().getContext(), Objects.requireNonNull(this.getMapView()));
         this.getMapView().getOverlayManager().add(this.routeOverlay);
         if (meta.getMapType() == 2 && this.routeOverlay != null) {
            MapStoryLayer layer = this.routeOverlay;
            List markerOverlays = teamUp.getItems();
            layer.addMarkers(markerOverlays);
         }
      }

   }

   public final void addOverlay(FolderOverlay overlay) {
      MapView view = this.getMapView();
      if (view != null) {
         List overlayManager = view.getOverlayManager();
         if (overlayManager != null) {
            overlayManager.add(overlay);
         }
      }

   }

   public final void addCenterMarker() {
      // A 35 dp square, converted to pixels for the current display.
      LocationPulseOverlay pulseOverlay = new LocationPulseOverlay(this.getMapView());
      pulseOverlay.setViewWidth(DensityUtils.dpToPx(this.getMapView().getContext(), 35.0F));
      pulseOverlay.setViewHeight(DensityUtils.dpToPx(this.getMapView().getContext(), 35.0F));
      MapView view = this.getMapView();
      if (view != null) {
         List overlayManager = view.getOverlayManager();
         if (overlayManager != null) {
            overlayManager.add(pulseOverlay);
         }
      }

   }

   /**
    * This order sets the drawing order, since osmdroid draws overlays in list order with later
    * ones on top. addDataOverlay removes the eye overlay, and addEyeOverlay then adds it back as
    * the last overlay.
    */
   public final void initOverlays(FolderOverlay teamUpBean, MapMetaBean metaBean) {
      this.teamUpBean = teamUpBean;
      this.metaBean = metaBean;
      this.addCenterMarker();
      this.addOverlay(teamUpBean);
      this.addLocationOverlay();
      this.setupRouteOverlay(teamUpBean, metaBean);
      this.addTapListener();
      this.addDataOverlay();
      this.addEyeOverlay();
      // The preference defaults to true, so on first use both overlays stay; when it is false,
      // removeOverlays takes them out right after they are added.
      if (!SpUtilMigrations.getInstance().getBooleanOrDefault("sp_key_map_teamup_eye", true)) {
         this.removeOverlays();
      }

   }

   public final void addTapListener() {
      MapView view = this.getMapView();
      if (view != null) {
         List overlayManager = view.getOverlayManager();
         if (overlayManager != null) {
            // The tap overlay wraps a new MapGestureListener, which broadcasts a MapTapEvent for
            // each confirmed tap.
            GeoTapOverlay tapOverlay = new GeoTapOverlay(new MapGestureListener());
            overlayManager.add(tapOverlay);
         }
      }

   }

   public final void addEyeOverlay() {
      MapView view = this.getMapView();
      if (view != null) {
         List overlayManager = view.getOverlayManager();
         if (overlayManager != null) {
            // There is no contains check here, so showOverlays and setData check before they call
            // this.
            overlayManager.add(this.eyeOverlay);
         }
      }

   }

   public final void addLocationOverlay() {
      this.locationOverlay = new BuildingMarkerOverlay(this.getMapView().getContext(), Objects.requireNonNull(this.getMapView()));
      this.getMapView().getOverlayManager().add(this.locationOverlay);
   }

   public final void addDataOverlay() {
      this.dataOverlay = new TeamUserMarkers(this.getMapView());
      this.getMapView().getOverlayManager().add(this.dataOverlay);
      this.getMapView().getOverlayManager().remove(this.eyeOverlay);
   }

   public final BuildingMarkerOverlay getLocationOverlay() {
      return this.locationOverlay;
   }

   public final MapView getMapView() {
      MapView view = this.mapView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mapView");
      }

      return view;
   }

   public final CurrentLocationMarker getEyeOverlay() {
      return this.eyeOverlay;
   }

   /**
    * invalidate redraws the map so the removal shows at once.
    */
   public final void removeOverlays() {
      this.getMapView().getOverlayManager().remove(this.locationOverlay);
      this.getMapView().getOverlayManager().remove(this.eyeOverlay);
      this.getMapView().invalidate();
   }

   public final void showOverlays() {
      if (!this.getMapView().getOverlayManager().contains(this.locationOverlay)) {
         // Index 2 puts the location overlay back low in the stack instead of on top; List.add
         // needs at least two overlays already in the list, as initOverlays ensures.
         this.getMapView().getOverlayManager().add(2, this.locationOverlay);
      }

      if (!this.getMapView().getOverlayManager().contains(this.eyeOverlay)) {
         this.addEyeOverlay();
      }

      // Only this method writes the preference as true; removeOverlays does not write it back to
      // false.
      SpUtilMigrations.getInstance().putBoolean("sp_key_map_teamup_eye", true);
      this.getMapView().invalidate();
   }

   public final void setMapView(MapView mapView) {
      this.mapView = mapView;
   }

   public final void setEyeOverlay(CurrentLocationMarker eyeOverlay) {
      this.eyeOverlay = eyeOverlay;
   }

   /**
    * A non-empty list hides the eye overlay and an empty one restores it; either way the list then
    * goes to the team-user markers once addDataOverlay has run.
    */
   public final void setData(ArrayList data) {
      if (!data.isEmpty()) {
         if (this.getMapView().getOverlayManager().contains(this.eyeOverlay)) {
            this.getMapView().getOverlayManager().remove(this.eyeOverlay);
         }

         Logger2.log("map_debug", "MapTeamUp:setData 有数据");
      } else {
         if (!this.getMapView().getOverlayManager().contains(this.eyeOverlay)) {
            this.addEyeOverlay();
         }

         Logger2.log("map_debug", "MapTeamUp:setData 无数据");
      }

      TeamUserMarkers markers = this.dataOverlay;
      if (markers != null) {
         markers.loadTeamUsers(data);
      }

   }

   /**
    * Same insertion as showOverlays, but the eye overlay and the stored preference are left alone.
    */
   public final void showLocationOverlay() {
      if (!this.getMapView().getOverlayManager().contains(this.locationOverlay)) {
         this.getMapView().getOverlayManager().add(2, this.locationOverlay);
      }

      this.getMapView().invalidate();
   }

   public  MapTeamUpController(MapView mapView) {
      super();
      this.setMapView(mapView);
      // Built here, before initOverlays, so setData and showOverlays can add or remove it at any
      // time.
      this.eyeOverlay = new CurrentLocationMarker(mapView);
   }
}
