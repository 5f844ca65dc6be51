/*
 * Gets one low-power location fix from AMap, searches for points of interest around it, and hands
 * a MapDataBean built from the fix to the listener passed to init. init must run before start: it
 * registers the network monitor and the RxBus subscription, and it builds the location client and
 * the POI search with its listener. start requests a fix and sets whether the result is delivered.
 * onLocationChanged stores the fix in amapLocation and in the static mCurrLocation, then launches
 * a POI search around it. onPoiSearched records the first POI id and calls back at most once per
 * armed start, while a network-connected event requests another fix.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.upgrade.bean.NetworkEvent;
import unnamed.Logger2;
import unnamed.NetworkMonitor;
import unnamed.ResultCallback3;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

public class LocationClient implements AMapLocationListener {
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private ResultCallback3<MapDataBean> mListener;
    /**
     * Shared by all instances: index 0 is latitude and index 1 is longitude of the latest fix with
     * error code 0; it stays null until the first such fix.
     */
    public static double[] mCurrLocation;
    private PoiSearch poiSearch;

    private Context mContext;
    private NetworkMonitor networkReceiver;

    /**
     * Id of the first POI from the latest search that returned any; a search with no POIs keeps
     * the previous id, which then goes into MapDataBean.mapId.
     */
    private String poiId;

    public void init(Context context, ResultCallback3<MapDataBean> listener) throws Exception {
        mContext = context;
        networkReceiver = new NetworkMonitor(context);
        // Both registrations are undone in destroy; the RxBus one is what routes NetworkEvent to
        // onNetworkConnected.
        networkReceiver.register();
        RxBus.getDefault().register(this);
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // With once-location, each startLocation yields a single fix, so a new fix needs another
        // start or a network event.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);

        // The query has empty keyword and type; the search area is supplied later by setBound in
        // onLocationChanged before each search.
        poiSearch = new PoiSearch(mContext, new PoiSearch.Query("", ""));
        mListener = listener;
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                Logger2.d("kami", "onPoiSearched");
                if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                    poiId = poiResult.getPois().get(0).getPoiId();
                }
                // The delivered bean comes from the amapLocation field, the latest fix, and may be
                // null when generateMapInfo finds no caption; clearing the flag stops later
                // searches, such as one after a network reconnect, from calling back again.
                if (shouldCallback && mListener != null) {
                    mListener.onResult(generateMapInfo(amapLocation));
                    shouldCallback = false;
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    public void destroy() {
        if (mContext != null && networkReceiver != null) {
            // Unregistering is wrapped so that a receiver that was never registered does not stop
            // the rest of the teardown.
            try {
                networkReceiver.unregister();
            } catch (Exception e) {
                // 接收器可能未注册，忽略
            }
        }
        RxBus.getDefault().unRegister(this);
        stop();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnected(NetworkEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null event requests a new fix, and that fix runs a POI search; it calls back
        // only if start left shouldCallback set.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    private boolean shouldCallback = false;

    public void start(Context context, boolean forCompose) {
        mlocationClient.startLocation();
        // forCompose decides whether the next finished POI search reports to the listener.
        shouldCallback=forCompose;
    }

    public boolean isShouldCallback() {
        return shouldCallback;
    }

    public void stop() {
    }

    AMapLocation amapLocation;

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Stored even when null or failed, so a later POI callback reads this latest value.
        amapLocation = aLocation;
        if (aLocation != null) {
//          定位成功回调信息，设置相关消息
            if (aLocation.getErrorCode() == 0) {
                if (mCurrLocation == null) {
                    mCurrLocation = new double[2];
                }
                mCurrLocation[0] = aLocation.getLatitude();//获取纬度
                mCurrLocation[1] = aLocation.getLongitude();//获取经度
                // The search covers 500 metres around the fix, and the true flag sorts results by
                // distance, so index 0 in onPoiSearched is the nearest POI.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrLocation[0], mCurrLocation[1]), 500, true));
                poiSearch.searchPOIAsyn();
            }

        }
    }

    public MapDataBean generateMapInfo(AMapLocation aLocation) {
        MapDataBean info = new MapDataBean();
        info.mapId = poiId;
        String caption;
        // The AOI name is preferred over the POI name; when both are empty, null is returned and
        // the listener receives null.
        if (!TextUtils.isEmpty(aLocation.getAoiName())) {
            caption = aLocation.getAoiName();
        } else {
            caption = aLocation.getPoiName();
        }
        if (TextUtils.isEmpty(caption)) {
            return null;
        }
        info.caption = caption;
        info.latitude = aLocation.getLatitude();
        info.longitude = aLocation.getLongitude();
        info.province = aLocation.getProvince();
        info.city = aLocation.getCity();
        info.address = aLocation.getAddress();
        info.district = aLocation.getDistrict();
        return info;
    }
}
