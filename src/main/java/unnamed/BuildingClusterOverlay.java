/*
 * Groups map markers into clusters, gives each cluster one display marker and draws those markers
 * on each non-shadow pass. buildClusters copies markers into pendingMarkers and keeps seeding a
 * cluster from the first pending marker. createCluster removes the seed and, below the gravity
 * zoom level, each pending marker within clusterRadius meters of it; updateClusterDistance derives
 * that radius from the view's meters per pixel. assignClusterMarkers then builds a styled single
 * marker or an aggregated marker for each cluster. draw rebuilds all of this only when the zoom
 * level has changed and the map is still, and otherwise redraws the cached clusters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.circle.map.view.AnimationMarker;
import hy.sohu.com.app.profile.bean.SignBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public abstract class BuildingClusterOverlay extends ClusterMarkerOverlay {

    //还未分组的markers,只作为临时查找的依据
    public ArrayList<MapMarker> pendingMarkers;

    public BuildingClusterOverlay(Context context)
    {
        super(context);
    }

    /**
     * Each marker lands in exactly one cluster, and an empty markers list gives an empty result.
     * The grouping is greedy, so which markers merge depends on their order in markers.
     */
    public ArrayList<MarkerCluster> buildClusters(MapView mapView) {
        //buildClusters这个方法就是分组
        ArrayList<MarkerCluster> clusterList = new ArrayList<>();

        //根据当前mapView的对角线距离和像素,计算出每个像素的距离,然后乘以 maxClusterSize 得到clusterRadius
        updateClusterDistance(mapView);
        //这里复制一份原本markers去找的,是只为当作临时查找的依据
        pendingMarkers = new ArrayList<>(markers);

        // The loop ends because createCluster always removes at least its seed from
        // pendingMarkers.
        while(!pendingMarkers.isEmpty())
        {
            MapMarker marker = pendingMarkers.get(0);
            MarkerCluster cluster = createCluster(marker,mapView);
            clusterList.add(cluster);
        }

        return clusterList;
    }

    /**
     * 根据当前mapView的对角线距离和像素,计算出每个像素的距离,然后乘以 maxClusterSize 得到clusterRadius
     */
    public final void updateClusterDistance(MapView mapView) {
        // The pixel size of the view comes from the rect returned by getIntrinsicScreenRect.
        Rect rect = mapView.getIntrinsicScreenRect(null);
        // Example: a 1080 by 1920 pixel rect gives a diagonal of about 2203 pixels. With a 5000
        // meter bounding-box diagonal that is about 2.27 meters per pixel, and a maxClusterSize of
        // 100 would make clusterRadius about 227 meters.
        int pixelsX = rect.right - rect.left;
        int pixelsY = rect.bottom - rect.top;
        double osmdroidMapDiag = Math.sqrt(pixelsX * pixelsX + pixelsY * pixelsY);
        double diagonalMeters = mapView.getBoundingBox().getDiagonalLengthInMeters();
        // With an empty rect the diagonal is 0, and this double division yields infinity or NaN
        // instead of throwing.
        double degreeDistePixel = diagonalMeters / osmdroidMapDiag;
        clusterRadius = degreeDistePixel * maxClusterSize;
    }

    /**
     * 开始聚合:以传入的marker为中心生成cluster,并从待分组的markers中移除
     * 当zoom小于gravity时,把距离不超过clusterRadius的markers也放入cluster中,然后从待分组的markers中清掉
     */
    public final MarkerCluster createCluster(MapMarker marker, MapView mapView) {
        GeoPoint position = marker.getPosition();
        // The cluster sits at the seed's position rather than at a centroid, and every distance
        // below is measured from the seed, so two members can be up to twice clusterRadius apart.
        MarkerCluster cluster = new MarkerCluster(position);
        cluster.addMarker(marker);
        // Removing the seed first keeps it out of the scan below and guarantees progress in
        // buildClusters.
        pendingMarkers.remove(marker);

        //向心力,i.e.合并所有屏幕上的不超过clusterRadius距离的关键点
        double distance;
        // At gravity or above nothing merges, so every marker becomes its own cluster.
        if(mapView.getZoomLevel()<gravity)
        {
            Iterator<MapMarker> iterator = pendingMarkers.iterator();
            while(iterator.hasNext())
            {
                MapMarker markerPoint = iterator.next();
                // osmdroid returns this distance in meters, the same unit that clusterRadius is
                // computed in.
                distance = position.distanceToAsDouble(markerPoint.getPosition());
                if(distance <= clusterRadius)
                {
                    cluster.addMarker(markerPoint);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the same list is being scanned.
                    iterator.remove();
                }
            }
        }
        return cluster;
    }

    /**
     * Clusters of size one get their marker from buildMarker and larger ones from
     * buildClusterMarker; each result is stored back on its cluster for draw to use.
     */
    public void assignClusterMarkers(ArrayList<MarkerCluster> clusters, Canvas canvas, MapView mapView) {
        //分组中只有一个marker的单独构建,否则构建聚合marker
        for(MarkerCluster cluster:clusters)
        {
            if(cluster.getMarkerCount() == 1)
            {
                cluster.setMarker(buildMarker(cluster, mapView));
                continue;
            }
            cluster.setMarker(buildClusterMarker(cluster, mapView));
        }
    }

    /**
     * Expects the cluster's only marker to be an AnimationMarker whose payload is a
     * BuildingLayers, otherwise the casts throw. Any data already in getBuildingLayers is logged,
     * moved into the temp slot and cleared.
     */
    public final MapMarker buildMarker(MarkerCluster cluster, MapView mapView)
    {
        AnimationMarker marker = (AnimationMarker) cluster.getMarkerAt(0);
        //只有一个
        if(marker.getBuildingLayers() != null){
            MapLayersBean.BuildingLayers layers = marker.getBuildingLayers();
            Building building = layers.getBuilding();
            String buildingId = building == null?null: building.getBuildingId();
            building = marker.getBuildingLayers().getBuilding();
            String buildingName = building == null?null:building.getName();
            ArrayList<SignBean> tempCoverSigns = marker.getBuildingLayers().getCoverSigns();
            String content = "buildMarker:has tempBuilding:" + buildingId + ":" + buildingName +
                    ":" + marker.getBuildingLayers().getSignCount() + ":" + (tempCoverSigns == null?null:tempCoverSigns.size())
                    + ":" + marker.getBuildingLayers().getStoryCount();
            Logger2.log("mapdev",content);
            marker.setTempBuildingLayers(marker.getBuildingLayers());
            marker.setBuildingLayers(null);
        }

        Logger2.log("mapdev","buildMarker:聚合中只有一个marker");
        MapLayersBean.BuildingLayers markerData = (MapLayersBean.BuildingLayers) marker.getPayload();
        // Stories take priority over signs; a payload with neither gets no style, and the marker
        // is returned as it is.
        if(markerData.getStoryCount() > 0){
            Building building = markerData.getBuilding();
            String buildingId = building == null?null: building.getBuildingId();
            building = markerData.getBuilding();
            String buildingName = building == null?null:building.getName();
            ArrayList<SignBean> coverSigns = markerData.getCoverSigns();
            String content = "buildMarker:has story:" + buildingId + ":" + buildingName +
                    ":" + markerData.getSignCount() + ":" + (coverSigns == null?null:coverSigns.size())
                    + ":" + markerData.getStoryCount();
            Logger2.log("mapdev",content);
            // The combined StorySignView is used only at the map's maximum zoom when signs are
            // also present; at lower zoom only the story view is used.
            if(mapView.getZoomLevel()>=mapView.getMaxZoomLevel() && markerData.getSignCount()>0)
            {
                //最大的zoom level 下
                Logger2.log("mapdev","buildMarker:聚合中只有一个marker,且是story和sign同时显示");
                StorySignView singStyle = new StorySignView(Objects.requireNonNull(mapView.getContext()));
                singStyle.bindLayers(markerData,marker);
            }else {
                Logger2.log("mapdev","buildMarker:聚合中只有一个marker,且是story");
                StoryMapMarkerView storyMarkerStyle = new StoryMapMarkerView(Objects.requireNonNull(mapView.getContext()));
                storyMarkerStyle.bindLayers(markerData,marker);
            }
        }else if(markerData.getSignCount()>0){
            Logger2.log("mapdev","buildMarker:聚合中只有一个marker,且是sign");
            Building building = markerData.getBuilding();
            String buildingId = building == null?null: building.getBuildingId();
            building = markerData.getBuilding();
            String buildingName = building == null?null:building.getName();
            ArrayList<SignBean> coverSigns = markerData.getCoverSigns();
            String content = "buildMarker:has sign:" + buildingId + ":" + buildingName +
                    ":" + markerData.getSignCount() + ":" + (coverSigns == null?null:coverSigns.size())
                    + ":" + markerData.getStoryCount();
            Logger2.log("mapdev",content);
            SignMarkerStyle signStyle = new SignMarkerStyle(Objects.requireNonNull(mapView.getContext()));
            signStyle.bindLayers(markerData,marker);
        }

        // The style views are not kept here; the result is the cluster's own marker object.
        return marker;
    }

    /**
     * Merges the payloads of all markers in the cluster into a new BuildingLayers and attaches it
     * to the cluster's first marker, which becomes the displayed one.
     */
    public MapMarker buildClusterMarker(MarkerCluster cluster, MapView mapView)
    {
        MapLayersBean.BuildingLayers buildingLayers = new MapLayersBean.BuildingLayers();

        AnimationMarker marker = (AnimationMarker) cluster.getMarkerAt(0);
        //处理聚合中的第一个marker,有data的先保存一份
        if(marker.getBuildingLayers() != null){
            MapLayersBean.BuildingLayers layers = marker.getBuildingLayers();
            Building building = layers.getBuilding();
            String buildingId = building == null?null: building.getBuildingId();
            String content = "buildClusterMarker:give clusetrData:" + buildingId ;
            Logger2.log("mapdev",content);
            marker.setTempBuildingLayers(marker.getBuildingLayers());
            marker.setBuildingLayers(null);
        }

        //保存一份第一个marker的payload
        MapLayersBean.BuildingLayers markerData = (MapLayersBean.BuildingLayers) marker.getPayload();

        //总数为0的时候准备通过聚合中的marker来更新总个数
        buildingLayers.setBuilding(new Building());
        // The first marker's payload must have a non-null building here, unlike the members
        // checked for null in the loop; its id starts the combined id list.
        buildingLayers.getBuilding().setBuildingId(markerData.getBuilding().getBuildingId());
        buildingLayers.setStoryCount(0);
        buildingLayers.setSignCount(0);
        ArrayList<SignBean> coverSigns = new ArrayList<>();
        //获取聚合中的marker的数量
        int count = cluster.getMarkerCount();
        String content = "buildClusterMarker:聚合Marker中有几个marker:"+count+" buildId:"+markerData.getBuilding().getBuildingId() +
                " buildName:"+markerData.getBuilding().getName();
        Logger2.log("mapdev",content);
        //遍历循环处理聚合中的marker
        for(int i = 0; i < cluster.getMarkerCount(); i++ ){
            MapLayersBean.BuildingLayers layers = (MapLayersBean.BuildingLayers) cluster.getMarkerAt(i).getPayload();
            long stroyCount = layers.getStoryCount();
            long signCount = layers.getSignCount();
            String buildId = layers.getBuilding() == null?null:layers.getBuilding().getBuildingId();
            String buildName = layers.getBuilding() == null?null:layers.getBuilding().getName();
            content = "buildClusterMarker:聚合中每个marker"+" storyCount:"+stroyCount+" signCount:"+signCount +
                    " buildId:"+buildId +" buildName:"+buildName;
            Logger2.log("mapdev",content);
            //如果总数为0并且子中有数据,设置封面
            if(buildingLayers.getStoryCount() == 0 && layers.getStoryCount()>0){
                buildingLayers.setCoverStory(layers.getCoverStory());
            }
            //处理本地信息
            if(buildingLayers.getLocalInfo().getMySign() == null && layers.getLocalInfo().getMySign() != null){
                buildingLayers.getLocalInfo().setMySign(layers.getLocalInfo().getMySign());
            }

            if(layers.getSignCount()>0)
            {
                buildingLayers.setSignCount(buildingLayers.getSignCount()+layers.getSignCount());
            }
            if(layers.getStoryCount()>0)
            {
                buildingLayers.setStoryCount(buildingLayers.getStoryCount()+layers.getStoryCount());
            }

            // Member 0's id was set before the loop, so later ids are appended with commas:
            // members a, b, c give "a,b,c", and a member without a building adds the text null.
            if(i>0)
            {
                String lastBuildId = buildingLayers.getBuilding().getBuildingId();
                buildingLayers.getBuilding().setBuildingId(lastBuildId+","+(layers.getBuilding() == null?null:layers.getBuilding().getBuildingId()));
            }

            // getCoverSigns must be non-null for every payload here. Signs are deduplicated by
            // signType, keeping the first one seen: types 1, 2 and then 2, 3 keep 1, 2 and 3, with
            // type 2 from the first member.
            if(!layers.getCoverSigns().isEmpty()){
                for(SignBean sign:layers.getCoverSigns()){
                    int signType = sign.getSignType();
                    boolean exist = false;
                    // An empty list takes the else branch, which adds the sign just as a type not
                    // yet found would.
                    if(!coverSigns.isEmpty()){
                        for(SignBean sign2:coverSigns){
                            if(sign2.getSignType()== signType){
                                exist = true;
                                break;
                            }
                        }
                        if(!exist){
                            coverSigns.add(sign);
                        }
                    }else{
                        coverSigns.add(sign);
                    }
                }

            }
        }

        buildingLayers.setCoverSigns(coverSigns);
        MapMarker resultMarker = cluster.getMarkerAt(0);
        AnimationMarker resultAnimationMarker = (AnimationMarker) resultMarker;
        // Unlike buildMarker, which clears getBuildingLayers, this keeps the first marker's own
        // payload there and puts the aggregate in the temp slot.
        resultAnimationMarker.setBuildingLayers(markerData);
        resultAnimationMarker.setTempBuildingLayers(buildingLayers);
        // The aggregate is styled as a story marker when it has any stories, and otherwise as a
        // sign marker; with neither, no style is bound.
        if (buildingLayers.getStoryCount() > 0) {
            StoryMapMarkerView mapMarkerStyle = new StoryMapMarkerView(Objects.requireNonNull(mapView.getContext()));
            mapMarkerStyle.bindLayers(buildingLayers, resultMarker);
            content = "buildClusterMarker:最终的聚合有 storyCount" + buildingLayers.getStoryCount()+" signCount:"+buildingLayers.getSignCount();
            Logger2.log("mapdev",content);
        }else if(buildingLayers.getSignCount()>0)
        {
            SignMarkerStyle singStyle = new SignMarkerStyle(Objects.requireNonNull(mapView.getContext()));
            singStyle.bindLayers(buildingLayers, resultMarker);
            content = "buildClusterMarker:最终的聚合有 signCount" + buildingLayers.getSignCount();
            Logger2.log("mapdev",content);
        }
        return resultMarker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Shadow passes draw nothing.
        if (!shadow)
        {
            int zoomLevel = mapView.getZoomLevel();
            // Clusters are rebuilt only when the zoom level changed and the map is not animating.
            // lastZoomLevel is updated only after a rebuild, so a skipped change is retried on the
            // next draw. Every other draw reuses the cached clusters.
            if (zoomLevel != this.lastZoomLevel && !mapView.isAnimating())
            {
                clearClusters();
                clusters = buildClusters(mapView);
                assignClusterMarkers(clusters, canvas, mapView);
                this.lastZoomLevel = zoomLevel;
            }
            //根据分组的列表的数因来一一绘制marker
            Iterator it = clusters.iterator();
            while(it.hasNext())
            {
                MarkerCluster markCluster = (MarkerCluster) it.next();
                MapMarker marker = markCluster.getMarker();
                // Markers draw themselves with the current projection, so their positions follow
                // panning even while the clusters are cached.
                marker.onDraw(canvas,mapView.getProjection());
            }
        }
    }

}
