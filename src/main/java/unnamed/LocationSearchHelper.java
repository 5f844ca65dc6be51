/*
 * Wraps place search and single-fix location requests behind one shared instance. init stores the
 * key that every search method passes to a new search client, so it has to run first. Each search
 * hands its response to a callback class that converts results to LocationData. Locating checks
 * that GPS is on, asks for permission, and on approval requests one fresh fix whose listener
 * records the latest LocationInfo in a static field.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchIDParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 搜索+定位 辅助类
 */
public final class LocationSearchHelper {
    /**
     * Shared instance; the response callbacks use it for emptyIfNull and to store the last
     * location.
     */
    public static final LocationSearchHelper INSTANCE = new LocationSearchHelper();

    /** TencentTMap apiKey*/
    public static String apiKey = "";

    /** 传入初始化context、apiKey */
    public final void init(@NonNull Context context, @NonNull String apiKey){
        // Privacy consent for the location and map libraries is set before start is called.
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentMapInitializer.setAgreePrivacy(context, true);
        TencentMapInitializer.start(context);
        LocationSearchHelper.apiKey = apiKey;
    }

    public final boolean isGpsEnabled(@NonNull Context context) {
        // Only the GPS provider is checked, so a device with just network location on is reported
        // as off.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //返回值:true 已打开 false 未打开
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return ok;
    }

    public final String emptyIfNull(String data){
        // Any text that StringUtil2.isNullOrBlankText accepts becomes an empty string; other text
        // is returned unchanged.
        return StringUtil2.isNullOrBlankText(data)?"":(data == null? "" : data);
    }

    /** 地址字符串转经纬度 */
    public final void geocode(@NonNull final String address, @NonNull final GeocodeCallback2 callback, @NonNull String region){
        // A new client is built per call with the stored key; GeocodeCallback reports at most one
        // match.
        new TencentSearch(HyApp.context, apiKey).address2geo(new Address2GeoParam(address).region(region),
                new GeocodeCallback(callback));
    }

    /** 根据关键词搜索 */
    public final void search(@NonNull final PoiQuery query, @NonNull final PoiBound bound, @NonNull final PoiResultCallback callback){
        final TencentSearch tencentSearch = new TencentSearch(HyApp.context, apiKey);
        Logger2.log("tencentmap", "query:" + query);
        Logger2.log("tencentmap", "bound:" + bound);
        // Only a zero-length keyword takes the nearby branch; a keyword of spaces is sent as a
        // text search. Example: an empty keyword with radius 1000 explores within 1000 of the
        // bound's center, using the query's page size and page number.
        if (query.getKeyword().length() == 0) {
            final ExploreParam.Nearby nearby = new ExploreParam.Nearby(new LatLng(bound.getLatitude(), bound.getLongitude()),
                    bound.getRadius());
            final ExploreParam exploreParam = new ExploreParam(nearby).pageSize(query.getPageSize()).pageIndex(query.getPageNum());
            if(!StringUtil2.isBlankText(query.getType())){
                exploreParam.filter(query.getType());
            }
            // The bound's center is passed so that entries without coordinates fall back to it.
            tencentSearch.explore(exploreParam, createExploreCallback(bound.getLatitude(), bound.getLongitude(), callback));
        } else {
            // When cityLimit is false, autoExtend is enabled and the region is centered on the
            // bound; when true, neither is set.
            final boolean districtLimit = !query.getCityLimit();
            final LatLng centerLatLng = new LatLng(bound.getLatitude(), bound.getLongitude());
            SearchParam.Region region = new SearchParam.Region(query.getCity())
                    .autoExtend(districtLimit);
            if (!query.getCityLimit()){
                region.center(centerLatLng);
            }
            final SearchParam searchParam = (new SearchParam(query.getKeyword(), region))
                    .pageSize(query.getPageSize()).pageIndex(query.getPageNum())
                    .orderby(bound.isDistanceSort());
            tencentSearch.search(searchParam, createSearchCallback(callback));
        }
    }

    /** 根据poiId查询具体 */
    public final void searchDetail(@NonNull final String poiId, @NonNull final LocationCallback2 callback){
        final TencentSearch tencentSearch = new TencentSearch(HyApp.context, apiKey);
        final SearchIDParam idParam = new SearchIDParam();
        // Only one id is searched; DetailCallback keeps the last entry returned.
        idParam.searchIds(poiId);
        tencentSearch.detail(idParam, new DetailCallback(callback));
    }

    /** 根据经纬度搜索周边 */
    public final void explore(final double latitude, final double longitude, @NonNull final PoiResultCallback callback, final int radius){
        final TencentSearch tencentSearch = new TencentSearch(HyApp.context, apiKey);
        final ExploreParam.Nearby nearby = new ExploreParam.Nearby(new LatLng(latitude, longitude), radius);
        // Page size 20 and page 1 are fixed, so this method only ever fetches the first page.
        final ExploreParam exploreParam = new ExploreParam(nearby).pageSize(20).pageIndex(1);
        tencentSearch.explore(exploreParam, createExploreCallback(latitude, longitude, callback));
    }

    /**
     * Null until the first successful fix; each later success overwrites it for all callers.
     */
    public static LocationInfo lastLocation;

    public final LocationInfo getLastLocation() {
        return lastLocation;
    }

    public final void setLastLocation(LocationInfo info){
        lastLocation = info;
    }

    /** 获取单次定位 */
    public final void requestSingleLocation(@Nullable final LocateCallback callback) {
        final TencentLocationManager locationManager = TencentLocationManager.getInstance(HyApp.context);
        // One fresh fix is requested, with caching off so a stored position is not reused; the
        // listener is called on the main looper.
        final TencentLocationRequest locationRequest = TencentLocationRequest.create().setRequestLevel(3);
        locationRequest.setAllowCache(false); // 是否允许开启缓存
        locationRequest.setGpsFirst(false); // 是否优先使用GPS
        locationManager.requestSingleFreshLocation(locationRequest,
                new LocationListener2(callback), Looper.getMainLooper());
    }

    public final void locateFromFragment(@NonNull final Fragment fragment, @Nullable final LocateCallback callback) {
        final Context context = fragment.requireContext();
        //判断是否开启GPS
        if (!isGpsEnabled(context)) {
            if(callback != null){
                callback.onError("GPS_UNENABLE");
            }
            return;
        }
        // On approval the permission callback runs requestSingleLocation with the same callback.
        PermissionUtils.requestLocationPermission(fragment, new FragmentPermissionCallback(callback));
    }

    public final void locateFromActivity(@NonNull final FragmentActivity activity, @Nullable final LocateCallback callback) {
        //判断是否开启GPS
        if (!isGpsEnabled(activity)) {
            if(callback != null){
                callback.onError("GPS_UNENABLE");
            }
            return;
        }
        PermissionUtils.requestLocationPermissionWithRationale(activity, true,
                new ActivityPermissionCallback(callback));
    }

    public final SearchCallback createSearchCallback(final PoiResultCallback callback) {
        return new SearchCallback(callback);
    }

    /**
     * The callback comes last here but first in the ExploreCallback constructor.
     */
    public final ExploreCallback createExploreCallback(final double latitude, final double longitude, final PoiResultCallback callback) {
        return new ExploreCallback(callback, latitude, longitude);
    }
}
