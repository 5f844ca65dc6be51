/*
 * Runs a location-based search for a keyword on behalf of a SearchActivity, getting coordinates in
 * up to three steps: reuse the activity's cached map data, else take AmapUtil's current location,
 * else start a location request whose callback supplies them. Once a location is obtained, it is
 * stored in activity.currentMapData before viewModel.getLocationResult is called with the
 * activity's page index and preselected list, so later invocations skip locating.
 */
package hy.sohu.com.app.search.view

import com.amap.api.location.AMapLocation

import hy.sohu.com.app.timeline.bean.MapDataBean
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.map.AmapUtil
import hy.sohu.com.comm_lib.utils.map.LocationCallBack

class LocationLookupAction(private val activity: SearchActivity, private val keyword: String) :()->Unit {

    override fun invoke() {
        // The !! operators throw if any cached latitude, longitude, city or province is null.
        if (activity.currentMapData != null)
        {
            activity.viewModel.getLocationResult(keyword, "", activity.currentMapData!!.latitude!!, activity.currentMapData!!.longitude!!,
                activity.currentMapData!!.city!!, activity.currentMapData!!.province!!, activity.pagerIndex, activity.adapter.preSelectedList)
        }
        else
        {
            // 开始定位
            val location = AmapUtil.getCurLocation()
            if (location != null) {
                activity.currentMapData = MapDataBean()
                activity.currentMapData!!.latitude = location.latitude
                activity.currentMapData!!.longitude = location.longitude
                activity.currentMapData!!.city = location.city
                activity.currentMapData!!.province = location.province
                activity.viewModel.getLocationResult(keyword, "", location.latitude, location.longitude,
                    location.city, location.province,
                    activity.pagerIndex,
                    activity.adapter.preSelectedList
                )
            } else {
                // Reached only when there is neither cached data nor a current location; the
                // search then continues in LocationResultCallback.
                AmapUtil.startLoctionNoPermission(activity,LocationResultCallback() )
            }
        }
    }

    inner class LocationResultCallback : LocationCallBack {
        override fun onLocationChanged(location: AMapLocation) {
            Logger2.d("kami", "location " + location.address)
            activity.currentMapData = MapDataBean()
            activity.currentMapData!!.latitude = location.latitude
            activity.currentMapData!!.longitude = location.longitude
            activity.currentMapData!!.city = location.city
            activity.currentMapData!!.province = location.province
            activity.viewModel.getLocationResult(keyword, "", location.latitude, location.longitude,
                location.city, location.province, activity.pagerIndex,
                activity.adapter.preSelectedList
            )
        }

        /**
         * On failure no search is issued; the loading flag is cleared and the list is told no new
         * data arrived.
         */
        override fun onLoactionFailure(msg: String) {
            activity.isLoadingSearchData = false
            activity.updateSearchListWhenNoNewData(true)
        }
    }
}
