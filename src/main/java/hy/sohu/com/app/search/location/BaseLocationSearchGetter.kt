/*
 * Gets the device location, runs a paged POI search around it, and posts the results or failures
 * through the inherited liveData. location checks both location permissions and asks through a
 * dialog when either is missing, then hands off to startLocation. startLocation stores the fix in
 * currentData, starts searchData and posts the fix to locationDataLiveData. searchData builds its
 * query from the subclass's getQuery, limits keyword-less searches to 1000 m, highlights keyword
 * matches in names and leaves list building to searchLocationDataConvert. Failed results carry
 * status -104, -105 or -10.
 */
package hy.sohu.com.app.search.location

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.dialog.CommonDialogHelper
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.comm_lib.permission.PermissionHelper
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.map.LocationCallback
import hy.sohu.com.comm_lib.utils.map.LocationData
import hy.sohu.com.comm_lib.utils.map.MapSearchHelper
import hy.sohu.com.comm_lib.utils.map.PoiSearchCallback
import java.util.ArrayList
import java.util.regex.Pattern

/**
 *
 * Description: 定位信息搜索 基类
 *
 */
abstract class BaseLocationSearchGetter(
    liveData: MutableLiveData<BaseResponse<DataList<MapDataBean>>>,
    ower: LifecycleOwner
) : SearchDataGetter<BaseResponse<DataList<MapDataBean>>, MapDataBean>(liveData, ower) {

    /**
     * Receives each location fix, posted only after the POI search for that fix has been started.
     */
    var locationDataLiveData = MutableLiveData<MapDataBean>()

    /**
     * Replaced with a new MapDataBean on every fix; it is the centre for a keyword-less search.
     */
    var currentData: MapDataBean? = null

    var searchData: MapDataBean? = null

    open fun location(pageInfoBean: PageInfoBean, lastData: MapDataBean?, fragment: Fragment) {
        // Both fine and coarse permission must already be granted to skip the dialog; on the
        // dialog path the fragment's context must be a FragmentActivity for the cast.
        if (PermissionHelper.checkPermission(fragment.context, android.Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionHelper.checkPermission(fragment.context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            startLocation(pageInfoBean, lastData, fragment)
        } else {
            //动态获取权限
            CommonDialogHelper.showDialog(fragment.context as FragmentActivity,
                HyApp.getContext().resources.getString(R.string.permission_location),
                object : PermissionHelper.PermissionCallback {
                    override fun onAgree() {
                        startLocation(pageInfoBean, lastData, fragment)
                    }

                    // Refusal posts a failed response with status -104 and an empty message, the
                    // same status a non-GPS location failure uses.
                    override fun onRefuse() {
                        val response = BaseResponse<DataList<MapDataBean>>()
                        response.status = -104
                        response.responseThrowable = ResponseThrowable(-104, "")
                        response.isSuccessful = false
                        liveData.postValue(response)
                    }
                })
        }
    }

    fun startLocation(pageInfoBean: PageInfoBean, lastData: MapDataBean?, fragment: Fragment) {
        MapSearchHelper
            .requestLocation(fragment, object : LocationCallback {
                override fun onLoactionFailure(msg: String, locationClient: AMapLocationClient?) {
                    val response = BaseResponse<DataList<MapDataBean>>()
                    // Only the exact message "GPS_UNENABLE" maps to -105; every other failure
                    // message maps to -104.
                    if (msg == "GPS_UNENABLE") {
                        response.status = -105
                        response.responseThrowable = ResponseThrowable(-105, msg)
                    } else {
                        response.status = -104
                        response.responseThrowable = ResponseThrowable(-104, msg)
                    }
                    response.isSuccessful = false
                    liveData.postValue(response)
                    // The client is stopped and destroyed after a failure, so each request uses
                    // its client once.
                    locationClient?.stopLocation()
                    locationClient?.onDestroy()
                }

                override fun onLocationChanged(amapLocation: AMapLocation, locationClient: AMapLocationClient?) {
                    currentData = MapDataBean()
                    currentData?.address = amapLocation.address
                    currentData?.city = amapLocation.city
                    currentData?.province = amapLocation.province
                    currentData?.longitude = amapLocation.longitude
                    currentData?.latitude = amapLocation.latitude
                    // The search starts before the client is released; the non-null assertion
                    // holds because currentData was assigned just above.
                    searchData(pageInfoBean, lastData, currentData!!)
                    locationClient?.stopLocation()
                    locationClient?.onDestroy()
                    // Posted from the callback with postValue, so observers get the fix on the
                    // main thread after the search request.
                    locationDataLiveData.postValue(currentData)
                }
            })
    }

    // 重写此方法用来设置搜索条件、范围
    abstract fun getQuery(currentAddress: MapDataBean?): PoiSearch.Query

    fun searchData(pageInfoBean: PageInfoBean, lastData: MapDataBean?, currentData: MapDataBean?) {
        // With an empty keyword the search is bounded to a 1000 m circle around currentData,
        // falling back to 0.0, 0.0 when it is null. With a keyword the bound is null, so only the
        // query's own settings limit the area.
        val query = getQuery(currentData)
        // 无关键词时只搜索当前位置1000米之内的信息
        val searchBound = if (StringUtil2.isEmpty(keyWord)) PoiSearch.SearchBound(
            LatLonPoint(
                currentData?.latitude ?: 0.0,
                currentData?.longitude ?: 0.0
            ), 1000, true
        ) else null
        // Paging reads back the page number stored in score by the previous result. For example,
        // no lastData gives page 1, and a score of 2 gives page 3.
        val newPage = if (lastData == null) {
            1
        } else {
            pageInfoBean.score.toInt() + 1
        }
        query.setExtensions("all")
        query.setPageNum(newPage)
        // Twenty results per page.
        query.setPageSize(20)
        query.setExtensions("all")
        MapSearchHelper
            .searchPoi(query, searchBound, object : PoiSearchCallback {
                override fun onPoiSearched(locationData: ArrayList<LocationData>) {
                    val response = BaseResponse<DataList<MapDataBean>>()
                    if (locationData.size > 0) {
                        for (location in locationData) {
                            // 高亮名称中匹配关键词的部分
                            val matcher = Pattern.compile(Pattern.quote(keyWord)).matcher(location.getName())
                            val spannableString = SpannableString(location.getName())
                            while (matcher.find()) {
                                val startPos = matcher.start()
                                val endPos = matcher.end()
                                // Each match is coloured separately, so a name containing the
                                // keyword twice gets two spans.
                                spannableString.setSpan(
                                    ForegroundColorSpan(
                                        HyApp.getContext().getColor(R.color.Ylw_2)
                                    ),
                                    startPos,
                                    endPos,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                            location.setSpannableName(spannableString)
                        }
                        // The subclass gets the requested page number together with the
                        // highlighted locations.
                        response.data = searchLocationDataConvert(query.getPageNum(), locationData)
                        response.status = 100000
                        response.isSuccessful = true
                    } else {
                        // An empty page ends paging with hasMore false and is reported as failure
                        // -10 rather than as an empty success.
                        response.data = DataList<MapDataBean>().apply{
                            hasMore = false
                        }
                        response.setFailure(-10, "location search data is empty!")
                    }
                    // Runs for both branches, so the next call can compute its page from score.
                    response.data?.score = query.getPageNum().toLong()
                    liveData.postValue(response)
                }
            })
    }

    /**
     * Subclasses turn the raw search results into the list that is posted, using pageNum for any
     * page-dependent handling.
     */
    abstract fun searchLocationDataConvert(
        pageNum: Int,
        locationData: ArrayList<LocationData>
    ): DataList<MapDataBean>

}
