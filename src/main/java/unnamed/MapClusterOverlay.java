/*
 * Groups map markers into single-marker clusters whenever the integer zoom changes, and draws each
 * cluster's representative marker on every non-shadow pass. draw calls clusterMarkers, which walks
 * a copy of the inherited markers list through buildCluster. buildCluster queues a deferred
 * icon-rendering Completable in clusterTasks for each marker that qualifies. clusterMarkers then
 * starts all queued tasks on the io scheduler and returns at once. Icons therefore reach their
 * markers later, and each task posts an invalidate so the map redraws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ranges.RangesKt;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public abstract class MapClusterOverlay extends ClusterMarkerOverlay {
    /**
     * Holds the markers not yet examined in the current clusterMarkers pass; buildCluster removes
     * each one it handles.
     */
    public ArrayList pendingMarkers;
    /**
     * Icon tasks queued during one pass; the list is cleared at the start of the next pass.
     */
    public final ArrayList clusterTasks = new ArrayList();

    public MapClusterOverlay(Context context) {
        super(context);
    }

    public static void renderClusterIcon(MapView mapView,
            String wordsStr, double r, MapMarker marker) {

        // This runs on an io thread, which is why postInvalidate is used rather than a direct
        // redraw. The bitmap shows wordsStr over Blk_4, with r passed as the float argument of
        // createTextBitmap.
        Context context = mapView.getContext();

        int backgroundColor = mapView.getContext().getColor(R.color.Blk_4);
        Bitmap bitmap = ViewTransitionUtils.createTextBitmap(context, wordsStr, backgroundColor, (float) r);

        marker.setIcon(new BitmapDrawable(mapView.getContext().getResources(), bitmap));
        mapView.postInvalidate();
        Logger2.debug("robin", "createCluster" + Thread.currentThread().getName());
    }

    // A marker gets its own cluster once the map zoom reaches its "minShowZoom"; its icon is rendered later.
    private MarkerCluster buildCluster(MapMarker marker, MapView mapView) {
        GeoPoint position = marker.getPosition();
        Object tag = marker.getPayload();

        // The payload must be a ClickablePathOverlay; any other type throws ClassCastException.
        ClickablePathOverlay model = (ClickablePathOverlay) tag;
        // minShowZoom is read from the sub-description. A missing value becomes 0, which never forms a
        // cluster.
        String paramString = StringUtil2.getParamValue(model.getSubDescription(), "minShowZoom");
        double minShowZoom;
        if (!TextUtils.isEmpty(paramString)) {
            // Double.parseDouble throws NumberFormatException for a non-numeric value.
            minShowZoom = Double.parseDouble(paramString);
        } else {
            minShowZoom = 0.0;
        }

        MarkerCluster cluster = null;
        // A cluster also needs a non-empty model id, which becomes the icon text. Each cluster
        // formed here holds exactly this one marker.
        if (minShowZoom != 0.0 && mapView.getZoomLevelDouble() >= minShowZoom && !TextUtils.isEmpty(model.getId())) {

            cluster = new MarkerCluster(position);
            double distance = this.calcClusterDistance(mapView.getZoomLevelDouble(),
                    mapView.getMinZoomLevel(),
                    mapView.getMaxZoomLevel());

            this.clusterTasks.add(this.createClusterTask(marker, mapView, distance, model.getId()));
            cluster.addMarker(marker);
        }

        // The marker is removed whether or not a cluster formed, which lets the loop in
        // clusterMarkers reach an empty list and stop.
        this.pendingMarkers.remove(marker);
        return cluster;
    }

    public final double calcClusterDistance(double currentZoom, double minZoom, double maxZoom) {
        // The distance grows linearly from 5 at minZoom to 12 at maxZoom and is never below 5. For
        // example, with min 0, max 14 and current 7, the ratio is 0.5 and the distance is 7 * 0.5
        // + 5 = 8.5.
        double ratio = 7.0 / (maxZoom - minZoom);

        double distance = (currentZoom - minZoom) * ratio + 5.0;
        int minDistance = 5;
        return RangesKt.coerceAtLeast(distance, (double) minDistance);
    }

    @SuppressLint("CheckResult")
    public ArrayList clusterMarkers(MapView mapView) {
        ArrayList clusterList = new ArrayList();
        this.clusterTasks.clear();
        // The loop works on a copy, so removals leave the overlay's own markers list intact.
        this.pendingMarkers = new ArrayList(this.markers);

        while (!this.pendingMarkers.isEmpty()) {
            MapMarker marker = (MapMarker) this.pendingMarkers.get(0);

            MarkerCluster cluster = this.buildCluster(marker, mapView);

            if (null != cluster) {
                clusterList.add(cluster);
            }
        }

        // The Disposable is discarded, which the CheckResult suppression permits. The task list is
        // copied so that the clear() at the start of the next pass cannot change what is being
        // merged.
        Completable.merge(new ArrayList<Completable>(this.clusterTasks))
                .subscribeOn(Schedulers.io())
                .subscribe();

        return clusterList;
    }

    public final Completable createClusterTask(MapMarker marker, MapView mapView, double distance, String modelId) {
        // fromAction defers the work, so nothing renders until the merged Completable is
        // subscribed.
        Completable task = Completable.fromAction(() ->
                renderClusterIcon(mapView, modelId, distance, marker));
        return task;
    }

    // The first marker of each cluster becomes its representative.
    public void drawClusters(ArrayList clusters, Canvas canvas, MapView mapView) {

        Iterator iterator = clusters.iterator();

        while (iterator.hasNext()) {
            MarkerCluster cluster = (MarkerCluster) iterator.next();
            // Because buildCluster puts one marker in each cluster, index 0 is that marker.
            cluster.setMarker(cluster.getMarkerAt(0));
        }

    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {


        // The shadow pass draws nothing.
        if (!shadow) {
            int currentZoom = mapView.getZoomLevel();
            // Reclusters only when the integer zoom changes and the map is not animating.
            // lastZoomLevel is updated only after a recluster, so a skipped change is retried on the
            // next draw.
            if (currentZoom != this.lastZoomLevel && !mapView.isAnimating()) {
                this.clearClusters();
                this.clusters = this.clusterMarkers(mapView);
                this.drawClusters(this.clusters, canvas, mapView);
                this.lastZoomLevel = currentZoom;
            }
            // Every draw repaints the current clusters, including between reclusters, using this
            // frame's projection.
            Iterator iterator = this.clusters.iterator();

            while (iterator.hasNext()) {
                MarkerCluster cluster = (MarkerCluster) iterator.next();
                cluster.getMarker().onDraw(canvas, mapView.getProjection());
            }
        }
    }

}
