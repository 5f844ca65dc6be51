/*
 * Wraps the AMap location and search SDKs in one singleton so that callers get results as
 * LocationData lists through small callback interfaces. Each search method builds a fresh
 * GeocodeSearch or PoiSearch on HyApp.context. It attaches a listener through iniGeoSearch or
 * setPoiSearchListener that maps SDK items into LocationData, then starts the asynchronous query.
 * Location requests go through startLocation, which sets up a client from getDefaultOption and
 * stores a successful fix in curLocation. The startLocationNoPermission overloads first check the
 * GPS provider and ask for permission before calling it.
 */
package hy.sohu.com.comm_lib.utils.map

import android.content.Context
import android.location.LocationManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import hy.sohu.com.app.HyApp
import unnamed.PermissionUtils
import unnamed.Logger2
/**
 * 高德相关util
 */
object AmapUtil {

    /**
     * 当前定位信息
     */
    var curLocation: AMapLocation? = null

    /**
     * 测试用的虚拟定位信息
     */
    var testLocation: AMapLocation? = null

    init {
        Logger2.d("kami", "AmapUtil init")
    }

    /**
     * 获取默认定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        // Builds a new option object on each call, asking for one high-accuracy fix that includes
        // address details, with sensors off and Wi-Fi scanning and cached locations allowed.
        val mOption  = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy //可选，设置定位模式为高精度模式
        mOption.isGpsFirst = false  //可选，设置是否gps优先
        mOption.isNeedAddress = true  //可选，设置是否返回逆地址信息
        mOption.isOnceLocation = true //可选，设置是否单次定位
        // This is called on the class rather than on mOption, so it sets the protocol for the
        // whole process and not only for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选， 设置网络请求的协议
        mOption.isSensorEnable = false //可选，设置是否使用传感器。此处关闭，不使用传感器
        mOption.isWifiScan = true //可选，设置是否开启wifi扫描
        mOption.isLocationCacheEnable = true //可选，设置是否使用缓存定位
        return  mOption
    }

    /**
     * Only one of the two callbacks is non-null per call: reverse searches pass the lat/lng
     * callback and name searches pass the name callback, so the other listener branch reports to
     * nobody.
     */
    private fun iniGeoSearch(geocodeSearch: GeocodeSearch,
                             geoLatlngCallBack: GeoLatlngSearchCallBack?,
                             geoNameSearchCallBack: GeoNameSearchCallBack?) {
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            /**
             * 根据地址搜索
             */
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                // The list starts empty, so the callback still fires, with an empty list, when
                // rCode is not 1000 or the result has no address list.
                var mGeoNames : ArrayList<LocationData> = ArrayList<LocationData>()
                if (rCode == 1000) {
                    result?.geocodeAddressList?.let {
                        for (nameItem in it) {
                            Logger2.d("kami", "${nameItem.formatAddress} ${nameItem.latLonPoint}")
                            // Geocode results carry no caption, poiId or cityCode, so those fields
                            // keep whatever defaults LocationData gives them.
                            var location = LocationData(latitude = nameItem.latLonPoint.latitude, longitude = nameItem.latLonPoint.longitude)
                            location.address = nameItem.formatAddress
                            location.city = nameItem.city
                            location.district = nameItem.district
                            location.province = nameItem.province
                            location.adcode = nameItem.adcode
                            mGeoNames.add(location)
                        }
                    }
                }
                geoNameSearchCallBack?.onGeocodeSearched(mGeoNames)
            }

            /**
             * 根据坐标搜索
             */
            override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                // Reverse-geocode results are turned into the nearby POIs of the address, one
                // LocationData per POI, not into the single formatted address.
                var mRegoNames : ArrayList<LocationData> = ArrayList<LocationData>()
                if (rCode == 1000) {
                    result.regeocodeAddress?.let {
                        it.pois.let {
                            poi ->
                            for (poi in poi) {
                                var location = LocationData(latitude = poi.latLonPoint.latitude, longitude = poi.latLonPoint.longitude)
                                location.address = poi.snippet
                                location.caption = poi.title
                                location.city = poi.cityName
                                location.province = poi.provinceName
                                location.poiId = poi.poiId
                                location.cityCode = poi.cityCode
                                location.adcode = poi.adCode
                                mRegoNames.add(location)
                            }
                        }
                    }

                    // The formatted address is only logged; it does not reach the callback.
                    Logger2.d("kami", result.regeocodeAddress.formatAddress)
                }
                // Fires whatever the rCode is, so callers must treat an empty list as either no
                // POIs or a failed request.
                geoLatlngCallBack?.onRegeocodeSearched(mRegoNames)
            }

        })
    }

    /**
     * 判断GPS是否开启
     */
    fun isGPSProviderEnabled(context: Context): Boolean {
        // Only the GPS provider is checked, so a device with network location but GPS switched off
        // counts as disabled.
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    /**
     * 根据经纬度获取位置
     * @param lat 纬度
     * @param lng 经度
     * @param round 圆形范围  单位m
     */
    fun searchGeoByLatlng(lat : Double, lng : Double, callBack : GeoLatlngSearchCallBack, round : Float = 200f) {
        // A new GeocodeSearch per call keeps each listener tied to its own request, so overlapping
        // searches do not overwrite each other's callbacks.
        val geocodeSearch = GeocodeSearch(HyApp.context)
        iniGeoSearch(geocodeSearch, callBack, null)
        // round is a radius in metres around the point; with the default of 200f, POIs within 200
        // m of (lat, lng) are asked for.
        val regeocodeQuery =  RegeocodeQuery(LatLonPoint(lat, lng), round, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * 根据地址获取经纬度
     */
    fun searchGeoByName(name : String, callBack: GeoNameSearchCallBack, city : String = "") {
        val geocodeSearch = GeocodeSearch(HyApp.context)
        iniGeoSearch(geocodeSearch, null, callBack)
        val geocodeQuery = GeocodeQuery(name, city)
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery)
    }

    /**
     * Shared by the list and id searches; the caller passes only the callback that matches the
     * search it starts.
     */
    private fun setPoiSearchListener(poiSearch : PoiSearch, poisSearchCallBack: PoisSearchCallBack?, poiItemCallBack: PoiItemSearchCallBack?) {
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            /**
             * 根据poi ID搜索的结果
             */
            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
                // A null item is passed on as null rather than dropped, so the caller always gets
                // one callback. Unlike the list search, rCode is not checked here.
                poiItem?.let {
                    var location = LocationData(latitude = it.latLonPoint.latitude, longitude = it.latLonPoint.longitude)
                    location.address = it.snippet
                    location.caption = it.title
                    location.city = it.cityName
                    location.province = it.provinceName
                    location.poiId = it.poiId
                    location.cityCode = it.cityCode
                    location.adcode = it.adCode
                    // The type code is filled in here and in the list search, but not in the
                    // reverse-geocode mapping.
                    location.type = it.typeCode

                    poiItemCallBack?.onPoiItemSearched(location)
                } ?: run {
                    poiItemCallBack?.onPoiItemSearched(null)
                }
            }

            /**
             * poi列表搜索的结果
             */
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                var mRegoNames : ArrayList<LocationData> = ArrayList<LocationData>()
                if (rCode == 1000) {
                    // A null query on the result leaves the list empty even when rCode is 1000.
                    result?.query?.let {
                        Logger2.d("kami", "onPoiSearched queryCity = ${it.city}")
                            result.pois.let{
                                pois ->
                                for (poi in pois) {
                                    var location = LocationData(latitude = poi.latLonPoint.latitude, longitude = poi.latLonPoint.longitude)
                                    location.address = poi.snippet
                                    location.caption = poi.title
                                    location.city = poi.cityName
                                    location.cityCode = poi.cityCode
                                    location.province = poi.provinceName
                                    location.poiId = poi.poiId
                                    location.adcode = poi.adCode
                                    location.type = poi.typeCode
                                    mRegoNames.add(location)
                                }
                            }
                    }
                }
                // Always invoked, with an empty list on any failure, mirroring the geocode
                // listener.
                poisSearchCallBack?.onPoiSearched(mRegoNames)
            }
        })
    }

    /**
     * 根据搜索关键字
     */
    fun searchPoi(query : PoiSearch.Query, bound : PoiSearch.SearchBound?, poiCallback : PoisSearchCallBack) {
        val poiSearch = PoiSearch(HyApp.context, query)
        // The bound is set only when given; otherwise the search runs with whatever limits the
        // query itself holds.
        bound?.let {
            poiSearch.bound = it
        }
        setPoiSearchListener(poiSearch, poiCallback, null)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 根据poi ID搜索poiItem
     */
    fun searchPoiById(poiId : String, poiItemCallback : PoiItemSearchCallBack) {
        // The empty query only satisfies the PoiSearch constructor; the lookup is driven by the id
        // passed to searchPOIIdAsyn.
        val query = PoiSearch.Query("", "")
        val poiSearch = PoiSearch(HyApp.context, query)
        setPoiSearchListener(poiSearch, null, poiItemCallback)
        poiSearch.searchPOIIdAsyn(poiId)
    }

    /**
     * 根据经纬度搜索poiItem
     */
    fun searchPoiByLatlng(lat : Double, lng : Double, poiCallback : PoisSearchCallBack, round : Int = 1000) {
        val query = PoiSearch.Query("", "")
        val poiSearch = PoiSearch(HyApp.context, query)
        // Searches POIs within round metres of the point, 1000 m by default, with no keyword or
        // category filter.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), round, true)
        setPoiSearchListener(poiSearch, poiCallback, null)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 【异步】定位
     * @param back 定位回调
     */
    fun startLocation(back: LocationCallBack?): AMapLocationClient {
        var mlocationClient = AMapLocationClient(HyApp.context)
        mlocationClient.setLocationOption(getDefaultOption())
        // Captured by the listener so that only the first result is acted on; any later reports
        // from the same client are ignored.
        var isOnce = true
        mlocationClient.setLocationListener {
            amapLocation ->
                if (!isOnce) return@setLocationListener
                isOnce = false

                // Only errorCode 0 counts as a fix; any other code, or a null location, goes to
                // the failure callback with a message built from the code and info.
                if (amapLocation != null && amapLocation.errorCode == 0) {
                    curLocation = amapLocation
                    // The client is handed to the callback together with the fix, so the receiver
                    // can keep using or shut down the same client.
                    back?.onLocationChanged(amapLocation, mlocationClient)
                    Logger2.d("kami", "定位成功 location = ${AmapUtil.curLocation}")
                } else {
                    //定位失败
                    Logger2.d("kami", "定位 fail ")
                    if (amapLocation != null) {
                        var loactionFailureMsg = "定位失败:${amapLocation.errorCode}: ${amapLocation.errorInfo}"
                        // The message has the form "定位失败:code: info", for example "定位失败:12: ..."
                        // when the SDK reports code 12.
                        back?.onLoactionFailure(loactionFailureMsg, mlocationClient)
                    } else {
                        back?.onLoactionFailure("amapLocation is null", mlocationClient)
                    }
                }

        }

        // The listener and the option must be set before this call so that the first result is not
        // lost.
        mlocationClient.startLocation()
        // Returned right after starting; the fix itself arrives later through back.
        return mlocationClient
    }

    /**
     * 获取实时定位，带权限申请
     */
    fun startLocationNoPermission(act : FragmentActivity, back: LocationCallBack?) {
        // Fails fast, with a null client, when GPS is off, so no permission prompt is shown in
        // that case.
        if (!isGPSProviderEnabled(act)) {
            back?.onLoactionFailure("GPS_UNENABLE",null)
            return
        }
        PermissionUtils.requestLocationPermissionWithRationale(act, true, object : PermissionUtils.PermissionCallback {
            override fun onAllow() {
                // The returned client is discarded here; the caller reaches it only through the
                // LocationCallBack arguments.
                startLocation(back)
            }

            override fun onDeny() {
                // Denial is reported with a null client because no client was created.
                back?.onLoactionFailure("permission deny",null)
            }

        })
    }

    /**
     * 获取实时定位，带权限申请
     */
    fun startLocationNoPermission(fragment: Fragment, back: LocationCallBack?) {
        // The fragment must be attached when this is called, because its context is
        // force-unwrapped and a detached fragment throws here.
        if (!isGPSProviderEnabled(fragment.context!!)) {
            back?.onLoactionFailure("GPS_UNENABLE",null)
            return
        }
        // Unlike the activity overload, this uses the plain permission request rather than the
        // rationale variant.
        PermissionUtils.requestLocationPermission(fragment, object : PermissionUtils.PermissionCallback {
            override fun onAllow() {
                startLocation(back)
            }

            override fun onDeny() {
                back?.onLoactionFailure("permission deny",null)
            }

        })
    }



}
